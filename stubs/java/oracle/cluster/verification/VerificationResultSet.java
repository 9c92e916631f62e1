/* Stand-in for CVU's result of a check (oracle.cluster.verification.VerificationResultSet): overall errors and each node's. */
package oracle.cluster.verification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VerificationResultSet
{
  final String m_check;
  final List<VerificationError> m_errors = new ArrayList<VerificationError>();
  final Map<String, List<VerificationError>> m_nodeErrors = new LinkedHashMap<String, List<VerificationError>>();

  VerificationResultSet(String check)
  {
    m_check = check;
  }

  void addError(String message)
  {
    m_errors.add(new VerificationError(message));
  }

  void addNodeError(String node, String message)
  {
    if (!m_nodeErrors.containsKey(node))
      m_nodeErrors.put(node, new ArrayList<VerificationError>());
    m_nodeErrors.get(node).add(new VerificationError(message));
  }

  public OverallStatus getOverallStatus()
  {
    return (m_errors.isEmpty() && m_nodeErrors.isEmpty()) ? OverallStatus.SUCCESSFUL : OverallStatus.FAILED;
  }

  public List<String> getFailedNodes()
  {
    return new ArrayList<String>(m_nodeErrors.keySet());
  }

  /* the overall errors, and a summary naming the failed nodes */
  public List<VerificationError> getErrors()
  {
    List<VerificationError> errors = new ArrayList<VerificationError>(m_errors);
    if (!m_nodeErrors.isEmpty())
      errors.add(new VerificationError(m_check + " failed on nodes: " + String.join(",", m_nodeErrors.keySet())));
    return errors;
  }

  public VerificationResult getNodeResult(String node)
  {
    return new VerificationResult(m_nodeErrors.get(node));
  }
}
