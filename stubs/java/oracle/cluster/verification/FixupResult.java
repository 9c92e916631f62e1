/* Stand-in for CVU's result of a fixup on one node (oracle.cluster.verification.FixupResult). */
package oracle.cluster.verification;

import java.util.List;

public class FixupResult extends VerificationResult
{
  FixupResult(List<VerificationError> errors)
  {
    super(errors);
  }

  public List<VerificationError> getErrors()
  {
    return super.getErrors();
  }
}
