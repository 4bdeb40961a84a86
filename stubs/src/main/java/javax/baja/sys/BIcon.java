// Stand-in for the Niagara framework (javax.baja): an icon named by its ord; nothing is drawn.
package javax.baja.sys;

public final class BIcon extends BSimple
{
  public static BIcon make(String ord) { return new BIcon(ord); }
  public static BIcon make(javax.baja.naming.BOrd ord) { return new BIcon(ord.toString()); }

  private BIcon(String ord) { this.ord = ord; }

  public String toString() { return ord; }

  private final String ord;
}
