/* Stand-in for CVU's subnet with its interfaces (oracle.cluster.verification.SubnetAndInterfaceInfo). */
package oracle.cluster.verification;

import java.util.List;

public class SubnetAndInterfaceInfo
{
  private final byte[] m_subnet;
  private final int m_type;
  private final List<NetworkInterfaceInfo> m_interfaces;

  SubnetAndInterfaceInfo(byte[] subnet, int type, List<NetworkInterfaceInfo> interfaces)
  {
    m_subnet = subnet;
    m_type = type;
    m_interfaces = interfaces;
  }

  /* the subnet number: the address masked by the prefix */
  public byte[] getSubnetNumber()
  {
    return m_subnet;
  }

  /* NetworkConstants.NETTYPE_PUBLIC or NETTYPE_PRIVATE */
  public int getSubnetType()
  {
    return m_type;
  }

  public List<NetworkInterfaceInfo> getInterfaceInfo()
  {
    return m_interfaces;
  }
}
