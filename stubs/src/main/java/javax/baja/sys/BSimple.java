// Stand-in for the Niagara framework (javax.baja): an immutable value.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
}
