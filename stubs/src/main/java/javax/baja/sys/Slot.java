// Stand-in for the Niagara framework (javax.baja): a named slot of a component; a frozen slot takes its
// static field's name.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets) { this.flags = flags; this.facets = facets == null ? BFacets.NULL : facets; }

  public String getName() { return name; }
  public BFacets getFacets() { return facets; }
  public String toString() { return name; }

  String name;
  boolean dynamic;
  final int flags;
  final BFacets facets;
}
