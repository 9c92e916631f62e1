/* Stand-in for CVU's storage units (oracle.cluster.verification.StorageUnit). */
package oracle.cluster.verification;

public enum StorageUnit
{
  GBYTE(1024L * 1024 * 1024);

  final long m_bytes;

  StorageUnit(long bytes)
  {
    m_bytes = bytes;
  }
}
