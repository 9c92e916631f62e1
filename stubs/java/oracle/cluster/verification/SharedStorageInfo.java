/* Stand-in for CVU's shared storage entry (oracle.cluster.verification.SharedStorageInfo). */
package oracle.cluster.verification;

public class SharedStorageInfo
{
  private final String m_path;
  private final StorageType m_type;

  SharedStorageInfo(String path, StorageType type)
  {
    m_path = path;
    m_type = type;
  }

  public String getStoragePath()
  {
    return m_path;
  }

  public StorageType getStorageType()
  {
    return m_type;
  }
}
