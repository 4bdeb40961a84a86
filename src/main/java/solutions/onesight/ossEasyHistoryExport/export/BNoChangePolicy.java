/*
 * Defines the frozen Niagara enum that chooses how an export fills values that did not change. It
 * has three values whose ordinals start at 1. The make methods map an ordinal or a tag back to the
 * shared singleton instances, and DEFAULT aliases UseLastValue.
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
    @Range(ordinal=1, value="UseLastValue"),
    @Range(ordinal=2, value="FillWithNull"),
    @Range(ordinal=3, value="FillWithEmpty")
  },
  defaultValue = "UseLastValue"

)

/*
 * Policy for filling values that did not change
 */

public final class BNoChangePolicy
  extends BFrozenEnum
{
  // Each int constant must equal the ordinal of the matching @Range entry, because make(int)
  // resolves instances through the range by that number.
  public final static int USE_LAST_VALUE     = 1;
  public final static int FILL_WITH_NULL  = 2;
  public final static int FILL_WITH_EMPTY     = 3;

  public static BNoChangePolicy make(int ordinal)
  {
    return (BNoChangePolicy)UseLastValue.getRange().get(ordinal, false);
  }
  public static BNoChangePolicy make(String tag)
  {
    return (BNoChangePolicy)UseLastValue.getRange().get(tag);
  }

  private BNoChangePolicy(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  public static final BNoChangePolicy UseLastValue    = new BNoChangePolicy(USE_LAST_VALUE);
  public static final BNoChangePolicy FillWithNull = new BNoChangePolicy(FILL_WITH_NULL);
  public static final BNoChangePolicy FillWithEmpty = new BNoChangePolicy(FILL_WITH_EMPTY);


  // Same instance as UseLastValue, so an identity comparison with either one holds.
  public static final BNoChangePolicy DEFAULT = UseLastValue;

  public static final Type TYPE = Sys.loadType(BNoChangePolicy.class);
}
