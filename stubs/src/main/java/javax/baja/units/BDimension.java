// Stand-in for the Niagara framework (javax.baja): the dimension of a unit.
package javax.baja.units;

import javax.baja.sys.BSimple;

public final class BDimension extends BSimple
{
  public static final BDimension NULL = new BDimension();

  private BDimension() {}
}
