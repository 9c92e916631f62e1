/* Stand-in for Oracle's CRS filter (oracle.cluster.impl.crs.Filter): a simple comparison or an AND/OR of two filters. */
package oracle.cluster.impl.crs;

import java.util.Map;

public class Filter
{
  public enum Comparator
  {
    EQ, CONTAINS, STARTS_WITH
  }

  public enum Operator
  {
    AND, OR
  }

  private Comparator m_comparator;
  private String m_attr;
  private String m_value;
  private Operator m_operator;
  private Filter m_left;
  private Filter m_right;

  Filter(Comparator comparator, String attr, String value)
  {
    m_comparator = comparator;
    m_attr = attr;
    m_value = value;
  }

  Filter(Operator operator, Filter left, Filter right)
  {
    m_operator = operator;
    m_left = left;
    m_right = right;
  }

  /* whether a resource instance with these attributes matches */
  boolean matches(Map<String, String> attrs)
  {
    if (m_operator == Operator.AND)
      return m_left.matches(attrs) && m_right.matches(attrs);
    if (m_operator == Operator.OR)
      return m_left.matches(attrs) || m_right.matches(attrs);
    String v = attrs.get(m_attr);
    if (v == null)
      return false;
    if (m_comparator == Comparator.EQ)
      return v.equals(m_value);
    if (m_comparator == Comparator.CONTAINS)
      return v.contains(m_value);
    return v.startsWith(m_value);
  }

  public String toString()
  {
    if (m_operator != null)
      return "(" + m_left + " " + m_operator + " " + m_right + ")";
    return "(" + m_attr + " " + m_comparator + " " + m_value + ")";
  }
}
