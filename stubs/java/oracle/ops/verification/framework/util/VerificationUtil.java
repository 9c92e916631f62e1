/* Stand-in for CVU's VerificationUtil (oracle.ops.verification.framework.util): the central inventory of the stand-in state. */
package oracle.ops.verification.framework.util;

import java.io.File;

import stub.ClusterState;

public class VerificationUtil
{
  /* the inventory file, "" when no inventory is set */
  public String getInventoryFileLocation()
  {
    String loc = ClusterState.get("inventory.loc");
    if (loc == null || loc.length() == 0)
      return "";
    return loc + File.separator + "ContentsXML" + File.separator + "inventory.xml";
  }
}
