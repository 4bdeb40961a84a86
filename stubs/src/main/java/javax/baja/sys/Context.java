// Stand-in for the Niagara framework (javax.baja): the context handed to slot changes and actions.
package javax.baja.sys;

public interface Context
{
}
