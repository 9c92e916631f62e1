/* Stand-in for Oracle Net's configuration (oracle.net.config.Config): the parsed profile (sqlnet.ora) file. */
package oracle.net.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.net.nl.NLParamParser;

public class Config
{
  public static final int PROFILE = 1;

  private final Map<Integer, NLParamParser> m_nlpa = new HashMap<Integer, NLParamParser>();

  public Config(String file, int authMethod, String[] options)
  {
  }

  public void setFilename(int type, String file) throws IOException
  {
    m_nlpa.put(type, new NLParamParser(file));
  }

  public NLParamParser getNlpa(int type)
  {
    return m_nlpa.get(type);
  }
}
