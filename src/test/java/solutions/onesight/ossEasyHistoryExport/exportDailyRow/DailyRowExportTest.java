/*
 * Runs the daily-row export end to end against a station with one numeric history behind a point
 * with Celsius units. Setup adds records around today's Tokyo midnight and then puts the history
 * in the export list. The tests start DailyRowExportTask directly. Its first pass only sets the
 * next export time, a wake with true makes it export, and an export that throws leaves the thread
 * running for the next one. A processor test checks the faults for an invalid list and an invalid
 * date format.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.baja.email.BEmailAddressList;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.ext.BHistoryExt;
import javax.baja.naming.BOrdList;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.export.BColumnSeparator;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;

class DailyRowExportTest
{
  /**
   * A zone without clock changes, so local midnights and hour columns stay stable.
   */
  static final ZoneId ZONE = ZoneId.of("Asia/Tokyo");
  TimeZone saved;
  TestStation test;
  /**
   * Created anew for each test, because JUnit makes a fresh instance per test method.
   */
  BOssDailyRowHistoryExport export = new BOssDailyRowHistoryExport();

  @BeforeEach
  void station() throws Exception
  {
    saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    test = new TestStation();
    BComponent point = new BComponent();
    test.station.add("point", point);
    // Units on the point, linked to the history through the extension's ord as the config source;
    // the first test expects the list entry to show these units.
    point.add("facets", BFacets.make("units", BUnit.make("celsius", "\u00b0C", BDimension.NULL)));
    BHistoryExt ext = new BHistoryExt();
    point.add("historyExt", ext);
    BHistoryConfig config = new BHistoryConfig(BHistoryId.make("/dev/roomTemp"), BNumericTrendRecord.TYPE.getTypeSpec());
    config.setSource(BOrdList.make(ext.getNavOrd()));
    BIHistory history = test.connection().createHistory(config);
    long midnight = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
    // yesterday 00:00 (before the range start), today 00:00, 00:40 (same hour: dropped), 02:00
    for (double[] r : new double[][]{{-1440, 7}, {0, 1.5}, {40, 9}, {120, 2.25}})
      test.connection().append(history, new BNumericTrendRecord().set(BAbsTime.make(midnight + (long)r[0] * 60000), r[1], BStatus.ok));
    test.station.add("export", export);
    test.start();
    // Added after start; the tests find the new entry in fault and set it ok before exporting.
    export.getHistoryList().addHistory(BString.make("/dev/roomTemp"));
  }

  @AfterEach
  void restore()
  {
    test.stop();
    TimeZone.setDefault(saved);
  }

  @Test
  void taskSchedulesThenExportsListToLocalCsvFile() throws Exception
  {
    BDailyRowHistorySelection entry = export.getHistoryList().getChildren(BDailyRowHistorySelection.class)[0];
    assertEquals("/dev/roomTemp", entry.getDisplayName(null));
    assertEquals("\u00b0C", entry.getHistoryUnits());
    assertTrue(entry.getStatus().isFault()); // the licence refuses it
    entry.setStatus(BStatus.ok);

    export.setExportSchedulePeriod(BRelTime.makeSeconds(10));
    export.setExportRange(BRelTime.makeDays(1));
    export.setReadingInterval(BReadingInterval.Interval60Minutes);
    export.setHistoryNameSelection(BHistoryNameSelection.HistoryListName);
    export.setDateFormat("yyyy-MM-dd");
    export.setCellFillValue("-");
    export.setColumnSeparator(BColumnSeparator.semicolon);
    export.setCellPaddingSpaces(true);

    File file = new File(test.home, "history-export.csv");
    DailyRowExportTask task = new DailyRowExportTask(export);
    long before = System.currentTimeMillis();
    task.start();
    try
    {
      // Waits for both the next time and the sleeping thread, so the wake below is not lost.
      waitFor(() -> !export.getNextExportTime().isNull() && task.getState() == Thread.State.TIMED_WAITING);
      long next = export.getNextExportTime().getMillis();
      // With a 10 s period the first next time still lands at least 50 s ahead, which keeps the
      // task from exporting while the test checks that no file exists yet.
      assertTrue(next >= before + 50000 && next <= System.currentTimeMillis() + 50000, "at least 50 s ahead");
      assertFalse(file.exists(), "first pass only schedules");

      task.wakeTask(true);
      waitFor(() -> !export.getLastExportTime().isNull());
      StringBuilder header = new StringBuilder("Name; Units; Date");
      StringBuilder fills = new StringBuilder();
      // 24 hourly columns; the fills string holds the 21 cells from 03:00 on, since hours 0 to 2
      // are written out in each row.
      for (int h = 0; h < 24; h++)
      {
        header.append(String.format("; T%02d:00", h));
        if (h > 2) fills.append("; -");
      }
      LocalDate today = LocalDate.now(ZONE);
      // Yesterday's row is all fills, because its only record, at 00:00, is before the one-day
      // range start. Today's row has 1.5 at 00:00, nothing from the 00:40 record because that hour
      // already has a value, and 2.25 at 02:00.
      String expected = "\ufeff" + header + "\n"
        + "/dev/roomTemp; \u00b0C; " + today.minusDays(1) + "; -; -; -" + fills + "\n"
        + "/dev/roomTemp; \u00b0C; " + today + "; 1.5; -; 2.25" + fills + "\n";
      assertEquals(expected, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      // One char shorter than the expected string, which begins with the byte order mark.
      assertEquals(expected.length() - 1, export.getLastExportSize());
      assertTrue(export.getStatus().isOk());
      assertTrue(export.getCurrentState().startsWith("Success @ "));

      export.stopExportTask();
      assertTrue(export.getNextExportTime().isNull());
    }
    finally
    {
      // Ends the thread even after a failed assertion, so it does not run into the next test.
      task.abort();
      task.join(5000);
    }
    assertFalse(task.isAlive());
  }

  @Test
  void taskGoesOnAfterAnExportThatThrows() throws Exception
  {
    export.getHistoryList().getChildren(BDailyRowHistorySelection.class)[0].setStatus(BStatus.ok);
    export.setTransferType(BTransferType.Email);
    export.getEmailConfig().setEmailAccount("mail");
    export.getEmailConfig().setTo(BEmailAddressList.make("ops@example.com"));
    File outbox = new File(test.home, "outbox");
    assertTrue(outbox.createNewFile()); // a file where the outbox folder goes: the email cannot be sent
    DailyRowExportTask task = new DailyRowExportTask(export);
    task.start();
    try
    {
      waitFor(() -> task.getState() == Thread.State.TIMED_WAITING);
      task.wakeTask(true);
      // The send throws; the task records the exception class in the fault cause and keeps
      // running.
      waitFor(() -> export.getFaultCause().startsWith("Day row history export exception: java.lang.IllegalStateException"));
      // Removing the blocking file lets the next wake send, after which one message sits in the
      // outbox folder.
      assertTrue(outbox.delete());
      task.wakeTask(true);
      waitFor(() -> export.getCurrentState().startsWith("Success @ "));
      assertEquals(1, outbox.list().length);
    }
    finally
    {
      task.abort();
      task.join(5000);
    }
  }

  @Test
  void processorFaultsTheComponent()
  {
    DailyRowHistoryExportProcessor processor = new DailyRowHistoryExportProcessor(export);
    processor.exportHistory(System.currentTimeMillis());
    assertEquals("History list invalid", export.getFaultCause()); // no entry is ok

    export.getHistoryList().getChildren(BDailyRowHistorySelection.class)[0].setStatus(BStatus.ok);
    // A pattern the export rejects: the component faults with the date-format cause and records no
    // export time.
    export.setDateFormat("yyyy-qq");
    processor.exportHistory(System.currentTimeMillis());
    assertEquals("Invalid date format", export.getFaultCause());
    assertTrue(export.getStatus().isFault());
    assertTrue(export.getLastExportTime().isNull());
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException
  {
    // A 10 s deadline checked every 20 ms, failing by assertion rather than hanging.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean())
    {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(20);
    }
  }
}
