/* Stand-in for Oracle Net's name-value pair (oracle.net.nl.NVPair): NAME with an atom or a list of pairs. */
package oracle.net.nl;

import java.util.ArrayList;
import java.util.List;

public class NVPair
{
  private final String m_name;
  private String m_atom;
  private final List<NVPair> m_list = new ArrayList<NVPair>();

  NVPair(String name)
  {
    m_name = name;
  }

  String getName()
  {
    return m_name;
  }

  public NVPair getListElement(int index)
  {
    return m_list.get(index);
  }

  public void setAtom(String atom)
  {
    m_atom = atom;
    m_list.clear();
  }

  void addListElement(NVPair pair)
  {
    m_list.add(pair);
  }

  /* the value as written after "NAME =": the atom, or the pairs of the list */
  public String getValueString()
  {
    if (m_atom != null)
      return m_atom;
    StringBuilder sb = new StringBuilder();
    for (NVPair pair : m_list)
      sb.append(pair);
    return sb.toString();
  }

  public String toString()
  {
    return "(" + m_name + "=" + getValueString() + ")";
  }
}
