/* Stand-in for Oracle's server group (oracle.cluster.server.ServerGroup): a server pool or the nodes of an admin-managed resource. */
package oracle.cluster.server;

import java.util.ArrayList;
import java.util.List;

public class ServerGroup
{
  private final boolean m_isServerPool;
  private final List<String> m_servers;

  public ServerGroup(boolean isServerPool, List<String> servers)
  {
    m_isServerPool = isServerPool;
    m_servers = servers;
  }

  public boolean isServerPool()
  {
    return m_isServerPool;
  }

  public List<Server> servers()
  {
    List<Server> servers = new ArrayList<Server>();
    for (String name : m_servers)
      servers.add(new Server(name));
    return servers;
  }
}
