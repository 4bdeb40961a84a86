// Stand-in for the Niagara framework (javax.baja): a value that reads as an enum.
package javax.baja.sys;

public interface BIEnum
{
  BEnum getEnum();

  Type TYPE = Sys.loadType(BIEnum.class);
}
