// Stand-in for the Niagara framework (javax.baja): the table of discovered objects of a manager's learn pane.
package javax.baja.workbench.mgr;

import java.util.TreeSet;

public class MgrLearnTable
{
  public Object[] getRows() { return rows.clone(); }

  /** Adds that row to the selection. */
  public void select(int index)
  {
    if (index < 0 || index >= rows.length)
      throw new IndexOutOfBoundsException("No row " + index);
    selection.add(index);
  }

  /** The selected rows, in row order. */
  public Object[] getSelectedObjects() { return selection.stream().map(index -> rows[index]).toArray(); }

  void setRows(Object[] rows)
  {
    this.rows = rows.clone();
    selection.clear();
  }

  private Object[] rows = new Object[0];
  private final TreeSet<Integer> selection = new TreeSet<>();
}
