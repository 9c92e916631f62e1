/*
 * Runs the database query commands against orcl and sidb, both in DB_HOME, and checks the text
 * result or error. Multi-line results hold one database per line; service info joins records with
 * =###= and fields with semicolons. Tests that change state(...) first show which state each
 * answer follows.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DatabaseQueriesTest extends StubClusterBase
{
  static final String DB_HOME = "/u01/app/oracle/product/12.1.0/dbhome_1";

  @Test
  public void getDBInfo()
  {
    assertEquals(0, run("-getDBInfo"));
    // One line per database as name: [home, version], orcl first.
    assertEquals("orcl: [" + DB_HOME + ", 12.1.0.2.0]\nsidb: [" + DB_HOME + ", 12.1.0.2.0]", result());
  }

  @Test
  public void getDBType()
  {
    assertEquals(0, run("-getDBType", "orcl"));
    assertEquals("RAC", result());
  }

  @Test
  public void unknownDatabaseIsAnError()
  {
    // An unknown name fails with status 1 and is named in the error.
    assertEquals(1, run("-getDBType", "nosuch"));
    assertTrue(error(), error().contains("nosuch"));
  }

  @Test
  public void isDBRunning()
  {
    assertEquals(0, run("-isDBRunning", "orcl"));
    assertEquals("TRUE", result());
  }

  @Test
  public void getDBStopNode()
  {
    // With orcl only on node2, node2 is the reported node.
    state("db.orcl.running", "node2");
    assertEquals(0, run("-getDBStopNode", "orcl"));
    assertEquals("node2", result());
  }

  @Test
  public void getRunningNodes()
  {
    assertEquals(0, run("-getRunningNodes", DB_HOME));
    assertEquals("orcl:node1,node2\nsidb:node1", result());
  }

  @Test
  public void stoppedDatabase()
  {
    // Once sidb is stopped the answers become FALSE and NULL, and sidb leaves the running list for
    // the home.
    state("db.sidb.running", "");
    run("-isDBRunning", "sidb");
    assertEquals("FALSE", result());
    run("-getDBStopNode", "sidb");
    assertEquals("NULL", result());
    run("-getRunningNodes", DB_HOME);
    assertEquals("orcl:node1,node2", result());
  }

  @Test
  public void getServiceInfoOfNamedDatabases()
  {
    assertEquals(0, run("-getServiceInfo", "orcl"));
    // Compared as sets so record order does not matter; each record has four fields, the last
    // empty for sales.
    assertEquals(new HashSet<String>(Arrays.asList("ora.orcl.sales.svc;node1,node2;node1;",
                                                   "ora.orcl.hr.svc;node1,node2;node2;node1")),
                 new HashSet<String>(Arrays.asList(result().split("=###="))));
  }

  @Test
  public void getServiceInfoOfAllDatabases()
  {
    assertEquals(0, run("-getServiceInfo"));
    assertEquals(3, result().split("=###=").length);
    assertTrue(result(), result().contains("ora.sidb.batch.svc;node1;node1;"));
  }

  @Test
  public void getAdminManagedDatabases()
  {
    assertEquals(0, run("-getAdminManagedDatabases"));
    assertEquals("orcl,sidb", result());
  }

  @Test
  public void policyManagedDatabaseIsNotAdminManaged()
  {
    // A server pool marks orcl as policy managed, leaving sidb.
    state("db.orcl.serverpool", "true");
    assertEquals(0, run("-getAdminManagedDatabases", "orcl,sidb"));
    assertEquals("sidb", result());
  }

  @Test
  public void getCardinalDatabasesLeavesOutSingleInstance()
  {
    assertEquals(0, run("-getCardinalDatabases", "orcl,sidb"));
    assertEquals("orcl", result());
  }
}
