/*
 * Workbench view offered for SftpKey components that lets a user paste a private key and
 * passphrase and store them on the loaded key. The constructor builds the layout once, doLoadValue
 * keeps the loaded component in a field, and the import button's command reads both text widgets
 * and writes each non-empty value onto that component as a BPassword. The status box then lists
 * the outcome per field. It turns green only when both were filled; otherwise it turns red and an
 * error dialog repeats the same text.
 */
package solutions.onesight.ossEasyHistoryExport.credentials;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.workbench.view.BWbComponentView;

import solutions.onesight.ossEasyHistoryExport.export.BSftpKey;

/**
 * The agent annotation ties this view to components of type ossEasyHistoryExport:SftpKey, so the
 * value handed to doLoadValue is expected to be that type.
 */
@NiagaraType
(
        agent = @AgentOn(types = {"ossEasyHistoryExport:SftpKey"})
)
public class BKeyImportView extends BWbComponentView
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BKeyImportView.class);

    // Status output written by the import command; it is replaced, not appended to, on each run.
    private BTextEditorPane textStatusReport;
    private BTextEditorPane privateKeyText;
    private BTextField passphraseText;

    // Set only by doLoadValue; while it is null the import command does nothing at all.
    private BSftpKey sftpKey;

    public BKeyImportView()
    {
        //Heading Label
        BLabel headingLabel = new BLabel("Import Private Key");
        headingLabel.setFont(BFont.make(BFont.DEFAULT, 20));
        headingLabel.setPadding(BInsets.make(10, 10, 3, 10));
        headingLabel.setHalign(BHalign.left);

        BTabbedPane tabbedPane = new BTabbedPane();
        BWidget textImportWidget = createTextImportWidget();

        tabbedPane.addPane("Text Import", textImportWidget);

        // One column, so the heading sits above the tabbed pane.
        final BGridPane rootPane = new BGridPane(1, headingLabel, tabbedPane);
        rootPane.setValign(BValign.make(BValign.TOP));
        rootPane.setHalign(BHalign.make(BHalign.LEFT));
        rootPane.setRowGap(10);

        //Putting all widgets in a scrollpane, in the view.
        setContent(new BScrollPane(rootPane));
    }

    private BWidget createTextImportWidget()
    {
        //Heading Label
        BLabel headingLabel = new BLabel("Import private key from text");
        headingLabel.setFont(BFont.make(BFont.DEFAULT, 20));
        headingLabel.setPadding(BInsets.make(10, 10, 0, 10));
        headingLabel.setHalign(BHalign.left);

        //Private Key
        BLabel privateKeyLabel = new BLabel("Private Key: ");
        privateKeyLabel.setFont(BFont.make(BFont.DEFAULT, 16));
        privateKeyLabel.setPadding(BInsets.make(0, 0, 0, 20));

        //Passphrase
        BLabel passphraseLabel = new BLabel("Passphrase: ");
        passphraseLabel.setFont(BFont.make(BFont.DEFAULT, 16));
        passphraseLabel.setPadding(BInsets.make(0, 0, 0, 20));

        //Text Fields
        privateKeyText = new BTextEditorPane("",12, 70, true);
        passphraseText = new BTextField ("",70);

        //Pane for the textField
        BGridPane textFieldGrid = new BGridPane(2, privateKeyLabel, privateKeyText, passphraseLabel, passphraseText);
        textFieldGrid.setValign(BValign.make(BValign.TOP));
        textFieldGrid.setHalign(BHalign.make(BHalign.LEFT));
        textFieldGrid.setRowGap(10);

        //User Key Status Report Heading Label
        BLabel statusLabel = new BLabel("Key Import Status:");
        statusLabel.setFont(BFont.make(BFont.DEFAULT, 14));
        statusLabel.setPadding(BInsets.make(0, 5, 0, 20));

        //Text box for showing the Status Report
        textStatusReport = new BTextEditorPane("",5,60, false);

        //Grid for heading + Text box for showing the Status Report
        BGridPane statusGrid = new BGridPane(2, statusLabel, textStatusReport);

        //Wrapping the grids of Text box for showing the Status Report to adjust the padding of that
        BBorderPane statusPane = new BBorderPane(statusGrid);
        statusPane.setPadding(BInsets.make(5, 0, 5, 0));

        //Ok Button for importing the key
        Command importCommand = new ImportKeyTextButtonCommand(this);
        BButton importButton = new BButton(importCommand, true, false);
        importButton.setFont(BFont.make(BFont.DEFAULT, 16));
        importButton.setText("Import Certificates");

        //Wrapping the Ok Button to adjust the padding of that
        BBorderPane buttonPane = new BBorderPane(importButton);
        // The large left inset pushes the button toward the right-hand side of the form.
        buttonPane.setPadding(BInsets.make(0, 0, 10, 330));

        //Putting all widgets in grid pane
        final BGridPane textImportPane = new BGridPane(1, headingLabel, textFieldGrid, statusPane, buttonPane);
        textImportPane.setValign(BValign.make(BValign.TOP));
        textImportPane.setHalign(BHalign.make(BHalign.LEFT));
        textImportPane.setRowGap(10);

        return textImportPane;
    }


    // Builds the body of the failure dialog: the status text in a centered label on a light red
    // background, framed by a red border.
    private BWidget createErrorWidget(String errorText)
    {
        BFont errorFont = BFont.make(BFont.DEFAULT, 14);
        final BLabel errorMessage = new BLabel(errorText, errorFont, BHalign.center);
        errorMessage.setPadding(BInsets.make(8, 10,8, 10));
        errorMessage.setBackground(BBrush.makeSolid(BColor.make(235, 94, 84)));

        BBorder paneBorder = BBorder.make(3, 1, BBrush.makeSolid(BColor.red));

        BBorderPane errorPane = new BBorderPane(errorMessage, paneBorder);
        errorPane.setMargin(BInsets.make(0, 10, 0, 0));
        errorPane.setPadding(BInsets.make(0, 0,0, 0));

        return errorPane;
    }

    // Non-static inner class so it can reach sftpKey and the text widgets of the enclosing view.
    public class ImportKeyTextButtonCommand extends Command
    {
        ImportKeyTextButtonCommand(final BWidget widget)
        {
            super(widget, "Import Certificates");
        }

        public CommandArtifact doInvoke()
        {
            // Without a loaded key, neither field is read, the status box keeps its old text, and
            // nothing is shown.
            if(sftpKey != null)
            {
                // Counts how many of the two fields were accepted; it decides between the success
                // and failure display.
                int count = 0;
                StringBuilder statusText = new StringBuilder();
                // The two fields are handled independently, so a blank key does not stop a filled
                // passphrase from being stored.
                String textFieldValue = privateKeyText.getText();
                if(!textFieldValue.isEmpty())
                {
                    // Only non-empty text replaces the stored value; a blank field leaves whatever
                    // the key already held. Whitespace-only text counts as non-empty.
                    sftpKey.setPrivateKey(BPassword.make(textFieldValue));
                    count++;
                    statusText.append("Private Key OK");
                    statusText.append("\n");
                }
                else
                {
                    statusText.append("Private Key is blank");
                    statusText.append("\n");
                }

                textFieldValue = passphraseText.getText();
                if(!textFieldValue.isEmpty())
                {
                    sftpKey.setPassphrase(BPassword.make(textFieldValue));
                    count++;
                    statusText.append("Passphrase OK");
                    statusText.append("\n");
                }
                else
                {
                    statusText.append("Passphrase is blank");
                    statusText.append("\n");
                }
                // Written before the count check, so the status box is updated in both the success
                // and failure cases.
                textStatusReport.setText(statusText.toString());

                // Example: key pasted, passphrase left blank gives count 1, so the box turns red
                // and the dialog shows "Private Key OK" and "Passphrase is blank". The key was
                // still stored on the component before the dialog appeared.
                if(count < 2)
                {
                    textStatusReport.setViewportBackground(BBrush.makeSolid(BColor.red));
                    BDialog.error(getOwner(), "Import Text Fault", createErrorWidget(statusText.toString()));
                }
                else
                {
                    textStatusReport.setViewportBackground(BBrush.makeSolid(BColor.green));
                }
            }
            // No artifact is returned on any path.
            return null;
        }
    }

    /**
     * Keeps the loaded SFTP key so the import command can update it.
     *
     * @param value         the new value
     * @param cxt           the load context
     */
    protected void doLoadValue(BObject value, Context cxt)
    {
        try
        {
            // If the value is not a BSftpKey, the cast throws before the assignment, so the field
            // keeps its previous value and the exception is only printed.
            sftpKey = (BSftpKey) value;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
