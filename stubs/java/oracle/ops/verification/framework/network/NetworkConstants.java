/* Stand-in for CVU's network constants (oracle.ops.verification.framework.network.NetworkConstants). */
package oracle.ops.verification.framework.network;

public class NetworkConstants
{
  public static final int NETTYPE_PUBLIC = 1;
  public static final int NETTYPE_PRIVATE = 2;

  public enum NetworkType
  {
    PUBLIC, PRIVATE
  }
}
