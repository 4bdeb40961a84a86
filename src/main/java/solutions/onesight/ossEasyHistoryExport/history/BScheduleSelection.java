/*
 * Niagara frozen enum choosing when exports run automatically: manual at ordinal 0, daily through
 * quarterly at 1 to 4 and custom at 100, defaulting to monthly. Constants are single shared
 * instances, and both make methods resolve them through the one range all members share.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Schedule selection enumeration for automatic execution.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range(ordinal = 0, value = "manual"),
		@Range(ordinal = 1, value = "daily"),
		@Range(ordinal = 2, value = "weekly"),
		@Range(ordinal = 3, value = "monthly"),
		@Range(ordinal = 4, value = "quarterly"),
		@Range(ordinal = 100, value = "custom")},
		defaultValue = "monthly"
		)
public final class BScheduleSelection extends BFrozenEnum {

  //region Enum Range Definition
  
  public static final int MANUAL = 0;
  // Int ordinals allow plain comparison with getOrdinal(); a value whose getOrdinal() is 3 is
  // monthly.
  public static final int DAILY = 1;
  public static final int WEEKLY = 2;
  public static final int MONTHLY = 3;
  public static final int QUARTERLY = 4;
  public static final int CUSTOM = 100;
  
  // These are created before DEFAULT below, which Java's textual static initialization order
  // guarantees.
  public static final BScheduleSelection manual = new BScheduleSelection(MANUAL);
  public static final BScheduleSelection daily = new BScheduleSelection(DAILY);
  public static final BScheduleSelection weekly = new BScheduleSelection(WEEKLY);
  public static final BScheduleSelection monthly = new BScheduleSelection(MONTHLY);
  public static final BScheduleSelection quarterly = new BScheduleSelection(QUARTERLY);
  public static final BScheduleSelection custom = new BScheduleSelection(CUSTOM);

  public static BScheduleSelection make(int ordinal)
  {
    // manual serves only as a handle on the shared range; make(4) returns quarterly, and
    // make("daily") returns the daily instance.
    return (BScheduleSelection)manual.getRange().get(ordinal, false);
  }
  
  public static BScheduleSelection make(String tag)
  {
    return (BScheduleSelection)manual.getRange().get(tag);
  }
  //endregion Enum Range Definition

  //region Constructor
  
  private BScheduleSelection(int ordinal)
  {
    super(ordinal);
  }
  //endregion Constructor

  /* Default Value */
  public static final BScheduleSelection DEFAULT = monthly;

  //region Type
    
  public Type getType() { return TYPE; }
  // Loaded once at class initialization and returned by getType for every instance.
  public static final Type TYPE = Sys.loadType(BScheduleSelection.class);
  //endregion Type

}
