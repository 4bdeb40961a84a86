/*
 * Defines the frozen Niagara enum that chooses which time within a bin of history records becomes
 * the exported timestamp: the maximum, the mode or the minimum time, at ordinals 1 to 3. make
 * resolves an ordinal or tag to the shared instance, and DEFAULT is BinMaxTime.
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
    @Range(ordinal=1, value="BinMaxTime"),
    @Range(ordinal=2, value="BinModeTime"),
    @Range(ordinal=3, value="BinMinTime")
  },
  defaultValue = "BinMaxTime"

)

/*
 * Timestamp selection for binned history data records
 */

public final class BTimestampSelection
  extends BFrozenEnum
{
  // Ordinals start at 1, not 0, and must match the @Range entries, because make(int) looks
  // instances up by these numbers.
  public final static int BIN_MAX_TIME     = 1;
  public final static int BIN_MODE_TIME  = 2;
  public final static int BIN_MIN_TIME     = 3;

  public static BTimestampSelection make(int ordinal)
  {
    return (BTimestampSelection)BinMaxTime.getRange().get(ordinal, false);
  }

  public static BTimestampSelection make(String tag)
  {
    return (BTimestampSelection)BinMaxTime.getRange().get(tag);
  }

  private BTimestampSelection(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  public static final BTimestampSelection BinMaxTime    = new BTimestampSelection(BIN_MAX_TIME);
  public static final BTimestampSelection BinModeTime   = new BTimestampSelection(BIN_MODE_TIME);
  public static final BTimestampSelection BinMinTime = new BTimestampSelection(BIN_MIN_TIME);

  // Same object as BinMaxTime, as named by the annotation's defaultValue.
  public static final BTimestampSelection DEFAULT = BinMaxTime;

  public static final Type TYPE = Sys.loadType(BTimestampSelection.class);
}
