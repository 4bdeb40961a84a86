// Stand-in for the Niagara framework (javax.baja): a dialog, run on the console (standard output and input).
package javax.baja.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

import javax.baja.ui.pane.BTextEditorPane;

public class BDialog extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int OK_CANCEL = 3;

  public BWidget getContent() { return childWidgets.isEmpty() ? null : childWidgets.get(0); }

  public void setContent(BWidget content)
  {
    childWidgets.clear();
    childWidgets.add(content);
  }

////////////////////////////////////////////////////////////////
// Console dialogs
////////////////////////////////////////////////////////////////

  /** Prints the title and reads one line; null at the end of input. */
  public static String prompt(BWidget owner, String title, String defaultText, int fieldSize)
  {
    System.out.println(title);
    // defaultText is ignored in this stub, so an empty line gives an empty string; Niagara's
    // prompt field starts out holding defaultText.
    return readLine();
  }

  /**
   * Prints the title, then asks for each text field and check box of the content (depth first): an empty line
   * keeps its value. Then a line "ok" gives OK; anything else, or the end of input, gives CANCEL.
   */
  public static int open(Object owner, String title, Object content, int buttons)
  {
    System.out.println(title);
    if (content instanceof BWidget)
      edit((BWidget)content);
    // The buttons argument is ignored in this stub, so ok / cancel is always offered; Niagara
    // shows the buttons that are asked for.
    System.out.println("ok / cancel");
    return "ok".equals(readLine()) ? OK : CANCEL;
  }

  /** Prints the title and the message; a widget message shows the text of its labels. */
  public static void error(Object owner, String title, Object message)
  {
    System.out.println(title);
    if (message instanceof BWidget)
    {
      StringBuilder text = new StringBuilder();
      labels((BWidget)message, text);
      System.out.println(text);
    }
    else
      System.out.println(message);
  }

  /** The one reader of standard input that every console dialog shares (made anew when System.in is replaced). */
  public static synchronized BufferedReader input()
  {
    if (input == null || inputSource != System.in)
    {
      inputSource = System.in;
      input = new BufferedReader(new InputStreamReader(System.in));
    }
    return input;
  }

  /**
   * Asks for each text field, editable editor pane and check box of the content (depth first), as open does: an
   * editor pane reads lines, empty ones too, up to a line holding only "." (each line kept with its line end); an
   * empty answer keeps the value.
   */
  public static void edit(BWidget parent)
  {
    BWidget previous = null;
    for (BWidget child : parent.getChildWidgets())
    {
      String label = previous instanceof BLabel ? ((BLabel)previous).getText() : "";
      if (child instanceof BTextField)
      {
        BTextField field = (BTextField)child;
        System.out.println(label + "[" + field.getText() + "]");
        String line = readLine();
        if (line != null && !line.isEmpty())
          field.setText(line);
      }
      else if (child instanceof BTextEditorPane && ((BTextEditorPane)child).isEditable())
      {
        BTextEditorPane pane = (BTextEditorPane)child;
        System.out.println(label + "[" + pane.getText() + "] (lines, then a line .)");
        StringBuilder text = new StringBuilder();
        for (String line = readLine(); line != null && !line.equals("."); line = readLine())
          text.append(line).append("\n");
        if (text.length() > 0)
          pane.setText(text.toString());
      }
      else if (child instanceof BCheckBox)
      {
        BCheckBox box = (BCheckBox)child;
        System.out.println(label + "[" + box.isSelected() + "]");
        String line = readLine();
        if ("true".equals(line) || "false".equals(line))
          box.setSelected(Boolean.parseBoolean(line));
      }
      else
        edit(child);
      previous = child;
    }
  }

  private static void labels(BWidget widget, StringBuilder text)
  {
    if (widget instanceof BLabel)
      text.append(text.length() == 0 ? "" : "\n").append(((BLabel)widget).getText());
    for (BWidget child : widget.getChildWidgets())
      labels(child, text);
  }

  private static String readLine()
  {
    try
    {
      return input().readLine();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private static BufferedReader input;
  private static InputStream inputSource;
}
