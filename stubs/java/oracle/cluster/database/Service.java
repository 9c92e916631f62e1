/* Stand-in for Oracle's database service interface (oracle.cluster.database.Service). */
package oracle.cluster.database;

public interface Service
{
  /* the service's CRS resource name, ora.<db>.<service>.svc */
  String getName();
}
