/*
 * Provides the Workbench manager view for a history list: its main table shows the list's history
 * selections and its Learn pane shows paths found by a discovery job. Find Histories submits a
 * discovery job starting at the station's root component and hands the job's ord to the Learn
 * pane. When that job completes, or the view reloads, updateLearnData copies the job's discovery
 * entries into the Learn table. Add copies the selected entries' paths into the history list, and
 * New adds a typed path. Set Filter edits the discovery filter settings stored on the list.
 */
package solutions.onesight.ossEasyHistoryExport.selection;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

/**
 * Supporting class.
 * <p>
 * This class is the custom manager view for the BHistoryList container.
 * A BHistoryDiscoveryJob is submitted from the history list to discover history paths,
 * which are shown in the Learn pane and can be added to the list.
 */
@NiagaraType(agent = @AgentOn(types = "ossEasyHistoryExport:HistoryList"))
public class BHistorySelectionManager extends BFolderManager {

    public BHistoryList getHistorySelectionNode() {
        // Returns null when the loaded value is not a BHistoryList; the commands below call
        // methods on the result directly.
        BObject owner = getCurrentValue();
        return (owner instanceof BHistoryList) ? (BHistoryList) owner : null;
    }

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////
    @Override
    public void doLoadValue(BObject obj, Context cxt) {
        // Refreshing the learn data after each load keeps the Learn pane filled from the current
        // job, including after doAdd reloads the view.
        super.doLoadValue(obj, cxt);
        updateLearnData();
    }

    // ------------------------------------------------------------
    // Custom Manager Setup

    /**
     * The Learn class is provided for situations in which the mgr table can be
     * populated with objects that aren't necessarily children of the mgr table model
     * database object. For example, learning might find objects to populate
     * in a remote database during execution of a submitted job.
     */
    class Learn extends MgrLearn {
        Learn(BFolderManager manager) {
            super(manager);
        }

        /**
         * The Learn table has a single column, showing each discovery entry's history path
         * unescaped.
         */
        protected MgrColumn[] makeColumns() {
            return new MgrColumn[]{
                      new CustomUnescapedColumn(BHistoryDiscoveryEntry.historyPath)
            };
        }

        /**
         * toRow, toTypes and isMatchable do no work, so discovery entries are never matched to
         * existing rows or turned into new components by the framework; adding happens only
         * through Controller.doAdd.
         */
        public void toRow(Object discovery, MgrEditRow row) {
        }

        public MgrTypeInfo[] toTypes(Object discovery) {
            return null;
        }

        @Override
        public void jobComplete(BJob job) {
            // Runs the framework's completion handling first, then fills the Learn table only for
            // history discovery jobs.
            super.jobComplete(job);
            if (job instanceof BHistoryDiscoveryJob) {
                updateLearnData();
            }
        }

        public boolean isMatchable(Object discovery, BComponent database) {
            return false;
        }
    }

    /**
     * Custom column for prettifying path strings by removing escape characters.
     */
    static class CustomUnescapedColumn extends MgrColumn.Prop {
        CustomUnescapedColumn(Property prop) {
            super(prop, 0);
        }

        CustomUnescapedColumn(Property prop, int flags) {
            super(prop, flags);
        }

        @Override
        public String toDisplayString(Object row, Object value, Context cxt) {
            String cellContents;
            if (value instanceof BString) {
                cellContents = SlotPath.unescape(((BString) value).getString());
            } else {
                cellContents = super.toDisplayString(row, value, cxt);
            }
            return cellContents;
        }
    }

    /**
     * These four columns are built once per manager and returned by Model.makeColumns.
     */
    MgrColumn colName = new MgrColumn.Name();
    MgrColumn colPath = new CustomUnescapedColumn(BHistorySelection.historyPath);
    MgrColumn colHistoryStatus = new MgrColumn.PropPath(new Property[]{BHistorySelection.status});
    MgrColumn colHistoryFaultCause = new MgrColumn.PropPath(new Property[]{BHistorySelection.faultCause});

    MgrColumn[] cols = {colName,
              colPath,
              colHistoryStatus,
              colHistoryFaultCause
    };

    /**
     * Model for the manager
     */
    class Model extends FolderModel {
        Model(BFolderManager manager) {
            super(manager);
        }

        protected MgrColumn[] makeColumns() {
            return cols;
        }

        public Type getFolderType() {
            return BFolder.TYPE;
        }
    }

    /**
     * Controller for the manager.
     */
    class Controller extends FolderController {
        Controller(BFolderManager manager) {
            super(manager);
            // The cast copy is kept for use as the owner of the Set Filter dialog. makeController
            // always passes this manager.
            this.manager = (BHistorySelectionManager) manager;

            findHistories = new FindHistoriesCommand(this.manager);
            findHistories.setFlags(7);
            findHistories.setEnabled(true);

            setFilter = new SetFilterCommand(this.manager);
            setFilter.setFlags(7);
            setFilter.setEnabled(true);

            /**
            * Disabling grayed out commands in manager UI to leave only functional methods.
            */
            match.setEnabled(false);
            match.setFlags(0);
            tagIt.setEnabled(false);
            tagIt.setFlags(0);

        }

        /**
         * match and tagIt are left out of this list, so those inherited commands do not appear.
         */
        protected IMgrCommand[] makeCommands() {
            return new IMgrCommand[]{
                      newCommand,
                      edit,
                      findHistories,
                      setFilter,
                      cancel,
                      add
            };
        }

