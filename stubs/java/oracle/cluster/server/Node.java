/* Stand-in for Oracle's cluster node (oracle.cluster.server.Node). */
package oracle.cluster.server;

public class Node
{
  private final String m_name;

  public Node(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
