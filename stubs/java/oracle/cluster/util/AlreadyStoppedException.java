/* Stand-in for Oracle's AlreadyStoppedException: nothing to stop. */
package oracle.cluster.util;

public class AlreadyStoppedException extends Exception
{
  public AlreadyStoppedException(String message)
  {
    super(message);
  }
}
