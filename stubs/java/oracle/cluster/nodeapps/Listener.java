/* Stand-in for Oracle's listener node application (oracle.cluster.nodeapps.Listener) of the stand-in state. */
package oracle.cluster.nodeapps;

import java.util.List;

import oracle.cluster.server.Node;
import oracle.cluster.util.AlreadyStoppedException;
import stub.ClusterState;

public class Listener
{
  private final String m_name;

  Listener(String name)
  {
    m_name = name;
  }

  public String getOracleHome()
  {
    return ClusterState.get("listener." + m_name + ".home");
  }

  public void stop(List<Node> nodes, boolean force) throws AlreadyStoppedException
  {
    List<String> running = ClusterState.list("listener." + m_name + ".running");
    boolean stopped = false;
    for (Node node : nodes)
      stopped |= running.remove(node.getName());
    if (!stopped)
      throw new AlreadyStoppedException("listener " + m_name + " is not running on the given nodes");
    ClusterState.set("listener." + m_name + ".running", running);
  }
}
