// Stand-in for the Niagara framework (javax.baja): named values that describe a slot (units, precision, field width ...).
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.units.BUnit;

public final class BFacets extends BSimple implements Context
{
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String SHOW_SECONDS = "showSeconds";
  public static final String FIELD_WIDTH = "fieldWidth";
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String MULTI_LINE = "multiLine";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());

  public static BFacets make(String name, BObject value) { return NULL.with(name, value); }

  public static BFacets make(String name1, BObject value1, String name2, BObject value2) { return NULL.with(name1, value1).with(name2, value2); }

  /** The two merged; the second's values win. */
  public static BFacets make(BFacets first, BFacets second)
  {
    Map<String, BObject> map = new LinkedHashMap<>(first.map);
    map.putAll(second.map);
    return new BFacets(map);
  }

  public static BFacets makeNumeric(BUnit units, int precision) { return make(UNITS, units, PRECISION, BInteger.make(precision)); }

  public static BFacets makeBoolean(String trueText, String falseText) { return make(TRUE_TEXT, BString.make(trueText), FALSE_TEXT, BString.make(falseText)); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  private BFacets with(String name, BObject value)
  {
    Map<String, BObject> copy = new LinkedHashMap<>(map);
    copy.put(name, value);
    return new BFacets(copy);
  }

  public BObject get(String name) { return map.get(name); }
  public BObject getFacet(String name) { return map.get(name); }
  public String toString() { return map.toString(); }

  private final Map<String, BObject> map;
}
