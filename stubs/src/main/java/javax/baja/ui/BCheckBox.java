// Stand-in for the Niagara framework (javax.baja): a check box with a text.
package javax.baja.ui;

public class BCheckBox extends BWidget
{
  public BCheckBox(String text, boolean selected)
  {
    this.text = text;
    this.selected = selected;
  }

  public String getText() { return text; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  private final String text;
  private boolean selected;
}
