// Stand-in for the Niagara framework (javax.baja): an enum whose values are the public static instances of its class; tags come from the class's
// @NiagaraEnum range, else from the instances' field names.
package javax.baja.sys;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return getRange().getTag(ordinal); }
  public BEnumRange getRange() { return BEnumRange.of(getClass()); }
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal; }
  public int hashCode() { return ordinal; }

  static BFrozenEnum defaultOf(Class<?> cls) { return BEnumRange.of(cls).getDefault(); }

  private final int ordinal;
}
