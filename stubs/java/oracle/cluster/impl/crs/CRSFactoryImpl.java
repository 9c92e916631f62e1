/*
 * Stand-in for Oracle's CRS factory (oracle.cluster.impl.crs.CRSFactoryImpl): evaluates filters on the
 * resource instances of the stand-in state (one per configured node of each database and service)
 * and starts or stops the matching ones in the state file.
 */
package oracle.cluster.impl.crs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import stub.ClusterState;

public class CRSFactoryImpl
{
  public static CRSFactoryImpl getInstance()
  {
    return new CRSFactoryImpl();
  }

  public ResourceAttribute create(String name, String value)
  {
    return new ResourceAttribute(name, value);
  }

  public void stopResources(Filter filter, boolean async, boolean force, ResourceAttribute[] attrs)
    throws AlreadyStoppedException
  {
    List<Map<String, String>> matched = search(filter);
    if (matched.isEmpty())
      throw new AlreadyStoppedException("no running resource matches " + filter);
    for (Map<String, String> inst : matched)
    {
      String node = inst.get("LAST_SERVER");
      setRunning(inst.get("KEY"), node, false);
      if (inst.get("TYPE").equals("ora.database.type"))
      {
        String db = inst.get("KEY").substring("db.".length());
        remove("db." + db + ".oldhome", node);
        for (String svc : ClusterState.list(inst.get("KEY") + ".services"))
          setRunning("svc." + db + "." + svc, node, false);
      }
    }
  }

  public void startResources(Filter filter, boolean async, String node, ResourceAttribute[] attrs)
    throws AlreadyRunningException
  {
    boolean started = false;
    for (Map<String, String> inst : search(filter))
    {
      if (node == null || node.equals(inst.get("LAST_SERVER")))
      {
        setRunning(inst.get("KEY"), inst.get("LAST_SERVER"), true);
        started = true;
      }
    }
    if (!started)
      throw new AlreadyRunningException("no stopped resource matches " + filter + ((node == null) ? "" : " on node " + node));
  }

  /* LAST_SERVER to the asked attributes of each matching resource instance */
  public Map<String, Map<String, String>> searchEntities(CRSEntity.Type type, boolean b, Filter filter, String[] attrs)
  {
    Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
    for (Map<String, String> inst : search(filter))
    {
      Map<String, String> values = new HashMap<String, String>();
      for (String attr : attrs)
        values.put(attr, inst.get(attr));
      result.put(inst.get("LAST_SERVER"), values);
    }
    return result;
  }

  /* the attributes of every resource instance that matches; KEY is its state key */
  private List<Map<String, String>> search(Filter filter)
  {
    List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
    for (String db : ClusterState.list("databases"))
    {
      List<String> oldHome = ClusterState.list("db." + db + ".oldhome");
      for (String node : ClusterState.list("db." + db + ".nodes"))
      {
        Map<String, String> inst = instance("db." + db, "ora." + db.toLowerCase() + ".db", "ora.database.type", node);
        inst.put("STATE_DETAILS", oldHome.contains(node) ? "Running from Old Oracle Home" : "");
        if (filter.matches(inst))
          matched.add(inst);
      }
      for (String svc : ClusterState.list("db." + db + ".services"))
      {
        for (String node : ClusterState.list("svc." + db + "." + svc + ".nodes"))
        {
          Map<String, String> inst = instance("svc." + db + "." + svc, "ora." + db.toLowerCase() + "." + svc + ".svc",
                                              "ora.service.type", node);
          if (filter.matches(inst))
            matched.add(inst);
        }
      }
    }
    return matched;
  }

  private Map<String, String> instance(String key, String name, String type, String node)
  {
    Map<String, String> inst = new HashMap<String, String>();
    inst.put("KEY", key);
    inst.put("NAME", name);
    inst.put("TYPE", type);
    inst.put("LAST_SERVER", node);
    inst.put("STATE", ClusterState.list(key + ".running").contains(node) ? "ONLINE" : "OFFLINE");
    return inst;
  }

  private void setRunning(String key, String node, boolean running)
  {
    if (running && !ClusterState.list(key + ".running").contains(node))
    {
      List<String> nodes = ClusterState.list(key + ".running");
      nodes.add(node);
      ClusterState.set(key + ".running", nodes);
    }
    else if (!running)
      remove(key + ".running", node);
  }

  private void remove(String key, String node)
  {
    List<String> nodes = ClusterState.list(key);
    if (nodes.remove(node))
      ClusterState.set(key, nodes);
  }
}
