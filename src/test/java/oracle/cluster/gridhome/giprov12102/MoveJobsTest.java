/*
 * Runs the service relocation and database move commands and reads the outcome from state keys:
 * db.orcl.home, db.orcl.oldhome and the running lists. moveDatabase passes NOT_SPECIFIED for its
 * last three arguments; its node argument chooses between moving all nodes at once and moving one
 * node in a rolling move, and its listener argument may name a host:port that is sent progress
 * lines.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class MoveJobsTest extends StubClusterBase
{
  static final String NEW_HOME = "/u01/app/oracle/product/12.1.0/dbhome_2";

  private int moveDatabase(String dbs, String home, String listener, String node)
  {
    return run("-moveDatabase", dbs, home, listener, node, "NOT_SPECIFIED", "NOT_SPECIFIED", "NOT_SPECIFIED");
  }

  @Test
  public void relocateService()
  {
    assertEquals(0, run("-relocateService", "orcl", "sales", "node1", "node2"));
    assertEquals("node2", state("svc.orcl.sales.running"));
  }

  @Test
  public void relocateServiceErrors()
  {
    // Each failure has its own key, -0 for sidb's batch and -1 for the unknown service.
    assertEquals(1, run("-relocateService", "sidb", "batch", "node1", "node2"));
    assertEquals("RHPHELP_relocateSvc-0", error());
    assertEquals(1, run("-relocateService", "orcl", "nosuch", "node1", "node2"));
    assertEquals("RHPHELP_relocateSvc-1", error());
  }

  @Test
  public void relocateServices()
  {
    // Off node1, only orcl's sales moves, reported as service:new node; sidb's batch stays.
    assertEquals(0, run("-relocateServices", "orcl,sidb", "node1", "true", "NOT_SPECIFIED"));
    assertEquals("ora.orcl.sales.svc:node2", result());
    assertEquals("node2", state("svc.orcl.sales.running"));
    assertEquals("node1", state("svc.sidb.batch.running"));
  }

  @Test
  public void moveDatabaseNonRolling()
  {
    // sales starts stopped yet ends on both nodes, and no node is left on the old home.
    state("svc.orcl.sales.running", "");
    assertEquals(0, moveDatabase("orcl", NEW_HOME, "NOT_SPECIFIED", "NOT_SPECIFIED"));
    assertEquals(NEW_HOME, state("db.orcl.home"));
    assertEquals("", state("db.orcl.oldhome"));
    assertEquals("node1,node2", state("db.orcl.running"));
    assertEquals("node1,node2", state("svc.orcl.sales.running"));
  }

  @Test
  public void moveDatabaseRollingOneNodeAtATime()
  {
    // The first rolling step leaves node2 on the old home and puts node1 at the end of the running
    // list.
    assertEquals(0, moveDatabase("orcl", NEW_HOME, "NOT_SPECIFIED", "node1"));
    assertEquals(NEW_HOME, state("db.orcl.home"));
    assertEquals("node2", state("db.orcl.oldhome"));
    assertEquals("node2,node1", state("db.orcl.running"));
    assertEquals("node2", state("svc.orcl.sales.running"));

    // The second step empties oldhome and restores node1,node2.
    assertEquals(0, moveDatabase("orcl", NEW_HOME, "NOT_SPECIFIED", "node2"));
    assertEquals("", state("db.orcl.oldhome"));
    assertEquals("node1,node2", state("db.orcl.running"));
    assertEquals("node1", state("svc.orcl.sales.running"));
    assertEquals("node2", state("svc.orcl.hr.running"));
  }

  @Test
  public void moveDatabaseReportsProgress() throws Exception
  {
    // Listens on a free local port; after the run, the lines sent by the move are read from the
    // accepted connection.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
    {
      assertEquals(0, moveDatabase("orcl", NEW_HOME, "127.0.0.1:" + server.getLocalPort(), "NOT_SPECIFIED"));
      try (Socket client = server.accept())
      {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        assertEquals("stopping databases \"orcl\" ...", in.readLine());
        assertEquals("starting databases \"orcl\" ...", in.readLine());
      }
    }
  }

  @Test
  public void moveSingleInstanceDatabaseMovesSPFileInOldHome()
  {
    assertEquals(0, moveDatabase("sidb", NEW_HOME, "NOT_SPECIFIED", "NOT_SPECIFIED"));
    assertEquals(NEW_HOME + "/dbs/spfilesidb.ora", state("db.sidb.spfile"));
    assertEquals("node1", state("db.sidb.running"));
  }

  @Test
  public void moveDatabaseOnlyStartsOfflineDatabase()
  {
    // NOT_SPECIFIED as home just starts the stopped sidb.
    state("db.sidb.running", "");
    assertEquals(0, moveDatabase("sidb", "NOT_SPECIFIED", "NOT_SPECIFIED", "NOT_SPECIFIED"));
    assertEquals("node1", state("db.sidb.running"));
  }
}
