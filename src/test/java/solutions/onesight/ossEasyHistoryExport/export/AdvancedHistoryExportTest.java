/*
 * Drives the advanced export through its background task. The cases are a manual one-day export
 * written to a local CSV file, a manual request made while an export is running, and the
 * next-export-time arithmetic and the property flags that follow the schedule and range choices.
 * The task is built directly, because starting the component without a licence does not run an
 * export. startTask waits until the thread parks, so that no wake is lost. Tests that depend on
 * local days set the default zone and restore it in finally.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.util.BFormat;

import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.history.BRangeSelection;
import solutions.onesight.ossEasyHistoryExport.history.BScheduleSelection;
import solutions.onesight.ossEasyHistoryExport.selection.BHistorySelection;

class AdvancedHistoryExportTest
{
  private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");

  /**
   * Converts a Berlin wall-clock time to epoch millis, matching the default zone the tests set.
   */
  private static long at(LocalDateTime local) { return local.atZone(ZONE).toInstant().toEpochMilli(); }

  private static void await(BooleanSupplier condition) throws InterruptedException
  {
    // Polls every 50 ms for at most 200 tries, about 10 s, then asserts, so a timeout fails the
    // test instead of hanging it.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  /** Starts the task behind the licence check, the way exportTaskStart would, and waits until it sleeps. */
  private static HistoryExportAdvancedTask startTask(BOssAdvancedHistoryExport export) throws InterruptedException
  {
    HistoryExportAdvancedTask task = new HistoryExportAdvancedTask(export);
    task.start();
    // A wake sent before the thread waits could be missed, so the method returns only once the
    // thread is parked.
    await(() -> task.getState() == Thread.State.WAITING || task.getState() == Thread.State.TIMED_WAITING);
    return task;
  }

  /**
   * A bounded join, so a task that does not end cannot hang the build.
   */
  private static void stopTask(HistoryExportAdvancedTask task) throws InterruptedException { task.abort(); task.join(5000); }

  @Test
  void manualExportWritesYesterdaysRecordsToTheLocalFile() throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    TestStation test = new TestStation();
    LocalDate yesterday = LocalDate.now(ZONE).minusDays(1);
    // One record before yesterday, one at yesterday noon, and one after today's midnight; with a
    // day range only the noon record, value 2, belongs in the file.
    test.numeric("/dev/meter", new double[][]{
      {at(yesterday.minusDays(1).atTime(23, 0)), 1}, {at(yesterday.atTime(12, 0)), 2}, {at(yesterday.plusDays(1).atTime(0, 30)), 3}});
    BOssAdvancedHistoryExport export = new BOssAdvancedHistoryExport();
    export.setExportSchedule(BScheduleSelection.manual);
    export.setExportRange(BRangeSelection.day);
    export.getLocalConfig().setLocalFilePath(BFormat.make("advanced.csv"));
    test.station.add("export", export);
    test.start();
    HistoryExportAdvancedTask task = null;
    try
    {
      export.getHistoryList().add("/dev/meter");
      for (BHistorySelection entry : export.getHistoryList().getChildren(BHistorySelection.class))
        entry.setStatus(BStatus.ok);
      task = startTask(export);
      // With a manual schedule the task waits with no next export time.
      assertEquals("Pending", export.getCurrentState());
      assertTrue(export.getNextExportTime().isNull());

      // Every wake in these tests is sent while holding the task's monitor. true asks for an
      // export, while false only recomputes the schedule, as the custom-period case below shows.
      synchronized (task) { task.wakeTask(true); }
      await(() -> export.getCurrentState().startsWith("Success @ "));
      String csv = new String(Files.readAllBytes(new File(test.home, "advanced.csv").toPath()), "UTF-8");
      // A UTF-8 byte order mark, then a header whose column name drops the leading slash of the
      // history id and turns the inner one into a dash, then the noon record as local ISO time
      // with milliseconds.
      assertEquals("\uFEFFTimestamp, dev-meter\n" + yesterday + "T12:00:00.000, 2\n", csv);
      assertEquals("", export.getFaultCause());
    }
    finally
    {
      if (task != null) stopTask(task);
      test.stop();
      TimeZone.setDefault(zone);
    }
  }

  @Test
  void manualExportAskedForDuringAnExportRunsWhenItEnds() throws Exception
  {
    CountDownLatch exporting = new CountDownLatch(1), release = new CountDownLatch(1);
    AtomicInteger exports = new AtomicInteger();
    // The first "History list empty" fault is counted and then blocks the export thread until
    // release opens, which keeps an export in progress while the test asks for another.
    BOssAdvancedHistoryExport export = new BOssAdvancedHistoryExport()
    {
      // each export of the empty list faults; the first one is held until the second export is asked for
      public void setFault(String faultMessage)
      {
        super.setFault(faultMessage);
        if (faultMessage.equals("History list empty") && exports.incrementAndGet() == 1)
        {
          exporting.countDown();
          try { release.await(); } catch (InterruptedException e) { }
        }
      }
    };
    export.setExportSchedule(BScheduleSelection.manual);
    TestStation test = new TestStation();
    test.station.add("export", export);
    test.start();
    HistoryExportAdvancedTask task = startTask(export);
    try
    {
      synchronized (task) { task.wakeTask(true); }
      exporting.await();
      // The second request arrives while the first export is blocked. The count reaches 2 only if
      // that request is kept and run once the first export ends.
      synchronized (task) { task.wakeTask(true); }
      release.countDown();
      await(() -> exports.get() == 2);
    }
    finally
    {
      stopTask(task);
      test.stop();
    }
  }

  @Test
  void scheduleSetsNextExportTimeAndChangesShowOnlyTheUsedProperties() throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
    TestStation test = new TestStation();
    BOssAdvancedHistoryExport export = new BOssAdvancedHistoryExport();
    export.setExportSchedule(BScheduleSelection.daily);
    test.station.add("export", export);
    test.start();
    HistoryExportAdvancedTask task = null;
    try
    {
      // started but unlicensed: faulted, yet changed() still runs
      assertEquals("ossEasyHistoryExport is not licensed", export.getFaultCause());
      LocalDateTime today = LocalDate.now(ZONE).atTime(0, 5);
      // The daily run is at 00:05. Before 00:04:55 the expected next run is today's, otherwise
      // tomorrow's; for example, at 00:04:58 the test expects tomorrow.
      LocalDateTime daily = LocalDateTime.now(ZONE).isBefore(today.minusSeconds(5)) ? today : today.plusDays(1);
      task = startTask(export);
      assertEquals(at(daily), export.getNextExportTime().getMillis());

      export.setExportSchedule(BScheduleSelection.weekly);
      // A flag of 0 means shown. Each schedule shows only the properties it uses and hides the
      // rest.
      assertEquals(0, export.getFlags(BOssAdvancedHistoryExport.startOfWeek));
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.exportDayOfMonth));
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.customTimePeriod));
      export.setExportSchedule(BScheduleSelection.monthly);
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.startOfWeek));
      assertEquals(0, export.getFlags(BOssAdvancedHistoryExport.exportDayOfMonth));

      // a negative delay turns positive; a woken task recomputes: custom = now + period + delay
      export.setExportScheduleDelay(BRelTime.makeMinutes(-10));
      // The stored delay is 10 minutes, not -10.
      assertEquals(BRelTime.makeMinutes(10).getMillis(), export.getExportScheduleDelay().getMillis());
      export.setCustomTimePeriod(BRelTime.makeHours(2));
      export.setExportSchedule(BScheduleSelection.custom);
      assertEquals(0, export.getFlags(BOssAdvancedHistoryExport.customTimePeriod));
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.exportDayOfMonth));
      // Now is rounded down to a whole second, so the lower bound still holds if the next export
      // time drops its milliseconds.
      long before = System.currentTimeMillis() / 1000 * 1000;
      synchronized (task) { task.wakeTask(false); }
      await(() -> export.getNextExportTime().getMillis() != at(daily));
      // Subtracts the period plus the delay, 2 h 10 min or 130 × 60000 ms, which leaves the moment
      // the task recomputed.
      long next = export.getNextExportTime().getMillis() - (2 * 60 + 10) * 60000L;
      assertTrue(next >= before && next <= System.currentTimeMillis(), "next export " + export.getNextExportTime());
      assertTrue(task.isAlive());

      export.setExportRange(BRangeSelection.custom);
      assertEquals(0, export.getFlags(BOssAdvancedHistoryExport.customTimeRange));
      export.setExportRange(BRangeSelection.week);
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.customTimeRange));
      export.setExportSchedule(BScheduleSelection.quarterly);
      assertEquals(Flags.HIDDEN, export.getFlags(BOssAdvancedHistoryExport.customTimePeriod));

      stopTask(task);
      export.stopExportTask();
      // Stopping the export task resets the next export time to null.
      assertEquals(BAbsTime.NULL, export.getNextExportTime());
    }
    finally
    {
      if (task != null) stopTask(task);
      test.stop();
      TimeZone.setDefault(zone);
    }
  }
}
