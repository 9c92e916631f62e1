/* Stand-in for the installer's user credentials (oracle.cluster.install.UserInfo); the stand-in's fixups run as the current user. */
package oracle.cluster.install;

public class UserInfo
{
  public UserInfo(String user, String password)
  {
  }
}
