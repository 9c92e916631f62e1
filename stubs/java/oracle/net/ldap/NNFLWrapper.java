/* Stand-in for Oracle Net's naming wrapper (oracle.net.ldap.NNFLWrapper): only its "no authentication" method. */
package oracle.net.ldap;

public class NNFLWrapper
{
  public static final int NNFL_AUTH_NONE = 0;
}
