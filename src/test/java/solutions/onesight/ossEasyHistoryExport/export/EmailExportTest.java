/*
 * Checks the email transfer of two kinds of export component. One test exports a history by email
 * through the processor and reads the message back from the outbox folder under the station home:
 * headers, the body line with the export time, and the attachment with its timestamped name. The
 * other test runs both send methods through one interface and checks the fault text for each
 * missing or wrong setting in turn. It then checks the fault on a station that has no email
 * service.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.baja.email.BEmailAddressList;
import javax.baja.status.BStatus;
import javax.baja.sys.BStation;
import javax.baja.util.BFormat;

import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BOssDailyRowHistoryExport;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.TransferHandler;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;
import solutions.onesight.ossEasyHistoryExport.selection.BHistorySelection;

class EmailExportTest
{
  @Test
  void emailedExportIsReadBackFromTheOutbox() throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    // With UTC, the CSV timestamps and the formatted export time in the body depend only on t0 and
    // the export.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    TestStation test = new TestStation();
    long t0 = 1700000100000L;
    test.numeric("/dev/temp", new double[][]{{t0, 20.5}, {t0 + 300000, 21.25}});
    BOssMultiHistoryExport export = new BOssMultiHistoryExport();
    export.setTransferType(BTransferType.Email);
    // With a timestamped file, the attachment name gains a date-time suffix, which the pattern
    // below matches.
    export.setTimestampFile(true);
    BEmailConfig email = export.getEmailConfig();
    email.setEmailAccount("mail");
    email.setTo(BEmailAddressList.make("ops@site.com; boss@site.com"));
    email.setCc(BEmailAddressList.make("cc@site.com"));
    // %displayName% is replaced by the component's name, export, so the subject reads "Export
    // export".
    email.setSubject(BFormat.make("Export %displayName%"));
    test.station.add("export", export);
    test.start();
    try
    {
      export.getHistoryList().add("/dev/temp");
      for (BHistorySelection entry : export.getHistoryList().getChildren(BHistorySelection.class))
        entry.setStatus(BStatus.ok);
      // A range of ten minutes on each side of t0 takes in both records, the one at t0 and the one
      // five minutes later.
      new HistoryExportProcessor(export).exportHistory(t0 - 600000, t0 + 600000);

      File[] sent = new File(test.home, "outbox").listFiles();
      assertEquals(1, sent.length);
      String text = new String(Files.readAllBytes(sent[0].toPath()), "UTF-8");
      // Rebuilds the body's date text from the recorded last export time with the same pattern, so
      // the check does not depend on when the test runs.
      String exported = new SimpleDateFormat("dd-MMM-yy h:mm:ss a z", Locale.ENGLISH).format(new Date(export.getLastExportTime().getMillis()));
      assertTrue(text.startsWith("Account: mail\nX-Mailer: ossEasyHistoryExport\n"), text);
      assertTrue(text.contains("\nTo: ops@site.com; boss@site.com\nCc: cc@site.com\nBcc: \nSubject: Export export\n\n"
        + "Histories exported on " + exported + ".\n"), text);
      // (?s) lets .* cross newlines. The attachment header and the CSV must end the message, and
      // this CSV carries no byte order mark.
      assertTrue(text.matches("(?s).*\n\n--- Attachment: History Export-\\d{4}(-\\d\\d){5}\\.csv \\(text/csv\\)\n"
        + "Timestamp, dev-temp\n2023-11-14T22:15:00.000, 20.5\n2023-11-14T22:20:00.000, 21.25\n\n"), text);
      assertEquals("", export.getFaultCause());
      assertTrue(export.getCurrentState().startsWith("Success @ "));
    }
    finally
    {
      test.stop();
      TimeZone.setDefault(zone);
    }
  }

  /** One email export component as the tests see it: its email settings, its send, and its fault cause. */
  private interface Mailer
  {
    void send(String csv);
    String faultCause();
  }

  @Test
  void faultTextsOfBothSendEmails() throws Exception
  {
    BOssMultiHistoryExport multi = new BOssMultiHistoryExport();
    BOssDailyRowHistoryExport daily = new BOssDailyRowHistoryExport();
    // Puts both components' send paths behind one interface, so the same sequence of checks runs
    // on each.
    Mailer[] mailers = {
      new Mailer() { public void send(String csv) { new HistoryExportProcessor(multi).sendEmail(csv); } public String faultCause() { return multi.getFaultCause(); } },
      new Mailer() { public void send(String csv) { TransferHandler.sendEmail(daily, csv); } public String faultCause() { return daily.getFaultCause(); } }
    };
    BEmailConfig[] configs = {multi.getEmailConfig(), daily.getEmailConfig()};

    TestStation test = new TestStation().start();
    try
    {
      for (int i = 0; i < mailers.length; i++)
      {
        mailers[i].send("a,b\n");
        assertEquals("Email account is not defined", mailers[i].faultCause());
        configs[i].setEmailAccount("mail");
        mailers[i].send("a,b\n");
        assertEquals("Email destination address (to) is not defined", mailers[i].faultCause());
        configs[i].setTo(BEmailAddressList.make("ops@site.com"));
        configs[i].setEmailAccount("smtp");
        mailers[i].send("a,b\n");
        assertEquals("Emailer can not find 'smtp' outgoing account", mailers[i].faultCause());
      }
      // No send succeeded, so the outbox folder was never created and listFiles returns null.
      assertNull(new File(test.home, "outbox").listFiles());
    }
    finally
    {
      test.stop();
    }

    // a station without an email service
    BStation station = new BStation();
    station.startStation();
    try
    {
      for (Mailer mailer : mailers)
      {
        mailer.send("a,b\n");
        // The missing service is reported even though both configs now have an account and a To
        // address.
        assertEquals("Could not find email service", mailer.faultCause());
      }
    }
    finally
    {
      station.stopStation();
    }
  }
}
