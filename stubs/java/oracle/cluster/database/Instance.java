/* Stand-in for Oracle's running database instance (oracle.cluster.database.Instance). */
package oracle.cluster.database;

import oracle.cluster.server.Node;

public class Instance
{
  private final Node m_node;

  public Instance(Node node)
  {
    m_node = node;
  }

  public Node node()
  {
    return m_node;
  }
}
