/*
 * Runs the stop and start commands for databases and services, then reads the running-node list of
 * each resource back with state(key). Keys are db.<name>.running and svc.<db>.<service>.running,
 * holding comma-separated nodes and empty when the resource is down. NOT_SPECIFIED as the node
 * argument covers every node, and naming one node limits the change to it.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrsFilterJobsTest extends StubClusterBase
{
  @Test
  public void stopDatabases()
  {
    // Stopping the databases empties their services' lists as well.
    assertEquals(0, run("-stopDatabases", "orcl,sidb", "NOT_SPECIFIED", "NOT_SPECIFIED"));
    assertEquals("", state("db.orcl.running"));
    assertEquals("", state("db.sidb.running"));
    assertEquals("", state("svc.orcl.sales.running"));
    assertEquals("", state("svc.sidb.batch.running"));
  }

  @Test
  public void startDatabases()
  {
    state("db.orcl.running", "");
    assertEquals(0, run("-startDatabases", "orcl", "NOT_SPECIFIED"));
    assertEquals("node1,node2", state("db.orcl.running"));
  }

  @Test
  public void stopServices()
  {
    // With true only orcl's services stop; orcl and sidb's batch keep their nodes.
    assertEquals(0, run("-stopServices", "orcl", "NOT_SPECIFIED", "true"));
    assertEquals("", state("svc.orcl.sales.running"));
    assertEquals("", state("svc.orcl.hr.running"));
    assertEquals("node1,node2", state("db.orcl.running"));
    assertEquals("node1", state("svc.sidb.batch.running"));
  }

  @Test
  public void startServices()
  {
    // Only the named service gains node2; hr keeps node2.
    assertEquals(0, run("-startServices", "ora.orcl.sales.svc", "node2"));
    assertEquals("node1,node2", state("svc.orcl.sales.running"));
    assertEquals("node2", state("svc.orcl.hr.running"));
  }

  @Test
  public void stoppingStoppedAndStartingRunningAreDone()
  {
    // Already stopped or already running counts as done, with no error.
    state("db.sidb.running", "");
    assertEquals(0, run("-stopDatabases", "sidb", "NOT_SPECIFIED", "abort"));
    assertNull(error());
    assertEquals(0, run("-startDatabases", "orcl", "NOT_SPECIFIED"));
    assertNull(error());
    assertEquals("node1,node2", state("db.orcl.running"));
  }

  @Test
  public void stopOnOneNodeLeavesTheOtherRunning()
  {
    // Leaving node2 only, sales has no node left while hr stays.
    assertEquals(0, run("-stopDatabases", "orcl", "node1", "immediate"));
    assertEquals("node2", state("db.orcl.running"));
    assertEquals("", state("svc.orcl.sales.running"));
    assertEquals("node2", state("svc.orcl.hr.running"));
  }

  @Test
  public void startOnOneNodeStartsOnlyThatInstance()
  {
    state("db.orcl.running", "");
    assertEquals(0, run("-startDatabases", "orcl", "node2"));
    assertEquals("node2", state("db.orcl.running"));
  }

  @Test
  public void startServicesOfUnknownService()
  {
    assertEquals(1, run("-startServices", "ora.orcl.nosuch.svc", "NOT_SPECIFIED"));
    assertTrue(error(), error().contains("nosuch"));
  }
}
