/* Stand-in for Oracle Universal Installer's install area (oracle.sysman.oii.oiii.OiiiInstallAreaControl). */
package oracle.sysman.oii.oiii;

public class OiiiInstallAreaControl
{
  public static final int ACCESSLEVEL_READ_LOCKLESS = 1;

  public OiiiInstallInventory getInstallInventory()
  {
    return new OiiiInstallInventory();
  }
}
