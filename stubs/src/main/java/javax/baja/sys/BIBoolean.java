// Stand-in for the Niagara framework (javax.baja): a value that reads as a boolean.
package javax.baja.sys;

public interface BIBoolean
{
  boolean getBoolean();

  Type TYPE = Sys.loadType(BIBoolean.class);
}
