// Stand-in for the Niagara framework (javax.baja): the model of a folder manager.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.MgrModel;

public class FolderModel extends MgrModel
{
  public FolderModel(BFolderManager manager) { super(manager); }

  public Type getFolderType() { return BFolder.TYPE; }
}
