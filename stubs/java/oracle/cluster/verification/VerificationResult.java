/* Stand-in for CVU's result of a check on one node (oracle.cluster.verification.VerificationResult). */
package oracle.cluster.verification;

import java.util.List;

public class VerificationResult
{
  private final List<VerificationError> m_errors;

  VerificationResult(List<VerificationError> errors)
  {
    m_errors = errors;
  }

  public List<VerificationError> getErrors()
  {
    return m_errors;
  }
}
