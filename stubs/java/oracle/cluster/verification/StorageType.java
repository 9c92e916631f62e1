/* Stand-in for CVU's storage types (oracle.cluster.verification.StorageType). */
package oracle.cluster.verification;

public enum StorageType
{
  NFS, FILESYSTEM, DISK, ISCSI
}
