/*
 * Tests the multi-history CSV export against a TestStation that holds two numeric histories,
 * /dev/temp and /dev/hum, each with two records five minutes apart. Each test gets a fresh station
 * and a fresh export component, set to Local transfer with a 3650-day time limit and added before
 * the station starts. The default time zone is switched to UTC for the test and put back
 * afterwards. Tests drive the export either through HistoryExportTask or directly through
 * HistoryExportProcessor.exportHistory. They then read the written files back and check the
 * export's fault cause, state, size and time properties.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.util.BFormat;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.export.HistoryExportTask;
import solutions.onesight.ossEasyHistoryExport.selection.BHistorySelection;

class MultiHistoryExportTest
{
  static final long T = 1704067200000L; // 2024-01-01T00:00:00Z
  /**
   * This is the expected file body. The hum column comes before temp, although every test lists
   * /dev/temp first. Values print without a trailing .0 (50, 10), and each row ends in a newline.
   */
  static final String CSV = "Timestamp, dev-hum, dev-temp\n2024-01-01T00:00:00.000, 50, 10\n2024-01-01T00:05:00.000, 55, 11.5\n";
  /**
   * Captured when JUnit creates the test instance, before station() switches to UTC, so stop()
   * restores the zone the run started with.
   */
  TimeZone zone = TimeZone.getDefault();
  TestStation test;
  BOssMultiHistoryExport export = new BOssMultiHistoryExport();

  @BeforeEach
  void station() throws Exception
  {
    // UTC makes T print as 2024-01-01T00:00:00.000 in the CSV timestamps.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    test = new TestStation();
    test.numeric("/dev/temp", new double[][]{{T, 10}, {T + 300000, 11.5}});
    test.numeric("/dev/hum", new double[][]{{T, 50}, {T + 300000, 55}});
    export.setTransferType(BTransferType.Local);
    export.setTimeLimit(BRelTime.makeDays(3650));
    test.station.add("export", export);
    test.start();
  }

  @AfterEach
  void stop()
  {
    test.stop();
    TimeZone.setDefault(zone);
  }

  /**
   * Adds each id as a raw entry, then sets every entry in the list ok, including any added earlier
   * with addHistory. HistoryListTest shows that only ok entries count and that a running station
   * faults them at the licence limit.
   */
  void list(String... ids)
  {
    for (String id : ids)
      export.getHistoryList().add(id);
    for (BHistorySelection entry : export.getHistoryList().getChildren(BHistorySelection.class))
      entry.setStatus(BStatus.ok);
  }

  /**
   * The file must start with the UTF-8 byte order mark EF BB BF, and the rest is decoded as UTF-8.
   * A file under three bytes fails the check, because copyOf pads it with zeros.
   */
  String read(String name) throws Exception
  {
    byte[] bytes = Files.readAllBytes(new File(test.home, name).toPath());
    assertArrayEquals(new byte[]{(byte)0xEF, (byte)0xBB, (byte)0xBF}, Arrays.copyOf(bytes, 3));
    return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
  }

  @Test
  void exportTaskWritesHistoryListToLocalCsvFile() throws Exception
  {
    export.getHistoryList().addHistory(BString.make("/dev/temp"));
    list("/dev/hum");
    // run() executes the task body on the test thread instead of starting a new thread, so the
    // export has finished when the call returns.
    new HistoryExportTask(export).run();
    assertEquals(CSV, read("history-export.csv"));
    // The size equals the character count, which matches the byte count only because the CSV is
    // ASCII. The three BOM bytes are not counted.
    assertEquals(CSV.length(), export.getLastExportSize());
    assertFalse(export.getLastExportTime().isNull());
    assertTrue(export.getCurrentState().startsWith("Success @ "));
    assertFalse(export.getStatus().isFault());
    assertEquals("", export.getFaultCause());
  }

  @Test
  void filePathsAndFaults() throws Exception
  {
    HistoryExportProcessor processor = new HistoryExportProcessor(export);
    // The range 0 to Long.MAX_VALUE takes every record. The three faults are checked in turn:
    // empty list, then no id that resolves, then no records in range.
    processor.exportHistory(0, Long.MAX_VALUE);
    assertEquals("History list empty", export.getFaultCause());
    list("/dev/none");
    processor.exportHistory(0, Long.MAX_VALUE);
    assertEquals("No valid histories found", export.getFaultCause());
    list("/dev/temp", "/dev/hum");
    // A start of T + 600000 (ten minutes) lies after both records, at T and T + 300000, so nothing
    // falls in range.
    processor.exportHistory(T + 600000, Long.MAX_VALUE);
    assertEquals("No valid history data found", export.getFaultCause());
    assertTrue(export.getCurrentState().startsWith("Fault @ "));

    // Once the FTP remote path is set, the local output goes to remote.csv, even with Local
    // transfer.
    export.getFtpConfig().setRemotePath("remote.csv");
    export.setAddTypeRow(true);
    processor.exportHistory(0, Long.MAX_VALUE);
    assertEquals("", export.getFaultCause());
    // The type row repeats Timestamp and names each column's record type. The data rows follow
    // unchanged after it.
    assertEquals("Timestamp, dev-hum, dev-temp\nTimestamp, NumericTrendRecord, NumericTrendRecord\n"
      + CSV.substring(CSV.indexOf('\n') + 1), read("remote.csv"));
    export.setAddTypeRow(false);
    export.setAddSummary(true);
    // %name% becomes the component's station name, export. The result, export.csv, takes
    // precedence over the remote path set above.
    export.getLocalConfig().setLocalFilePath(BFormat.make("%name%.csv"));
    processor.exportHistory(0, Long.MAX_VALUE);
    // Difference is end minus start: 55 - 50 = 5 and 11.5 - 10 = 1.5. The summary follows one
    // blank line, and the file ends with three newlines.
    assertEquals(CSV + "\nHistory Id, dev-hum, dev-temp\nStart Value, 50, 10\nEnd Value, 55, 11.5\nDifference, 5, 1.5\n\n\n",
      read("export.csv"));
    export.setAddSummary(false);
    export.setTimestampFile(true);
    processor.exportHistory(0, Long.MAX_VALUE);
    // The stamped name adds -yyyy-MM-dd-HH-mm-ss before .csv. Earlier calls wrote unstamped names,
    // so exactly one file matches.
    String[] stamped = test.home.list((folder, name) -> name.matches("export-\\d{4}(-\\d\\d){5}\\.csv"));
    assertEquals(1, stamped.length);
    assertEquals(CSV, read(stamped[0]));
  }

  @Test
  void autoExportRepeatsEveryTenSecondsAtLeastUntilAborted() throws Exception
  {
    list("/dev/temp", "/dev/hum");
    // the changes start and stop the task; starting is refused without the licence
    export.setAutoExport(true);
    assertEquals("ossEasyHistoryExport is not licensed", export.getFaultCause());
    // Flags 0 means updatePeriod is visible while autoExport is on. Switching autoExport off sets
    // it HIDDEN.
    assertEquals(0, export.getFlags(BOssMultiHistoryExport.updatePeriod));
    export.setAutoExport(false);
    assertEquals(Flags.HIDDEN, export.getFlags(BOssMultiHistoryExport.updatePeriod));
    // The task started below still exports while the component is disabled.
    export.setEnabled(false);
    assertTrue(export.getStatus().isDisabled());

    export.setAutoExport(true);
    export.setUpdatePeriod(BRelTime.make(1000));
    HistoryExportTask task = new HistoryExportTask(export);
    task.start();
    // The first export comes straight after start, without waiting for a period.
    waitForExport();
    Thread.sleep(1200);
    assertTrue(export.getLastExportTime().isNull(), "no export after 1 s: the period is at least 10 s");
    assertTrue(task.isAlive());
    task.interrupt();  // as a changed update period does: the task wakes and exports again
    waitForExport();
    task.abort();
    // After abort, the thread must end within 500 ms.
    task.join(500);
    assertFalse(task.isAlive());
    assertEquals(CSV, read("history-export.csv"));
  }

  /**
   * Polls up to 50 times, 10 ms apart (about half a second), for a last export time, and fails if
   * none appears. It then clears the time to NULL so the next wait only sees a new export.
   */
  void waitForExport() throws Exception
  {
    for (int i = 0; i < 50 && export.getLastExportTime().isNull(); i++)
      Thread.sleep(10);
    assertFalse(export.getLastExportTime().isNull());
    export.setLastExportTime(BAbsTime.NULL);
  }
}
