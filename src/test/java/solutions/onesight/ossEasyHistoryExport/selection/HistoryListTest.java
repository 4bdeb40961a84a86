/*
 * Tests the two history selection lists, BHistoryList and BDailyRowHistoryList. It covers how
 * addHistory and add name entries and drop duplicates, and how a running station faults entries at
 * the licence limit. It checks that the licence manager's count of registered histories rises and
 * falls as entries are added and removed. It also tests how BHistoryDiscoveryJob filters history
 * ids by plain text or regular expression, by case, and by a record-type mask. Shared helpers
 * build a station with four histories of three record types and print entries as name=historyPath
 * strings for compact comparison.
 */
package solutions.onesight.ossEasyHistoryExport.selection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.baja.history.BBooleanTrendRecord;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BStringTrendRecord;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;

import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistoryList;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BDailyRowHistorySelection;
import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;

class HistoryListTest
{
  @Test
  void addHistoryKeepsEachPathOnceAndRegistersEntriesOfARunningList() throws Exception
  {
    TestStation test = new TestStation();
    BHistoryList list = new BHistoryList();
    BDailyRowHistoryList dailyList = new BDailyRowHistoryList();
    test.station.add("list", list);
    test.station.add("dailyList", dailyList);
    // $20 is the escaped space in the id. getDisplayName below returns it as a plain space.
    test.numeric("/Plant/Supply$20Temp", new double[0][]);
    list.addHistory(BString.make("/Plant/A"));
    list.addHistory(BString.make("/Plant/B"));
    // add ignores a path already in the list, so the entries stay history1 and history2.
    list.add("/Plant/A");
    assertEquals("history1=/Plant/A history2=/Plant/B", paths(list.getChildren(BHistorySelection.class)));
    // Before start, neither entry is ok, so no path counts. Setting history2 ok makes it the only
    // one returned.
    assertEquals(0, list.getHistoryEntries().length);
    ((BHistorySelection)list.get("history2")).setStatus(BStatus.ok);
    assertArrayEquals(new String[] { "/Plant/B" }, list.getHistoryEntries());

    test.start();
    try
    {
      BHistorySelection a = (BHistorySelection)list.get("history1");
      assertEquals(BStatus.fault, a.getStatus());
      assertEquals("Exceeded export history license limit", a.getFaultCause());
      // Starting the station faults the entries at the licence limit, so even history2, which was
      // ok before, no longer counts.
      assertEquals(0, list.getHistoryEntries().length);

      // Adding to a running list raises the licence counter by one, and removing that entry lowers
      // it back.
      int registered = registered();
      list.addHistory(BString.make("/Plant/C"));
      BHistorySelection c = (BHistorySelection)list.get("history3");
      assertEquals(BStatus.fault, c.getStatus());
      assertEquals("Exceeded export history license limit", c.getFaultCause());
      assertEquals(registered + 1, registered());
      list.remove("history3");
      assertEquals(registered, registered());

      dailyList.addHistory(BString.make("/Plant/Supply$20Temp"));
      // The duplicate is dropped in the daily list too, leaving a single history1.
      dailyList.add("/Plant/Supply$20Temp");
      BDailyRowHistorySelection[] entries = dailyList.getChildren(BDailyRowHistorySelection.class);
      assertEquals("history1=/Plant/Supply$20Temp", paths(entries));
      assertEquals("Exceeded export history license limit", entries[0].getFaultCause());
      assertEquals("/Plant/Supply Temp", entries[0].getDisplayName(null));
      assertEquals(registered + 1, registered());
      // The daily list returns its ok selections as a List of objects, not as an array of path
      // strings.
      assertEquals(0, dailyList.getHistoryEntries().size());
      entries[0].setStatus(BStatus.ok);
      assertEquals(entries[0], dailyList.getHistoryEntries().get(0));
      dailyList.remove("history1");
      assertEquals(registered, registered());
    }
    finally
    {
      // Stopping in finally keeps a failed assertion from leaving the station running for later
      // tests.
      test.stop();
    }
  }

  @Test
  void listsSubmitDiscoveryJobsWithTheirFilter() throws Exception
  {
    TestStation test = histories();
    BHistoryList list = new BHistoryList();
    BDailyRowHistoryList dailyList = new BDailyRowHistoryList();
    test.station.add("list", list);
    test.station.add("dailyList", dailyList);
    test.start();
    try
    {
      list.setHistoryDiscoveryFilter("supply");
      // The mask leaves out the string history /Plant/Mode. "supply" matches both Supply and
      // supply, so this list's filter is not case-sensitive unless set.
      list.setHistoryDiscoveryFilterType(FilterHistoryType.NUMERIC | FilterHistoryType.BOOLEAN);
      // The submitted ord resolves to the job, and its found paths can be read at once.
      BHistoryDiscoveryJob job = (BHistoryDiscoveryJob)list.submitHistoryDiscoveryJob(test.station.getNavOrd()).get();
      assertEquals("history1=/Plant/Supply$20Temp history2=/Plant/supplyFan", paths(job));

      dailyList.setHistoryDiscoveryFilter("Temp$");
      dailyList.setHistoryDiscoveryFilterRegex(true);
      job = (BHistoryDiscoveryJob)dailyList.submitHistoryDiscoveryJob(test.station.getNavOrd()).get();
      // As a regex, Temp$ matches only ids ending in Temp, which are the two numeric Temp
      // histories.
      assertEquals("history1=/Plant/Supply$20Temp history2=/Other/Return$20Temp", paths(job));
    }
    finally
    {
      test.stop();
    }
  }

