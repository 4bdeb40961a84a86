// Stand-in for the Niagara framework (javax.baja): a double value.
package javax.baja.sys;

public final class BDouble extends BNumber
{
  public static BDouble make(double value) { return new BDouble(value); }

  private BDouble(double value) { this.value = value; }

  public double getDouble() { return value; }
  public String toString() { return String.valueOf(value); }

  public static final Type TYPE = Sys.loadType(BDouble.class);

  private final double value;
}
