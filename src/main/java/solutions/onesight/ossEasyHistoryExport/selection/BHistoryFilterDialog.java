/*
 * Builds a modal form that shows a history discovery filter's current settings and reads back what
 * the user edits. The constructor lays out a text field and two checkboxes in a bordered
 * single-column grid. On request it adds a second bordered grid of four history-type checkboxes,
 * seeded from an integer bit mask. Once the dialog has been answered, the getters read the widgets
 * directly. getFilterHistoryType folds the four checkboxes back into a mask using the same
 * FilterHistoryType bits that seeded them.
 */
package solutions.onesight.ossEasyHistoryExport.selection;

import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;

/**
 * Supporting class.
 * <p>
 * This class is the popup window combining elements to enter the filter
 * string and set to filter case sensitive, regular expression, and history type bit mask.
 */
@NiagaraType
public final class BHistoryFilterDialog
        extends BDialog {

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHistoryFilterDialog.class);

    // ------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------
    ///
    /// Default constructor needed for Niagara serialization.
    ///
    public BHistoryFilterDialog() {
    }

    /**
     * Seeds every widget from the caller's current filter settings so the dialog opens showing
     * them. showHistoryType decides whether the history-type section is built at all.
     */
    public BHistoryFilterDialog(String originalFilterString,
                                boolean originalFilterCaseSensitiveFlag,
                                boolean originalFilterRegexFlag,
                                int originalFilterHistoryType,
                                boolean showHistoryType) {
        // Construct the labels and corresponding values
        BLabel filterLabel = new BLabel("Filter: ");
        // The text field starts with the current filter string, is DEFAULT_FILTER_FIELD_SIZE (40)
        // columns wide and is editable.
        filterValue = new BTextField(originalFilterString, DEFAULT_FILTER_FIELD_SIZE, true);
        // Each label and its control share a two-column grid, so they sit side by side on one row.
        BGridPane valuePane = new BGridPane(2);
        valuePane.add(null, filterLabel);
        valuePane.add(null, filterValue);

        BLabel caseLabel = new BLabel("Case Sensitive: ");
        caseValue = new BCheckBox("", originalFilterCaseSensitiveFlag);
        BGridPane casePane = new BGridPane(2);
        casePane.add(null, caseLabel);
        casePane.add(null, caseValue);

        BLabel regexLabel = new BLabel("Regular Expression: ");
        regexValue = new BCheckBox("", originalFilterRegexFlag);
        BGridPane regexPane = new BGridPane(2);
        regexPane.add(null, regexLabel);
        regexPane.add(null, regexValue);

        // Compile the dialog
        BGridPane filterPane = new BGridPane(1);
        filterPane.setValign(BValign.center);
        filterPane.setHalign(BHalign.center);
        filterPane.add(null, valuePane);
        filterPane.add(null, casePane);
        filterPane.add(null, regexPane);

        // The border groups the three text-filter rows; the second history-type border below is
        // added under it in the same single-column container.
        BBorderPane filterBorder = new BBorderPane(filterPane, BBorder.solid);
        filterBorder.setMargin(BInsets.make(2, 20, 0, 20));

        // This grid is created on every call, but it is filled and added to the dialog only when
        // showHistoryType is true.
        BGridPane historyTypePane = new BGridPane(2);
        historyTypePane.setValign(BValign.center);
        historyTypePane.setHalign(BHalign.center);

        BGridPane containerPane = new BGridPane(1);
        containerPane.setValign(BValign.center);
        containerPane.setHalign(BHalign.center);
        containerPane.add(null, filterBorder);

        // Display optional history types
        if (showHistoryType) {
            BLabel historyTypeNumericLabel = new BLabel("Numeric Histories: ");
            // Each box starts checked when its bit is set in the incoming mask. For example, a
            // mask of NUMERIC | STRING checks only the numeric and string boxes; a mask of 0
            // leaves all four unchecked.
            historyTypeNumericValue = new BCheckBox("", (originalFilterHistoryType & FilterHistoryType.NUMERIC) != 0);

            BLabel historyTypeBooleanLabel = new BLabel("Boolean Histories: ");
            historyTypeBooleanValue = new BCheckBox("", (originalFilterHistoryType & FilterHistoryType.BOOLEAN) != 0);

            BLabel historyTypeEnumLabel = new BLabel("Enum Histories: ");
            historyTypeEnumValue = new BCheckBox("", (originalFilterHistoryType & FilterHistoryType.ENUM) != 0);

            BLabel historyTypeStringLabel = new BLabel("String Histories: ");
            historyTypeStringValue = new BCheckBox("", (originalFilterHistoryType & FilterHistoryType.STRING) != 0);

            historyTypePane.add(null, historyTypeNumericLabel);
            historyTypePane.add(null, historyTypeNumericValue);
            historyTypePane.add(null, historyTypeBooleanLabel);
            historyTypePane.add(null, historyTypeBooleanValue);
            historyTypePane.add(null, historyTypeEnumLabel);
            historyTypePane.add(null, historyTypeEnumValue);
            historyTypePane.add(null, historyTypeStringLabel);
            historyTypePane.add(null, historyTypeStringValue);

            BBorderPane historyTypeBorder = new BBorderPane(historyTypePane, BBorder.solid);
            historyTypeBorder.setMargin(BInsets.make(2, 120, 0, 122));

            containerPane.add(null, historyTypeBorder);
        }

        this.setContent(containerPane);
    }

    // ------------------------------------------------------------
    // Accessors
    // ------------------------------------------------------------
    public String getFilterString() {
        // Returns whatever text the field holds, which may be empty; no trimming or validation
        // happens here.
        return filterValue.getText();
    }

    public boolean getFilterCaseSensitiveFlag() {
        return caseValue.isSelected();
    }

    public boolean getFilterRegexFlag() {
        return regexValue.isSelected();
    }

    /**
     * Gets the history type mask from the individual checkboxes
     *
     * @return Bitmask
     */
    public int getFilterHistoryType() {
        // Only valid on a dialog built with showHistoryType true, because the four checkboxes are
        // created only then. Each selected box ORs in its bit: numeric and enum checked give
        // NUMERIC | ENUM, and none checked gives 0.
        int historyTypeBits = 0;
        if (historyTypeNumericValue.isSelected()) {
            historyTypeBits |= FilterHistoryType.NUMERIC;
        }
        if (historyTypeBooleanValue.isSelected()) {
            historyTypeBits |= FilterHistoryType.BOOLEAN;
        }
        if (historyTypeEnumValue.isSelected()) {
            historyTypeBits |= FilterHistoryType.ENUM;
        }
        if (historyTypeStringValue.isSelected()) {
            historyTypeBits |= FilterHistoryType.STRING;
        }
        return historyTypeBits;
    }

    /**
     * Set by the constructor taking the filter settings; the no-argument constructor leaves every
     * widget field null.
     */
    private BTextField filterValue = null;
    private BCheckBox caseValue = null;
    private BCheckBox regexValue = null;
    private BCheckBox historyTypeNumericValue = null;
    private BCheckBox historyTypeBooleanValue = null;
    private BCheckBox historyTypeEnumValue = null;
    private BCheckBox historyTypeStringValue = null;

    private static final int DEFAULT_FILTER_FIELD_SIZE = 40;
}
