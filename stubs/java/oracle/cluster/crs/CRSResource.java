/* Stand-in for Oracle's CRS resource interface (oracle.cluster.crs.CRSResource). */
package oracle.cluster.crs;

import java.util.List;

import oracle.cluster.server.Node;

public interface CRSResource
{
  List<Node> fetchRunningNodes();

  List<Node> fetchDisabledNodes();
}
