/* Stand-in for Oracle's InvalidFileException (oracle.cluster.nodeapps): a file that cannot be parsed. */
package oracle.cluster.nodeapps;

public class InvalidFileException extends Exception
{
  public InvalidFileException(String message)
  {
    super(message);
  }
}
