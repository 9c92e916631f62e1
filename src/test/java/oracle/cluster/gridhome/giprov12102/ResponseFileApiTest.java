/*
 * Calls the response file handlers directly rather than through run. handler builds a
 * GIResponseFileHandler12102 from responseFile(lines), generated writes a handler to a new
 * temporary file and returns its lines, and assertPrGo runs one of the two checks and compares any
 * exception message with a PrGo message. The expected lines show that an override comments out the
 * old line above an RHP_OVERRIDE marker and that discovered values are added only as commented
 * lines.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import oracle.cluster.gridhome.giprov.GIResponseFileHandler;
import oracle.cluster.gridhome.giprov.GIResponseFileHandlerException;

public class ResponseFileApiTest extends StubClusterBase
{
  /**
   * Head of every PrGo message; String.format fills the key and each test appends its ARG
   * elements.
   */
  private static final String PRGO = "<FACILITY>PrGo</FACILITY><KEY>%s</KEY><PRINTKEY>true</PRINTKEY>";

  private GIResponseFileHandler12102 handler(String... lines) throws Exception
  {
    return new GIResponseFileHandler12102(responseFile(lines).getPath(), false);
  }

  private List<String> generated(GIResponseFileHandler handler) throws Exception
  {
    File target = tmp.newFile();
    handler.generateResponseFile(target.getPath(), false);
    return Files.readAllLines(target.toPath());
  }

  /**
   * isValidResponseFile when previous is null, else isModifiedResponseFile against that earlier
   * file in dir; expected null means no exception.
   */
  private void assertPrGo(String expected, GIResponseFileHandler handler, String previous, String dir)
  {
    try
    {
      if (previous == null)
        handler.isValidResponseFile();
      else
        handler.isModifiedResponseFile(previous, dir);
      if (expected != null)
        fail("no error " + expected);
    }
    catch (GIResponseFileHandlerException e)
    {
      assertEquals(expected, e.getMessage());
    }
  }

  @Test
  public void readParametersOfResponseFileOverTemplate() throws Exception
  {
    List<String> template = new ArrayList<String>();
    // The template keeps each RSP key up to and including =, without values, so every value read
    // comes from the response file.
    for (String line : RSP)
      template.add(line.substring(0, line.indexOf('=') + 1));
    File templateFile = tmp.newFile();
    Files.write(templateFile.toPath(), template);
    GIResponseFileHandler rsp = new GIResponseFileHandler(responseFile().getPath(), templateFile.getPath());
    assertEquals("node1,node2", rsp.getNodeListString());
    Map<String, String> roles = new HashMap<String, String>();
    roles.put("node1", "HUB");
    roles.put("node2", "LEAF");
    assertEquals(roles, rsp.getClusterNodeRoles());
    assertEquals("node1-vip,node2-vip", rsp.getHostVips());
    // Interfaces come back with quoted names.
    assertEquals("\"eth0\":192.168.10.0:PUB,\"eth1\":10.10.0.0:ASM-PRIV", rsp.getInterConnectList());
  }

  @Test
  public void overrideParameters() throws Exception
  {
    GIResponseFileHandler12102 rsp = handler();
    rsp.overrideScan("new-scan");
    rsp.overrideOSDbaGroup("DBA");
    List<String> lines = generated(rsp);
    // The commented old value and the RHP_OVERRIDE marker sit two and one lines above the new one.
    int at = lines.indexOf("oracle.install.crs.config.gpnp.scanName=new-scan");
    assertEquals("#oracle.install.crs.config.gpnp.scanName=rhp-scan", lines.get(at - 2));
    assertEquals("#RHP_OVERRIDE", lines.get(at - 1));
    // The group is written lower-case although DBA was passed.
    assertTrue(lines.contains("oracle.install.asm.OSDBA=dba"));
    assertEquals("new-scan", rsp.getSCANName());
  }

  @Test
  public void addDiscoveredValueOnce() throws Exception
  {
    GIResponseFileHandler12102 rsp = handler();
    // Only two lines are added, marker and one commented value, so the repeated OPER value and the
    // DBA value add nothing; the getter still returns null.
    rsp.addDiscoveredGroupOPER("oper");
    rsp.addDiscoveredGroupOPER("oper");
    rsp.addDiscoveredGroupDBA("dba");
    List<String> lines = generated(rsp);
    int at = lines.indexOf("oracle.install.asm.OSOPER=");
    assertEquals("#RHP_DISCOVERED. Uncomment to use", lines.get(at + 1));
    assertEquals("#oracle.install.asm.OSOPER=oper", lines.get(at + 2));
    assertEquals(RSP.length + 2, lines.size());
    assertNull(rsp.getOPERGroup());
  }

  @Test
  public void fillDefaultsAndGenerateNextToResponseFile() throws Exception
  {
    File file = responseFile("ORACLE_BASE=");
    // Without a target the file goes beside the source, named from its name up to the first dot, _
    // and 14 digits, with .rsp.
    String generated = new GIResponseFileHandler12102(file.getPath(), false).generateResponseFile();
    String name = file.getName().split("\\.")[0];
    assertTrue(generated, generated.matches(file.getParent() + "/" + name + "_\\d{14}\\.rsp"));
    List<String> lines = Files.readAllLines(new File(generated).toPath());
    int at = lines.indexOf("ORACLE_BASE=/u01/app/12.1.0/gibase");
    // The blank base gets a default marked RHP_DEFAULT, and the scan port 1521 is filled.
    assertEquals("#RHP_DEFAULT", lines.get(at - 1));
    assertTrue(lines.contains("oracle.install.crs.config.gpnp.scanPort=1521"));
  }

  @Test
  public void isValidResponseFile() throws Exception
  {
    assertPrGo(null, handler(), null, null);
    // With FLEX_ASM_STORAGE the two blank values and two ASM password parameters are listed in one
    // ARG.
    assertPrGo(String.format(PRGO, "1381") + "<ARG>CLUSTER_NAME,OSDBA_GROUP,SYS_ASM_PASS,ASM_MONITOR_PASS</ARG>",
               handler("oracle.install.crs.config.clusterName=", "oracle.install.asm.OSDBA=",
                       "oracle.install.crs.config.storageOption=FLEX_ASM_STORAGE"), null, null);
  }

  @Test
  public void isModifiedResponseFile() throws Exception
  {
    File first = responseFile();
    assertPrGo(null, handler(), first.getName(), first.getParent());
    // A changed scan name gives key 1341 with the parameter, the new and the earlier value.
    assertPrGo(String.format(PRGO, "1341") + "<ARG>oracle.install.crs.config.gpnp.scanName</ARG><ARG>other</ARG><ARG>rhp-scan</ARG>",
               handler("oracle.install.crs.config.gpnp.scanName=other"), first.getName(), first.getParent());
  }

  @Test
  public void invalidClusterType() throws Exception
  {
    try
    {
      // The constructor itself rejects EXTENDED.
      handler("oracle.install.crs.config.ClusterType=EXTENDED");
      fail("EXTENDED accepted");
    }
    catch (GIResponseFileHandlerException e)
    {
      assertEquals(String.format(PRGO, "1653") + "<ARG>EXTENDED</ARG>", e.getMessage());
    }
  }

  @Test
  public void nodeRoleDefaultsToHub() throws Exception
  {
    GIResponseFileHandler12102 rsp = handler();
    // node1, given without a role, gets HUB.
    rsp.overrideNodeList("node1:node1-vip,node3:node3-vip:LEAF");
    assertEquals("node1:node1-vip:HUB,node3:node3-vip:LEAF", rsp.getClusterNodesStr());
  }
}
