/* Stand-in for Oracle Universal Installer's Oracle home entry (oracle.sysman.oii.oiii.OiiiOracleHomeInfo). */
package oracle.sysman.oii.oiii;

public class OiiiOracleHomeInfo
{
  private final String m_location;

  OiiiOracleHomeInfo(String location)
  {
    m_location = location;
  }

  public String getLocation()
  {
    return m_location;
  }
}
