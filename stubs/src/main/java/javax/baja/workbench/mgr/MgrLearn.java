// Stand-in for the Niagara framework (javax.baja): the learn (discovery) side of a manager: a job and the table of what it found.
package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.folder.BFolderManager;

public class MgrLearn
{
  public MgrLearn(BFolderManager manager) { this.manager = manager; }

  public BFolderManager getManager() { return manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[0]; }

  public MgrColumn[] getColumns()
  {
    if (columns == null)
      columns = makeColumns();
    return columns;
  }

  public void toRow(Object discovery, MgrEditRow row) {}
  public MgrTypeInfo[] toTypes(Object discovery) { return null; }
  public boolean isMatchable(Object discovery, BComponent database) { return false; }

  /** Resolves the job's ord and keeps the job; a finished job is completed at once, a failed one printed first (the job bar). */
  public void setJob(BOrd ord)
  {
    job = (BJob)ord.get();
    if (!job.isFinished())
      return;
    if (job.getFailure() != null)
      System.out.println("Job failed: " + job.getFailure());
    jobComplete(job);
  }

  public BJob getJob() { return job; }

  public void jobComplete(BJob job) {}

  /** Shows those discovered objects in the learn table, with nothing selected. */
  public void updateRoots(Object[] roots) { table.setRows(roots); }

  public MgrLearnTable getTable() { return table; }

  private final BFolderManager manager;
  private final MgrLearnTable table = new MgrLearnTable();
  private MgrColumn[] columns;
  private BJob job;
}