  @Test
  void discoveryFilterAndTypeRules() throws Exception
  {
    TestStation test = histories().start();
    try
    {
      BOrd root = test.station.getNavOrd();
      // contains: case-sensitive or not
      assertEquals("/Plant/Supply$20Temp", find(root, "Supply", true, false, 15));
      assertEquals("/Plant/Supply$20Temp /Plant/supplyFan", find(root, "SUPPLY", false, false, 15));
      assertEquals("", find(root, "SUPPLY", true, false, 15));
      // regular expression: case-sensitive or not, found anywhere in the id
      assertEquals("/Plant/supplyFan", find(root, "^/Plant/s", true, true, 15));
      assertEquals("/Plant/Supply$20Temp /Plant/supplyFan", find(root, "^/plant/s", false, true, 15));
      // Matching runs on the escaped id, so the literal \$20 finds the ids that contain an escaped
      // space.
      assertEquals("/Plant/Supply$20Temp /Other/Return$20Temp", find(root, "\\$20", true, true, 15));
      // record type mask; an empty filter lets every id through
      assertEquals("/Plant/Supply$20Temp /Other/Return$20Temp", find(root, "", false, false, 1));
      assertEquals("/Plant/supplyFan", find(root, "", false, false, 2));
      assertEquals("", find(root, "", false, false, 4));
      assertEquals("/Plant/Mode", find(root, "", false, false, 8));
      assertEquals("/Plant/supplyFan /Plant/Mode", find(root, null, false, false, 10));
      // no search root: the job fails and finds nothing
      BHistoryDiscoveryJob job = new BHistoryDiscoveryJob(BOrd.make(""), "", false, false, 15);
      job.submit(null);
      assertTrue(job.getFailure() instanceof NullPointerException);
      assertEquals(0, job.getHistoryPaths().getChildren(BHistoryDiscoveryEntry.class).length);
    }
    finally
    {
      test.stop();
    }
  }

  /** Numeric /Plant/Supply$20Temp, boolean /Plant/supplyFan, string /Plant/Mode, numeric /Other/Return$20Temp. */
  private static TestStation histories() throws Exception
  {
    TestStation test = new TestStation();
    test.numeric("/Plant/Supply$20Temp", new double[0][]);
    test.connection().createHistory(new BHistoryConfig(BHistoryId.make("/Plant/supplyFan"), BBooleanTrendRecord.TYPE.getTypeSpec()));
    test.connection().createHistory(new BHistoryConfig(BHistoryId.make("/Plant/Mode"), BStringTrendRecord.TYPE.getTypeSpec()));
    test.numeric("/Other/Return$20Temp", new double[0][]);
    return test;
  }

  /**
   * submit(null) runs the job to the end before returning, as the immediate read relies on. The
   * historyN= names are stripped, leaving the paths in found order, separated by spaces.
   */
  private static String find(BOrd root, String filter, boolean caseSensitive, boolean regex, int types)
  {
    BHistoryDiscoveryJob job = new BHistoryDiscoveryJob(root, filter, caseSensitive, regex, types);
    job.submit(null);
    return paths(job).replaceAll("history\\d+=", "");
  }

  private static String paths(BHistoryDiscoveryJob job)
  {
    return paths(job.getHistoryPaths().getChildren(BHistoryDiscoveryEntry.class));
  }

  /**
   * Joins the entries as name=historyPath, separated by single spaces. An empty array gives an
   * empty string.
   */
  private static String paths(BComponent[] entries)
  {
    StringBuilder text = new StringBuilder();
    for (BComponent entry : entries)
      text.append(text.length() == 0 ? "" : " ").append(entry.getName()).append('=').append(entry.get("historyPath"));
    return text.toString();
  }

  /** The licence manager's count of registered export histories. */
  private static int registered() throws Exception
  {
    // The counter is a private static field, so it is opened with setAccessible and read with a
    // null instance. Renaming it in the licence class makes getDeclaredField throw
    // NoSuchFieldException.
    Field count = OssEasyHistoryExportLicense.class.getDeclaredField("currentExportHistoryCount");
    count.setAccessible(true);
    return count.getInt(null);
  }
}
