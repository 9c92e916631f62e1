/* Stand-in for Oracle's database type (oracle.cluster.database.DatabaseType). */
package oracle.cluster.database;

public enum DatabaseType
{
  SINGLE, RAC, RACONENODE;

  public static DatabaseType getEnumMember(String name)
  {
    return valueOf(name);
  }

  public String toString()
  {
    return name();
  }
}
