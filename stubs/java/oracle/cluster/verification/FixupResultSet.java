/* Stand-in for CVU's result of a fixup (oracle.cluster.verification.FixupResultSet). */
package oracle.cluster.verification;

import java.util.List;

public class FixupResultSet extends VerificationResultSet
{
  FixupResultSet(String fixup)
  {
    super(fixup);
  }

  public FixupOverallStatus getFixupOverallStatus()
  {
    return (getOverallStatus() == OverallStatus.SUCCESSFUL) ? FixupOverallStatus.SUCCESSFUL : FixupOverallStatus.FAILED;
  }

  public List<VerificationError> getErrors()
  {
    return super.getErrors();
  }

  public List<String> getFailedNodes()
  {
    return super.getFailedNodes();
  }

  public FixupResult getResult(String node)
  {
    return new FixupResult(m_nodeErrors.get(node));
  }
}
