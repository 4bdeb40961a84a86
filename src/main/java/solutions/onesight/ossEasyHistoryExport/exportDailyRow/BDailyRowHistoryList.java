/*
 * Keeps a list of histories chosen for daily-row export as child selection components, and counts
 * each one against a shared export-history license limit. The hidden filter properties configure a
 * discovery job, and the addHistory action adds a selection for one history path unless that path
 * is already listed. While the component is running, checkAdd registers each new selection with
 * the license counter and sets its status to ok or fault, added then looks up the history to set a
 * display name and units, and removed gives the count back. started and stopped do the same
 * registering and releasing for children already present, so every increment is paired with one
 * decrement. getHistoryEntries hands out only the selections whose status is ok.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BIHistory;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.BFormat;

import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryDiscoveryJob;
import solutions.onesight.ossEasyHistoryExport.selection.FilterHistoryType;

@NiagaraType
@NiagaraProperties({
        // The four hidden filter properties are read only when a discovery job is built, so
        // changing them affects only the next submitted job.
        @NiagaraProperty(
                name = "historyDiscoveryFilter",
                type = "String",
                defaultValue = "",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "historyDiscoveryFilterCaseSensitive",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "historyDiscoveryFilterRegex",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
                name = "historyDiscoveryFilterType",
                type = "int",
                defaultValue = "FilterHistoryType.NUMERIC",
                flags = Flags.HIDDEN
        ),
})
@NiagaraActions({
        // Takes the ord of the root to search from and returns the ord of the submitted discovery
        // job.
        @NiagaraAction(
                name = "submitHistoryDiscoveryJob",
                parameterType = "baja:Ord",
                defaultValue = "BOrd.make( \"\" )",
                returnType = "baja:Ord",
                flags = Flags.HIDDEN
        ),
        @NiagaraAction(
                name = "addHistory",
                parameterType = "BString",
                defaultValue = "BString.make(\"\")"
        )
})
public class BDailyRowHistoryList extends BComponent {
    public static final Property historyDiscoveryFilter = newProperty(Flags.HIDDEN, "", null);
    public String getHistoryDiscoveryFilter() { return getString(historyDiscoveryFilter); }
    public void setHistoryDiscoveryFilter(String v) { setString(historyDiscoveryFilter, v, null); }

    public static final Property historyDiscoveryFilterCaseSensitive = newProperty(Flags.HIDDEN, false, null);
    public boolean getHistoryDiscoveryFilterCaseSensitive() { return getBoolean(historyDiscoveryFilterCaseSensitive); }
    public void setHistoryDiscoveryFilterCaseSensitive(boolean v) { setBoolean(historyDiscoveryFilterCaseSensitive, v, null); }

    public static final Property historyDiscoveryFilterRegex = newProperty(Flags.HIDDEN, false, null);
    public boolean getHistoryDiscoveryFilterRegex() { return getBoolean(historyDiscoveryFilterRegex); }
    public void setHistoryDiscoveryFilterRegex(boolean v) { setBoolean(historyDiscoveryFilterRegex, v, null); }

    public static final Property historyDiscoveryFilterType = newProperty(Flags.HIDDEN, FilterHistoryType.NUMERIC, null);
    public int getHistoryDiscoveryFilterType() { return getInt(historyDiscoveryFilterType); }
    public void setHistoryDiscoveryFilterType(int v) { setInt(historyDiscoveryFilterType, v, null); }

    public static final Action submitHistoryDiscoveryJob = newAction(Flags.HIDDEN, BOrd.make(""), null);
    public BOrd submitHistoryDiscoveryJob(BOrd parameter) {
        return (BOrd) invoke(submitHistoryDiscoveryJob, parameter, null);
    }

    // The string parameter is treated as a history path and passed to add, so the same duplicate
    // rule applies.
    public static final Action addHistory = newAction(0, BString.make(""), null);
    public void addHistory(BString parameter) {
        invoke(addHistory, parameter, null);
    }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BDailyRowHistoryList.class);

    @Override
    public void started() throws Exception {
        super.started();
        lease();

        // Register the existing history entries with the license manager
        for (BComponent childItem: getChildComponents()) {
            // checkAdd skips registration while the component is not running, so children that
            // already exist at start are counted here instead; each one gets an ok or fault status
            // from the license check.
            if (childItem instanceof BDailyRowHistorySelection) {
                registerHistory((BDailyRowHistorySelection) childItem);
            }
        }
    }

    @Override
    public void stopped() {
        // Releases one license count per selection, matching the count taken in started.
        for (BComponent childItem: getChildComponents()) {
            if (childItem instanceof BDailyRowHistorySelection) {
                removeHistory((BDailyRowHistorySelection) childItem);
            }
        }
    }

    // Copies the current filter text, case sensitivity, regex flag and history type filter into a
    // new job, then submits it and returns the job's ord.
    public BOrd doSubmitHistoryDiscoveryJob(BOrd rootOrd) {
        BHistoryDiscoveryJob historyDiscovery = new BHistoryDiscoveryJob(
                rootOrd, getHistoryDiscoveryFilter(), getHistoryDiscoveryFilterCaseSensitive(), getHistoryDiscoveryFilterRegex(), getHistoryDiscoveryFilterType()
        );
        return historyDiscovery.submit(null);
    }

    public void doAddHistory(BString historyId) {
        add(historyId.getString());
    }

    // A path that is already listed is ignored without any message; the comparison is exact and
    // case-sensitive. The name "history1?" ends in '?', so Niagara picks a unique slot name such
    // as history1, history2 and so on.
    public void add(String resourcePath) {
        // Verify that history doesn't already exist
        if (!isExisting(resourcePath)) {
            // Add a History Target to the list
            add("history1?", new BDailyRowHistorySelection(resourcePath));
        }
    }

    // Niagara calls checkAdd before the slot is added, so the selection already carries its ok or
    // fault status when it becomes a child. The count is taken even when the limit is exceeded,
    // which is why removed always decrements.
    public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cxt) {
        if (isRunning() && value instanceof BDailyRowHistorySelection) {
            // Register component. Sets status to: ok or fault (license limit exceeded)
            registerHistory((BDailyRowHistorySelection) value);
        }
    }

    public void added(Property addedProperty, Context cxt) {
        // Additions made while stopped are handled by started, so nothing is looked up here.
        if (!isRunning()) return;

        BValue value = get(addedProperty);
        if (!(value instanceof BDailyRowHistorySelection)) return;

        BDailyRowHistorySelection historySelection = (BDailyRowHistorySelection) value;

        // Determine the display name from the historyPath
        BIHistory historyInstance = null;
        try {
            // For example, a stored path of "/station/Temp" becomes the ord
            // "history:/station/Temp" and is resolved against this component. If it does not
            // resolve, or resolves to something other than a history, the slot keeps its generated
            // name.
            BOrd historyOrd = BOrd.make("history:" + historySelection.getHistoryPath());
            BObject historyObject = historyOrd.get(this);
            if (historyObject instanceof BIHistory) {
                historyInstance = (BIHistory) historyObject;
                // The display name is the history's id with slot-path escapes removed.
                setDisplayName(addedProperty,BFormat.make(SlotPath.unescape(historyInstance.getConfig().getId().encodeToString())), null);
            }
        } catch (Exception e) { /* Do nothing */ }

        // Units can only be found through the history's configuration, so an unresolved path stops
        // here and historyUnits stays empty.
        if (historyInstance == null) return;

        // Set history units based on the source extension's units facet.
        try {
            // Only the first source ord is used. Units are set only when that source is a history
            // extension whose point facets hold a BUnit, and then only the unit's symbol is
            // stored. Any exception leaves the units unchanged.
            BOrdList sourceList = historyInstance.getConfig().getSource();
            if (sourceList != null && sourceList.size() > 0) {
                BOrd sourceOrd = sourceList.get(0);
                BObject sourceObject = sourceOrd.get();
                if (sourceObject instanceof BHistoryExt) {
                    BHistoryExt sourceExtension = (BHistoryExt) sourceObject;
                    BObject facetObject = sourceExtension.getPointFacets().getFacet(BFacets.UNITS);
                    if (facetObject instanceof BUnit) {
                        BUnit historyUnits = (BUnit) facetObject;
                        historySelection.setHistoryUnits(historyUnits.getSymbol());
                    }
                }
            }
        } catch (Exception e) { /* Do nothing */ }
    }

    // Any selection removed while running gives back its license count, whether its status was ok
    // or fault.
    public void removed(Property prop, BValue oldValue, Context cxt) {
        if (isRunning() && oldValue instanceof BDailyRowHistorySelection) {
            removeHistory((BDailyRowHistorySelection) oldValue);
        }
    }

    /***
     * Checks for an existing history target with a specified history path
     * @param checkHistoryPath Path to the history to check
     * @return T/F exists
     */
    private boolean isExisting(String checkHistoryPath) {
        // Scans all child selections in order and stops at the first exact match.
        boolean pathFound = false;

        for (BComponent childItem: getChildComponents()) {
            if (childItem instanceof BDailyRowHistorySelection) {
                if (((BDailyRowHistorySelection) childItem).getHistoryPath().equals(checkHistoryPath)) {
                    pathFound = true;
                    break;
                }
            }
        }

        return pathFound;
    }


    /***
     * Register this history with the license manager
     * @param newHistoryEntry New history entry
     * @return T/F. Has the history been successfully registered.
     */
    private boolean registerHistory(BDailyRowHistorySelection newHistoryEntry) {
        // The count is incremented before the limit check, so the check already includes this
        // entry. A fault status also sets a fault cause and writes an error to the log, and an ok
        // status clears any earlier fault cause.
        boolean success = false;

        // Process license related checks
        OssEasyHistoryExportLicense.incrementExportHistoryCount();
        if (OssEasyHistoryExportLicense.checkExportHistoryLimit()) {
            newHistoryEntry.setStatus(BStatus.ok);
            newHistoryEntry.setFaultCause("");
            success = true;
        } else {
            newHistoryEntry.setStatus(BStatus.fault);
            newHistoryEntry.setFaultCause("Exceeded export history license limit");
            OssEasyHistoryExportLog.error("Exceeded export history license limit");
        }

        return success;
    }

    /***
     * Remove this history with the license manager
     * @param historyEntry Record to remove
     */
    private void removeHistory(BDailyRowHistorySelection historyEntry) {
        // The decrement does not depend on the entry's status, because registerHistory counts
        // faulted entries too.
        OssEasyHistoryExportLicense.decrementExportHistoryCount();
    }

    // Builds a new list on each call. Selections with fault status, or still at the null status
    // because they were never registered, are left out of the list.
    public List<BDailyRowHistorySelection> getHistoryEntries() {
        List<BDailyRowHistorySelection> historyPathList = new ArrayList<>();
        for (BDailyRowHistorySelection currentSelection: getChildren(BDailyRowHistorySelection.class)) {
            if (currentSelection.getStatus().isOk()) {
                historyPathList.add(currentSelection);
            }
        }
        return historyPathList;
    }
}
