// Stand-in for the Niagara framework (javax.baja): a topic slot that fires events.
package javax.baja.sys;

public final class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }
}
