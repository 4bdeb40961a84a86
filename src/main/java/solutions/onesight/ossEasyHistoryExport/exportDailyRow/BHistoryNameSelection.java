/*
 * Defines a fixed enum with three choices, HistoryName, HistoryDisplayName and HistoryListName,
 * with HistoryDisplayName as the default. Its values can be looked up by ordinal or by tag through
 * the shared range.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
        range = {
                @Range(ordinal = 1, value = "HistoryName"),
                @Range(ordinal = 2, value = "HistoryDisplayName"),
                @Range(ordinal = 3, value = "HistoryListName")
        },
        defaultValue = "HistoryDisplayName"
)
public final class BHistoryNameSelection extends BFrozenEnum {
    // The ordinals start at 1 and run to 3, so no value has ordinal 0.
    public static final int HISTORY_NAME = 1;
    public static final int HISTORY_DISPLAY_NAME = 2;
    public static final int HISTORY_LIST_NAME = 3;

    // These three singletons are the only instances, and both make methods look values up through
    // HistoryName's range.
    public static final BHistoryNameSelection HistoryName = new BHistoryNameSelection(HISTORY_NAME);
    public static final BHistoryNameSelection HistoryDisplayName = new BHistoryNameSelection(HISTORY_DISPLAY_NAME);
    public static final BHistoryNameSelection HistoryListName = new BHistoryNameSelection(HISTORY_LIST_NAME);

    /**
     * Factory method with ordinal.
     */
    public static BHistoryNameSelection make(int ordinal) { return (BHistoryNameSelection) HistoryName.getRange().get(ordinal, false); }

    /**
     * Factory method with name.
     */
    public static BHistoryNameSelection make(String tag) { return (BHistoryNameSelection) HistoryName.getRange().get(tag); }

    /**
     * Private constructor.
     */
    private BHistoryNameSelection(int ordinal) { super(ordinal); }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////
    public static final BHistoryNameSelection DEFAULT = HistoryDisplayName;

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHistoryNameSelection.class);
}
