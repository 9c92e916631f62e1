package oracle.cluster.gridhome.giprov12102;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
  protected static final String HELPER = "oracle.cluster.gridhome.giprov12102.RHPHelper12102";
  protected static final String CRS_HOME = "/u01/app/12.1.0/grid";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  protected String out;

  @Before
  public void writeState() throws Exception
  {
    File state = tmp.newFile("cluster.properties");
    Files.copy(new File("stubs/cluster.properties").toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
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

  protected int run(String... args)
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      RHPHelper12102 helper = new RHPHelper12102();
      String method = helper.parseArguments(args);
      if (method == null)
        throw new AssertionError("parseArguments refused " + String.join(" ", args));
      return helper.processCommandLine(HELPER, method, args);
    }
    finally
    {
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
