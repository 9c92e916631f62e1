/* Stand-in for Oracle's RemoteFileOperationException: a file operation that failed on some nodes, with each node's cause. */
package oracle.ops.mgmt.cluster;

import java.util.Map;

public class RemoteFileOperationException extends Exception
{
  private final Map<String, Exception> m_failures;

  public RemoteFileOperationException(Map<String, Exception> failures)
  {
    super("file operation failed on nodes " + failures.keySet());
    m_failures = failures;
  }

  public String getErrorMessage(String node)
  {
    Exception e = m_failures.get(node);
    return (e == null) ? null : e.getMessage();
  }

  public String[] getErrorMessages(String node)
  {
    Exception e = m_failures.get(node);
    return (e == null) ? null : new String[] {e.getMessage()};
  }

  public Exception getException(String node)
  {
    return m_failures.get(node);
  }
}
