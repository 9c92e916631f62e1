/*
 * Runs the merges of listener.ora, tnsnames.ora and sqlnet.ora from the network/admin folder of a
 * fresh src home into that of a fresh dst home, plus stopping a listener. The two ora helpers
 * write and read a file there. The expected files show the merge writes one entry per line without
 * spaces inside parentheses, drops comments, keeps target entries first and their values on
 * conflict, and appends source-only entries.
 */
package oracle.cluster.gridhome.giprov12102;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class NetJobsTest extends StubClusterBase
{
  private File m_src;
  private File m_dst;

  @Before
  public void makeHomes() throws Exception
  {
    m_src = tmp.newFolder("src");
    m_dst = tmp.newFolder("dst");
  }

  /**
   * Writes a file under network/admin, creating its folders.
   */
  private void ora(File home, String name, String text) throws Exception
  {
    File f = new File(home, "network/admin/" + name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
  }

  /**
   * Reads a file under network/admin back as text.
   */
  private String ora(File home, String name) throws Exception
  {
    return new String(Files.readAllBytes(new File(home, "network/admin/" + name).toPath()));
  }

  @Test
  public void mergeListenerOra() throws Exception
  {
    ora(m_src, "listener.ora", "# source\nLISTENER_A =\n  (DESCRIPTION =\n    (ADDRESS = (PROTOCOL = TCP)(HOST = h1)(PORT = 1522))\n  )\n"
                                + "SHARED = (ADDRESS = (HOST = src))\n");
    ora(m_dst, "listener.ora", "SHARED = (ADDRESS = (HOST = dst))\nTGT_ONLY = yes\n");
    assertEquals(0, run("-mergeListenerOra", m_src.getPath(), m_dst.getPath()));
    // SHARED keeps dst's value, TGT_ONLY stays, LISTENER_A is appended on one line, and the source
    // comment is gone.
    assertEquals("SHARED = (ADDRESS=(HOST=dst))\nTGT_ONLY = yes\n"
                 + "LISTENER_A = (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=h1)(PORT=1522)))\n",
                 ora(m_dst, "listener.ora"));
  }

  @Test
  public void mergeTNSNames() throws Exception
  {
    ora(m_src, "tnsnames.ora", "ORCL = (DESCRIPTION = (CONNECT_DATA = (SERVICE_NAME = orcl)))\n");
    ora(m_src, "tnsnames_extra.ora", "EXTRA = (DESCRIPTION = (CONNECT_DATA = (SERVICE_NAME = extra)))\n");
    // A tnsnames.ora in a sub folder must not come over.
    ora(m_src, "sub/tnsnames.ora", "SUB = x\n");
    ora(m_dst, "tnsnames.ora", "OTHER = (DESCRIPTION = (CONNECT_DATA = (SERVICE_NAME = other)))\n");
    assertEquals(0, run("-mergeTNSNames", m_src.getPath(), m_dst.getPath()));
    assertEquals("OTHER = (DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=other)))\n"
                 + "ORCL = (DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=orcl)))\n", ora(m_dst, "tnsnames.ora"));
    // tnsnames_extra.ora, absent in dst, is copied with its entry reformatted.
    assertEquals("EXTRA = (DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=extra)))\n", ora(m_dst, "tnsnames_extra.ora"));
    assertFalse(new File(m_dst, "network/admin/sub").exists());
  }

  @Test
  public void mergeSqlNetOraIntoMissingTarget() throws Exception
  {
    ora(m_src, "sqlnet.ora", "NAMES.DIRECTORY_PATH= (TNSNAMES, EZCONNECT)\nSQLNET.EXPIRE_TIME = 10\n");
    // Only the folder exists in dst, so the source entries are written, with a space added before
    // =.
    new File(m_dst, "network/admin").mkdirs();
    assertEquals(0, run("-mergeSqlNetOra", m_src.getPath(), m_dst.getPath()));
    assertEquals("NAMES.DIRECTORY_PATH = (TNSNAMES, EZCONNECT)\nSQLNET.EXPIRE_TIME = 10\n", ora(m_dst, "sqlnet.ora"));
  }

  @Test
  public void mergeSqlNetOraCarriesWalletInsideSourceHome() throws Exception
  {
    // The wallet lies in the source home, so it is copied to the same relative path in dst and
    // DIRECTORY is rewritten to dst's canonical path.
    File wallet = new File(m_src, "wallets/w1/cwallet.sso");
    wallet.getParentFile().mkdirs();
    Files.write(wallet.toPath(), "sso".getBytes());
    ora(m_src, "sqlnet.ora", "WALLET_LOCATION =\n  (SOURCE =\n    (METHOD = FILE)\n    (METHOD_DATA =\n      (DIRECTORY = "
                             + wallet.getParent() + ")\n    )\n  )\n");
    ora(m_dst, "sqlnet.ora", "SQLNET.EXPIRE_TIME = 10\n");
    assertEquals(0, run("-mergeSqlNetOra", m_src.getPath(), m_dst.getPath()));
    assertTrue(new File(m_dst, "wallets/w1/cwallet.sso").exists());
    assertEquals("SQLNET.EXPIRE_TIME = 10\nWALLET_LOCATION = (SOURCE=(METHOD=FILE)(METHOD_DATA=(DIRECTORY="
                 + m_dst.getCanonicalPath() + "/wallets/w1)))\n", ora(m_dst, "sqlnet.ora"));
  }

  @Test
  public void stopListener()
  {
    // Stopping on node1 leaves the listener on node2.
    assertEquals(0, run("-stopListener", CRS_HOME, "node1"));
    assertEquals("node2", state("listener.LISTENER.running"));
  }

  @Test
  public void missingSourceFilesAreNotErrors() throws Exception
  {
    // Without source files both merges succeed quietly and no sqlnet.ora is made.
    assertEquals(0, run("-mergeListenerOra", m_src.getPath(), m_dst.getPath()));
    assertNull(error());
    assertEquals(0, run("-mergeSqlNetOra", m_src.getPath(), m_dst.getPath()));
    assertNull(error());
    assertFalse(new File(m_dst, "network/admin/sqlnet.ora").exists());
  }

  @Test
  public void listenerAlreadyStoppedIsNotAnError()
  {
    // Running only on node2, the listener is already stopped on node1, which still exits 0.
    state("listener.LISTENER.running", "node2");
    assertEquals(0, run("-stopListener", CRS_HOME, "node1"));
    assertNull(error());
  }

  @Test
  public void unparsableOraFileIsAnError() throws Exception
  {
    // Unbalanced parentheses make the merge fail with a parse error.
    ora(m_src, "listener.ora", "LISTENER = (DESCRIPTION = (ADDRESS\n");
    assertEquals(1, run("-mergeListenerOra", m_src.getPath(), m_dst.getPath()));
    assertTrue(error(), error().contains("cannot be parsed"));
  }
}
