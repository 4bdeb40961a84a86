// Stand-in for the Niagara framework (javax.baja): a table of rows with columns.
package javax.baja.collection;

public interface BITable<T>
{
  ColumnList getColumns();

  TableCursor<T> cursor();
}
