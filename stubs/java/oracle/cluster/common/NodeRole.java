/* Stand-in for Oracle's Flex Cluster node role (oracle.cluster.common.NodeRole). */
package oracle.cluster.common;

public enum NodeRole
{
  HUB, LEAF;

  public String getRoleStr()
  {
    return name();
  }
}
