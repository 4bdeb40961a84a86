// Stand-in for the Niagara framework (javax.baja): a manager view of a folder; its model, controller and learn are made on first use.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

/**
 * A null learn from makeLearn is kept and never rebuilt, because learnMade rather than a null
 * check marks it as made.
 */
public class BFolderManager extends BWbComponentView
{
  public void doLoadValue(BObject value, Context cx) {}

  public MgrModel getModel()
  {
    if (model == null)
      model = makeModel();
    return model;
  }

  public MgrController getController()
  {
    if (controller == null)
      controller = makeController();
    return controller;
  }

  public MgrLearn getLearn()
  {
    if (!learnMade)
    {
      learn = makeLearn();
      learnMade = true;
    }
    return learn;
  }

  protected MgrModel makeModel() { return new FolderModel(this); }
  protected MgrController makeController() { return new FolderController(this); }
  protected MgrLearn makeLearn() { return null; }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private boolean learnMade;
}
