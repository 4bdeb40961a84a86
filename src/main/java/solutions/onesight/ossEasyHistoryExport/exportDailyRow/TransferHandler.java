/*
 * Delivers a finished CSV string by one of three routes, chosen from the master's transfer type: a
 * file under the station home, an email through the station's email service, or, for every other
 * type, a TransferClient. On success each route clears the master's fault, stamps the last export
 * time, sets a "Success @" state and fires export complete; on a failure detected before delivery
 * it sets a fault and returns. The master component serves as both the source of settings and the
 * place all status is reported.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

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
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.ftp.TransferClient;
import solutions.onesight.ossEasyHistoryExport.utils.FileUtils;

public class TransferHandler {
    // export the CSV using the configured transfer type
    public static void exportCsv(BOssDailyRowHistoryExport master, String csvText) {
        // Recorded before any route runs, so it is set even when the transfer later fails; the
        // value is the String's character count.
        master.setLastExportSize(csvText.length());
        master.debugMsg("CSV size = " + csvText.length() + " bytes");

        // local file?
        if (master.getTransferType().getOrdinal() == BTransferType.LOCAL) {
            saveLocalFile(master, csvText);
        } else if (master.getTransferType().getOrdinal() == BTransferType.EMAIL) {
            sendEmail(master, csvText);
        } else {
            // Any transfer type other than LOCAL or EMAIL takes this branch.
            master.setCurrentState("Export transfer in progress");
            master.debugMsg("Export transfer in progress");
            TransferClient exportTransfer = new TransferClient(master);
            exportTransfer.transfer(csvText);
            // The result is read right after transfer() returns, so the transfer completes within
            // this call.
            if (exportTransfer.success()) {
                master.clearFault();
                master.setLastExportTime(BAbsTime.now());
                master.setCurrentState("Success @ " + BAbsTime.now());
                master.fireExportComplete(BBoolean.TRUE);
                master.debugMsg(exportTransfer.getTransferType() + " transfer success");
            } else {
                master.setFault(exportTransfer.getFaultMessage());
            }
        }
    }

    public static void saveLocalFile(BOssDailyRowHistoryExport master, String csvText) {
        master.checkLocalFilePath();

        // save the file locally
        // add the timestamp to the file if requested
        String filePath = master.getLocalConfig().getLocalFilePath().format(master).trim();
        if (master.getTimestampFile()) {
            filePath = FileUtils.makeTimeStampFilename(filePath);
        }

        // prefix station home
        filePath = Sys.getStationHome().toString() + "/" + filePath;

        // normalize separator
        filePath = filePath.replaceAll("\\\\", "/");

        master.setCurrentState("Saving CSV to file");
        master.debugMsg("Saving CSV to file: " + filePath);

        // write the file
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

    // send an smtp email with the CSV as the attachment
    public static void sendEmail(BOssDailyRowHistoryExport master, String csvText) {
        // emailer setup and error checking
        BEmailService emailService = checkEmailService();
        if (emailService == null) {
            master.setFault("Could not find email service");
            return;
        }

        // get the email settings
        BEmailConfig emailConfig = master.getEmailConfig();
        // An empty account name stops here, before any service lookup by name.
        if (emailConfig.getEmailAccount().isEmpty()) {
            master.setFault("Email account is not defined");
            return;
        }

        // make sure we have at least one destination address
        if (emailConfig.getTo().getAddresses().length < 1) {
            master.setFault("Email destination address (to) is not defined");
            return;
        }

        // confirm that we can find the account name
        BOutgoingAccount emailAccount = (BOutgoingAccount) emailService.loadSlots().get(emailConfig.getEmailAccount());
        if (emailAccount == null) {
            master.setFault("Emailer can not find '" + emailConfig.getEmailAccount() + "' outgoing account");
            return;
        }

        // everything is setup and good to go
        master.setLastExportTime(BAbsTime.now());
        BEmail exportEmail = new BEmail();
        exportEmail.setTo(emailConfig.getTo());
        exportEmail.setCc(emailConfig.getCc());
        exportEmail.setBcc(emailConfig.getBcc());
        exportEmail.setDate(BAbsTime.now());
        exportEmail.setSubject(emailConfig.getSubject().format(master));

        // body will only be text
        exportEmail.setBody(new BTextPart("", emailConfig.getBody().format(master)));

        // mailer header
        if (!emailConfig.getMailer().isEmpty()) {
            exportEmail.getHeaders().addHeader("X-Mailer", emailConfig.getMailer());
        }

        // create the attachment part
        String attachmentName = emailConfig.getAttachmentName().format(master);
        // add the timestamp to the file if requested
        if (master.getTimestampFile()) {
            // Uses the same timestamping as the local file name, so both routes name files alike.
            attachmentName = FileUtils.makeTimeStampFilename(attachmentName);
        }
        // getBytes() encodes with the platform's default charset.
        BBlobPart csvBlob = new BBlobPart(attachmentName, BBlob.make(csvText.getBytes()));
        csvBlob.setMimeType(emailConfig.getAttachmentType());

        // wrap the attachment with BEmailPartList
        BEmailPartList csvAttachment = new BEmailPartList();
        // The CSV is the only attachment.
        csvAttachment.add("csvAttachment", csvBlob);
        exportEmail.setAttachments(csvAttachment);

        // send the email
        emailAccount.send(exportEmail);

        // Success is reported as soon as send() returns, with no result checked.
        master.clearFault();
        master.setCurrentState("Success @ " + BAbsTime.now());
        master.fireExportComplete(BBoolean.TRUE);
        master.debugMsg("History export email sent");
    }

    /**
     * Returns null instead of throwing when the service lookup fails, so sendEmail can report a
     * fault.
     */
    public static BEmailService checkEmailService() {
        BEmailService emailService = null;
        try {
            emailService = (BEmailService) Sys.getService(BEmailService.TYPE);
        } catch (Exception ignored) {
        }

        return emailService;
    }
}
