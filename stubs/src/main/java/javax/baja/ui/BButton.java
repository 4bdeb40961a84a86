// Stand-in for the Niagara framework (javax.baja): a button that invokes a command.
package javax.baja.ui;

import javax.baja.gx.BFont;

public class BButton extends BWidget
{
  /**
   * showLabel and showIcon are ignored in this stub.
   */
  public BButton(Command command, boolean showLabel, boolean showIcon)
  {
    this.command = command;
    this.text = command.getLabel();
  }

  public Command getCommand() { return command; }
  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setFont(BFont font) { this.font = font; }

  private final Command command;
  private String text;
  private BFont font = BFont.DEFAULT;
}
