/* Stand-in for Oracle's cluster queries (oracle.ops.mgmt.cluster.Cluster), read from the stand-in state. */
package oracle.ops.mgmt.cluster;

import java.io.File;

import stub.ClusterState;

public class Cluster
{
  public static boolean isCluster()
  {
    return !ClusterState.list("nodes").isEmpty();
  }

  public static String[] getNodes()
  {
    return ClusterState.list("nodes").toArray(new String[0]);
  }

  /* true when path is at or under an NFS or FILESYSTEM storage path */
  public static boolean isSharedPath(String path, String[] nodes) throws Exception
  {
    for (String node : nodes)
      ClusterState.root(node);
    File file = new File(path).getAbsoluteFile();
    for (String storage : ClusterState.list("storage"))
    {
      String[] s = storage.split(":");
      if (!s[1].equals("NFS") && !s[1].equals("FILESYSTEM"))
        continue;
      for (File f = file; f != null; f = f.getParentFile())
      {
        if (f.equals(new File(s[0])))
          return true;
      }
    }
    return false;
  }
}
