/*
 * Holds one history chosen for daily-row export: its escaped history path, a status and fault
 * cause set by the parent list's license check, and a unit symbol that the parent fills in when
 * the selection is added. Its text form shows the unescaped path, followed by the status when that
 * status is not ok.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        // Stays at nullStatus until the parent registers the selection, and the parent's
        // getHistoryEntries skips any selection that is not ok.
        @NiagaraProperty(
                name = "status",
                type = "BStatus",
                defaultValue = "BStatus.nullStatus",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "faultCause",
                type = "String",
                defaultValue = "new String()",
                flags = 65
        ),
        @NiagaraProperty(
                name = "historyPath",
                type = "String",
                defaultValue = "new String()",
                flags = Flags.READONLY
        ),
        @NiagaraProperty(
                name = "historyUnits",
                type = "String",
                defaultValue = "new String()"
        )
})
public final class BDailyRowHistorySelection extends BComponent {
    public static final Property status = newProperty(Flags.READONLY, BStatus.nullStatus, null);
    public BStatus getStatus() { return (BStatus) get(status); }
    public void setStatus(BStatus v) { set(status, v, null); }

    public static final Property faultCause = newProperty(65, new String(), null);
    public String getFaultCause() { return getString(faultCause); }
    public void setFaultCause(String v) { setString(faultCause, v, null); }

    // Read-only to users and set through the constructor. The parent compares it for duplicates
    // and puts "history:" in front of it to resolve the history.
    public static final Property historyPath = newProperty(Flags.READONLY, new String(), null);
    public String getHistoryPath() { return getString(historyPath); }
    public void setHistoryPath(String v) { setString(historyPath, v, null); }

    // Empty until the parent finds a BUnit facet on the history's source extension, and then holds
    // that unit's symbol.
    public static final Property historyUnits = newProperty(0, new String(), null);
    public String getHistoryUnits() { return getString(historyUnits); }
    public void setHistoryUnits(String v) { setString(historyUnits, v, null); }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BDailyRowHistorySelection.class);

    /**
     * Constructor
     */
    public BDailyRowHistorySelection() {

    }

    // Used by the parent list's add, so the path is set before the selection is added.
    public BDailyRowHistorySelection(String newHistoryPath) {
        setHistoryPath(newHistoryPath);
    }

    /**
     * String representation of this object
     * @param cxt Context
     * @return String summary.
     */
    public String toString(Context cxt) {
        String nameString;

        // An ok selection shows only its unescaped path, and any other status is appended after a
        // space.
        if (getStatus().isOk()) {
            nameString =  SlotPath.unescape(getHistoryPath());
        }
        else {
            nameString = SlotPath.unescape(getHistoryPath()) + " " +getStatus();
        }

        return nameString;
    }
}
