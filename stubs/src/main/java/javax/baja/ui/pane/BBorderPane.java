// Stand-in for the Niagara framework (javax.baja): a pane that puts a border, margin and padding around one widget.
package javax.baja.ui.pane;

import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public BBorderPane(BWidget content) { this(content, null); }

  public BBorderPane(BWidget content, BBorder border)
  {
    childWidgets.add(content);
    this.border = border;
  }

  public void setMargin(BInsets margin) { this.margin = margin; }
  public void setPadding(BInsets padding) { this.padding = padding; }

  private final BBorder border;
  private BInsets margin;
  private BInsets padding;
}
