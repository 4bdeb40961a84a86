// Stand-in for the Niagara framework (javax.baja): a horizontal alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BHalign extends BFrozenEnum
{
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;

  public static final BHalign left = new BHalign(LEFT);
  public static final BHalign center = new BHalign(CENTER);
  public static final BHalign right = new BHalign(RIGHT);

  public static BHalign make(int ordinal) { return (BHalign)left.getRange().get(ordinal, false); }

  private BHalign(int ordinal) { super(ordinal); }
}
