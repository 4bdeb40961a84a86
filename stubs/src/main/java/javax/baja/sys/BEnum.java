// Stand-in for the Niagara framework (javax.baja): an enumerated value, an ordinal with a tag.
package javax.baja.sys;

public abstract class BEnum extends BSimple implements BIEnum
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();

  public BEnum getEnum() { return this; }
  public String toString() { return getTag(); }
}
