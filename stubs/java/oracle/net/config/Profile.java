/* Stand-in for Oracle Net's profile (oracle.net.config.Profile): the sqlnet.ora parameters. */
package oracle.net.config;

public class Profile extends Parameters
{
  public Profile(Config config)
  {
    super(config);
  }
}
