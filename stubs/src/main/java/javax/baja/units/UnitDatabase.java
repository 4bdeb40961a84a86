// Stand-in for the Niagara framework (javax.baja): the database of units, here the few that the module and its examples name.
package javax.baja.units;

import java.util.HashMap;
import java.util.Map;

public final class UnitDatabase
{
  public static BUnit getUnit(String name)
  {
    BUnit unit = UNITS.get(name);
    if (unit == null)
      throw new IllegalArgumentException("Unknown unit: " + name);
    return unit;
  }

  private static void add(String name, String symbol) { UNITS.put(name, BUnit.make(name, symbol, BDimension.NULL)); }

  private static final Map<String, BUnit> UNITS = new HashMap<>();
  static
  {
    add("second", "s");
    add("minute", "min");
    add("hour", "h");
    add("celsius", "°C");
    add("fahrenheit", "°F");
    add("percent", "%");
    add("kilowatt", "kW");
    add("kilowatt hour", "kWh");
  }

  private UnitDatabase() {}
}
