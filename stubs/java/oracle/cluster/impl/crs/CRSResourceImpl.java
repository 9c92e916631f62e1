/* Stand-in for Oracle's CRS resource (oracle.cluster.impl.crs.CRSResourceImpl) of a database or service of the stand-in state. */
package oracle.cluster.impl.crs;

import java.util.ArrayList;
import java.util.List;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.server.Node;
import stub.ClusterState;

public class CRSResourceImpl implements CRSResource
{
  private final String m_db;
  private final String m_key;

  /* svc null: the database's resource */
  public CRSResourceImpl(String db, String svc)
  {
    m_db = db;
    m_key = (svc == null) ? "db." + db : "svc." + db + "." + svc;
  }

  public List<Node> fetchRunningNodes()
  {
    return nodes(m_key + ".running");
  }

  public List<Node> fetchDisabledNodes()
  {
    return nodes(m_key + ".disabled");
  }

  /* only the per-server USR_ORA_INST_NAME of a database is configured */
  public ResourceAttribute getAttribute(String name) throws Exception
  {
    String prefix = "USR_ORA_INST_NAME@SERVERNAME(";
    String value = null;
    if (name.startsWith(prefix) && name.endsWith(")"))
      value = ClusterState.get("db." + m_db + ".instance." + name.substring(prefix.length(), name.length() - 1));
    if (value == null)
      throw new Exception("PRCR-1097 : Resource attribute " + name + " does not exist");
    return new ResourceAttribute(name, value);
  }

  private List<Node> nodes(String key)
  {
    List<Node> nodes = new ArrayList<Node>();
    for (String name : ClusterState.list(key))
      nodes.add(new Node(name));
    return nodes;
  }
}
