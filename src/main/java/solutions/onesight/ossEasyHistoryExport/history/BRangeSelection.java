/*
 * Niagara frozen enum of export time ranges: day through year at ordinals 1 to 5 and custom at
 * 100, with month as default. Each constant is one shared instance, and both make methods look it
 * up in the range that all members share.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * History export time range.
 */
@NiagaraType
@NiagaraEnum(range = {
		@Range(ordinal = 1, value = "day"),
		@Range(ordinal = 2, value = "week"),
		@Range(ordinal = 3, value = "month"),
		@Range(ordinal = 4, value = "quarter"),
		@Range(ordinal = 5, value = "year"),
		@Range(ordinal = 100, value = "custom")},
		defaultValue = "month"
		)
public final class BRangeSelection extends BFrozenEnum {

	//region Enum Range Definition
	
	public static final int DAY = 1;
	public static final int WEEK = 2;
	public static final int MONTH = 3;
	public static final int QUARTER = 4;
	public static final int YEAR = 5;
	public static final int CUSTOM = 100;
	
	// Static fields initialize in textual order, so these instances exist before DEFAULT below
	// refers to month.
	public static final BRangeSelection day = new BRangeSelection(DAY);
	public static final BRangeSelection week = new BRangeSelection(WEEK);
	public static final BRangeSelection month = new BRangeSelection(MONTH);
	public static final BRangeSelection quarter = new BRangeSelection(QUARTER);
	public static final BRangeSelection year = new BRangeSelection(YEAR);
	public static final BRangeSelection custom = new BRangeSelection(CUSTOM);

	public static BRangeSelection make(int ordinal)
	{
	  // Lookup goes through day only because every member shares one range; make(100) yields
	  // custom, and no ordinal 0 is defined.
	  return (BRangeSelection)day.getRange().get(ordinal, false);
	}
	
	public static BRangeSelection make(String tag)
	{
	  return (BRangeSelection)day.getRange().get(tag);
	}
	//endregion Enum Range Definition

	//region Constructor
	
	private BRangeSelection(int ordinal)
	{
	  super(ordinal);
	}
	//endregion Constructor

	/* Default Value */
	public static final BRangeSelection DEFAULT = month;

	//region Type
	  
	public Type getType() { return TYPE; }
	// Loaded once when the class initializes; getType returns this shared Type for every instance.
	public static final Type TYPE = Sys.loadType(BRangeSelection.class);
	//endregion Type

}
