/*
 * Runs the commands that copy files to nodes and between homes, rewrite /etc/oratab and read the
 * inventory. A node's files are checked under the folder set as its node.<name>.root, where copies
 * to that node land. Since some tests rewrite the real /etc/oratab, saveOratab keeps its bytes
 * before each test and restoreOratab puts them back, or deletes a file that did not exist; those
 * tests are skipped when /etc is not writable. One test loads the helper in a class loader that
 * cannot find ClusterCmd to reach that failure path.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stub.ClusterState;

public class FileJobsTest extends StubClusterBase
{
  static final Path ORATAB = Paths.get("/etc/oratab");

  /**
   * Bytes of /etc/oratab before the test, or null if there was none.
   */
  private byte[] m_oratab;

  @Before
  public void saveOratab() throws Exception
  {
    m_oratab = Files.exists(ORATAB) ? Files.readAllBytes(ORATAB) : null;
  }

  @After
  public void restoreOratab() throws Exception
  {
    if (m_oratab != null)
      Files.write(ORATAB, m_oratab);
    else
      Files.deleteIfExists(ORATAB);
  }

  /**
   * Writes text under dir, creating parent folders first.
   */
  private File file(File dir, String path, String text) throws Exception
  {
    File f = new File(dir, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  /**
   * Makes the new folder the root of node in the state.
   */
  private File nodeRoot(String node) throws Exception
  {
    File root = tmp.newFolder(node);
    state("node." + node + ".root", root.getPath());
    return root;
  }

  /**
   * The tree allows exclusion both of a folder by name, skip, and of one file by full path,
   * sub/d.txt.
   */
  private File sourceTree() throws Exception
  {
    File src = tmp.newFolder("src");
    file(src, "a.txt", "a");
    file(src, "sub/b.txt", "b");
    file(src, "sub/d.txt", "d");
    file(src, "skip/c.txt", "c");
    return src;
  }

  @Test
  public void transfer() throws Exception
  {
    File src = sourceTree();
    File n1 = nodeRoot("node1");
    File n2 = nodeRoot("node2");
    File exclude = file(tmp.getRoot(), "exclude", "skip\n" + new File(src, "sub/d.txt").getPath() + "\n");
    // Copies the tree to /d1 and /d2 on both nodes, leaving out the excluded folder and file.
    assertEquals(0, run("-transfer", CRS_HOME, "node1,node2", src.getPath(), "/d1,/d2", exclude.getPath()));
    for (File root : new File[] {n1, n2})
    {
      assertEquals("b", new String(Files.readAllBytes(new File(root, "d2/sub/b.txt").toPath())));
      assertTrue(new File(root, "d1/a.txt").exists());
      assertFalse(new File(root, "d1/skip").exists());
      assertFalse(new File(root, "d1/sub/d.txt").exists());
    }
  }

  @Test
  public void transferToUnreachableNode() throws Exception
  {
    File src = sourceTree();
    File n1 = nodeRoot("node1");
    // The run fails for faraway, yet node1 has its copy.
    assertEquals(1, run("-transfer", CRS_HOME, "node1,faraway", src.getPath(), "/d1"));
    assertTrue(error(), error().contains("node faraway is unreachable"));
    assertTrue(new File(n1, "d1/a.txt").exists());
  }

  @Test
  public void copydbsCopiesAllDbsAndNewSqlPatches() throws Exception
  {
    File src = tmp.newFolder("old");
    File dst = tmp.newFolder("new");
    file(src, "dbs/initorcl.ora", "orcl");
    file(src, "dbs/initsidb.ora", "sidb");
    file(src, "sqlpatch/111/a.sql", "111");
    file(src, "sqlpatch/222/b.sql", "222");
    file(src, "sqlpatch/lib/c.sql", "lib");
    // Patch 111 already exists in the target, so only 222 comes over; lib is not copied.
    new File(dst, "sqlpatch/111").mkdirs();
    assertEquals(0, run("-copydbs", src.getPath(), dst.getPath()));
    assertTrue(new File(dst, "dbs/initorcl.ora").exists());
    assertTrue(new File(dst, "dbs/initsidb.ora").exists());
    assertTrue(new File(dst, "sqlpatch/222/b.sql").exists());
    assertFalse(new File(dst, "sqlpatch/111/a.sql").exists());
    assertFalse(new File(dst, "sqlpatch/lib").exists());
  }

  @Test
  public void copydbsOfOneDatabase() throws Exception
  {
    // The short host name, before the first dot, is the node key for orcl's instance inst7.
    String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
    state("db.orcl.instance." + host, "inst7");
    File src = tmp.newFolder("old");
    File dst = tmp.newFolder("new");
    file(src, "dbs/initorcl.ora", "orcl");
    file(src, "dbs/hc_inst7.dat", "inst7");
    file(src, "dbs/initsidb.ora", "sidb");
    assertEquals(0, run("-copydbs", src.getPath(), dst.getPath(), "orcl"));
    // Naming orcl copies its init file and its instance's hc file only, so sidb's file stays
    // behind.
    assertEquals(2, new File(dst, "dbs").list().length);
    assertTrue(new File(dst, "dbs/hc_inst7.dat").exists());
    assertTrue(new File(dst, "dbs/initorcl.ora").exists());
  }

  @Test
  public void copyDir() throws Exception
  {
    File src = sourceTree();
    File n2 = nodeRoot("node2");
    // With NOT_SPECIFIED the tree goes to the same absolute path on node2, under its root.
    assertEquals(0, run("-copyDir", CRS_HOME, src.getPath(), "NOT_SPECIFIED", "node2"));
    assertTrue(new File(n2, src.getPath() + "/skip/c.txt").exists());
  }

  @Test
  public void updateOratab() throws Exception
  {
    assumeTrue(new File("/etc").canWrite());
    File home = tmp.newFolder("home");
    Files.write(ORATAB, "# oratab\norcl1:/u01/old:N\nsidb:/u01/old:Y\n".getBytes());
    // The trailing slash is dropped in the new sidb entry.
    assertEquals(0, run("-updateOratab", "sidb", home.getPath() + "/"));
    String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
    // The backup is oratab.bak.<host> in srvm/admin of the new home and holds the original bytes;
    // the first line is replaced by a note naming it, and only the sidb home changes.
    File backup = new File(home, "srvm/admin/oratab.bak." + host);
    assertEquals("# oratab\norcl1:/u01/old:N\nsidb:/u01/old:Y\n", new String(Files.readAllBytes(backup.toPath())));
    assertEquals("#Backup file is  " + backup + " line added by RHP\norcl1:/u01/old:N\nsidb:" + home + ":Y\n",
                 new String(Files.readAllBytes(ORATAB)));
  }

  @Test
  public void updateOratabWithoutClusterCmdKeepsOratab() throws Exception
  {
    assumeTrue(new File("/etc").canWrite());
    Files.write(ORATAB, "sidb:/u01/old:Y\n".getBytes());
    // A loader with the platform loader as parent sees only these two code locations, and its
    // findClass refuses ClusterCmd.
    URL[] path = {RHPHelper12102.class.getProtectionDomain().getCodeSource().getLocation(),
                  ClusterState.class.getProtectionDomain().getCodeSource().getLocation()};
    /* the helper and the stand-ins, but no ClusterCmd to back the file up with */
    ClassLoader noClusterCmd = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())
    {
      @Override
      protected Class<?> findClass(String name) throws ClassNotFoundException
      {
        if (name.equals("oracle.ops.mgmt.cluster.ClusterCmd"))
          throw new ClassNotFoundException(name);
        return super.findClass(name);
      }
    };
    // Reached by reflection because classes from this loader are not the ones the test was
    // compiled against.
    Class<?> helperClass = noClusterCmd.loadClass(HELPER);
    Object helper = helperClass.getConstructor().newInstance();
    String[] args = {"-updateOratab", "sidb", "/u01/new"};
    String method = (String) helperClass.getMethod("parseArguments", String[].class).invoke(helper, (Object) args);
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      assertEquals(1, helperClass.getMethod("processCommandLine", String.class, String.class, String[].class)
                                  .invoke(helper, HELPER, method, args));
    }
    finally
    {
      System.setOut(stdout);
      // The captured output is stored in out, from which error() is then checked.
      out = buf.toString();
    }
    assertEquals("oracle.ops.mgmt.cluster.ClusterCmd", error());
    // The error is the class name and oratab is unchanged.
    assertEquals("sidb:/u01/old:Y\n", new String(Files.readAllBytes(ORATAB)));
  }

  @Test
  public void updateOratabWithoutOratab() throws Exception
  {
    assumeTrue(new File("/etc").canWrite());
    Files.deleteIfExists(ORATAB);
    // Without an oratab the run fails and names the file.
    assertEquals(1, run("-updateOratab", "sidb", "/u01/new"));
    assertTrue(error(), error().contains("/etc/oratab"));
  }

  @Test
  public void getInventory()
  {
    assertEquals(0, run("-getInventory"));
    assertEquals("/u01/app/oraInventory", result());
  }

  @Test
  public void getInventoryWithoutInventory()
  {
    // Clearing inventory.loc makes the lookup fail.
    state("inventory.loc", null);
    assertEquals(1, run("-getInventory"));
    assertEquals("RHPHELP_getInventoryLoc-08", error());
  }

  @Test
  public void getOracleHomes()
  {
    state("inventory.homes", "/u01/a,/u01/b");
    assertEquals(0, run("-getOracleHomes"));
    assertEquals("/u01/a,/u01/b", result());
  }
}
