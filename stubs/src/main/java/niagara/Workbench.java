// Stand-in for the Niagara framework: the Workbench start. Builds the station of the Station start from a histories
// CSV file (its history lists empty), starts it and opens one view on the console: HistorySelectionManager (the
// MultiHistoryExport's history list), DailyRowHistoryManager (the DailyRowHistoryExport's list) or KeyImportView (the
// MultiHistoryExport's SFTP key). Each line of standard input naming a command by its label invokes it, and the view's
// rows are printed after it; "select N" selects the Nth learn row. The end of input ends the start.
package niagara;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.view.BWbComponentView;

import solutions.onesight.ossEasyHistoryExport.credentials.BKeyImportView;
import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistoryManager;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BOssDailyRowHistoryExport;
import solutions.onesight.ossEasyHistoryExport.selection.BHistorySelectionManager;

public class Workbench
{
  public static void main(String[] args) throws Exception
  {
    List<String> views = Arrays.asList("HistorySelectionManager", "DailyRowHistoryManager", "KeyImportView");
    if (args.length < 2 || !views.contains(args[0]))
    {
      System.err.println("usage: Workbench <HistorySelectionManager|DailyRowHistoryManager|KeyImportView> <histories.csv>");
      System.exit(2);
    }
    Station.logOneLine();
    BStation station = Station.build(new File(args[1]));
    station.startStation();
    try
    {
      BOssMultiHistoryExport multi = (BOssMultiHistoryExport)station.get("MultiHistoryExport");
      if (args[0].equals("HistorySelectionManager"))
        open(new BHistorySelectionManager(), multi.getHistoryList());
      else if (args[0].equals("DailyRowHistoryManager"))
        open(new BDailyRowHistoryManager(), ((BOssDailyRowHistoryExport)station.get("DailyRowHistoryExport")).getHistoryList());
      else
        open(new BKeyImportView(), multi.getFtpConfig().getSftpKey());
    }
    finally
    {
      station.stopStation();
    }
  }

  /**
   * Loads the value into the view (a view without a learn pane first has its fields filled from standard input, as a
   * dialog), then runs the commands read from standard input, printing the view's rows after each.
   */
  public static void open(BWbComponentView view, BObject value) throws IOException
  {
    view.loadValue(value);
    Map<String, Runnable> commands = new LinkedHashMap<>();
    if (view instanceof BFolderManager)
      for (MgrController.IMgrCommand command : ((BFolderManager)view).getController().getCommands())
        commands.put(command.getLabel(), command::invoke);
    else
    {
      buttons(view, commands);
      BDialog.edit(view.getContent());
    }
    System.out.println("Commands: " + String.join(", ", commands.keySet()) + (view instanceof BFolderManager ? ", select N" : ""));
    print(view);
    BufferedReader in = BDialog.input();
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      line = line.trim();
      if (line.isEmpty())
        continue;
      try
      {
        if (line.matches("select \\d+") && view instanceof BFolderManager)
          ((BFolderManager)view).getLearn().getTable().select(Integer.parseInt(line.substring(7)) - 1);
        else if (commands.containsKey(line))
          commands.get(line).run();
        else
        {
          System.out.println("Unknown command: " + line);
          continue;
        }
      }
      catch (RuntimeException e)
      {
        System.out.println("Error: " + e);
      }
      print(view);
    }
  }

  /** A manager's model rows and learn rows (the selected ones marked *), or a view's read-only texts. */
  static void print(BWbComponentView view)
  {
    if (!(view instanceof BFolderManager))
    {
      texts(view, "");
      return;
    }
    BFolderManager manager = (BFolderManager)view;
    System.out.println("Rows:");
    for (BComponent row : manager.getModel().getRows())
      System.out.println("  " + cells(manager.getModel().getColumns(), row));
    MgrLearn learn = manager.getLearn();
    if (learn == null)
      return;
    System.out.println("Learn:");
    Object[] rows = learn.getTable().getRows();
    List<Object> selected = Arrays.asList(learn.getTable().getSelectedObjects());
    for (int i = 0; i < rows.length; i++)
      System.out.println((selected.contains(rows[i]) ? "* " : "  ") + (i + 1) + ". " + cells(learn.getColumns(), rows[i]));
  }

  static String cells(MgrColumn[] columns, Object row)
  {
    StringBuilder text = new StringBuilder();
    for (MgrColumn column : columns)
      text.append(text.length() == 0 ? "" : " | ").append(column.toDisplayString(row, column.get(row), null));
    return text.toString();
  }

  private static void buttons(BWidget widget, Map<String, Runnable> commands)
  {
    if (widget instanceof BButton)
      commands.put(((BButton)widget).getText(), ((BButton)widget).getCommand()::invoke);
    for (BWidget child : widget.getChildWidgets())
      buttons(child, commands);
  }

  /** Prints each read-only editor pane with the label before it. */
  private static void texts(BWidget widget, String label)
  {
    if (widget instanceof BTextEditorPane && !((BTextEditorPane)widget).isEditable())
      System.out.println(label + "\n" + ((BTextEditorPane)widget).getText());
    BWidget previous = null;
    for (BWidget child : widget.getChildWidgets())
    {
      texts(child, previous instanceof BLabel ? ((BLabel)previous).getText() : "");
      previous = child;
    }
  }
}
