// Stand-in for the Niagara framework (javax.baja): a vertical alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;

public final class BValign extends BFrozenEnum
{
  public static final int TOP = 0;
  public static final int CENTER = 1;
  public static final int BOTTOM = 2;

  public static final BValign top = new BValign(TOP);
  public static final BValign center = new BValign(CENTER);
  public static final BValign bottom = new BValign(BOTTOM);

  public static BValign make(int ordinal) { return (BValign)top.getRange().get(ordinal, false); }

  private BValign(int ordinal) { super(ordinal); }
}
