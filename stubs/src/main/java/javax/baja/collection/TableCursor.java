// Stand-in for the Niagara framework (javax.baja): a cursor over the rows of a table.
package javax.baja.collection;

import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public interface TableCursor<T> extends Cursor<T>
{
  BObject cell(Column column);
}
