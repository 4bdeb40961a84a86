/*
 * Drives Workbench views as text sessions: each test feeds scripted lines to standard input and
 * checks what the view prints. The sessions cover the history selection manager started from a CSV
 * of histories and the daily-row manager opened on a list in a running TestStation. They also
 * cover the key import view, which stores an SFTP private key and passphrase. The run helper swaps
 * System.in and System.out for the session and restores both afterwards.
 */
package solutions.onesight.ossEasyHistoryExport.selection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BStringTrendRecord;

import org.junit.jupiter.api.Test;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import niagara.Workbench;
import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.credentials.BKeyImportView;
import solutions.onesight.ossEasyHistoryExport.export.BSftpKey;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistoryList;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistoryManager;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistorySelection;

class WorkbenchViewsTest
{
  @Test
  void historySelectionManagerThroughTheWorkbenchStart() throws Exception
  {
    File csv = File.createTempFile("histories", ".csv");
    // Each CSV line gives a history id, its record type, a timestamp and a value.
    Files.write(csv.toPath(), ("/Plant/Supply$20Temp,numeric,2026-12-01T00:00:00,18.0\n/Plant/Supply$20Fan,boolean,2026-12-01T00:00:00,true\n"
      + "/Plant/sump,numeric,2026-12-01T00:00:00,1.0\n/Plant/Mode,string,2026-12-01T00:00:00,auto\n").getBytes(StandardCharsets.UTF_8));
    System.setProperty("station.home", Files.createTempDirectory("station").toString());
    // filter, case sensitive, regex, then the numeric, boolean, enum and string boxes
    String out = run("Set Filter\n^/Plant/S\ntrue\ntrue\n\ntrue\n\n\nok\nFind Histories\nselect 2\nAdd\nNew\n/Extra/x\nNew\n\n",
      () -> Workbench.main(new String[] { "HistorySelectionManager", csv.getPath() }));
    assertTrue(out.contains("Boolean Histories: [false]\n"));
    // the list starts empty: Add gains exactly the selected history, New the typed path
    assertTrue(out.contains("Rows:\nLearn:\n  1. /Plant/Supply Temp\n  2. /Plant/Supply Fan\nRows:"));
    // '*' marks the selected Learn row. The entry that Add creates is faulted at once at the
    // licence limit, and its display name shows $20 as a space.
    assertTrue(out.contains("Rows:\nLearn:\n  1. /Plant/Supply Temp\n* 2. /Plant/Supply Fan\nRows:\n"
      + "  history1 | /Plant/Supply Fan | {fault} | Exceeded export history license limit\nLearn:"));
    assertTrue(out.contains("  history1 | /Plant/Supply Fan | {fault} | Exceeded export history license limit\n"
      + "  history2 | /Extra/x | {fault} | Exceeded export history license limit\nLearn:"));
    // A New with a blank path is refused with this message and adds nothing, so no history3 is
    // ever listed.
    assertTrue(out.contains("Enter history path\nHistory Path Invalid\nHistory path is blank\n"));
    assertFalse(out.contains("history3"));
  }

  @Test
  void dailyRowManagerFindsAndAddsTheSelectedHistories() throws Exception
  {
    TestStation test = new TestStation();
    test.numeric("/Plant/Supply$20Temp", new double[0][]);
    test.numeric("/Plant/Return$20Temp", new double[0][]);
    test.numeric("/Plant/temperature", new double[0][]);
    test.connection().createHistory(new BHistoryConfig(BHistoryId.make("/Plant/Temp$20Text"), BStringTrendRecord.TYPE.getTypeSpec()));
    BDailyRowHistoryList list = new BDailyRowHistoryList();
    // The mask is set to 8 before start. After the session it reads 1.
    list.setHistoryDiscoveryFilterType(8);
    test.station.add("list", list);
    test.start();
    try
    {
      // The first Set Filter sends Temp( with regex on, which is not a valid pattern. The second
      // sends Temp, case-sensitive, without regex. That finds Supply Temp and Return Temp, but not
      // lowercase temperature.
      String out = run("Set Filter\nTemp(\n\ntrue\nok\nFind Histories\nSet Filter\nTemp\ntrue\nfalse\nok\nFind Histories\nselect 2\nAdd\n",
        () -> Workbench.open(new BDailyRowHistoryManager(), list));
      // a bad regular expression fails the discovery job, which the job bar shows
      assertTrue(out.contains("Job failed: java.util.regex.PatternSyntaxException: Unclosed group"));
      // The failed job prints no Numeric Histories section.
      assertFalse(out.contains("Numeric Histories"));
      assertEquals("Temp", list.getHistoryDiscoveryFilter());
      assertTrue(list.getHistoryDiscoveryFilterCaseSensitive());
      assertFalse(list.getHistoryDiscoveryFilterRegex());
      assertEquals(1, list.getHistoryDiscoveryFilterType());
      assertTrue(out.contains("Learn:\n  1. /Plant/Supply Temp\n  2. /Plant/Return Temp\nRows:"));
      BDailyRowHistorySelection[] entries = list.getChildren(BDailyRowHistorySelection.class);
      // select 2 followed by Add adds only the second Learn row, Return Temp.
      assertEquals(1, entries.length);
      assertEquals("/Plant/Return$20Temp", entries[0].getHistoryPath());
      assertTrue(out.endsWith("Rows:\n  /Plant/Return Temp | /Plant/Return Temp |  | {fault} | Exceeded export history license limit\n"
        + "Learn:\n  1. /Plant/Supply Temp\n  2. /Plant/Return Temp\n"));
    }
    finally
    {
      test.stop();
    }
  }

