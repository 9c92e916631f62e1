/* Stand-in for Oracle's RACTransfer (oracle.cluster.deployment.ractrans): copies a folder to the same path on nodes. */
package oracle.cluster.deployment.ractrans;

import oracle.ops.mgmt.cluster.ClusterCmd;

public class RACTransfer
{
  public void transferDirToNodes(String home, String[] nodes, String dir, String excludeFile, String tmp) throws Exception
  {
    new ClusterCmd().transferDirStructureToNodes(home, nodes, dir, null, excludeFile, tmp, new String[] {dir});
  }
}
