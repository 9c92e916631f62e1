/* Stand-in for Oracle's RAC or RAC One database interface (oracle.cluster.database.CardinalDatabase). */
package oracle.cluster.database;

public interface CardinalDatabase extends Database
{
}
