// Stand-in for the Niagara framework (javax.baja): the model of a manager: its columns and rows.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.workbench.mgr.folder.BFolderManager;

public class MgrModel
{
  public MgrModel(BFolderManager manager) { this.manager = manager; }

  public BFolderManager getManager() { return manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public MgrColumn[] getColumns()
  {
    if (columns == null)
      columns = makeColumns();
    return columns;
  }

  /** The child components of the loaded component; none when nothing is loaded. */
  public BComponent[] getRows()
  {
    BObject value = manager.getCurrentValue();
    return value instanceof BComponent ? ((BComponent)value).getChildComponents() : new BComponent[0];
  }

  private final BFolderManager manager;
  private MgrColumn[] columns;
}
