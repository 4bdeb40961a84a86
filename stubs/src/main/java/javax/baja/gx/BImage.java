// Stand-in for the Niagara framework (javax.baja): an image made from an icon; nothing is loaded or drawn.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;

public final class BImage extends BSimple
{
  public static BImage make(BIcon icon) { return new BImage(icon); }

  private BImage(BIcon icon) { this.icon = icon; }

  public String toString() { return String.valueOf(icon); }

  private final BIcon icon;
}
