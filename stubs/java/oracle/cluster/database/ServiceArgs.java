/* Stand-in for Oracle's service arguments (oracle.cluster.database.ServiceArgs): only the relocate options. */
package oracle.cluster.database;

public class ServiceArgs
{
  public enum RelocateOption
  {
    DISCONNECT;

    public static RelocateOption getEnumMember(String name)
    {
      return valueOf(name.toUpperCase());
    }
  }
}
