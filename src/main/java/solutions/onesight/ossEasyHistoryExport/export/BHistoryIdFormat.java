/*
 * Defines a frozen Niagara enum with three tags, Device_HistoryName, HistoryName and
 * HistoryDisplayName, at ordinals 1 to 3. The make methods turn an ordinal or a tag into one of
 * the static singletons via the enum range. DEFAULT is Device_HistoryName.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of identifier styles used when naming history columns in the exported file.
 */
@NiagaraType
@NiagaraEnum(
        range =
        {
                @Range(ordinal = 1, value = "Device_HistoryName"),
                @Range(ordinal = 2, value = "HistoryName"),
                @Range(ordinal = 3, value = "HistoryDisplayName"),
        },
        defaultValue = "Device_HistoryName"
)
public final class BHistoryIdFormat
        extends BFrozenEnum
{
    // Ordinals begin at 1 to match the @Range annotation, so 0 is not a member.
    public static final int DEVICE_HISTORY_NAME = 1;
    public static final int HISTORY_NAME = 2;
    public static final int HISTORY_DISPLAY_NAME = 3;


    public static final BHistoryIdFormat Device_HistoryName = new BHistoryIdFormat(DEVICE_HISTORY_NAME);
    public static final BHistoryIdFormat HistoryName = new BHistoryIdFormat(HISTORY_NAME);
    public static final BHistoryIdFormat HistoryDisplayName = new BHistoryIdFormat(HISTORY_DISPLAY_NAME);

    public static BHistoryIdFormat make(int ordinal) {
        // Device_HistoryName only anchors the lookup, since its range holds all three values.
        return (BHistoryIdFormat) Device_HistoryName.getRange().get(ordinal, false);
    }

    public static BHistoryIdFormat make(String tag) {
        return (BHistoryIdFormat) Device_HistoryName.getRange().get(tag);
    }

    // The constructor is private, which limits instances to the three constants above.
    private BHistoryIdFormat(int ordinal)
    {
        super(ordinal);
    }

    // This aliases Device_HistoryName, the annotation's defaultValue.
    public static final BHistoryIdFormat DEFAULT = Device_HistoryName;


    @Override
    public Type getType() {
        return TYPE;
    }
    public static final Type TYPE = Sys.loadType(BHistoryIdFormat.class);
}
