/* Stand-in for Oracle's database interface (oracle.cluster.database.Database). */
package oracle.cluster.database;

import java.util.List;

import oracle.cluster.crs.CRSResource;
import oracle.cluster.server.Node;
import oracle.cluster.server.ServerGroup;

public interface Database
{
  DatabaseType databaseType();

  CRSResource crsResource();

  List<CardinalService> services();

  List<Instance> instances();

  boolean isRunning();

  boolean isRunning(Node node);

  String getUserAssignedName();

  List<ServerGroup> serverGroups();

  /* also marks the running instances as running from the previous home */
  void setOracleHome(String home);

  String getOracleHome();

  String getSPFile();

  void setSPFile(String spFile);
}
