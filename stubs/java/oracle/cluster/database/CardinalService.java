/* Stand-in for Oracle's service of a RAC or RAC One database (oracle.cluster.database.CardinalService). */
package oracle.cluster.database;

public interface CardinalService extends Service
{
  boolean isEnabled();
}
