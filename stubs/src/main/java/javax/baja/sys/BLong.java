// Stand-in for the Niagara framework (javax.baja): a long value.
package javax.baja.sys;

public final class BLong extends BNumber
{
  public static BLong make(long value) { return new BLong(value); }

  private BLong(long value) { this.value = value; }

  public long getLong() { return value; }
  public double getDouble() { return value; }
  public String toString() { return String.valueOf(value); }

  public static final Type TYPE = Sys.loadType(BLong.class);

  private final long value;
}
