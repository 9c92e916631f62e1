/* Stand-in for CVU's error of a check (oracle.cluster.verification.VerificationError). */
package oracle.cluster.verification;

public class VerificationError
{
  private final String m_message;

  VerificationError(String message)
  {
    m_message = message;
  }

  public String getErrorMessage()
  {
    return m_message;
  }
}
