/* Stand-in for Oracle's NotExistsException: a database, service, node or listener that does not exist. */
package oracle.cluster.util;

public class NotExistsException extends Exception
{
  public NotExistsException(String message)
  {
    super(message);
  }
}
