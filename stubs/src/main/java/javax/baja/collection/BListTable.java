// Stand-in for the Niagara framework (javax.baja): an in-memory table: rows in a list, each cell read by a function of row and column.
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javax.baja.sys.BObject;

public class BListTable<T> extends BObject implements BITable<T>
{
  public BListTable(ColumnList columns, List<T> rows, BiFunction<T, Column, BObject> cells)
  {
    this.columns = columns;
    this.rows = new ArrayList<>(rows);
    this.cells = cells;
  }

  public ColumnList getColumns() { return columns; }

  public TableCursor<T> cursor()
  {
    return new TableCursor<T>()
    {
      public boolean next() { return ++index < rows.size(); }
      public T get() { return rows.get(index); }
      public BObject cell(Column column) { return cells.apply(get(), column); }
      public void close() { index = rows.size(); }
      private int index = -1;
    };
  }

  private final ColumnList columns;
  private final List<T> rows;
  private final BiFunction<T, Column, BObject> cells;
}
