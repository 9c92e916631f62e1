/* Stand-in for Oracle's server of a server group (oracle.cluster.server.Server). */
package oracle.cluster.server;

public class Server
{
  private final String m_name;

  public Server(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
