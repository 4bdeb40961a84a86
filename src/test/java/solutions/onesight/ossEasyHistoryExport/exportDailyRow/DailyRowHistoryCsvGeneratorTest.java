/*
 * Unit-tests the CSV generator that writes one row per local day per history, with a column per
 * reading interval. Each case sets the option fields and builds the generator through csv(). It
 * then checks the text, the fault message, or the errors the reporter collected. csv() also uses
 * the station's open counter to check that processing closed every connection and cursor it
 * opened. Cases cover interval columns, the span of days, name options, a day with a clock change,
 * skipped histories, bad formats and the size limit.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.baja.history.BBooleanTrendRecord;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.log.Reporter;

class DailyRowHistoryCsvGeneratorTest
{
  TimeZone saved;
  TestStation test;
  List<String> errors = new ArrayList<>();
  DailyRowHistoryCsvGenerator generator;
  // options changed per case
  BReadingInterval interval = BReadingInterval.Interval60Minutes;
  BHistoryNameSelection naming = BHistoryNameSelection.HistoryName;
  String dateFormat = "dd/MM/yyyy";
  /**
   * padding puts a space after each separator, anchor starts the range at local midnight, and with
   * unescape off the raw $20 stays in names.
   */
  boolean header = false, padding = false, anchor = false, unescape = true;
  long maxSize = 1000000;
  String separator = ",";

  @BeforeEach
  void station() throws Exception
  {
    saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    test = new TestStation().start();
  }

  @AfterEach
  void restore()
  {
    test.stop();
    TimeZone.setDefault(saved);
  }

  /** Tokyo local time in millis, March 2024. */
  static long t(int day, int hour, int minute)
  {
    return LocalDateTime.of(2024, 3, day, hour, minute).atZone(ZoneId.of("Asia/Tokyo")).toInstant().toEpochMilli();
  }

  String csv(long exportTime, long range, String... paths)
  {
    List<BDailyRowHistorySelection> list = new ArrayList<>();
    for (String path : paths)
    {
      BDailyRowHistorySelection entry = new BDailyRowHistorySelection(path);
      entry.setHistoryUnits("kW");
      list.add(entry);
    }
    Reporter reporter = new Reporter()
    {
      public void errorMsg(String message) { errors.add(message); }
      public void debugMsg(String message) {}
    };
    // With these fixed arguments the tests expect values at two decimals, so 2.3456 prints as
    // 2.35, and x in cells with no reading.
    generator = new DailyRowHistoryCsvGenerator(reporter, list, exportTime, range, interval, naming, dateFormat, 0, 2,
      "x", header, padding, anchor, unescape, maxSize, separator);
    // Counted just before processing, so only what process() leaves open changes the value.
    int open = test.open.get();
    generator.process();
    assertEquals(open, test.open.get(), "the export closes its connection");
    // Returns null when the generator did not succeed; the tests then read the fault from the
    // generator field.
    return generator.succeeded() ? generator.getCsvText() : null;
  }

  /** count cells of "x", with the given (index, value) pairs set. */
  static String cells(int count, Object... set)
  {
    String[] cells = new String[count];
    Arrays.fill(cells, "x");
    for (int i = 0; i < set.length; i += 2)
      cells[(Integer)set[i]] = (String)set[i + 1];
    return String.join(",", cells);
  }

  @Test
  void intervalColumnsTakeFirstRecordAndFillEmptyOnes()
  {
    // The records at 23:59 the day before and at the next midnight fall outside the exported day.
    test.numeric("/dev/meter", new double[][]{
      {t(3, 23, 59), 99}, {t(4, 0, 0), 1}, {t(4, 0, 14), 2}, {t(4, 0, 15), 3},
      {t(4, 1, 0), 4.5}, {t(4, 23, 59), 2.3456}, {t(5, 0, 0), 99}});
    long day = 24 * 3600000L;
    header = true;

    interval = BReadingInterval.Interval15Minutes;
    StringBuilder head = new StringBuilder("Name,Units,Date");
    for (int q = 0; q < 96; q++)
      head.append(String.format(",T%02d:%02d", q / 4, q % 4 * 15));
    // At 15 minutes, 00:00 takes 1, the first of 00:00 and 00:14; 00:15 takes 3, 01:00 (index 4)
    // takes 4.5, and 23:45 (index 95) takes 2.35.
    assertEquals(head + "\nmeter,kW,04/03/2024," + cells(96, 0, "1", 1, "3", 4, "4.5", 95, "2.35") + "\n",
      csv(t(5, 0, 0), day, "/dev/meter"));

    interval = BReadingInterval.Interval30Minutes;
    String csv = csv(t(5, 0, 0), day, "/dev/meter");
    assertTrue(csv.startsWith("Name,Units,Date,T00:00,T00:30,T01:00,"));
    assertTrue(csv.contains(",T23:00,T23:30\n"));
    // At 30 minutes, index 2 is 01:00 and index 47 is 23:30.
    assertEquals("meter,kW,04/03/2024," + cells(48, 0, "1", 2, "4.5", 47, "2.35") + "\n", csv.split("\n", 2)[1]);

    interval = BReadingInterval.Interval60Minutes;
    header = false;
    assertEquals("meter,kW,04/03/2024," + cells(24, 0, "1", 1, "4.5", 23, "2.35") + "\n",
      csv(t(5, 0, 0), day, "/dev/meter"));
  }

  @Test
  void daysRunInLocalTimeFromRangeStartToExportTime()
  {
    test.numeric("/dev/room$20Temp", new double[][]{
      {t(3, 2, 0), 5}, {t(4, 0, 0), 7}, {t(4, 23, 59), 8}, {t(5, 9, 0), 9}});
    long twoDays = 2 * 24 * 3600000L;
    dateFormat = "yyyy-MM-dd";
    String day4 = "room Temp,kW,2024-03-04," + cells(24, 0, "7", 23, "8") + "\n";
    // The 09:00 record on the last day is before the 10:30 export time, so it lands at index 9.
    String day5 = "room Temp,kW,2024-03-05," + cells(24, 9, "9") + "\n";

    // start 03 10:30: the 02:00 record is before it, the 04 00:00 one belongs to 04
    assertEquals("room Temp,kW,2024-03-03," + cells(24) + "\n" + day4 + day5,
      csv(t(5, 10, 30), twoDays, "/dev/room$20Temp"));

    anchor = true; // start at 03 00:00
    assertEquals("room Temp,kW,2024-03-03," + cells(24, 2, "5") + "\n" + day4 + day5,
      csv(t(5, 10, 30), twoDays, "/dev/room$20Temp"));

    // name choices; separator with padding
    anchor = false;
    unescape = false;
    separator = ";";
    padding = true;
    assertTrue(csv(t(5, 10, 30), twoDays, "/dev/room$20Temp").startsWith("room$20Temp; kW; 2024-03-03; x; "));
    // The display name shows the space even with unescape off.
    naming = BHistoryNameSelection.HistoryDisplayName;
    assertTrue(csv(t(5, 10, 30), twoDays, "/dev/room$20Temp").startsWith("room Temp; kW; 2024-03-03; x; "));
  }

  @Test
  void eveningStartKeepsEveryDayAndClockChangeDayKeepsItsClockColumns()
  {
    ZoneId adelaide = ZoneId.of("Australia/Adelaide"); // summer time from 02:00 on 5 Oct 2025
    TimeZone.setDefault(TimeZone.getTimeZone(adelaide));
    List<double[]> records = new ArrayList<>();
    // Noon records on three days in standard time, each valued by its day of the month.
    for (int day = 4; day <= 6; day++)
      records.add(new double[]{LocalDateTime.of(2025, 8, day, 12, 0).atZone(adelaide).toInstant().toEpochMilli(), day});
    // Hourly records on the clock-change day; 02:00 is skipped because that hour does not exist
    // that night.
    for (int hour = 0; hour < 24; hour++)
      if (hour != 2)
        records.add(new double[]{LocalDateTime.of(2025, 10, 5, hour, 0).atZone(adelaide).toInstant().toEpochMilli(), 50000 + hour * 100});
    test.numeric("/dev/meter", records.toArray(new double[0][]));
    dateFormat = "yyyy-MM-dd";

    // enabled at 21:00: the first day starts in the evening, the next days at midnight
    long exportTime = LocalDateTime.of(2025, 8, 6, 21, 0).atZone(adelaide).toInstant().toEpochMilli();
    // The range starts at 21:00 two days earlier, so the first row is all fills: its noon record
    // is before the start.
    assertEquals("meter,kW,2025-08-04," + cells(24) + "\nmeter,kW,2025-08-05," + cells(24, 12, "5") + "\nmeter,kW,2025-08-06," + cells(24, 12, "6") + "\n",
      csv(exportTime, 2 * 24 * 3600000L, "/dev/meter"));

    anchor = true;
    // 23 hours with records give 46 index/value entries; column 2 stays x, so all 24 clock columns
    // remain on a 23-hour day.
    Object[] set = new Object[46];
    for (int hour = 0, i = 0; hour < 24; hour++)
      if (hour != 2) { set[i++] = hour; set[i++] = String.valueOf(50000 + hour * 100); }
    exportTime = LocalDateTime.of(2025, 10, 6, 0, 0).atZone(adelaide).toInstant().toEpochMilli();
    // Anchored at midnight, a 23-hour range ending at the next midnight covers exactly the short
    // day.
    assertEquals("meter,kW,2025-10-05," + cells(24, set) + "\n", csv(exportTime, 23 * 3600000L, "/dev/meter"));
  }

  @Test
  void faultsSkippedHistoriesAndSizeLimit()
  {
    test.numeric("/dev/a", new double[][]{{t(4, 0, 0), 1}});
    test.numeric("/dev/b", new double[][]{{t(4, 0, 0), 2}});
    BIHistory flag = test.connection().createHistory(new BHistoryConfig(BHistoryId.make("/dev/flag"), BBooleanTrendRecord.TYPE.getTypeSpec()));
    test.connection().append(flag, new BBooleanTrendRecord().set(BAbsTime.make(t(4, 0, 0)), true, BStatus.ok));
    long day = 24 * 3600000L;

    dateFormat = "yyyy-qq";
    assertNull(csv(t(5, 0, 0), day, "/dev/a"));
    assertEquals("Invalid date format", generator.getFaultMessage());

    dateFormat = "dd/MM/yyyy";
    String rowA = "a,kW,04/03/2024," + cells(24, 0, "1") + "\n";
    String rowB = "b,kW,04/03/2024," + cells(24, 0, "2") + "\n";
    // The boolean history and the missing one are reported and skipped, and the valid histories
    // keep their list order.
    assertEquals(rowA + rowB, csv(t(5, 0, 0), day, "/dev/flag", "/dev/a", "/dev/none", "/dev/b"));
    assertEquals(Arrays.asList("Invalid history type: /dev/flag", "Invalid history: /dev/none"), errors);

    assertNull(csv(t(5, 0, 0), day, "/dev/flag"));
    // With every history skipped there is no data, and the result is a fault rather than an empty
    // CSV.
    assertEquals("No valid history data found", generator.getFaultMessage());

    errors.clear();
    maxSize = rowA.length() - 1; // the first row passes the limit: the export stops after it
    assertEquals(rowA, csv(t(5, 0, 0), day, "/dev/a", "/dev/b"));
    assertEquals(Arrays.asList("Export too large"), errors);
  }
}
