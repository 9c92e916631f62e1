/* Stand-in for Oracle's database service (oracle.cluster.impl.database.ServiceImpl), read from the stand-in state. */
package oracle.cluster.impl.database;

import java.util.List;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.CardinalService;
import oracle.cluster.database.ServiceArgs;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerGroup;
import stub.ClusterState;

public class ServiceImpl implements CardinalService
{
  private final String m_db;
  private final String m_svc;

  public ServiceImpl(String db, String svc)
  {
    m_db = db;
    m_svc = svc;
  }

  public String getName()
  {
    return "ora." + m_db.toLowerCase() + "." + m_svc + ".svc";
  }

  public boolean isEnabled()
  {
    return !"false".equals(ClusterState.get("svc." + m_db + "." + m_svc + ".enabled"));
  }

  public ServerGroup serverGroup()
  {
    return new ServerGroup(false, ClusterState.list("svc." + m_db + "." + m_svc + ".nodes"));
  }

  public void relocate(Node from, Node to, ServiceArgs.RelocateOption[] options) throws Exception
  {
    String key = "svc." + m_db + "." + m_svc;
    List<String> running = ClusterState.list(key + ".running");
    if (!running.remove(from.getName()))
      throw new Exception("service " + m_svc + " is not running on node " + from.getName());
    if (!ClusterState.list(key + ".nodes").contains(to.getName()))
      throw new Exception("service " + m_svc + " is not configured on node " + to.getName());
    if (!running.contains(to.getName()))
      running.add(to.getName());
    ClusterState.set(key + ".running", running);
  }

  public CRSResource crsResource()
  {
    return new CRSResourceImpl(m_db, m_svc);
  }
}
