/* Stand-in for Oracle Universal Installer's inventory session (oracle.sysman.oii.oiic.OiicStandardInventorySession). */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;

public class OiicStandardInventorySession
{
  /**
   * Arguments are ignored; nothing is opened here.
   */
  public OiicStandardInventorySession(String component, String version)
  {
  }

  public void initSession(int accessLevel)
  {
  }

  public OiiiInstallAreaControl getInstallAreaControl()
  {
    return new OiiiInstallAreaControl();
  }
}
