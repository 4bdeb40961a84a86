/*
 * Defines the frozen Niagara enum for whether exported rows run in ascending or descending time
 * order. The ordinals are 1 and 2, make resolves an ordinal or tag to one of the two singletons,
 * and DEFAULT is AscendingTime.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range = {
    @Range(ordinal=1, value="AscendingTime"),
    @Range(ordinal=2, value="DescendingTime")
  },
  defaultValue = "AscendingTime"

)

/*
 * Ascending or descending time order for the exported rows
 */

public final class BRowOrder
  extends BFrozenEnum
{
  // These values mirror the @Range ordinals in the annotation and must change together with them.
  public final static int ASCENDING_TIME     = 1;
  public final static int DESCENDING_TIME  = 2;

  public static BRowOrder make(int ordinal)
  {
    return (BRowOrder)AscendingTime.getRange().get(ordinal, false);
  }
  public static BRowOrder make(String tag)
  {
    return (BRowOrder)AscendingTime.getRange().get(tag);
  }

  // Private so that the two static constants below are the only instances.
  private BRowOrder(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  public static final BRowOrder AscendingTime    = new BRowOrder(ASCENDING_TIME);
  public static final BRowOrder DescendingTime    = new BRowOrder(DESCENDING_TIME);

  public static final BRowOrder DEFAULT = AscendingTime;

  public static final Type TYPE = Sys.loadType(BRowOrder.class);
}
