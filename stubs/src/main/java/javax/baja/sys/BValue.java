// Stand-in for the Niagara framework (javax.baja): a value that a property can hold.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue newCopy() { return this; }
}
