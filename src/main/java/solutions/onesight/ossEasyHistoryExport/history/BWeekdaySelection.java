/*
 * Niagara frozen enum of weekdays numbered from sunday at 0 to saturday at 6, defaulting to
 * monday. Each day is one shared instance. Both make methods look days up in the range every
 * member shares, by ordinal or by tag.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(range = {
		@Range(ordinal = 0, value = "sunday"),
		@Range(ordinal = 1, value = "monday"),
		@Range(ordinal = 2, value = "tuesday"),
		@Range(ordinal = 3, value = "wednesday"),
		@Range(ordinal = 4, value = "thursday"),
		@Range(ordinal = 5, value = "friday"),
		@Range(ordinal = 6, value = "saturday")},
		defaultValue = "monday"
		)
public final class BWeekdaySelection extends BFrozenEnum {

	  //region Enum Range Definition
	  
	  public static final int SUNDAY = 0;
	  // Ordinals are contiguous with Sunday first, so Monday is 1 and Saturday 6.
	  public static final int MONDAY = 1;
	  public static final int TUESDAY = 2;
	  public static final int WEDNESDAY = 3;
	  public static final int THURSDAY = 4;
	  public static final int FRIDAY = 5;
	  public static final int SATURDAY = 6;
	  
	  // Created in textual order before DEFAULT below, so DEFAULT points at the existing monday
	  // instance.
	  public static final BWeekdaySelection sunday = new BWeekdaySelection(SUNDAY);
	  public static final BWeekdaySelection monday = new BWeekdaySelection(MONDAY);
	  public static final BWeekdaySelection tuesday = new BWeekdaySelection(TUESDAY);
	  public static final BWeekdaySelection wednesday = new BWeekdaySelection(WEDNESDAY);
	  public static final BWeekdaySelection thursday = new BWeekdaySelection(THURSDAY);
	  public static final BWeekdaySelection friday = new BWeekdaySelection(FRIDAY);
	  public static final BWeekdaySelection saturday = new BWeekdaySelection(SATURDAY);

	  public static BWeekdaySelection make(int ordinal)
	  {
	    // sunday is just a handle on the shared range; make(5) gives friday, and make("friday")
	    // returns the same instance.
	    return (BWeekdaySelection)sunday.getRange().get(ordinal, false);
	  }
	  
	  public static BWeekdaySelection make(String tag)
	  {
	    return (BWeekdaySelection)sunday.getRange().get(tag);
	  }
	  //endregion Enum Range Definition

	  //region Constructor
	  
	  private BWeekdaySelection(int ordinal)
	  {
	    super(ordinal);
	  }
	  //endregion Constructor
	  
	  /* Default Value */
	  public static final BWeekdaySelection DEFAULT = monday;

	  //region Type
	    
	  public Type getType() { return TYPE; }
	  // Loaded once at class initialization and returned by getType for every weekday.
	  public static final Type TYPE = Sys.loadType(BWeekdaySelection.class);
	  //endregion Type
}
