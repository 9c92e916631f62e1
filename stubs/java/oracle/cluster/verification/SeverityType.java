/* Stand-in for CVU's severity of a task (oracle.cluster.verification.SeverityType). */
package oracle.cluster.verification;

public enum SeverityType
{
  CRITICAL, IGNORABLE
}
