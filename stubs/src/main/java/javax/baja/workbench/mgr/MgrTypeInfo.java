// Stand-in for the Niagara framework (javax.baja): a type a manager can create.
package javax.baja.workbench.mgr;

public class MgrTypeInfo
{
}
