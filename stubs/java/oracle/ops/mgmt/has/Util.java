/* Stand-in for Oracle's HAS utilities (oracle.ops.mgmt.has.Util) on this machine and the stand-in state. */
package oracle.ops.mgmt.has;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import stub.ClusterState;

public class Util
{
  public String getOracleUser(String home, String node) throws Exception
  {
    File oracle = new File(home, "bin" + File.separator + "oracle");
    if (!oracle.exists())
      throw new Exception("Oracle binary " + oracle + " does not exist");
    return Files.getOwner(oracle.toPath()).getName();
  }

  public String getLocalHostName() throws Exception
  {
    return InetAddress.getLocalHost().getHostName().split("\\.")[0];
  }

  public String getCRSHome()
  {
    return ClusterState.get("crs.home");
  }
}
