/* Stand-in for Oracle Universal Installer's inventory (oracle.sysman.oii.oiii.OiiiInstallInventory): inventory.homes of the stand-in state. */
package oracle.sysman.oii.oiii;

import java.util.Vector;

import stub.ClusterState;

public class OiiiInstallInventory
{
  public Vector<OiiiOracleHomeInfo> getHomes()
  {
    Vector<OiiiOracleHomeInfo> homes = new Vector<OiiiOracleHomeInfo>();
    for (String home : ClusterState.list("inventory.homes"))
      homes.add(new OiiiOracleHomeInfo(home));
    return homes;
  }
}
