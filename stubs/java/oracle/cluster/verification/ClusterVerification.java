/*
 * Stand-in for CVU's Java API (oracle.cluster.verification.ClusterVerification): computes its checks on
 * this machine and the stand-in state. Node files are under node.N.root (else this machine's own /).
 */
package oracle.cluster.verification;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.UserInfo;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.verification.framework.network.NetworkConstants;
import stub.ClusterState;

public class ClusterVerification
{
  public enum PathType
  {
    FRAMEWORK_HOME
  }

  private final String m_home;
  private final Map<String, String> m_variables = new HashMap<String, String>();
  private final List<VerificationTask> m_tasks = new ArrayList<VerificationTask>();
  private List<VerificationTask> m_fixups = new ArrayList<VerificationTask>();

  private ClusterVerification(String home)
  {
    m_home = home;
  }

  public static ClusterVerification getInstance(String home, PathType type)
  {
    return new ClusterVerification(home);
  }

  public void setDefaultFixupRequirement(boolean fixup)
  {
  }

  /* fails when the framework home is missing or a node is unreachable */
  public VerificationResultSet checkFrameworkSetup(String[] nodes)
  {
    VerificationResultSet result = new VerificationResultSet("framework setup check");
    if (!new File(m_home).isDirectory())
      result.addError("framework home " + m_home + " does not exist");
    for (String node : nodes)
    {
      try
      {
        ClusterState.root(node);
      }
      catch (Exception e)
      {
        result.addNodeError(node, e.getMessage());
      }
    }
    return result;
  }

  public void setVariableValue(String name, String value)
  {
    m_variables.put(name, value);
  }

  /* CRITICAL: voting and OCR locations on shared storage; IGNORABLE: ORACLE_BASE exists, fixed by creating it */
  public List<VerificationTask> getPreReqTasksForCRSInst(String[] nodes)
  {
    m_tasks.clear();
    m_tasks.add(new VerificationTask("SharedStorage", "voting and OCR locations on shared storage",
                                     SeverityType.CRITICAL, nodes, node -> notShared(node), null));
    String base = m_variables.get(VerificationAPIConstants.VAR_ORACLE_BASE);
    if (base != null)
    {
      m_tasks.add(new VerificationTask("OracleBase", "ORACLE_BASE " + base + " exists", SeverityType.IGNORABLE, nodes,
                                       node -> ClusterState.onNode(node, base).isDirectory() ? null
                                         : "ORACLE_BASE " + base + " does not exist on node " + node,
                                       node -> ClusterState.onNode(node, base).isDirectory() || ClusterState.onNode(node, base).mkdirs() ? null
                                         : "cannot create ORACLE_BASE " + base + " on node " + node));
    }
    return m_tasks;
  }

  private String notShared(String node) throws Exception
  {
    List<String> off = new ArrayList<String>();
    for (String var : new String[] {VerificationAPIConstants.VAR_VOTING_LOCATIONS, VerificationAPIConstants.VAR_OCR_LOCATIONS})
    {
      String locations = m_variables.get(var);
      for (String loc : (locations == null) ? new String[0] : locations.split(","))
      {
        if (!Cluster.isSharedPath(loc, new String[] {node}))
          off.add(loc);
      }
    }
    return off.isEmpty() ? null : "locations " + String.join(",", off) + " are not on shared storage";
  }

  /* the failed tasks that have a fixup */
  public List<VerificationTask> getFixupTaskList()
  {
    List<VerificationTask> fixups = new ArrayList<VerificationTask>();
    for (VerificationTask task : m_tasks)
    {
      if (task.isFixable())
        fixups.add(task);
    }
    return fixups;
  }

  public void setRootExecutionInfo(ConfigurationSetup.ConfigMethod method, UserInfo user)
  {
  }

  public void setRootExecutionInfo(ConfigurationSetup.ConfigMethod method, UserInfo user, String sudoPath)
  {
  }

  public void setupFixups(List<VerificationTask> tasks)
  {
    m_fixups = tasks;
  }

  public void executeFixupsAutomated()
  {
    for (VerificationTask task : m_fixups)
      task.fixup();
  }

  public SharedStorageResultSet checkSharedStorageAccessibility(String[] nodes)
  {
    List<SharedStorageInfo> storage = new ArrayList<SharedStorageInfo>();
    for (String s : ClusterState.list("storage"))
    {
      String[] pathType = s.split(":");
      storage.add(new SharedStorageInfo(pathType[0], StorageType.valueOf(pathType[1])));
    }
    return new SharedStorageResultSet(storage);
  }

  /* one subnet for each interface name:address/prefix:PUBLIC|PRIVATE of the state */
  public NodeConnectivityResultSet checkNodeConnectivity(String[] nodes) throws Exception
  {
    List<SubnetAndInterfaceInfo> subnets = new ArrayList<SubnetAndInterfaceInfo>();
    for (String s : ClusterState.list("interfaces"))
    {
      String[] nameAddressType = s.split(":");
      String[] addressPrefix = nameAddressType[1].split("/");
      InetAddress address = InetAddress.getByName(addressPrefix[0]);
      byte[] subnet = address.getAddress();
      int prefix = Integer.parseInt(addressPrefix[1]);
      for (int i = 0; i < subnet.length; i++)
        subnet[i] &= (byte) (0xff << Math.max(0, Math.min(8, 8 * (i + 1) - prefix)));
      List<NetworkInterfaceInfo> interfaces = new ArrayList<NetworkInterfaceInfo>();
      interfaces.add(new NetworkInterfaceInfo(nameAddressType[0], address));
      subnets.add(new SubnetAndInterfaceInfo(subnet, nameAddressType[2].equals("PUBLIC")
                                             ? NetworkConstants.NETTYPE_PUBLIC : NetworkConstants.NETTYPE_PRIVATE, interfaces));
    }
    return new NodeConnectivityResultSet(subnets);
  }

  /* fails on each node whose path (its nearest existing folder) has less usable space than asked */
  public VerificationResultSet checkSpaceAvailability(String[] nodes, String path, long size, StorageUnit unit)
  {
    VerificationResultSet result = new VerificationResultSet("space check of " + path);
    for (String node : nodes)
    {
      try
      {
        File dir = ClusterState.onNode(node, path);
        while (!dir.exists())
          dir = dir.getParentFile();
        long free = dir.getUsableSpace() / unit.m_bytes;
        if (free < size)
          result.addNodeError(node, "node " + node + ": " + path + " has " + free + " " + unit + " free, " + size + " needed");
      }
      catch (Exception e)
      {
        result.addNodeError(node, e.getMessage());
      }
    }
    return result;
  }
}