  @Test
  void keyImportViewStoresAnEncryptedPemKeyWholeAndReportsBlankFields() throws Exception
  {
    File csv = File.createTempFile("histories", ".csv");
    Files.write(csv.toPath(), "/Plant/Supply$20Temp,numeric,2026-12-01T00:00:00,18.0\n".getBytes(StandardCharsets.UTF_8));
    System.setProperty("station.home", Files.createTempDirectory("station").toString());
    // The key text runs until a line holding only '.', and the passphrase is the next line. With
    // both filled in, each status reads OK.
    String out = run("-----BEGIN KEY-----\nabc\n.\nsecret\nImport Certificates\n",
      () -> Workbench.main(new String[] { "KeyImportView", csv.getPath() }));
    assertTrue(out.endsWith("Key Import Status:\nPrivate Key OK\nPassphrase OK\n\n"));

    // as ssh-keygen -m PEM writes it: an empty line after the DEK-Info header
    ByteArrayOutputStream pem = new ByteArrayOutputStream();
    KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 1024).writePrivateKey(pem, "pass".getBytes(StandardCharsets.UTF_8));
    String keyFile = pem.toString("UTF-8");
    // The blank line inside the key must survive the '.'-ended input, which the whole-text
    // equality below checks.
    assertTrue(keyFile.contains("DEK-Info: ") && keyFile.contains("\n\n"));
    BSftpKey key = new BSftpKey();
    run(keyFile + ".\npass\nImport Certificates\n", () -> Workbench.open(new BKeyImportView(), key));
    assertEquals(keyFile, key.getPrivateKey().getValue());
    // Reloading the stored text with JSch and decrypting it with the stored passphrase proves both
    // were kept usable.
    KeyPair stored = KeyPair.load(new JSch(), key.getPrivateKey().getValue().getBytes(StandardCharsets.UTF_8), null);
    assertTrue(stored.decrypt(key.getPassphrase().getValue()));

    // A lone '.' and an empty passphrase are both reported blank, first as an import fault and
    // then in the status.
    out = run(".\n\nImport Certificates\n", () -> Workbench.open(new BKeyImportView(), new BSftpKey()));
    assertTrue(out.endsWith("Import Text Fault\nPrivate Key is blank\nPassphrase is blank\n\nKey Import Status:\nPrivate Key is blank\nPassphrase is blank\n\n"));
  }

  /**
   * Lets the start code throw checked exceptions, which Runnable does not allow.
   */
  interface Start
  {
    void run() throws Exception;
  }

  /** What the start prints with that standard input. */
  private static String run(String input, Start start) throws Exception
  {
    // The real console streams are restored in finally, so a failing session does not leave later
    // tests reading or printing into buffers.
    PrintStream out = System.out;
    InputStream in = System.in;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The view reads the script from this stream, and once the script is used up, reads reach end
    // of stream.
    System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    // Autoflush is on, so everything printed is already in the buffer when it is decoded after the
    // session.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try
    {
      start.run();
    }
    finally
    {
      System.setOut(out);
      System.setIn(in);
    }
    return printed.toString("UTF-8");
  }
}
