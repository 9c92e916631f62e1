/* Stand-in for Oracle's CRS entity (oracle.cluster.impl.crs.CRSEntity): only its type. */
package oracle.cluster.impl.crs;

public class CRSEntity
{
  public enum Type
  {
    ResourceInstance
  }
}
