// Stand-in for the Niagara framework (javax.baja): a number value.
package javax.baja.sys;

public abstract class BNumber extends BSimple implements BINumeric
{
  public abstract double getDouble();

  public int getInt() { return (int)getDouble(); }
  public long getLong() { return (long)getDouble(); }
  public double getNumeric() { return getDouble(); }
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BNumber)o).getDouble() == getDouble(); }
  public int hashCode() { return Double.hashCode(getDouble()); }
}
