/*
 * Before each test, the sample cluster state is copied into a fresh temporary folder and the
 * stub.cluster system property is pointed at that copy, so state changes made in one test do not
 * carry into the next. run drives RHPHelper12102 in-process: parseArguments picks the method, then
 * processCommandLine executes it while System.out goes to a buffer, and the text ends up in out.
 * result and error then cut the HLP_OUT and HLP_EMSG sections out of that text. state reads and
 * writes ClusterState keys around a run, and responseFile builds response files from RSP with
 * per-test overrides.
 */
package oracle.cluster.gridhome.giprov12102;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stub.ClusterState;

/**
 * Writes the sample state of the stand-in cluster into a temporary folder and runs a command
 * the way RHPHelper12102.main joins it, with System.out captured in {@link #out}.
 */
public abstract class StubClusterBase
{
  /**
   * Passed as the class-name argument of processCommandLine in run.
   */
  protected static final String HELPER = "oracle.cluster.gridhome.giprov12102.RHPHelper12102";
  protected static final String CRS_HOME = "/u01/app/12.1.0/grid";

  /* a GI response file: every parameter of the template, set for a passing -verify on the sample cluster */
  protected static final String[] RSP = {
    "INVENTORY_LOCATION=/u01/app/oraInventory", "oracle.install.option=CRS_CONFIG", "ORACLE_BASE=",
    "ORACLE_HOME=/u01/app/12.1.0/grid", "oracle.install.asm.OSDBA=dba", "oracle.install.asm.OSOPER=",
    "oracle.install.asm.OSASM=asmadmin", "oracle.install.crs.config.gpnp.scanName=rhp-scan",
    "oracle.install.crs.config.gpnp.scanPort=", "oracle.install.crs.config.ClusterType=STANDARD",
    "oracle.install.crs.config.clusterName=rhpcluster", "oracle.install.crs.config.gpnp.configureGNS=",
    "oracle.install.crs.config.autoConfigureClusterNodeVIP=", "oracle.install.crs.config.gpnp.gnsOption=",
    "oracle.install.crs.config.gpnp.gnsClientDataFile=", "oracle.install.crs.config.gpnp.gnsSubDomain=",
    "oracle.install.crs.config.gpnp.gnsVIPAddress=",
    "oracle.install.crs.config.clusterNodes=node1:node1-vip:HUB,node2:node2-vip:LEAF",
    "oracle.install.crs.config.networkInterfaceList=eth0:192.168.10.0:1,eth1:10.10.0.0:5",
    "oracle.install.crs.config.storageOption=",
    "oracle.install.crs.config.sharedFileSystemStorage.votingDiskLocations=/u02/oradata/vote1,/u03/acfs/vote2",
    "oracle.install.crs.config.sharedFileSystemStorage.votingDiskRedundancy=",
    "oracle.install.crs.config.sharedFileSystemStorage.ocrLocations=/u02/oradata/ocr1",
    "oracle.install.crs.config.sharedFileSystemStorage.ocrRedundancy=", "oracle.install.asm.SYSASMPassword=",
    "oracle.install.asm.diskGroup.name=", "oracle.install.asm.diskGroup.redundancy=",
    "oracle.install.asm.diskGroup.AUSize=", "oracle.install.asm.diskGroup.disks=",
    "oracle.install.asm.diskGroup.diskDiscoveryString=", "oracle.install.asm.monitorPassword=",
    "oracle.install.asm.ClientDataFile=", "oracle.install.crs.config.ignoreDownNodes="};

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  protected String out;

  @Before
  public void writeState() throws Exception
  {
    // newFile already creates an empty file, so the copy below needs REPLACE_EXISTING or
    // Files.copy would fail with FileAlreadyExistsException; the source path is relative to the
    // working directory.
    File state = tmp.newFile("cluster.properties");
    Files.copy(new File("stubs/cluster.properties").toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
    // A JVM-wide property, repointed at the new copy before every test.
    System.setProperty("stub.cluster", state.getPath());
  }

  protected void state(String key, String value)
  {
    ClusterState.set(key, value);
  }

  protected String state(String key)
  {
    return ClusterState.get(key);
  }

  /* writes RSP with ORACLE_BASE the temporary folder, then each given name=value in place of its line */
  protected File responseFile(String... lines) throws Exception
  {
    List<String> rsp = new ArrayList<String>(Arrays.asList(RSP));
    // Index 2 is the ORACLE_BASE= entry of RSP, so reordering RSP would make this overwrite
    // another parameter.
    rsp.set(2, "ORACLE_BASE=" + tmp.getRoot());
    for (String line : lines)
      rsp.replaceAll(l -> l.startsWith(line.substring(0, line.indexOf('=') + 1)) ? line : l);
    // Each call gets a uniquely named file, so one test can write several response files.
    File file = tmp.newFile();
    Files.write(file.toPath(), rsp);
    return file;
  }

  protected int run(String... args)
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush, so everything printed reaches buf before it is read in the finally block.
    System.setOut(new PrintStream(buf, true));
    try
    {
      RHPHelper12102 helper = new RHPHelper12102();
      String method = helper.parseArguments(args);
      // A null from parseArguments means the arguments were rejected; the test fails here instead
      // of running a method.
      if (method == null)
        throw new AssertionError("parseArguments refused " + String.join(" ", args));
      return helper.processCommandLine(HELPER, method, args);
    }
    finally
    {
      // Runs on every path, including the AssertionError above, so stdout is always restored and
      // out holds whatever was printed before the failure.
      System.setOut(stdout);
      out = buf.toString();
    }
  }

  /* the text between the given tags, trimmed; null when absent */
  protected String tagged(String tag)
  {
    int start = out.indexOf("<" + tag + ">");
    if (start < 0)
      return null;
    // Adding tag.length() + 2 skips past "<" and ">": for HLP_OUT the opening tag is 9 characters
    // long. Only the first occurrence is read. A missing closing tag makes indexOf return -1, and
    // substring then throws. out is null until run has been called.
    return out.substring(start + tag.length() + 2, out.indexOf("</" + tag + ">")).trim();
  }

  protected String result()
  {
    return tagged("HLP_OUT");
  }

  protected String error()
  {
    return tagged("HLP_EMSG");
  }
}
