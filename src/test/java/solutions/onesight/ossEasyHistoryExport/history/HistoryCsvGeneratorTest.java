/*
 * Checks the CSV that HistoryCsvGenerator builds from numeric and string histories in a
 * TestStation that all tests share, with the default zone set to UTC. Each test changes the
 * instance fields that mirror the generator's settings, then calls csv, which builds a new
 * generator, scans and returns the header and rows or the fault message. Tests run in order within
 * one method because each assertion depends on the fields left by the previous one. The expected
 * strings show how rows are merged by bin, filled, ordered, limited and labelled.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BStringTrendRecord;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;

class HistoryCsvGeneratorTest
{
  static final long T = 1704067200000L; // 2024-01-01T00:00:00Z
  static final long M = 60000;
  static final long T2 = 1709647629250L; // 2024-03-05T14:07:09.250Z
  /**
   * One station with all histories is built once; tests only read it.
   */
  static TestStation test;
  static TimeZone zone;

  @BeforeAll
  static void histories() throws Exception
  {
    zone = TimeZone.getDefault();
    // UTC is set before any history is made, so the ISO timestamps print exactly as T offsets; the
    // old zone is restored in stop.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    test = new TestStation();
    test.numeric("/dev/temp", new double[][]{{T, 10}, {T + 5 * M, 11.5}, {T + 10 * M, 12.25}});
    // /dev/hum starts a minute after /dev/temp, so the first /dev/temp row shows how a history
    // that has not started yet is filled.
    test.numeric("/dev/hum", new double[][]{{T + M, 50}, {T + 10 * M, 55}});
    // The three /m histories fall in the five-minute bin ending at 00:05, at 4:20, 4:00 and 5:00.
    // They are used to test which timestamp a merged row shows.
    test.numeric("/m/a", new double[][]{{T + 4 * M + 20000, 1}});
    test.numeric("/m/b", new double[][]{{T + 4 * M, 2}});
    test.numeric("/m/c", new double[][]{{T + 5 * M, 3}});
    test.numeric("/m/t2", new double[][]{{T2, 7}});
    // The $20 escapes and the kW unit facet feed the label, unescape and units tests.
    test.numeric("/site$201/Power$20Meter", new double[][]{{T, 1.23456}, {T + 5 * M, 2.5}})
      .getConfig().setValueFacets(BFacets.make("units", BUnit.make("kilowatt", "kW", BDimension.NULL)));
    BIHistory text = test.connection().createHistory(new BHistoryConfig(BHistoryId.make("/dev/text"), BStringTrendRecord.TYPE.getTypeSpec()));
    test.connection().append(text, new BStringTrendRecord().set(BAbsTime.make(T + 5 * M), "c", BStatus.ok));
    test.connection().append(text, new BStringTrendRecord().set(BAbsTime.make(T + 10 * M), "a,b", BStatus.ok));
    BIHistory hidden = test.numeric("/dev/hidden", new double[][]{{T, 1}, {T + 10 * M, 3}});
    BNumericTrendRecord record = new BNumericTrendRecord().set(BAbsTime.make(T + 5 * M), 2, BStatus.ok);
    // This middle record carries trend flags 4. The tests show it is dropped while ignoreHidden is
    // true and kept when it is false.
    record.setTrendFlags(BTrendFlags.make(4));
    test.connection().append(hidden, record);
    test.numeric("/dev/mid", new double[][]{{T + 7 * M, 4}});
    test.start();
  }

  @AfterAll
  static void stop()
  {
    test.stop();
    TimeZone.setDefault(zone);
  }

  // the generator's settings, as the component's defaults
  boolean ascending = true, padding = true, separate = false, unescape = true, ignoreHidden = true;
  /**
   * The numbers are setting choices whose meaning the tests show by their output. For example,
   * endPolicy 1 fills zero before a history starts, 2 to 4 fill NaN, null or blank, and 5 drops
   * rows until all histories have data.
   */
  int idFormat = 1, tsFormat = 1, tsSelection = 1, units = 1, minPrecision = 0, maxPrecision = 2, endPolicy = 1, noChange = 1, bin = 300;
  long rowLimit = 0, start = 0, end = Long.MAX_VALUE;
  String separator = ",";
  HistoryCsvGenerator generator;

  String csv(String... ids)
  {
    // A new generator is built per call from the current field values, so changes made by a test
    // take effect on its next csv call.
    generator = new HistoryCsvGenerator(new BOssMultiHistoryExport(), ids, rowLimit, -1, start, end, ascending, padding,
      idFormat, tsFormat, tsSelection, separate, units, minPrecision, maxPrecision, endPolicy, noChange, false, unescape,
      bin, separator, ignoreHidden);
    int open = test.open.get();
    generator.scan();
    assertEquals(open, test.open.get(), "the scan closes its connection and cursors");
    // A successful scan gives the header line then the rows joined by newlines, with no trailing
    // newline; a failed scan gives only the fault message.
    return generator.succeeded() ? generator.getHeaderRow() + "\n" + String.join("\n", generator.getRowList()) : generator.getFaultMessage();
  }

  @Test
  void rowsMergeHistoriesByBinInOrderRangeAndLimit()
  {
    String header = "Timestamp, dev-temp, dev-hum\n";
    // With 300 s bins, the /dev/hum record at 00:01 moves into the 00:05 row. /dev/hum has no data
    // at 00:00, so it is filled with 0.
    assertEquals(header + "2024-01-01T00:00:00.000, 10, 0\n2024-01-01T00:05:00.000, 11.5, 50\n2024-01-01T00:10:00.000, 12.25, 55",
      csv("/dev/temp", "/dev/hum"));
    bin = 60;
    String rows = "2024-01-01T00:00:00.000, 10, 0\n2024-01-01T00:01:00.000, 10, 50\n"
      + "2024-01-01T00:05:00.000, 11.5, 50\n2024-01-01T00:10:00.000, 12.25, 55";
    // With 60 s bins, 00:01 gets its own row. /dev/temp repeats its last value, 10, there because
    // noChange is 1.
    assertEquals(header + rows, csv("/dev/temp", "/dev/hum"));
    ascending = false;
    assertEquals(header + "2024-01-01T00:10:00.000, 12.25, 55\n2024-01-01T00:05:00.000, 11.5, 50\n"
      + "2024-01-01T00:01:00.000, 10, 50\n2024-01-01T00:00:00.000, 10, 0", csv("/dev/temp", "/dev/hum"));
    ascending = true;
    rowLimit = 2;
    // A limit of 2 keeps the last two rows of the ascending output, not the first two.
    assertEquals(header + "2024-01-01T00:05:00.000, 11.5, 50\n2024-01-01T00:10:00.000, 12.25, 55", csv("/dev/temp", "/dev/hum"));
    rowLimit = 0;
    start = T + M;
    end = T + 5 * M;
    assertEquals(header + "2024-01-01T00:01:00.000, 10, 50\n2024-01-01T00:05:00.000, 11.5, 50", csv("/dev/temp", "/dev/hum"));
    start = T + 11 * M;
    end = Long.MAX_VALUE;
    // A start after every record leaves no rows, and that is reported as a fault.
    assertEquals("No valid history data found", csv("/dev/temp", "/dev/hum"));
    start = 0;
    // unknown or malformed ids are skipped; none left is a fault
    assertEquals("Timestamp, dev-hum\n2024-01-01T00:01:00.000, 50\n2024-01-01T00:10:00.000, 55", csv("/dev/none", "bad", "/dev/hum"));
    assertEquals("No valid histories found", csv("/dev/none"));
  }

  @Test
  void noChangeEndOfHistoryAndHiddenPolicies()
  {
    bin = 60;
    noChange = 2;
    // noChange 2 writes null where a history has no new record in a bin, instead of repeating its
    // last value.
    assertEquals("Timestamp, dev-temp, dev-hum\n2024-01-01T00:00:00.000, 10, 0\n2024-01-01T00:01:00.000, null, 50\n"
      + "2024-01-01T00:05:00.000, 11.5, null\n2024-01-01T00:10:00.000, 12.25, 55", csv("/dev/temp", "/dev/hum"));
    noChange = 3;
    assertEquals("2024-01-01T00:01:00.000, , 50", generatorRow(csv("/dev/temp", "/dev/hum"), 1));
    bin = 300;
    noChange = 1;
    String[] fills = {"NaN", "null", ""};
    for (int policy = 2; policy <= 4; policy++)
    {
      endPolicy = policy;
      assertEquals("2024-01-01T00:00:00.000, 10, " + fills[policy - 2], generatorRow(csv("/dev/temp", "/dev/hum"), 0));
    }
    endPolicy = 5;
    // Policy 5 drops the 00:00 row, because /dev/hum has no value yet at that point.
    assertEquals("Timestamp, dev-temp, dev-hum\n2024-01-01T00:05:00.000, 11.5, 50\n2024-01-01T00:10:00.000, 12.25, 55",
      csv("/dev/temp", "/dev/hum"));
    // a non-numeric history is filled with blank under FillWithZero; strings with a comma are quoted
    endPolicy = 1;
    assertEquals("Timestamp, dev-temp, dev-text\n2024-01-01T00:00:00.000, 10, \n2024-01-01T00:05:00.000, 11.5, c\n"
      + "2024-01-01T00:10:00.000, 12.25, \"a,b\"", csv("/dev/temp", "/dev/text"));
    // The flagged record at 00:05 is skipped, so that bin has no row.
    assertEquals("Timestamp, dev-hidden\n2024-01-01T00:00:00.000, 1\n2024-01-01T00:10:00.000, 3", csv("/dev/hidden"));
    // a hidden record older than the bin drops no row of the other histories
    bin = 60;
    // With 60 s bins, the 00:07 row takes the flagged value 2 as /dev/hidden's last value, and no
    // row of /dev/mid is lost.
    assertEquals("Timestamp, dev-mid, dev-hidden\n2024-01-01T00:00:00.000, 0, 1\n2024-01-01T00:07:00.000, 4, 2\n"
      + "2024-01-01T00:10:00.000, 4, 3", csv("/dev/mid", "/dev/hidden"));
    bin = 300;
    ignoreHidden = false;
    assertEquals("Timestamp, dev-hidden\n2024-01-01T00:00:00.000, 1\n2024-01-01T00:05:00.000, 2\n2024-01-01T00:10:00.000, 3",
      csv("/dev/hidden"));
  }

  /**
   * Row 0 is the first data row because index 0 of the split is the header; passing -1 returns the
   * header itself.
   */
  static String generatorRow(String csv, int row) { return csv.split("\n")[row + 1]; }

  @Test
  void timestampFormatsSeparateColumnsAndSelection()
  {
    String[] formats = {"2024-03-05T14:07:09.250", "1709647629250", "05-Mar-24 2:07 PM UTC", "05032024 14:07", "05/03/2024 14:07:09"};
    for (tsFormat = 1; tsFormat <= 5; tsFormat++)
      assertEquals("Timestamp, m-t2\n" + formats[tsFormat - 1] + ", 7", csv("/m/t2"));
    separate = true;
    tsFormat = 1;
    assertEquals("Date, Time, m-t2\n2024-03-05, 14:07:09.250, 7", csv("/m/t2"));
    tsFormat = 5;
    assertEquals("Date, Time, m-t2\n05/03/2024, 14:07:09, 7", csv("/m/t2"));
    tsFormat = 2;
    padding = false;
    separator = ";";
    // Without padding, the separator has no space after it. With the milliseconds format the Time
    // column stays empty.
    assertEquals("Date;Time;m-t2\n1709647629250;;7", csv("/m/t2"));
    // one row of three records in one bin: max, mode (two records in minute 4), min time
    separate = false;
    String[] times = {"1704067500000", "1704067440000", "1704067200001"};
    // T is 1704067200000. Max time gives T + 300000 (00:05), mode gives T + 240000 (minute 4,
    // which has two records), and min gives T + 1, one millisecond after the bin's lower bound.
    for (tsSelection = 1; tsSelection <= 3; tsSelection++)
      assertEquals("Timestamp;m-a;m-b;m-c\n" + times[tsSelection - 1] + ";1;2;3", csv("/m/a", "/m/b", "/m/c"));
  }

  @Test
  void labelsUnitsPrecisionTypeRowAndSummary()
  {
    String meter = "/site$201/Power$20Meter";
    // idFormat 1 joins the path segments with "-". Unescape turns each $20 into a space, so
    // "site$201" becomes "site 1".
    assertEquals("Timestamp, site 1-Power Meter", generatorRow(csv(meter), -1));
    idFormat = 2;
    assertEquals("Timestamp, Power Meter", generatorRow(csv(meter), -1));
    unescape = false;
    assertEquals("Timestamp, Power$20Meter", generatorRow(csv(meter), -1));
    idFormat = 3;
    assertEquals("Timestamp, Power Meter", generatorRow(csv(meter), -1));
    idFormat = 1;
    assertEquals("Timestamp, site$201-Power$20Meter", generatorRow(csv(meter), -1));
    unescape = true;
    units = 21;
    assertEquals("Timestamp, site 1-Power Meter (kW)", generatorRow(csv(meter), -1));
    units = 22;
    padding = false;
    assertEquals("Timestamp,site 1-Power Meter(kilowatt)", generatorRow(csv(meter), -1));
    units = 11;
    csv(meter, "/dev/temp");
    // Units 11 writes the unit symbol in a separate units row, leaving a blank cell for a history
    // without units.
    assertEquals("Timestamp,kW,", generator.getUnitsRow());
    assertEquals("Timestamp,NumericTrendRecord,NumericTrendRecord", generator.getTypeRow());
    units = 12;
    csv(meter);
    assertEquals("Timestamp,site 1-Power Meter", generator.getHeaderRow());
    assertEquals("Timestamp,kilowatt", generator.getUnitsRow());
    units = 1;
    csv(meter);
    assertEquals("Timestamp,", generator.getUnitsRow());
    minPrecision = 2;
    maxPrecision = 3;
    // Precision between 2 and 3: 2.5 pads to "2.50", and 1.23456 rounds to "1.235".
    assertEquals("2024-01-01T00:05:00.000,2.50", generatorRow(csv(meter), 1));
    assertEquals("2024-01-01T00:00:00.000,1.235", generatorRow(csv(meter), 0));
    minPrecision = 0;
    maxPrecision = 0;
    assertEquals("2024-01-01T00:00:00.000,1", generatorRow(csv(meter), 0));
    padding = true;
    maxPrecision = 2;
    csv("/dev/temp", "/dev/hum");
    // The summary takes each history's first and last real values, so /dev/hum starts at 50 rather
    // than the 0 fill, and Difference is end minus start.
    assertEquals("History Id, dev-temp, dev-hum\nStart Value, 10, 50\nEnd Value, 12.25, 55\nDifference, 2.25, 5\n",
      generator.getSummary());
  }
}
