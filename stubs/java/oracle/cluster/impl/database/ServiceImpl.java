/* Stand-in for Oracle's database service (oracle.cluster.impl.database.ServiceImpl), read from the stand-in state. */
package oracle.cluster.impl.database;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.CardinalService;
import oracle.cluster.impl.crs.CRSResourceImpl;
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

  public CRSResource crsResource()
  {
    return new CRSResourceImpl(m_db, m_svc);
  }
}
