/*
 * Runs the -verify, -discover and -checkEnoughSpace commands with the temporary root as framework
 * home and a response file from responseFile(...), where each argument overrides or adds one line.
 * Failures are read from error(), and tagged lines such as the HLP_WMSG warning and the HLP_VRES
 * result through tagged(...). The discover tests read the rewritten response file back and check
 * which lines were filled, added, commented out and preceded by marker comments.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CvuJobsTest extends StubClusterBase
{
  /**
   * Uses the temporary root as framework home; "null" leaves the ignore-warning and fixup options
   * off, and the -root null pair is passed on every call.
   */
  private int verify(File rsp, String ignoreWarn, String fixup)
  {
    return run("-verify", tmp.getRoot().getPath(), rsp.getPath(), ignoreWarn, fixup, "-root", "null");
  }

  @Test
  public void verify() throws Exception
  {
    assertEquals(0, verify(responseFile(), "null", "null"));
    assertNull(error());
    assertNull(tagged("HLP_WMSG"));
  }

  @Test
  public void verifyVotingOffSharedStorage() throws Exception
  {
    // A voting disk at /local/v2 is reported as not shared and the result is tagged 3.
    File rsp = responseFile("oracle.install.crs.config.sharedFileSystemStorage.votingDiskLocations=/u02/oradata/v1,/local/v2");
    verify(rsp, "null", "null");
    assertTrue(error(), error().contains("/local/v2 are not on shared storage"));
    assertEquals("3", tagged("HLP_VRES"));
  }

  @Test
  public void verifyMissingOracleBase() throws Exception
  {
    File base = new File(tmp.getRoot(), "gibase");
    File rsp = responseFile("ORACLE_BASE=" + base);
    // Without -ignorewarn the missing base is a warning naming node1; with it, there is neither
    // warning nor error.
    verify(rsp, "null", "null");
    assertTrue(tagged("HLP_WMSG"), tagged("HLP_WMSG").contains(base + " does not exist on node node1"));
    verify(rsp, "-ignorewarn", "null");
    assertNull(tagged("HLP_WMSG"));
    assertNull(error());
    // The fixup run gets one line on standard input; System.in is put back in finally even if the
    // run throws.
    InputStream stdin = System.in;
    System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
    try
    {
      verify(rsp, "-ignorewarn", "-fixup");
    }
    finally
    {
      System.setIn(stdin);
    }
    // The fixup created the missing base.
    assertTrue(base.isDirectory());
    assertNull(error());
  }

  @Test
  public void verifyFrameworkSetupErrors() throws Exception
  {
    File rsp = responseFile();
    // A framework home that does not exist and an unreachable node are each reported by name.
    run("-verify", "/no/such/home", rsp.getPath(), "null", "null", "-root", "null");
    assertTrue(error(), error().contains("framework home /no/such/home does not exist"));
    verify(responseFile("oracle.install.crs.config.clusterNodes=node1:v1:HUB,faraway:v2:HUB"), "null", "null");
    assertTrue(error(), error().contains("node faraway is unreachable"));
  }

  @Test
  public void discover() throws Exception
  {
    // Blank values make discover fill them: the interface list as a commented discovered line, the
    // disk group name as the default DATA.
    File rsp = responseFile("oracle.install.crs.config.networkInterfaceList=", "oracle.install.asm.diskGroup.name=");
    assertEquals(0, run("-discover", tmp.getRoot().getPath(), rsp.getPath()));
    assertNull(error());
    List<String> lines = Files.readAllLines(rsp.toPath());
    for (String line : new String[] {"#oracle.install.asm.diskGroup.disks=/dev/sdb1,/dev/sdc1",
                                     "#oracle.install.crs.config.sharedFileSystemStorage.ocrLocations=/u02/oradata,/u03/acfs",
                                     "#oracle.install.crs.config.networkInterfaceList=eth1:10.10.0.0:5,eth0:192.168.10.0:1",
                                     "#eth0 192.168.10.11 PUBLIC", "#eth1 10.10.0.11 PRIVATE",
                                     "oracle.install.asm.diskGroup.name=DATA"})
      assertTrue(line, lines.contains(line));
    // The marker goes on the line above: RHP_DISCOVERED for values to uncomment,
    // RHP_MANDATORY_PARAM for the cluster name, RHP_DEFAULT for a filled default.
    assertEquals("#RHP_DISCOVERED. Uncomment to use",
                 lines.get(lines.indexOf("#oracle.install.asm.diskGroup.disks=/dev/sdb1,/dev/sdc1") - 1));
    assertEquals("#RHP_MANDATORY_PARAM", lines.get(lines.indexOf("oracle.install.crs.config.clusterName=rhpcluster") - 1));
    assertEquals("#RHP_DEFAULT", lines.get(lines.indexOf("oracle.install.asm.diskGroup.name=DATA") - 1));
  }

  @Test
  public void discoverParametersMissingFromResponseFile() throws Exception
  {
    File rsp = responseFile();
    List<String> lines = Files.readAllLines(rsp.toPath());
    // With both lines removed, discover appends them at the end, so the last seven lines can be
    // checked in order, ending with the interface marker and one line per interface.
    lines.removeIf(l -> l.startsWith("oracle.install.asm.diskGroup.disks=") || l.startsWith("oracle.install.crs.config.networkInterfaceList="));
    Files.write(rsp.toPath(), lines);
    assertEquals(0, run("-discover", tmp.getRoot().getPath(), rsp.getPath()));
    assertNull(error());
    lines = Files.readAllLines(rsp.toPath());
    assertEquals(Arrays.asList("#RHP_DISCOVERED. Uncomment to use", "#oracle.install.asm.diskGroup.disks=/dev/sdb1,/dev/sdc1",
                               "#RHP_DISCOVERED. Uncomment to use",
                               "#oracle.install.crs.config.networkInterfaceList=eth1:10.10.0.0:5,eth0:192.168.10.0:1",
                               "#RHP_INTERFACES_DISCOVERED", "#eth0 192.168.10.11 PUBLIC", "#eth1 10.10.0.11 PRIVATE"),
                 lines.subList(lines.size() - 7, lines.size()));
  }

  @Test
  public void discoverWithoutClusterName() throws Exception
  {
    // A blank cluster name fails with PrGo key 1381 naming CLUSTER_NAME.
    run("-discover", tmp.getRoot().getPath(), responseFile("oracle.install.crs.config.clusterName=").getPath());
    assertEquals("<FACILITY>PrGo</FACILITY><KEY>1381</KEY><PRINTKEY>true</PRINTKEY><ARG>CLUSTER_NAME</ARG>", error());
  }

  @Test
  public void checkEnoughSpace() throws Exception
  {
    assertEquals(0, run("-checkEnoughSpace", tmp.getRoot().getPath(), "node1,node2", tmp.getRoot() + "/new/dir", "0"));
    assertNull(error());
  }

  @Test
  public void checkEnoughSpaceAskingTooMuch() throws Exception
  {
    // A required size of 8000000000 fails and the error reports the space node2 has.
    run("-checkEnoughSpace", tmp.getRoot().getPath(), "node1,node2", tmp.getRoot().getPath(), "8000000000");
    assertTrue(error(), error().contains("node node2: " + tmp.getRoot() + " has "));
  }
}
