// Stand-in for the Niagara framework (javax.baja): a brush; only solid colours, and nothing is painted.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BBrush extends BSimple
{
  public static BBrush makeSolid(BColor color) { return new BBrush(color); }

  private BBrush(BColor color) { this.color = color; }

  public String toString() { return String.valueOf(color); }

  private final BColor color;
}
