// Stand-in for the Niagara framework (javax.baja): a string value.
package javax.baja.sys;

public final class BString extends BSimple
{
  public static final BString DEFAULT = new BString("");

  public static BString make(String value) { return value.isEmpty() ? DEFAULT : new BString(value); }

  private BString(String value) { this.value = value; }

  public String getString() { return value; }
  public String toString() { return value; }
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).value.equals(value); }
  public int hashCode() { return value.hashCode(); }

  public static final Type TYPE = Sys.loadType(BString.class);

  private final String value;
}
