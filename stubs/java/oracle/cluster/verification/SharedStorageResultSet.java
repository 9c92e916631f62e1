/* Stand-in for CVU's shared storage discovery (oracle.cluster.verification.SharedStorageResultSet). */
package oracle.cluster.verification;

import java.util.List;

public class SharedStorageResultSet
{
  private final List<SharedStorageInfo> m_storage;

  SharedStorageResultSet(List<SharedStorageInfo> storage)
  {
    m_storage = storage;
  }

  public List<SharedStorageInfo> getSharedStorage()
  {
    return m_storage;
  }
}
