/*
 * Turns an export time window into one CSV text and delivers it. exportHistory takes the history
 * list and every formatting option from the shared ExportMaster and has a HistoryCsvGenerator scan
 * the window. It assembles the header, the optional type and units rows, the data rows and an
 * optional summary. It then hands the text to a local file write, an email or a TransferClient,
 * chosen by the transfer type. Each outcome goes back through the master, either as a fault or as
 * a cleared fault with the last export time, a success state and an export-complete event.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.logging.Logger;

import javax.baja.email.BBlobPart;
import javax.baja.email.BEmail;
import javax.baja.email.BEmailPartList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.Sys;

import solutions.onesight.ossEasyHistoryExport.export.BEmailConfig;
import solutions.onesight.ossEasyHistoryExport.export.BRowOrder;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.export.BUnitsFormat;
import solutions.onesight.ossEasyHistoryExport.ftp.TransferClient;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;
import solutions.onesight.ossEasyHistoryExport.utils.FileUtils;

public class HistoryExportProcessor {
    public HistoryExportProcessor(ExportMaster newMaster) {
        master = newMaster;
        // The prefix string is read once here, so later prefix changes on the master don't reach
        // this processor's warnings.
        logIdent = master.getLogPrefix();
    }

    /**
     * startTime and endTime go to the generator unchanged and are logged as BAbsTime values, so
     * they are epoch milliseconds. A null or empty history list ends with a fault before any scan.
     */
    public void exportHistory(long startTime, long endTime) {
        master.setCurrentState("Export scan in progress");
        String[] historyList = master.getHistoryList().getHistoryEntries();
        if (historyList == null || historyList.length < 1) {
            master.setFault("History list empty");
            return;
        }

        // make sure we always scan in consistent order
        if (master.getSortHistoriesByName()) {
            // When sorting is off, histories are passed in the order getHistoryEntries returns
            // them.
            Arrays.sort(historyList);
        }
        // generate the csv
        master.debugMsg("History start time = "+startTime+" = "+BAbsTime.make(startTime));
        master.debugMsg("History - end time = "+endTime+" = "+BAbsTime.make(endTime));
        HistoryCsvGenerator csvGenerator = new HistoryCsvGenerator(master,
                historyList,
                master.getRowLimit(),
                master.getMaxExportSize(),
                startTime,
                endTime,
                master.getRowOrder().getOrdinal() == BRowOrder.ASCENDING_TIME,
                master.getCellPaddingSpaces(),
                master.getHistoryIdFormat().getOrdinal(),
                master.getTimestampFormat().getOrdinal(),
                master.getTimestampSelection().getOrdinal(),
                master.getSeparateDateTimeColumns(),
                master.getUnitsFormat().getOrdinal(),
                master.getMinNumericPrecision(),
                master.getMaxNumericPrecision(),
                master.getEndOfHistoryPolicy().getOrdinal(),
                master.getNoChangePolicy().getOrdinal(),
                master.getSkipDuplicateRowTimes(),
                master.getUnescapeHistoryNames(),
                master.getBinSize(),
                master.getSeparator(),
                master.getIgnoreHiddenValues());
        // generate CSV rows from history data
        csvGenerator.scan();
        // A failed scan raises the generator's fault. A successful scan with no rows only sets a
        // state and logs a warning, and it leaves any earlier fault in place.
        if (csvGenerator.succeeded()) {
            LinkedList<String> rowList = csvGenerator.getRowList();
            if (rowList.size() > 0) {
                master.debugMsg("CSV rows = "+rowList.size());
                StringBuilder csvText = new StringBuilder();
                // Order in the text: header, optional type row, optional units row, data rows,
                // then an optional summary with a blank line before and after it; every row ends
                // in a newline.
                csvText.append(csvGenerator.getHeaderRow()).append("\n");
                if (master.getAddTypeRow()) csvText.append(csvGenerator.getTypeRow()).append("\n");
                int unitsFormat = master.getUnitsFormat().getOrdinal();
                // units formats that add a units row
                if (unitsFormat == BUnitsFormat.UNITS_ROW_SYMBOL || unitsFormat == BUnitsFormat.UNITS_ROW_TEXT)
                    csvText.append(csvGenerator.getUnitsRow()).append("\n");
                csvText.append(String.join("\n",rowList)).append("\n");
                if (master.getAddSummary()) csvText.append("\n").append(csvGenerator.getSummary()).append("\n\n");
                master.debugMsg("CSV size = "+csvText.length()+" bytes");
                // Records the character count of the assembled text, not its encoded byte length.
                master.setLastExportSize(csvText.length());
                // save the csv to a local text file
                if (master.getTransferType().getOrdinal() == BTransferType.LOCAL) {
                    saveLocalFile(csvText.toString());
                }
                // send the csv as an email attachment
                else if (master.getTransferType().getOrdinal() == BTransferType.EMAIL) {
                    sendEmail(csvText.toString());
                }
                // otherwise start a transfer client for the selected protocol
                else {
                    master.setCurrentState("Export transfer in progress");
                    master.debugMsg("Export transfer in progress");
                    // init a transfer client
                    TransferClient exportTransfer = new TransferClient(master);
                    exportTransfer.transfer(csvText.toString());
                    if (exportTransfer.success()) {
                        // The same success steps appear in saveLocalFile and sendEmail: clear the
                        // fault, record the time, set the state and fire the completion event.
                        master.clearFault();
                        master.setLastExportTime(BAbsTime.now());
                        master.setCurrentState("Success @ " + BAbsTime.now());
                        master.fireExportComplete(BBoolean.TRUE);
                        master.debugMsg(exportTransfer.getTransferType() + " transfer success");
                    } else master.setFault(exportTransfer.getFaultMessage());
                }
            } else {
                master.setCurrentState("No history data to export");
                log.warning(logIdent+"No history data to export");
            }
        } else master.setFault(csvGenerator.getFaultMessage());
    }

    public void saveLocalFile(String csvText) {
        master.checkLocalFilePath();
        // The configured path is formatted against the master and trimmed, and a timestamp may be
        // added to it. It is then placed under the station home, so it is always treated as
        // relative to that directory.
        String filePath = master.getLocalConfig().getLocalFilePath().format(master).trim();
        if (master.getTimestampFile()) filePath = FileUtils.makeTimeStampFilename(filePath);
        filePath = Sys.getStationHome().toString()+"/"+filePath;
        // The doubled escaping forms a regex for one literal backslash, so every backslash in the
        // joined path becomes a forward slash.
        filePath = filePath.replaceAll("\\\\","/");
        master.setCurrentState("Saving CSV to file");
        master.debugMsg("Saving CSV to file: "+filePath);
        // A false return from writeFile becomes a fault with a fixed message.
        if (FileUtils.writeFile(filePath, csvText, true)) {
            master.clearFault();
            master.setLastExportTime(BAbsTime.now());
            master.setCurrentState("Success @ " + BAbsTime.now());
            master.fireExportComplete(BBoolean.TRUE);
            master.debugMsg("Successfully saved CSV to file");
        } else {
            master.setFault("Failed to save CSV to file");
        }
    }

    public void sendEmail(String csvText) {
        // Checks run in order and stop at the first failure: the service, the account name, then
        // at least one 'to' address. Cc and bcc are not checked.
        BEmailService emailService = checkEmailService();
        if (emailService == null) {
            master.setFault("Could not find email service");
            return;
        }
        BEmailConfig emailConfig = master.getEmailConfig();
        if (emailConfig.getEmailAccount().isEmpty()) {
            master.setFault("Email account is not defined");
            return;
        }
        if (emailConfig.getTo().getAddresses().length < 1) {
            master.setFault("Email destination address (to) is not defined");
        } else {
            // The outgoing account is looked up by the configured name among the email service's
            // slots; a missing slot gives null and a fault.
            BOutgoingAccount emailAccount = (BOutgoingAccount) emailService.loadSlots().get(emailConfig.getEmailAccount());
            if (emailAccount == null) {
                master.setFault("Emailer can not find '" + emailConfig.getEmailAccount() + "' outgoing account");
            } else {
                // The last export time is stored before sending. Nothing here catches an exception
                // from send, so it would reach the caller with this time already stored and the
                // success steps skipped.
                master.setLastExportTime(BAbsTime.now());
                BEmail exportEmail = new BEmail();
                // Configure the email settings
                exportEmail.setTo(emailConfig.getTo());
                exportEmail.setCc(emailConfig.getCc());
                exportEmail.setBcc(emailConfig.getBcc());
                exportEmail.setDate(BAbsTime.now());
                exportEmail.setSubject(emailConfig.getSubject().format(master));
                exportEmail.setBody(new BTextPart("", emailConfig.getBody().format(master)));
                // The X-Mailer header is added only when a mailer name is configured.
                if (!emailConfig.getMailer().isEmpty()) exportEmail.getHeaders().addHeader("X-Mailer", emailConfig.getMailer());
                String attachmentName = emailConfig.getAttachmentName().format(master);
                if (master.getTimestampFile()) attachmentName = FileUtils.makeTimeStampFilename(attachmentName);
                // getBytes() without a charset encodes the text with the platform default charset.
                BBlobPart csvBlob = new BBlobPart(attachmentName, BBlob.make(csvText.getBytes()));
                csvBlob.setMimeType(emailConfig.getAttachmentType());
                BEmailPartList csvAttachment = new BEmailPartList();
                csvAttachment.add("csvAttachment", csvBlob);
                exportEmail.setAttachments(csvAttachment);
                // send the email
                emailAccount.send(exportEmail);
                master.clearFault();
                master.setCurrentState("Success @ " + BAbsTime.now());
                master.fireExportComplete(BBoolean.TRUE);
                master.debugMsg("History export email sent");
            }
        }
    }

    public static BEmailService checkEmailService() {
        BEmailService emailService = null;
        // Any exception from Sys.getService is swallowed and turned into null, which sendEmail
        // reports as a missing service.
        try { emailService = (BEmailService)Sys.getService(BEmailService.TYPE); }
        catch(Exception ignoredException) {}
        return(emailService);
    }

    final private ExportMaster master;
    final private String logIdent;
    /**
     * Shared static logger, used here only for the no-data warning.
     */
    private final static Logger log = OssEasyHistoryExportLog.getLog();
}
