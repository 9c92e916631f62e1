/* Stand-in for Oracle's CRS resource attribute (oracle.cluster.impl.crs.ResourceAttribute). */
package oracle.cluster.impl.crs;

public class ResourceAttribute
{
  private final String m_value;

  public ResourceAttribute(String name, String value)
  {
    m_value = value;
  }

  public String getValue()
  {
    return m_value;
  }
}
