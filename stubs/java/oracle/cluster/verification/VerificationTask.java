/* Stand-in for CVU's pre-requisite task (oracle.cluster.verification.VerificationTask): a check run on each node, maybe with a fixup. */
package oracle.cluster.verification;

public class VerificationTask
{
  /* checks or fixes one node: the error message, or null when it passes */
  interface NodeCheck
  {
    String run(String node) throws Exception;
  }

  private final String m_name;
  private final String m_description;
  private final SeverityType m_severity;
  private final String[] m_nodes;
  private final NodeCheck m_check;
  private final NodeCheck m_fixup;
  private VerificationResultSet m_result;
  private FixupResultSet m_fixupResult;

  VerificationTask(String name, String description, SeverityType severity, String[] nodes, NodeCheck check, NodeCheck fixup)
  {
    m_name = name;
    m_description = description;
    m_severity = severity;
    m_nodes = nodes;
    m_check = check;
    m_fixup = fixup;
  }

  public String getElementName()
  {
    return m_name;
  }

  public String getDescription()
  {
    return m_description;
  }

  public SeverityType getSeverity()
  {
    return m_severity;
  }

  public boolean hasSubtasks()
  {
    return false;
  }

  public boolean isRebootRequiredForFixup()
  {
    return false;
  }

  public VerificationResultSet verify()
  {
    m_result = new VerificationResultSet(m_description);
    run(m_check, m_result);
    return m_result;
  }

  public FixupResultSet getFixupResultSet()
  {
    return m_fixupResult;
  }

  /* whether the last verification failed and a fixup can mend it */
  boolean isFixable()
  {
    return m_fixup != null && m_result != null && m_result.getOverallStatus() == OverallStatus.FAILED;
  }

  void fixup()
  {
    m_fixupResult = new FixupResultSet("fixup of " + m_description);
    run(m_fixup, m_fixupResult);
  }

  private void run(NodeCheck check, VerificationResultSet result)
  {
    for (String node : m_nodes)
    {
      try
      {
        String error = check.run(node);
        if (error != null)
          result.addNodeError(node, error);
      }
      catch (Exception e)
      {
        result.addNodeError(node, e.getMessage());
      }
    }
  }
}
