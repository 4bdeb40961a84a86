/*
 * Defines a fixed set of three reading intervals, 15, 30 and 60 minutes, with 30 minutes as the
 * default.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum( range = { @Range( value = "Interval15Minutes", ordinal = 1 ),
		@Range( value = "Interval30Minutes", ordinal = 2 ),
		@Range( value = "Interval60Minutes", ordinal = 3 ) }, defaultValue = "Interval30Minutes" )

public final class BReadingInterval extends BFrozenEnum {
	
	// Ordinals start at 1 and must match the @Range ordinals in the annotation, so 0 is not a
	// member.
	public static final int INTERVAL_15MINUTES = 1;
	public static final int INTERVAL_30MINUTES = 2;
	public static final int INTERVAL_60MINUTES = 3;
		
	public static final BReadingInterval Interval15Minutes = new BReadingInterval( INTERVAL_15MINUTES );
	public static final BReadingInterval Interval30Minutes = new BReadingInterval( INTERVAL_30MINUTES );
	public static final BReadingInterval Interval60Minutes = new BReadingInterval( INTERVAL_60MINUTES );	
	
	// Any constant's range can serve for lookup because all members of a frozen enum share one
	// range.
	public static BReadingInterval make( int ordinal ) { return (BReadingInterval)Interval15Minutes.getRange().get(ordinal,false); }  
	public static BReadingInterval make( String tag ) { return (BReadingInterval)Interval15Minutes.getRange().get(tag); }
	
	private BReadingInterval(int ordinal) { super(ordinal); }
		
	// Matches the annotation's defaultValue, and the export component uses it as its property
	// default.
	public static final BReadingInterval DEFAULT = BReadingInterval.Interval30Minutes;
	
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BReadingInterval.class);
	
}
