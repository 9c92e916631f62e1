/* Stand-in for CVU's overall status of a check (oracle.cluster.verification.OverallStatus). */
package oracle.cluster.verification;

public enum OverallStatus
{
  SUCCESSFUL, FAILED
}
