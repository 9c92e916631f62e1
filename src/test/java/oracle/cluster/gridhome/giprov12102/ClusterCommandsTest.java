/*
 * Drives the cluster-query commands of RHPHelper12102 through run, which returns the exit status
 * the tests expect, 0 or 1, and checks the text seen through result() and error(). Values the
 * tests do not set, such as rhpcluster, are taken as given; the last test calls parseArguments
 * directly.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ClusterCommandsTest extends StubClusterBase
{
  @Test
  public void getClusterName()
  {
    assertEquals(0, run("-getClusterName"));
    assertEquals("rhpcluster", result());
  }

  @Test
  public void getClusterNodes()
  {
    // Sets the node list first, so the command must echo this state value.
    state("nodes", "n1,n2");
    assertEquals(0, run("-getClusterNodes"));
    assertEquals("n1,n2", result());
  }

  @Test
  public void getHubNodes()
  {
    assertEquals(0, run("-getHubNodes"));
    assertEquals("node1,node2", result());
  }

  @Test
  public void getClusterNodesRoles()
  {
    assertEquals(0, run("-getClusterNodesRoles", CRS_HOME));
    assertEquals("node1:HUB,node2:HUB,node3:LEAF", result());
  }

  @Test
  public void getHistoricalClusterNodes()
  {
    assertEquals(0, run("-getHistoricalClusterNodes", CRS_HOME));
    assertEquals("node1,node2,node3,node4", result());
  }

  @Test
  public void crsHomeNotTheClustersIsAnError()
  {
    // A home other than the cluster's fails, names that path and gives no result.
    assertEquals(1, run("-getHistoricalClusterNodes", "/u01/app/other"));
    assertTrue(error(), error().contains("/u01/app/other"));
    assertNull(result());
  }

  @Test
  public void isSharedPath()
  {
    assertEquals(0, run("isSharedPath", "NOT_SPECIFIED", "/u02/oradata/orcl"));
    assertEquals("true", result());
  }

  @Test
  public void isSharedPathErrors()
  {
    // NOT_SPECIFIED as the path fails with a fixed key; an unknown node fails and is named in the
    // error.
    assertEquals(1, run("isSharedPath", "node1,node2", "NOT_SPECIFIED"));
    assertEquals("RHPHELP_isSharedPath-01", error());
    assertEquals(1, run("isSharedPath", "node1,faraway", "/u02/oradata/orcl"));
    assertTrue(error(), error().contains("faraway"));
  }

  @Test
  public void getOracleUser() throws Exception
  {
    // Creates home/bin/oracle and passes home, two levels up; its owner is the test's user.
    File oracle = new File(tmp.newFolder("home", "bin"), "oracle");
    assertTrue(oracle.createNewFile());
    assertEquals(0, run("-getOracleUser", oracle.getParentFile().getParent()));
    assertEquals(System.getProperty("user.name"), result());
  }

  @Test
  public void getOracleUserWithoutOracleBinary() throws Exception
  {
    assertEquals(1, run("-getOracleUser", tmp.newFolder("empty").getPath()));
    assertTrue(error(), error().contains("bin/oracle"));
  }

  @Test
  public void unknownCommandAndTooFewArguments()
  {
    RHPHelper12102 helper = new RHPHelper12102();
    // null for an unknown command, a missing home argument and no arguments at all.
    assertNull(helper.parseArguments(new String[] {"-noSuchCommand"}));
    assertNull(helper.parseArguments(new String[] {"-getOracleUser"}));
    assertNull(helper.parseArguments(new String[0]));
  }
}
