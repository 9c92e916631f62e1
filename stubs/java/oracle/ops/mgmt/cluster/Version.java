/* Stand-in for Oracle's software version (oracle.ops.mgmt.cluster.Version); no-arg: crs.version of the stand-in state. */
package oracle.ops.mgmt.cluster;

import stub.ClusterState;

public class Version
{
  private final String m_version;

  public Version()
  {
    this(ClusterState.get("crs.version"));
  }

  public Version(String version)
  {
    m_version = version;
  }

  public String getMajorVersion()
  {
    return m_version.split("\\.")[0];
  }

  public String toString()
  {
    return m_version;
  }
}