        public CommandArtifact doNew(Context cxt) {
            // The prompt field is NEW_PATH_FIELD_SIZE (60) wide. A null result adds nothing and
            // shows nothing, while an empty string shows an error. The path is stored exactly as
            // typed, without any escaping here.
            String historyPath = BDialog.prompt(getManager(), "Enter history path", "", NEW_PATH_FIELD_SIZE);
            if (historyPath != null && !historyPath.isEmpty()) {
                getHistorySelectionNode().add(historyPath);
            } else if (historyPath != null) {
                BDialog.error(getManager(), "History Path Invalid", "History path is blank");
            }
            return null;
        }

        /**
         * Adds selected items in findHistories table to persistent history list
         */
        public CommandArtifact doAdd(Context cxt) {
            // Nothing is added when the manager has no Learn pane.
            if (getLearn() == null) {
                return null;
            }
            for (Object discoverItem : getLearnTable().getSelectedObjects()) {
                BHistoryDiscoveryEntry newItem = ((BHistoryDiscoveryEntry) discoverItem);
                // The path goes into the history list unchanged. After each add the view is
                // reloaded, which also refreshes the learn data through doLoadValue.
                getHistorySelectionNode().add(newItem.getHistoryPath());
                getManager().loadValue(getHistorySelectionNode());
            }
            return null;
        }

        /**
         * Submits a history discovery job and shows its results in the learn pane
         */
        class FindHistoriesCommand extends MgrCommand {
            public FindHistoriesCommand(BWidget mgr) {
                super(mgr, "Find Histories");
            }

            public CommandArtifact doInvoke() throws Exception {
                // Switching to learn mode first makes the Learn pane visible while the job runs.
                learnMode.setSelected(true);
                BComponent rootNode = getHistorySelectionNode().getComponentSpace().getRootComponent();
                // Discovery starts from the nav ord of the station's root component. The returned
                // job ord lets the Learn pane track the job, and its completion triggers
                // Learn.jobComplete.
                BOrd ordToDiscoveryJob = getHistorySelectionNode().doSubmitHistoryDiscoveryJob(rootNode.getNavOrd());
                getLearn().setJob(ordToDiscoveryJob);
                return null;
            }

            public BImage getIcon() {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/find.png")));
            }
        }

        /**
         * Sets the filter(Strings or Boolean) for Histories discovery jobs.
         * Opens a BHistoryFilterDialog and stores the chosen settings on the history list.
         */
        class SetFilterCommand extends MgrCommand {
            public SetFilterCommand(BWidget mgr) {
                super(mgr, "Set Filter");
            }

            public CommandArtifact doInvoke() {
                // true is passed for showHistoryType, so the history-type checkboxes exist and
                // getFilterHistoryType can read them.
                BHistoryFilterDialog filterDialog = new BHistoryFilterDialog(
                          getHistorySelectionNode().getHistoryDiscoveryFilter(),
                          getHistorySelectionNode().getHistoryDiscoveryFilterCaseSensitive(),
                          getHistorySelectionNode().getHistoryDiscoveryFilterRegex(),
                          getHistorySelectionNode().getHistoryDiscoveryFilterType(),
                          true
                );
                int dialogResult = BDialog.open(manager, "Set History Filter", filterDialog, BDialog.OK_CANCEL);
                // Only OK writes the four settings back to the history list; any other result
                // leaves the stored filter unchanged.
                if (dialogResult == BDialog.OK) {
                    getHistorySelectionNode().setHistoryDiscoveryFilter(filterDialog.getFilterString());
                    getHistorySelectionNode().setHistoryDiscoveryFilterCaseSensitive(filterDialog.getFilterCaseSensitiveFlag());
                    getHistorySelectionNode().setHistoryDiscoveryFilterRegex(filterDialog.getFilterRegexFlag());
                    getHistorySelectionNode().setHistoryDiscoveryFilterType(filterDialog.getFilterHistoryType());
                }
                return null;
            }

            public BImage getIcon() {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/filter.png")));
            }
        }

        private final MgrCommand findHistories;
        private final MgrCommand setFilter;
        private final BHistorySelectionManager manager;
    }

    /**
     * Utility Method: Get learn data and assign to learn
     */
    public void updateLearnData() {
        // Assumes any job attached to the Learn pane is a history discovery job. With no job, the
        // Learn table is left as it is.
        BHistoryDiscoveryJob learnJob = (BHistoryDiscoveryJob) getLearn().getJob();
        if (learnJob == null) {
            return;
        }
        else {
            // Only children of type BHistoryDiscoveryEntry under the job's history paths become
            // Learn rows.
            getLearn().updateRoots(learnJob.getHistoryPaths().getChildren(BHistoryDiscoveryEntry.class));
        }
    }

    // ------------------------------------------------------------
    // Creation
    // ------------------------------------------------------------
    protected MgrModel makeModel() {
        return new Model(this);
    }

    protected MgrController makeController() {
        return new Controller(this);
    }

    protected MgrLearn makeLearn() {
        return new Learn(this);
    }

    /**
     * Width of the text field in the New prompt.
     */
    public static final int NEW_PATH_FIELD_SIZE = 60;

    public static final Type TYPE = Sys.loadType(BHistorySelectionManager.class);

    @Override
    public Type getType() {
        return TYPE;
    }
}
