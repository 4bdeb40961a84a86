// Stand-in for the Niagara framework (javax.baja): a one-line text field.
package javax.baja.ui;

public class BTextField extends BWidget
{
  public BTextField(String text, int columns) { this(text, columns, true); }

  /**
   * In this stub, columns and editable are ignored.
   */
  public BTextField(String text, int columns, boolean editable) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  private String text;
}
