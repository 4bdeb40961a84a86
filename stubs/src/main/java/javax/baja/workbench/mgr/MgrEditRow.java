// Stand-in for the Niagara framework (javax.baja): a row being edited in a manager.
package javax.baja.workbench.mgr;

public class MgrEditRow
{
}
