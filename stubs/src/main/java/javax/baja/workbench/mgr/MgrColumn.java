// Stand-in for the Niagara framework (javax.baja): a column of a manager table.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  protected MgrColumn(int flags) { this.flags = flags; }

  /** The cell value of a row. */
  public abstract Object get(Object row);

  public abstract String getDisplayName();

  public String toDisplayString(Object row, Object value, Context cx) { return value == null ? "" : String.valueOf(value); }

  public int getFlags() { return flags; }

  private final int flags;

////////////////////////////////////////////////////////////////
// Columns
////////////////////////////////////////////////////////////////

  /** The name of the row component. */
  public static class Name extends MgrColumn
  {
    public Name() { super(0); }

    public Object get(Object row) { return ((BComplex)row).getName(); }
    public String getDisplayName() { return "Name"; }
    public String toDisplayString(Object row, Object value, Context cx) { return ((BComplex)row).getDisplayName(null); }
  }

  /** A property of the row. */
  public static class Prop extends MgrColumn
  {
    public Prop(Property prop, int flags)
    {
      super(flags);
      this.prop = prop;
    }

    public Object get(Object row) { return ((BComplex)row).get(prop); }
    public String getDisplayName() { return prop.getName(); }

    private final Property prop;
  }

  /** A property reached from the row by following a path of properties. */
  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path) { this(path, 0); }

    public PropPath(Property[] path, int flags)
    {
      super(flags);
      this.path = path.clone();
    }

    public Object get(Object row)
    {
      Object value = row;
      for (Property prop : path)
      {
        if (!(value instanceof BComplex))
          return null;
        value = ((BComplex)value).get(prop);
      }
      return value;
    }

    public String getDisplayName() { return path[path.length - 1].getName(); }

    private final Property[] path;
  }
}
