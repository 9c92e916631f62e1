/*
 * Stand-in support: the state of the stand-in cluster, a java.util.Properties file named by the
 * system property stub.cluster (see README). Every stand-in that needs cluster data reads it here
 * when called and writes a change back at once.
 */
package stub;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ClusterState
{
  public static Properties load()
  {
    Properties p = new Properties();
    String file = System.getProperty("stub.cluster");
    if (file != null && new File(file).exists())
    {
      try (Reader r = new FileReader(file))
      {
        p.load(r);
      }
      catch (IOException e)
      {
        throw new IllegalStateException("cannot read cluster state " + file + " : " + e.getMessage());
      }
    }
    return p;
  }

  public static String get(String key)
  {
    return load().getProperty(key);
  }

  public static List<String> list(String key)
  {
    String v = get(key);
    List<String> l = new ArrayList<String>();
    if (v != null && v.trim().length() > 0)
    {
      for (String s : v.split(","))
        l.add(s.trim());
    }
    return l;
  }

  /* sets one key (null removes it) and saves the state at once */
  public static void set(String key, String value)
  {
    Properties p = load();
    if (value == null)
      p.remove(key);
    else
      p.setProperty(key, value);
    try (Writer w = new FileWriter(System.getProperty("stub.cluster")))
    {
      p.store(w, "stand-in cluster state");
    }
    catch (IOException e)
    {
      throw new IllegalStateException("cannot write cluster state : " + e.getMessage());
    }
  }

  public static void set(String key, List<String> values)
  {
    set(key, String.join(",", values));
  }

  public static boolean isLocal(String node)
  {
    if ("localnode".equals(node))
      return true;
    try
    {
      InetAddress host = InetAddress.getLocalHost();
      return node.equalsIgnoreCase(host.getHostName().split("\\.")[0])
        || node.equalsIgnoreCase(host.getHostName())
        || node.equalsIgnoreCase(host.getCanonicalHostName());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /* folder on this machine holding the node's files; an unreachable node throws */
  public static File root(String node) throws Exception
  {
    String root = get("node." + node + ".root");
    if (root != null)
      return new File(root);
    if (isLocal(node) || list("nodes").contains(node))
      return new File("/");
    throw new Exception("node " + node + " is unreachable");
  }

  /* the file at path on the node, as this machine sees it */
  public static File onNode(String node, String path) throws Exception
  {
    return new File(root(node), path);
  }
}
