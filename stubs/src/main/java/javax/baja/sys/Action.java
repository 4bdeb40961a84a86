// Stand-in for the Niagara framework (javax.baja): an action slot; invoking it calls the component's doName method.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets) { super(flags, facets); this.parameterDefault = parameterDefault; }

  final BValue parameterDefault;
}
