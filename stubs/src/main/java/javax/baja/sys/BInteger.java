// Stand-in for the Niagara framework (javax.baja): a int value.
package javax.baja.sys;

public final class BInteger extends BNumber
{
  public static BInteger make(int value) { return new BInteger(value); }

  private BInteger(int value) { this.value = value; }

  public int getInt() { return value; }
  public double getDouble() { return value; }
  public String toString() { return String.valueOf(value); }

  public static final Type TYPE = Sys.loadType(BInteger.class);

  private final int value;
}
