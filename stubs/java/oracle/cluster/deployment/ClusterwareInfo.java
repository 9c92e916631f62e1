/* Stand-in for Oracle's clusterware configuration queries (oracle.cluster.deployment.ClusterwareInfo), read from the stand-in state. */
package oracle.cluster.deployment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.common.NodeRole;
import oracle.ops.mgmt.cluster.Version;
import stub.ClusterState;

public class ClusterwareInfo
{
  public String getCRSHome(Version version)
  {
    return ClusterState.get("crs.home");
  }

  public String getClusterName(String home) throws Exception
  {
    checkHome(home);
    return ClusterState.get("cluster.name");
  }

  public List<String> getHistoricalClusterNodes(String home) throws Exception
  {
    checkHome(home);
    return ClusterState.list("nodes.historical");
  }

  public Map<String, NodeRole> getClusterNodeActiveRoles(String home) throws Exception
  {
    checkHome(home);
    Map<String, NodeRole> roles = new LinkedHashMap<String, NodeRole>();
    for (String node : ClusterState.list("nodes"))
    {
      String role = ClusterState.get("node." + node + ".role");
      roles.put(node, NodeRole.valueOf(role == null ? "HUB" : role));
    }
    return roles;
  }

  private void checkHome(String home) throws Exception
  {
    if (!home.equals(ClusterState.get("crs.home")))
      throw new Exception(home + " is not the clusterware home " + ClusterState.get("crs.home"));
  }
}
