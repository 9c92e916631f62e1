/* Stand-in for Oracle's native command runner (oracle.ops.mgmt.nativesystem.RuntimeExec): runs the command for real. */
package oracle.ops.mgmt.nativesystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class RuntimeExec
{
  private final String[] m_cmd;
  private final String[] m_env;
  private String[] m_output = new String[0];
  private String[] m_error = new String[0];
  private int m_exitValue = -1;

  /**
   * The second argument is ignored in this stub.
   */
  public RuntimeExec(String[] cmd, String[] unused, String[] env)
  {
    m_cmd = cmd;
    m_env = env;
  }

  /* runs the command with the NAME=value entries added to the environment; returns its exit value */
  public int runCommand() throws IOException, InterruptedException
  {
    ProcessBuilder pb = new ProcessBuilder(m_cmd);
    if (m_env != null)
    {
      for (String entry : m_env)
        pb.environment().put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
    }
    File out = File.createTempFile("rtexec", ".out");
    File err = File.createTempFile("rtexec", ".err");
    try
    {
      // Runs the command for real, then reads its output from temporary files.
      m_exitValue = pb.redirectOutput(out).redirectError(err).start().waitFor();
      m_output = Files.readAllLines(out.toPath()).toArray(new String[0]);
      m_error = Files.readAllLines(err.toPath()).toArray(new String[0]);
    }
    finally
    {
      out.delete();
      err.delete();
    }
    return m_exitValue;
  }

  public String[] getOutput()
  {
    return m_output;
  }

  public String[] getError()
  {
    return m_error;
  }

  public int getExitValue()
  {
    return m_exitValue;
  }
}
