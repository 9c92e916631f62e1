/* Stand-in for Oracle's DatabaseFactory (oracle.cluster.database): the databases of the stand-in state. */
package oracle.cluster.database;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import oracle.cluster.impl.database.DatabaseImpl;
import oracle.cluster.impl.database.ServiceImpl;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import stub.ClusterState;

public class DatabaseFactory
{
  public static DatabaseFactory getInstance()
  {
    return new DatabaseFactory();
  }

  /* database name to [Oracle home, version] */
  public Map<String, LinkedList<Object>> getDatabaseInfos()
  {
    Map<String, LinkedList<Object>> infos = new LinkedHashMap<String, LinkedList<Object>>();
    for (String db : ClusterState.list("databases"))
    {
      LinkedList<Object> info = new LinkedList<Object>();
      info.add(ClusterState.get("db." + db + ".home"));
      info.add(new Version(ClusterState.get("db." + db + ".version")));
      infos.put(db, info);
    }
    return infos;
  }

  public Database getDatabase(String name) throws NotExistsException
  {
    return new DatabaseImpl(find(name));
  }

  public Database getDatabase(String name, Version version) throws NotExistsException
  {
    return getDatabase(name);
  }

  public Version getDatabaseVersion(String name) throws NotExistsException
  {
    return new Version(ClusterState.get("db." + find(name) + ".version"));
  }

  public Service getService(String db, String svc) throws NotExistsException
  {
    String name = find(db);
    if (!ClusterState.list("db." + name + ".services").contains(svc))
      throw new NotExistsException("service " + svc + " of database " + db + " does not exist");
    return new ServiceImpl(name, svc);
  }

  /* database unique names are case-insensitive */
  private String find(String name) throws NotExistsException
  {
    for (String db : ClusterState.list("databases"))
    {
      if (db.equalsIgnoreCase(name))
        return db;
    }
    throw new NotExistsException("database " + name + " does not exist");
  }
}
