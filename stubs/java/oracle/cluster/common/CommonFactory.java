/* Stand-in for Oracle's CommonFactory (oracle.cluster.common): only the progress listener client. */
package oracle.cluster.common;

import java.io.IOException;

public class CommonFactory
{
  public static CommonFactory getInstance()
  {
    return new CommonFactory();
  }

  public ProgressListener getProgressListenerClient(String host, int port) throws IOException
  {
    return new ProgressListener(host, port);
  }
}
