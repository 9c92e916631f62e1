/* Stand-in for Oracle's tracing facility (oracle.ops.mgmt.trace.Trace): appends lines to the configured file. */
package oracle.ops.mgmt.trace;

import java.io.FileWriter;
import java.io.IOException;

public class Trace
{
  private static boolean s_enabled;
  private static String s_file;

  public static void traceEnabled(boolean enabled)
  {
    s_enabled = enabled;
  }

  /**
   * Trace levels are ignored; this stub only checks the enabled flag.
   */
  public static void setTraceLevel(int level)
  {
  }

  public static void configure(boolean a, boolean b, boolean c, boolean d, String file, boolean e)
  {
    s_file = file;
  }

  public static void out(String text)
  {
    if (!s_enabled || s_file == null)
      return;
    try (FileWriter w = new FileWriter(s_file, true))
    {
      w.write(text + System.lineSeparator());
    }
    catch (IOException ioe)
    {
    }
  }
}
