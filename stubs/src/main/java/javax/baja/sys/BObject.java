// Stand-in for the Niagara framework (javax.baja): the root of every Niagara object.
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BIcon getIcon() { return null; }

  public String toString(Context cx) { return toString(); }
}
