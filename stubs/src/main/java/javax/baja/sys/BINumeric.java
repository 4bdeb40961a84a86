// Stand-in for the Niagara framework (javax.baja): a value that reads as a number.
package javax.baja.sys;

public interface BINumeric
{
  double getNumeric();

  Type TYPE = Sys.loadType(BINumeric.class);
}
