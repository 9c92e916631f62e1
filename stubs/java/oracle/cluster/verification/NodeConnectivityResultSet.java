/* Stand-in for CVU's node connectivity result (oracle.cluster.verification.NodeConnectivityResultSet). */
package oracle.cluster.verification;

import java.util.List;

public class NodeConnectivityResultSet
{
  private final List<SubnetAndInterfaceInfo> m_subnets;

  NodeConnectivityResultSet(List<SubnetAndInterfaceInfo> subnets)
  {
    m_subnets = subnets;
  }

  public List<SubnetAndInterfaceInfo> getAvailableSubnets()
  {
    return m_subnets;
  }
}
