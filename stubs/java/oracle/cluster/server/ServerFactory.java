/* Stand-in for Oracle's ServerFactory (oracle.cluster.server): nodes of the stand-in state. */
package oracle.cluster.server;

import oracle.cluster.util.NotExistsException;
import stub.ClusterState;

public class ServerFactory
{
  public static ServerFactory getInstance()
  {
    return new ServerFactory();
  }

  public Node getNode(String name) throws NotExistsException
  {
    if (!ClusterState.list("nodes").contains(name))
      throw new NotExistsException("node " + name + " does not exist");
    return new Node(name);
  }
}
