// Stand-in for the Niagara framework (javax.baja): a colour, kept as its red, green and blue parts.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BColor extends BSimple
{
  public static final BColor red = make(255, 0, 0);
  public static final BColor green = make(0, 128, 0);

  public static BColor make(int r, int g, int b) { return new BColor(r, g, b); }

  private BColor(int r, int g, int b) { this.r = r; this.g = g; this.b = b; }

  public String toString() { return "rgb(" + r + "," + g + "," + b + ")"; }

  private final int r;
  private final int g;
  private final int b;
}
