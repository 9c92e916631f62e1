/* Stand-in for CVU's overall status of a fixup (oracle.cluster.verification.FixupOverallStatus). */
package oracle.cluster.verification;

public enum FixupOverallStatus
{
  SUCCESSFUL, FAILED
}
