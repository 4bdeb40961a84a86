/*
 * Defines the frozen Niagara enum that selects how export records print their timestamps, with
 * five formats at ordinals 1 to 5. make turns an ordinal or a tag back into one of the shared
 * instances, and DEFAULT is the ISO 8601 format.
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
    @Range(ordinal=1, value="Iso8601TimeFormat"),
    @Range(ordinal=2, value="EpochMillisecondTimeFormat"),
    @Range(ordinal=3, value="NiagaraTimeFormat"),
    @Range(ordinal=4, value="BasicTimeFormat"),
    @Range(ordinal=5, value="BasicTimeFormat2")
  },
  defaultValue = "Iso8601TimeFormat"

)

/*
 * History export record timestamp format
 */

public final class BTimestampFormat
  extends BFrozenEnum
{
  // ISO 8601 time format
  public final static int ISO_8601TIME_FORMAT = 1;
  // Java millisecond epoch format (millisecond offset from 1 January 1970 00:00, UTC)
  public final static int EPOCH_MILLISECOND_TIME_FORMAT     = 2;
  // Niagara BAbsTime string
  public final static int NIAGARA_TIME_FORMAT     = 3;
  // basic human readable record timestamp
  public final static int BASIC_TIME_FORMAT     = 4;
  // alternative basic human readable record timestamp
  public final static int BASIC_TIME_FORMAT_2     = 5;

  // Resolves the ordinal through the enum range reached from Iso8601TimeFormat, so the int
  // constants above must match the @Range ordinals exactly.
  public static BTimestampFormat make(int ordinal)
  {
    return (BTimestampFormat)Iso8601TimeFormat.getRange().get(ordinal, false);
  }
  public static BTimestampFormat make(String tag)
  {
    return (BTimestampFormat)Iso8601TimeFormat.getRange().get(tag);
  }

  // Private so that only the five constants below exist.
  private BTimestampFormat(int ordinal) { super(ordinal); }
  public Type getType() { return TYPE; }

  // Each instance takes its ordinal from the matching int constant; for example, BasicTimeFormat2
  // is ordinal 5.
  public static final BTimestampFormat Iso8601TimeFormat    = new BTimestampFormat(ISO_8601TIME_FORMAT);
  public static final BTimestampFormat EpochMillisecondTimeFormat   = new BTimestampFormat(EPOCH_MILLISECOND_TIME_FORMAT);
  public static final BTimestampFormat NiagaraTimeFormat = new BTimestampFormat(NIAGARA_TIME_FORMAT);
  public static final BTimestampFormat BasicTimeFormat = new BTimestampFormat(BASIC_TIME_FORMAT);
  public static final BTimestampFormat BasicTimeFormat2 = new BTimestampFormat(BASIC_TIME_FORMAT_2);

  // Aliases Iso8601TimeFormat to match the annotation's defaultValue, so the two must be changed
  // together.
  public static final BTimestampFormat DEFAULT = Iso8601TimeFormat;

  public static final Type TYPE = Sys.loadType(BTimestampFormat.class);
}
