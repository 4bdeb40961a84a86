// Stand-in for the Niagara framework (javax.baja): a unit with its name and symbol.
package javax.baja.units;

import javax.baja.sys.BSimple;

public final class BUnit extends BSimple
{
  public static BUnit make(String name, String symbol, BDimension dimension) { return new BUnit(name, symbol, dimension); }

  /**
   * Drops the dimension, which a Niagara unit keeps and reports.
   */
  private BUnit(String name, String symbol, BDimension dimension) { this.name = name; this.symbol = symbol; }

  public String getUnitName() { return name; }
  public String getSymbol() { return symbol; }
  public boolean equals(Object o) { return o instanceof BUnit && ((BUnit)o).name.equals(name); }
  public int hashCode() { return name.hashCode(); }
  public String toString() { return name; }

  private final String name;
  private final String symbol;
}
