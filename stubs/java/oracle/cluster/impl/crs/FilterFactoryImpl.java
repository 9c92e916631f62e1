/* Stand-in for Oracle's CRS filter factory (oracle.cluster.impl.crs.FilterFactoryImpl). */
package oracle.cluster.impl.crs;

public class FilterFactoryImpl
{
  public static Filter getSimpleFilter(Filter.Comparator comparator, String attr, String value)
  {
    return new Filter(comparator, attr, value);
  }

  public static Filter getExpressionFilter(Filter.Operator operator, Filter left, Filter right)
  {
    return new Filter(operator, left, right);
  }
}
