/*
 * Defines a frozen Niagara enum with two delimiter choices, comma and semicolon. The two values
 * are static singletons, and both make methods resolve an ordinal or tag to one of them through
 * the enum's range.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration of delimiters supported in export files.
 */
@NiagaraType

@NiagaraEnum(
        range = {
                @Range(ordinal = 1, value = "comma"),
                @Range(ordinal = 2, value = "semicolon")
        },
        defaultValue = "comma"
)
public final class BColumnSeparator extends BFrozenEnum {
    // Ordinals start at 1, matching the @Range entries in the annotation, so 0 is not a member.
    public static final int COMMA = 1;
    public static final int SEMICOLON = 2;

    public static final BColumnSeparator comma = new BColumnSeparator(COMMA);
    public static final BColumnSeparator semicolon = new BColumnSeparator(SEMICOLON);

    public static BColumnSeparator make(int ordinal) {
        // The range of any instance covers both values, so comma serves only as the anchor for the
        // lookup.
        return (BColumnSeparator) comma.getRange().get(ordinal, false);
    }

    public static BColumnSeparator make(String tag) {
        return (BColumnSeparator) comma.getRange().get(tag);
    }

    // The constructor is private, which keeps the two static constants as the only instances.
    private BColumnSeparator(int ordinal) {
        super(ordinal);
    }

    // This aliases comma, the same value the annotation names as its defaultValue.
    public static final BColumnSeparator DEFAULT = comma;



    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BColumnSeparator.class);
}
