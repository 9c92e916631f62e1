/* Stand-in for Oracle's cluster utilities (oracle.ops.mgmt.has.ClusterUtil), read from the stand-in state. */
package oracle.ops.mgmt.has;

import java.util.ArrayList;
import java.util.List;

import stub.ClusterState;

public class ClusterUtil
{
  public String[] getNodeNames()
  {
    return ClusterState.list("nodes").toArray(new String[0]);
  }

  public String[] getHUBNodes()
  {
    List<String> hubs = new ArrayList<String>();
    for (String node : ClusterState.list("nodes"))
    {
      if (!"LEAF".equals(ClusterState.get("node." + node + ".role")))
        hubs.add(node);
    }
    return hubs.toArray(new String[0]);
  }
}
