/* Stand-in for Oracle's progress listener client (oracle.cluster.common.ProgressListener): sends each line to host:port over TCP. */
package oracle.cluster.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class ProgressListener
{
  private final PrintWriter m_writer;

  ProgressListener(String host, int port) throws IOException
  {
    m_writer = new PrintWriter(new Socket(host, port).getOutputStream(), true);
  }

  public void write(String message, boolean newLine)
  {
    m_writer.println(message);
  }
}
