// Stand-in for the Niagara framework (javax.baja): the controller of a manager: its commands.
package javax.baja.workbench.mgr;

import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.workbench.mgr.folder.BFolderManager;

public class MgrController
{
  public MgrController(BFolderManager manager)
  {
    this.manager = manager;
    newCommand = new MgrCommand(manager, "New")
    {
      public CommandArtifact doInvoke() { return doNew(null); }
    };
    // Edit, Cancel, Match, Tag It and Learn Mode do nothing when invoked here, while Niagara's run
    // their manager actions.
    edit = new MgrCommand(manager, "Edit");
    cancel = new MgrCommand(manager, "Cancel");
    add = new MgrCommand(manager, "Add")
    {
      public CommandArtifact doInvoke() { return doAdd(null); }
    };
    match = new MgrCommand(manager, "Match");
    tagIt = new MgrCommand(manager, "Tag It");
    learnMode = new MgrToggleCommand(manager, "Learn Mode");
  }

  public BFolderManager getManager() { return manager; }
  public MgrLearn getLearn() { return manager.getLearn(); }
  public MgrLearnTable getLearnTable() { return getLearn().getTable(); }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newCommand, edit, cancel, add, match, tagIt, learnMode }; }

  public IMgrCommand[] getCommands()
  {
    if (commands == null)
      commands = makeCommands();
    return commands;
  }

  /**
   * Both do nothing and return null here, while Niagara's create new components or add learned
   * ones.
   */
  public CommandArtifact doNew(Context cx) { return null; }
  public CommandArtifact doAdd(Context cx) { return null; }

  public final MgrCommand newCommand;
  public final MgrCommand edit;
  public final MgrCommand cancel;
  public final MgrCommand add;
  public final MgrCommand match;
  public final MgrCommand tagIt;
  public final MgrToggleCommand learnMode;

  private final BFolderManager manager;
  private IMgrCommand[] commands;

////////////////////////////////////////////////////////////////
// Commands
////////////////////////////////////////////////////////////////

  public interface IMgrCommand
  {
    String getLabel();
    CommandArtifact invoke();
  }

  public static class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label) { super(owner, label); }
  }

  public static class MgrToggleCommand extends ToggleCommand implements IMgrCommand
  {
    public MgrToggleCommand(BWidget owner, String label) { super(owner, label); }
  }
}
