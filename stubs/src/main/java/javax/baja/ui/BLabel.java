// Stand-in for the Niagara framework (javax.baja): a label showing a text.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public BLabel(String text) { this.text = text; }

  public BLabel(String text, BFont font, BHalign halign)
  {
    this.text = text;
    this.font = font;
    this.halign = halign;
  }

  public String getText() { return text; }
  public void setFont(BFont font) { this.font = font; }
  public void setPadding(BInsets padding) { this.padding = padding; }
  public void setHalign(BHalign halign) { this.halign = halign; }
  public void setBackground(BBrush background) { this.background = background; }

  private final String text;
  private BFont font = BFont.DEFAULT;
  private BInsets padding;
  private BHalign halign = BHalign.left;
  private BBrush background;
}
