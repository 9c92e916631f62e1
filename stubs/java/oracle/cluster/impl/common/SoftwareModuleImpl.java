/* Stand-in for Oracle's base of software modules such as databases (oracle.cluster.impl.common.SoftwareModuleImpl). */
package oracle.cluster.impl.common;

public abstract class SoftwareModuleImpl
{
  public abstract boolean isRunning();
}
