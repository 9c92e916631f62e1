/* Stand-in for Oracle's service of a RAC or RAC One database (oracle.cluster.database.CardinalService). */
package oracle.cluster.database;

import oracle.cluster.server.Node;

public interface CardinalService extends Service
{
  boolean isEnabled();

  /* moves the service from a node it runs on to another configured node */
  void relocate(Node from, Node to, ServiceArgs.RelocateOption[] options) throws Exception;
}
