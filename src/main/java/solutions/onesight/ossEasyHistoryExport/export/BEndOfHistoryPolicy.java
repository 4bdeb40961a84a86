/*
 * Defines a frozen Niagara enum of five policies for where a history ends: fill with zero, NaN,
 * null or empty, or truncate. The values are fixed singletons, and make turns an ordinal or tag
 * into one of them through the shared enum range. DEFAULT is FillWithZero.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of policies for filling or truncating exported data where a history ends.
 */
@NiagaraType
@NiagaraEnum(
        range =
        {
                @Range(ordinal = 1, value = "FillWithZero"),
                @Range(ordinal = 2, value = "FillWithNaN"),
                @Range(ordinal = 3, value = "FillWithNull"),
                @Range(ordinal = 4, value = "FillWithEmpty"),
                @Range(ordinal = 5, value = "Truncate"),
        },
        defaultValue = "FillWithZero"
)
public final class BEndOfHistoryPolicy
        extends BFrozenEnum
{
    // Ordinals 1 to 5 mirror the @Range entries. When adding a policy, keep these ints, the
    // singletons below and the annotation in step.
    public static final int FILL_WITH_ZERO = 1;
    public static final int FILL_WITH_NAN = 2;
    public static final int FILL_WITH_NULL = 3;
    public static final int FILL_WITH_EMPTY = 4;
    public static final int TRUNCATE = 5;


    public static final BEndOfHistoryPolicy FillWithZero = new BEndOfHistoryPolicy(FILL_WITH_ZERO);
    public static final BEndOfHistoryPolicy FillWithNaN = new BEndOfHistoryPolicy(FILL_WITH_NAN);
    public static final BEndOfHistoryPolicy FillWithNull = new BEndOfHistoryPolicy(FILL_WITH_NULL);
    public static final BEndOfHistoryPolicy FillWithEmpty = new BEndOfHistoryPolicy(FILL_WITH_EMPTY);
    public static final BEndOfHistoryPolicy Truncate = new BEndOfHistoryPolicy(TRUNCATE);


    public static BEndOfHistoryPolicy make(int ordinal) {
        // The range of any instance holds all five values, so FillWithZero is used only as the
        // anchor for the lookup.
        return (BEndOfHistoryPolicy) FillWithZero.getRange().get(ordinal, false);
    }

    // Resolves a tag such as "Truncate" to the Truncate singleton through the same range.
    public static BEndOfHistoryPolicy make(String tag) {
        return (BEndOfHistoryPolicy) FillWithZero.getRange().get(tag);
    }

    // The constructor is private, so the five constants above are the only instances of this enum.
    private BEndOfHistoryPolicy(int ordinal)
    {
        super(ordinal);
    }

    // This aliases FillWithZero, matching the defaultValue given in the annotation.
    public static final BEndOfHistoryPolicy DEFAULT = FillWithZero;


    @Override
    public Type getType() {
        return TYPE;
    }
    public static final Type TYPE = Sys.loadType(BEndOfHistoryPolicy.class);
}
