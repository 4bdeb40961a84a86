// Stand-in for the Niagara framework (javax.baja): a font, kept as its name and size.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BFont extends BSimple
{
  public static final BFont DEFAULT = new BFont("sans-serif", 12);

  /** That font at another size. */
  public static BFont make(BFont font, double size) { return new BFont(font.name, size); }

  private BFont(String name, double size) { this.name = name; this.size = size; }

  public String toString() { return size + "pt " + name; }

  private final String name;
  private final double size;
}
