/*
 * Runs commands that call bin/crsctl in a given clusterware home, either stubs/crs or one that
 * crsHome writes as a shell script. Standard output becomes result(); any standard error text, or
 * a nonzero exit, makes the output the error and leaves no result.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ExecJobsTest extends StubClusterBase
{
  static final String STUB_CRS = new File("stubs/crs").getAbsolutePath();

  /* a clusterware home whose bin/crsctl runs the given shell lines */
  private String crsHome(String script) throws Exception
  {
    File crsctl = new File(tmp.newFolder("crs", "bin"), "crsctl");
    Files.write(crsctl.toPath(), ("#!/bin/sh\n" + script + "\n").getBytes());
    // Made executable so it can run; the home returned is two levels above crsctl.
    crsctl.setExecutable(true);
    return crsctl.getParentFile().getParent();
  }

  @Test
  public void stopCluster()
  {
    assertEquals(0, run("-stopCluster", STUB_CRS));
    assertTrue(result(), result().endsWith("has stopped."));
    assertNull(error());
  }

  @Test
  public void verifyUpgrade()
  {
    assertEquals(0, run("-verifyUpgrade", CRS_HOME, "node1,node2", STUB_CRS));
    assertTrue(result(), result().endsWith("Pre-check for the upgrade was successful."));
    assertNull(error());
  }

  @Test
  public void programWritingToStderrIsAnError() throws Exception
  {
    // Only the stderr line becomes the error; the stdout line is dropped.
    run("-stopCluster", crsHome("echo stopping; echo CRS-4000: cannot stop >&2"));
    assertEquals("CRS-4000: cannot stop", error());
    assertNull(result());
  }

  @Test
  public void crsHomeWithoutCrsctlIsAnError() throws Exception
  {
    run("-stopCluster", tmp.newFolder("nocrs").getPath());
    assertTrue(error(), error().contains("bin/crsctl"));
  }

  @Test
  public void nonzeroExitWithOutputIsAnError() throws Exception
  {
    // Exit 2 with only stdout text still fails, with that text as the error.
    run("-stopCluster", crsHome("echo CRS-4124: stack not stopped; exit 2"));
    assertEquals("CRS-4124: stack not stopped", error());
    assertNull(result());
  }
}
