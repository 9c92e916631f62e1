/* Stand-in for Oracle's AlreadyRunningException: nothing to start. */
package oracle.cluster.util;

public class AlreadyRunningException extends Exception
{
  public AlreadyRunningException(String message)
  {
    super(message);
  }
}
