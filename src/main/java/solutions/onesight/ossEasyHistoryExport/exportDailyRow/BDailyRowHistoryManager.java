package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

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

import solutions.onesight.ossEasyHistoryExport.selection.BHistoryDiscoveryEntry;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryDiscoveryJob;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryFilterDialog;
import solutions.onesight.ossEasyHistoryExport.selection.FilterHistoryType;

/**
 * Registered as an agent on DailyRowHistoryList, so this manager opens for that component.
 */
@NiagaraType(agent = {@AgentOn(types = {"ossEasyHistoryExport:DailyRowHistoryList"})})
public class BDailyRowHistoryManager extends BFolderManager
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BDailyRowHistoryManager.class);

    // Returns null when the loaded value is not a BDailyRowHistoryList.
    public BDailyRowHistoryList getHistorySelectionNode()
    {
        BObject owner = getCurrentValue();
        if (owner instanceof BDailyRowHistoryList)
        {
            return (BDailyRowHistoryList) owner;
        }
        return null;
    }

    /**
     * Load the value into the manager and refresh the learn table
     * from the current history discovery job.
     * @param obj The loaded object.
     * @param cxt The load context.
     */
    @Override
    public void doLoadValue(BObject obj, Context cxt)
    {
        super.doLoadValue(obj, cxt);
        // The learn table is refreshed only after the base load. When no discovery job is
        // attached, the table is left as it is.
        updateLearnData();
    }

    public void updateLearnData()
    {
        BHistoryDiscoveryJob learnJob = (BHistoryDiscoveryJob)getLearn().getJob();
        if (learnJob != null)
        {
            // The learn roots are the BHistoryDiscoveryEntry children of the job's history paths.
            // doAdd casts the selected rows back to that type.
            getLearn().updateRoots(learnJob.getHistoryPaths().getChildren(BHistoryDiscoveryEntry.class));
        }
    }

    protected MgrModel makeModel() { return new Model(this); }
    protected MgrController makeController() { return new Controller(this); }
    protected MgrLearn makeLearn() { return new Learn(this); }


    ////////////////////////////////////////////////////////////////
    // Model
    ////////////////////////////////////////////////////////////////

    class Model extends FolderModel
    {
        Model(BFolderManager manager) { super(manager); }

        protected MgrColumn[] makeColumns() { return cols; }
        public Type getFolderType() { return BFolder.TYPE; }
    }


    ////////////////////////////////////////////////////////////////
    // Controller
    ////////////////////////////////////////////////////////////////

    class Controller extends FolderController
    {

        Controller(BFolderManager manager) {
            super(manager);
            this.manager = (BDailyRowHistoryManager) manager;

            findHistories = new FindHistoriesCommand(this.manager);
            findHistories.setFlags(7);
            findHistories.setEnabled(true);

            setFilter= new SetFilterCommand(this.manager);
            setFilter.setFlags(7);
            setFilter.setEnabled(true);

            // Similar to super from FolderController, disable matching/tagging.
            // We don't have a database from which to match nor do we
            // want to associate tags for histories discovered.
            match.setEnabled(false);
            match.setFlags(0);
            tagIt.setEnabled(false);
            tagIt.setFlags(0);
        }


        ////////////////////////////////////////////////////////////////////////////
        // Commands
        ////////////////////////////////////////////////////////////////////////////

        protected MgrController.IMgrCommand[] makeCommands()
        {
            // Only these commands are offered. match and tagIt are disabled in the constructor and
            // are not listed here.
            return new MgrController.IMgrCommand[]
                {
                    newCommand,
                    edit,
                    findHistories,
                    setFilter,
                    cancel,
                    add,
                };
        }


        // OVERRIDE the default newCommand in the MgrController (i.e. FolderController).
        // Our model does not define a new folder command, but instead we want
        // this command used to add a history path to our selection.
        public CommandArtifact doNew(Context cxt)
        {
            String historyPath = BDialog.prompt(
                    getManager(),
                    "Enter history path",
                    "",
                    NEW_PATH_FIELD_SIZE);
            // A null result means the prompt was cancelled and nothing happens. An empty string is
            // rejected. Any other text is added as typed, without checking that the history
            // exists.
            if (historyPath != null && historyPath.isEmpty())
            {
                BDialog.error(
                        getManager(),
                        "History Path Invalid",
                        "History path is blank");
            }
            else if (historyPath != null)
            {
                getHistorySelectionNode().add(historyPath);
            }
            return null;
        }


        // OVERRIDE add so we can add histories from the learn discovery table.
        public CommandArtifact doAdd(Context cxt)
        {
            if (getLearn() == null) { return null; }
            for (Object discoverItem : getLearnTable().getSelectedObjects()) {
                BHistoryDiscoveryEntry historyItem = (BHistoryDiscoveryEntry)discoverItem;
                getHistorySelectionNode().add(historyItem.getHistoryPath());
                // The list is reloaded after each add, once for every selected entry, so the table
                // shows the new rows.
                getManager().loadValue(getHistorySelectionNode());
            }
            return null;

        }

        class FindHistoriesCommand extends MgrController.MgrCommand
        {
            public FindHistoriesCommand(BWidget mgr) {
                super(mgr, "Find Histories");
            }

            public CommandArtifact doInvoke() throws Exception
            {
                // Force the user to view the learned results
                learnMode.setSelected(true);

                // Start a new discovery job
                BComponent rootNode = getHistorySelectionNode().getComponentSpace().getRootComponent();
                BOrd ordToDiscoveryJob = getHistorySelectionNode().
                        doSubmitHistoryDiscoveryJob(rootNode.getNavOrd());
                // The learn pane follows the job by its ord. When the job completes, jobComplete
                // refreshes the table through updateLearnData.
                getLearn().setJob(ordToDiscoveryJob);
                return null;
            }

            public BImage getIcon()
            {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/find.png")));
            }
        }


        class SetFilterCommand extends MgrController.MgrCommand
        {
            public SetFilterCommand(BWidget mgr) {
                super(mgr, "Set Filter");
            }

            public CommandArtifact doInvoke()
            {
                BHistoryFilterDialog filterDialog = new BHistoryFilterDialog(
                        getHistorySelectionNode().getHistoryDiscoveryFilter(),
                        getHistorySelectionNode().getHistoryDiscoveryFilterCaseSensitive(),
                        getHistorySelectionNode().getHistoryDiscoveryFilterRegex(),
                        getHistorySelectionNode().getHistoryDiscoveryFilterType(),
                        false);
                int dialogResult = BDialog.open(
                        manager,
                        "Set History Filter",
                        filterDialog,
                        BDialog.OK_CANCEL);
                // The selection node is written only when OK is pressed. Cancel leaves the stored
                // filter unchanged.
                if (dialogResult == BDialog.OK) {
                    getHistorySelectionNode().setHistoryDiscoveryFilter(filterDialog.getFilterString());
                    getHistorySelectionNode().setHistoryDiscoveryFilterCaseSensitive(filterDialog.getFilterCaseSensitiveFlag());
                    getHistorySelectionNode().setHistoryDiscoveryFilterRegex(filterDialog.getFilterRegexFlag());
                    getHistorySelectionNode().setHistoryDiscoveryFilterType(FilterHistoryType.NUMERIC);
                }
                return null;
            }

            public BImage getIcon()
            {
                return BImage.make(BIcon.make(BOrd.make("module://icons/x16/filter.png")));
            }
        }

        private final MgrController.MgrCommand findHistories;
        private final MgrController.MgrCommand setFilter;

        private final BDailyRowHistoryManager manager;
    }

    ////////////////////////////////////////////////////////////////
    // Learn
    ////////////////////////////////////////////////////////////////

    class Learn extends MgrLearn
    {

        Learn(BFolderManager manager) {
            super(manager);
        }


        /**
         * The learn table has a single column, the discovered history path, shown unescaped.
         */
        protected MgrColumn[] makeColumns() { return new MgrColumn[] { new CustomUnescapedColumn(BHistoryDiscoveryEntry.historyPath) }; }
        public void toRow(Object discovery, MgrEditRow row) {}
        public MgrTypeInfo[] toTypes(Object discovery) { return null; }


        @Override
        public void jobComplete(BJob job)
        {
            // The base handling runs first. The table is refreshed only for history discovery
            // jobs.
            super.jobComplete(job);
            if (job instanceof BHistoryDiscoveryJob)
            {
                updateLearnData();
            }
        }

        /**
         * Always false, because there is no database to match discoveries against. This matches
         * the disabled match command.
         */
        public boolean isMatchable(Object discovery, BComponent database)
        {
            return false;
        }
    }  //END OF Learn Class

    // History paths are held in SlotPath-escaped form. For display, BString values are unescaped
    // and all other values fall back to the normal property text.
    static class CustomUnescapedColumn extends MgrColumn.Prop
    {
        CustomUnescapedColumn(Property prop) { this(prop, 0); }
        CustomUnescapedColumn(Property prop, int flags) { super(prop, flags); }

        @Override
        public String toDisplayString(Object row, Object value, Context cx)
        {
            String cellContents;

            if (value instanceof BString)
            {
                cellContents = SlotPath.unescape(((BString) value).getString());
            }
            else
            {
                cellContents = super.toDisplayString(row, value, cx);
            }
            return cellContents;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////////////////


    MgrColumn colName = new MgrColumn.Name();
    MgrColumn colPath = new CustomUnescapedColumn(BDailyRowHistorySelection.historyPath);
    MgrColumn colUnits = new MgrColumn.PropPath(new Property[] {BDailyRowHistorySelection.historyUnits}, 1);
    MgrColumn colHistoryStatus = new MgrColumn.PropPath(new Property[] {BDailyRowHistorySelection.status});
    MgrColumn colHistoryFaultCause = new MgrColumn.PropPath(new Property[] {BDailyRowHistorySelection.faultCause});
    // Column order in the manager table: name, path, units, status, fault cause.
    MgrColumn[] cols = {colName, colPath, colUnits, colHistoryStatus, colHistoryFaultCause };
    // Passed to BDialog.prompt as the size of the history path entry field.
    public static final int NEW_PATH_FIELD_SIZE = 60;
}
