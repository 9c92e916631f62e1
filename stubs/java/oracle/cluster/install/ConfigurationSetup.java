/* Stand-in for the installer's configuration setup (oracle.cluster.install.ConfigurationSetup): only how root scripts run. */
package oracle.cluster.install;

public class ConfigurationSetup
{
  public enum ConfigMethod
  {
    ROOT, SUDO
  }
}
