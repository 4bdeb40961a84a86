// Stand-in for the Niagara framework (javax.baja): a multi-line text editor.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.ui.BWidget;

public class BTextEditorPane extends BWidget
{
  /**
   * Ignores rows and columns, which size the editor in Niagara.
   */
  public BTextEditorPane(String text, int rows, int columns, boolean editable)
  {
    this.text = text;
    this.editable = editable;
  }

  public boolean isEditable() { return editable; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setViewportBackground(BBrush background) { this.viewportBackground = background; }

  private String text;
  private final boolean editable;
  private BBrush viewportBackground;
}
