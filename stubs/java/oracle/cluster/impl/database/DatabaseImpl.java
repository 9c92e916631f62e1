/* Stand-in for Oracle's database (oracle.cluster.impl.database.DatabaseImpl), read from and written to the stand-in state. */
package oracle.cluster.impl.database;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.CardinalDatabase;
import oracle.cluster.database.CardinalService;
import oracle.cluster.database.DatabaseType;
import oracle.cluster.database.Instance;
import oracle.cluster.impl.common.SoftwareModuleImpl;
import oracle.cluster.impl.crs.CRSResourceImpl;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerGroup;
import stub.ClusterState;

public class DatabaseImpl extends SoftwareModuleImpl implements CardinalDatabase
{
  private final String m_name;

  public DatabaseImpl(String name)
  {
    m_name = name;
  }

  public DatabaseType databaseType()
  {
    return DatabaseType.valueOf(get("type"));
  }

  public CRSResource crsResource()
  {
    return new CRSResourceImpl(m_name, null);
  }

  public List<CardinalService> services()
  {
    List<CardinalService> services = new ArrayList<CardinalService>();
    for (String svc : ClusterState.list("db." + m_name + ".services"))
      services.add(new ServiceImpl(m_name, svc));
    return services;
  }

  public List<Instance> instances()
  {
    List<Instance> instances = new ArrayList<Instance>();
    for (String node : ClusterState.list("db." + m_name + ".running"))
      instances.add(new Instance(new Node(node)));
    return instances;
  }

  public boolean isRunning()
  {
    return !ClusterState.list("db." + m_name + ".running").isEmpty();
  }

  public boolean isRunning(Node node)
  {
    return ClusterState.list("db." + m_name + ".running").contains(node.getName());
  }

  public String getUserAssignedName()
  {
    return m_name;
  }

  /* one group: a server pool for a policy-managed database, else the configured nodes */
  public List<ServerGroup> serverGroups()
  {
    List<ServerGroup> groups = new ArrayList<ServerGroup>();
    groups.add(new ServerGroup("true".equals(get("serverpool")), ClusterState.list("db." + m_name + ".nodes")));
    return groups;
  }

  public void setOracleHome(String home)
  {
    ClusterState.set("db." + m_name + ".home", home);
    ClusterState.set("db." + m_name + ".oldhome", ClusterState.list("db." + m_name + ".running"));
  }

  public String getOracleHome()
  {
    return get("home");
  }

  public String getSPFile()
  {
    return get("spfile");
  }

  public void setSPFile(String spFile)
  {
    ClusterState.set("db." + m_name + ".spfile", spFile);
  }

  private String get(String attr)
  {
    return ClusterState.get("db." + m_name + "." + attr);
  }
}
