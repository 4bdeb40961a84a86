// Stand-in for the Niagara framework (javax.baja): a boolean value.
package javax.baja.sys;

public final class BBoolean extends BSimple implements BIBoolean
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);

  public static BBoolean make(boolean value) { return value ? TRUE : FALSE; }

  private BBoolean(boolean value) { this.value = value; }

  public boolean getBoolean() { return value; }
  /**
   * Facets are ignored when formatting here; Niagara's BBoolean.toString(Context) shows the
   * trueText and falseText facets.
   */
  public String toString() { return String.valueOf(value); }

  public static final Type TYPE = Sys.loadType(BBoolean.class);

  private final boolean value;
}
