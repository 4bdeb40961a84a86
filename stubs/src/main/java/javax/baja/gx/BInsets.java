// Stand-in for the Niagara framework (javax.baja): the four widths of a margin or padding.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BInsets extends BSimple
{
  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top, right, bottom, left); }

  private BInsets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public String toString() { return top + " " + right + " " + bottom + " " + left; }

  private final double top;
  private final double right;
  private final double bottom;
  private final double left;
}
