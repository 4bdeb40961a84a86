// Stand-in for the Niagara framework (javax.baja): a property slot with its default value.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(int flags, BValue defaultValue, BFacets facets) { super(flags, facets); this.defaultValue = defaultValue; }

  final BValue defaultValue;
}
