/* Stand-in for the superclass of Oracle Net's Profile: reads parameters of the configuration's profile file. */
package oracle.net.config;

import oracle.net.nl.NVPair;

public class Parameters
{
  private final Config m_config;

  Parameters(Config config)
  {
    m_config = config;
  }

  /* the parameter's value, null when it is not set */
  public String getParameter(String name)
  {
    NVPair pair = m_config.getNlpa(Config.PROFILE).getNLPListElement(name);
    return (pair == null) ? null : pair.getValueString();
  }
}
