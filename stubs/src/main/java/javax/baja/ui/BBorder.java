// Stand-in for the Niagara framework (javax.baja): a border, kept as its width, style and brush; nothing is drawn.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.BSimple;

public final class BBorder extends BSimple
{
  /** A one pixel solid border (style 1) in the default colour. */
  public static final BBorder solid = make(1, 1, null);

  public static BBorder make(double width, int style, BBrush brush) { return new BBorder(width, style, brush); }

  private BBorder(double width, int style, BBrush brush)
  {
    this.width = width;
    this.style = style;
    this.brush = brush;
  }

  public String toString() { return width + " " + style + " " + brush; }

  private final double width;
  private final int style;
  private final BBrush brush;
}
