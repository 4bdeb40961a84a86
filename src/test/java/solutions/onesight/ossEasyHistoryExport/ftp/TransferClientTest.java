/*
 * Runs the export components' FTP and SFTP uploads against the local servers in TransferServers,
 * which are started once for the whole class and shared by every test. Each test builds a
 * TestStation, adds export components, starts it and stops it in a finally block. Uploads go
 * either through TransferClient directly or through HistoryExportProcessor and
 * TransferHandler.exportCsv, which also set the component's status, fault cause and current state.
 * The tests check the files that arrive in the servers' root folders and the exact fault texts for
 * each kind of failure.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import javax.baja.security.BPassword;
import javax.baja.security.BUsernameAndPassword;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.BString;
import javax.baja.sys.Property;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.export.BFtpConfig;
import solutions.onesight.ossEasyHistoryExport.export.BOssAdvancedHistoryExport;
import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BOssDailyRowHistoryExport;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.TransferHandler;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;
import solutions.onesight.ossEasyHistoryExport.selection.BHistorySelection;

class TransferClientTest
{
  /**
   * Shared by all tests: started in startServers before any test runs and stopped in stopServers
   * after the last, so each test writes into the same two root folders.
   */
  static TransferServers servers;

  @BeforeAll
  static void startServers() throws Exception { servers = new TransferServers(); }

  @AfterAll
  static void stopServers() throws Exception { servers.stop(); }

  /**
   * Points an FtpConfig at the loopback servers as TransferServers.USER with the given password,
   * so passing "wrong" makes password login fail. The remote path is the file name under the
   * server's root. The small timeout keeps the failing cases from waiting long.
   */
  static void configure(BFtpConfig ftp, int port, String password, String remotePath)
  {
    ftp.setFtpServerAddress("127.0.0.1");
    ftp.setFtpPort(port);
    ftp.setLogin(new BUsernameAndPassword(TransferServers.USER, password));
    ftp.setRemotePath(remotePath);
    ftp.setTimeout(2);
  }

  /**
   * Reads back an uploaded file from a server root as UTF-8, so it can be compared with the CSV
   * text that was sent.
   */
  static String uploaded(File root, String name) throws Exception
  {
    return new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8);
  }

  @Test
  void multiHistoryExportUploadsTheCsvByFtpUnderATimestampedName() throws Exception
  {
    // The default zone is switched to UTC so that the CSV timestamps below are fixed, and it is
    // restored in the finally block so other tests keep their zone.
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    TestStation test = new TestStation();
    // Two samples 900000 ms (15 minutes) apart; in UTC they print as 22:13:20 and 22:28:20 on
    // 2023-11-14 in the expected CSV.
    test.numeric("/dev/temp", new double[][] {{1700000000000L, 20.5}, {1700000900000L, 21.0}});
    BOssMultiHistoryExport export = new BOssMultiHistoryExport();
    test.station.add("export", export);
    test.start();
    try
    {
      export.setTransferType(BTransferType.Ftp);
      export.setTimestampFile(true);
      configure(export.getFtpConfig(), servers.ftpPort, TransferServers.PASSWORD, "export.csv");
      export.getHistoryList().addHistory(BString.make("/dev/temp"));
      for (BHistorySelection entry : export.getHistoryList().getChildren(BHistorySelection.class))
        entry.setStatus(BStatus.ok);
      // The component starts out faulted, so the assertions after the export show that a
      // successful upload clears the fault.
      assertTrue(export.getStatus().isFault());

      // The window from 1699999000000 to 1700001000000 contains both sample times, so both rows
      // are exported.
      new HistoryExportProcessor(export).exportHistory(1699999000000L, 1700001000000L);

      assertEquals("", export.getFaultCause());
      assertFalse(export.getStatus().isFault());
      assertTrue(export.getCurrentState().startsWith("Success @ "), export.getCurrentState());
      // With timestampFile set, "export.csv" is stored under a new name that starts with "export".
      // The name has a four-digit group followed by five two-digit groups, each joined by "-", and
      // exactly one such file exists.
      String[] names = servers.ftpRoot.list((dir, name) -> name.startsWith("export"));
      assertEquals(1, names.length);
      assertTrue(names[0].matches("export-\\d{4}(-\\d{2}){5}\\.csv"), names[0]);
      // The value 21.0 is written as "21", and the history id "/dev/temp" becomes the column label
      // "dev-temp".
      assertEquals("Timestamp, dev-temp\n2023-11-14T22:13:20.000, 20.5\n2023-11-14T22:28:20.000, 21\n",
        uploaded(servers.ftpRoot, names[0]));
    }
    finally
    {
      test.stop();
      TimeZone.setDefault(zone);
    }
  }

  @Test
  void sftpUploadsWithPasswordAndWithEncryptedPrivateKey() throws Exception
  {
    TestStation test = new TestStation();
    BOssAdvancedHistoryExport advanced = new BOssAdvancedHistoryExport();
    BOssDailyRowHistoryExport dailyRow = new BOssDailyRowHistoryExport();
    test.station.add("advanced", advanced);
    test.station.add("dailyRow", dailyRow);
    test.start();
    try
    {
      advanced.setTransferType(BTransferType.Sftp);
      configure(advanced.getFtpConfig(), servers.sftpPort, TransferServers.PASSWORD, "password.csv");
      // Password login over SFTP, using TransferClient directly; success() and getFaultMessage()
      // report the result without touching the component's status.
      TransferClient client = new TransferClient(advanced);
      client.transfer("a,b\n1,2\n");
      assertTrue(client.success(), client.getFaultMessage());
      assertEquals("SFTP", client.getTransferType());
      assertEquals("a,b\n1,2\n", uploaded(servers.sftpRoot, "password.csv"));

      // the key logs in: the password given beside it is wrong
      dailyRow.setTransferType(BTransferType.Sftp);
      // The password is set wrong on purpose, so only the key configured below can authenticate
      // the upload.
      configure(dailyRow.getFtpConfig(), servers.sftpPort, "wrong", "key.csv");
      dailyRow.getFtpConfig().setUseKey(true);
      // The private key is the encrypted PEM made by TransferServers, and the passphrase set next
      // is what decrypts it.
      dailyRow.getFtpConfig().getSftpKey().setPrivateKey(BPassword.make(servers.privateKey));
      dailyRow.getFtpConfig().getSftpKey().setPassphrase(BPassword.make(TransferServers.PASSPHRASE));
      // The component is faulted as unlicensed before the upload; exportCsv clears the fault cause
      // and status when the transfer succeeds.
      assertEquals("ossEasyHistoryExport is not licensed", dailyRow.getFaultCause());
      TransferHandler.exportCsv(dailyRow, "x;y\n3;4\n");
      assertEquals("", dailyRow.getFaultCause());
      assertFalse(dailyRow.getStatus().isFault());
      assertTrue(dailyRow.getCurrentState().startsWith("Success @ "), dailyRow.getCurrentState());
      assertEquals("x;y\n3;4\n", uploaded(servers.sftpRoot, "key.csv"));
    }
    finally
    {
      test.stop();
    }
  }

  @Test
  void failedTransfersFaultTheComponentWithTheTransfersMessage() throws Exception
  {
    int closedPort;
    // Binding to port 0 takes a free port, and closing the socket at once leaves nothing listening
    // there, so connecting to it is refused.
    try (ServerSocket socket = new ServerSocket(0)) { closedPort = socket.getLocalPort(); }
    TestStation test = new TestStation();
    BOssDailyRowHistoryExport dailyRow = new BOssDailyRowHistoryExport();
    test.station.add("dailyRow", dailyRow);
    test.start();
    try
    {
      // Wrong password on a live server gives a login or auth failure; a closed port gives a
      // refused connection. The wording differs between FTP and SFTP, and the SFTP refusal carries
      // the exception class name.
      Object[][] cases = {
        {BTransferType.Ftp, servers.ftpPort, "FTP login failed for user 'export'"},
        {BTransferType.Sftp, servers.sftpPort, "Failed to connect to SFTP server: Auth fail for methods 'password,keyboard-interactive,publickey'"},
        {BTransferType.Ftp, closedPort, "Failed to connect to FTP server: Connection refused"},
        {BTransferType.Sftp, closedPort, "Failed to connect to SFTP server: java.net.ConnectException: Connection refused"},
      };
      for (Object[] c : cases)
      {
        // The fault cause is cleared before each case, so the assertion sees only the message from
        // this case's transfer.
        dailyRow.setFaultCause("");
        dailyRow.setTransferType((BTransferType)c[0]);
        configure(dailyRow.getFtpConfig(), (Integer)c[1], "wrong", "failed.csv");
        TransferHandler.exportCsv(dailyRow, "a\n");
        assertEquals(c[2], dailyRow.getFaultCause());
        assertTrue(dailyRow.getStatus().isFault());
        assertTrue(dailyRow.getCurrentState().startsWith("Fault @ "));
      }
      // the server refuses the upload: its reply, at once
      dailyRow.setTransferType(BTransferType.Ftp);
      // The remote path names a folder that does not exist, so the server refuses the store. Its
      // 551 reply, including the trailing CRLF, becomes part of the fault cause.
      configure(dailyRow.getFtpConfig(), servers.ftpPort, TransferServers.PASSWORD, "/no-such-dir/x.csv");
      TransferHandler.exportCsv(dailyRow, "a\n");
      assertEquals("File transfer failed: 551 /no-such-dir/x.csv: Error on output file.\r\n", dailyRow.getFaultCause());
      // None of the failed cases leaves a partial file on either server.
      assertFalse(new File(servers.ftpRoot, "failed.csv").exists());
      assertFalse(new File(servers.sftpRoot, "failed.csv").exists());
    }
    finally
    {
      test.stop();
    }
  }

  @Test
  void ftpClosesEachConnectionAndKeepsTheStoreFault() throws Exception
  {
    TestStation test = new TestStation();
    BOssAdvancedHistoryExport advanced = new BOssAdvancedHistoryExport();
    test.station.add("advanced", advanced);
    test.start();
    try
    {
      advanced.setTransferType(BTransferType.Ftp);
      // Every upload uses the same remote name, so each one overwrites the file; after the loop it
      // holds the last payload, "n\n11\n".
      configure(advanced.getFtpConfig(), servers.ftpPort, TransferServers.PASSWORD, "again.csv");
      // more uploads in a row than the server's 10 logins at once
      for (int i = 0; i < 12; i++)
      {
        // Twelve separate clients in a row. If a client left its login open, the server's limit of
        // 10 logins at once would make the later uploads fail.
        TransferClient client = new TransferClient(advanced);
        client.transfer("n\n" + i + "\n");
        assertTrue(client.success(), i + ": " + client.getFaultMessage());
      }
      assertEquals("n\n11\n", uploaded(servers.ftpRoot, "again.csv"));

      configure(advanced.getFtpConfig(), servers.refusedDataFtpPort, TransferServers.PASSWORD, "refused.csv");
      TransferClient client = new TransferClient(advanced);
      client.transfer("a\n");
      assertFalse(client.success());
      assertEquals("File transfer fault: Connection refused", client.getFaultMessage());
    }
    finally
    {
      test.stop();
    }
  }

  /**
   * Only the config named by shown has no flags; each of the other two must have exactly
   * Flags.HIDDEN.
   */
  static void assertShown(BComponent c, String shown)
  {
    for (String config : new String[] {"ftpConfig", "localConfig", "emailConfig"})
      assertEquals(config.equals(shown) ? 0 : Flags.HIDDEN, c.getFlags(c.getSlot(config)), config);
  }

  @Test
  void transferTypeSwitchesPortAndShownConfigAndExportRefusesUnlicensedFirst() throws Exception
  {
    TestStation test = new TestStation();
    // Runs the same checks on all three export component types, each added to the station under
    // its own type name.
    BComponent[] components = {new BOssMultiHistoryExport(), new BOssAdvancedHistoryExport(), new BOssDailyRowHistoryExport()};
    for (BComponent c : components)
      test.station.add(c.getType().getTypeName(), c);
    test.start();
    try
    {
      for (BComponent c : components)
      {
        BFtpConfig ftp = (BFtpConfig)c.get("ftpConfig");
        Property type = c.getProperty("transferType");
        // Choosing Ftp or Sftp sets the port to 21 or 22. A port of 2121 entered while Email is
        // selected is kept when the type is switched back to Ftp.
        c.set(type, BTransferType.Ftp);
        assertEquals(21, ftp.getFtpPort());
        assertShown(c, "ftpConfig");
        c.set(type, BTransferType.Sftp);
        assertEquals(22, ftp.getFtpPort());
        assertShown(c, "ftpConfig");
        c.set(type, BTransferType.Local);
        assertShown(c, "localConfig");
        c.set(type, BTransferType.Email);
        assertShown(c, "emailConfig");
        ftp.setFtpPort(2121);
        c.set(type, BTransferType.Ftp);
        assertEquals(2121, ftp.getFtpPort());
        assertShown(c, "ftpConfig");

        // empty server address: the licence check comes first, so the FTP fault texts cannot be reached
        Property fault = c.getProperty("faultCause");
        c.setString(fault, "", null);
        // The multi-history export's action is "export"; the other two components use
        // "startExportTask".
        c.invoke(c.getAction(c instanceof BOssMultiHistoryExport ? "export" : "startExportTask"), null, null);
        assertEquals("ossEasyHistoryExport is not licensed", c.getString(fault));
      }
    }
    finally
    {
      test.stop();
    }
  }
}
