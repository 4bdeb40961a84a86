// Stand-in for the Niagara framework (javax.baja): the columns of a table.
package javax.baja.collection;

public final class ColumnList
{
  public ColumnList(String... names)
  {
    columns = new Column[names.length];
    for (int i = 0; i < names.length; i++)
      columns[i] = new Column(i, names[i]);
  }

  public Column get(int index) { return columns[index]; }
  public int size() { return columns.length; }

  private final Column[] columns;
}
