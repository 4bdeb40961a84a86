/*
 * Walks one export component through its alarm life cycle. A fault routes one fault alarm that
 * carries the alarm class, the source ord, the slot path as source name, and a "Fault: " message.
 * Clearing the fault routes one normal alarm with the text OK, and clearing again routes nothing.
 * Calling toNormal directly still routes a normal alarm. The component sits in a folder so the
 * source name shows its path below the station.
 */
package solutions.onesight.ossEasyHistoryExport.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BSourceState;
import javax.baja.sys.BAbsTime;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.TestStation;
import solutions.onesight.ossEasyHistoryExport.export.BOssAdvancedHistoryExport;

class ExportAlarmTest
{
  @Test
  void faultAlarmThenNormalAlarm() throws Exception
  {
    TestStation test = new TestStation();
    BFolder exports = new BFolder();
    BOssAdvancedHistoryExport export = new BOssAdvancedHistoryExport();
    test.station.add("Exports", exports);
    exports.add("daily", export);
    test.start();   // faults unlicensed, alarm still disabled
    try
    {
      // Clearing the licence fault from startup while alarms are disabled must route nothing and
      // leave the last alarm time null.
      export.clearFault();
      assertEquals(0, test.alarms.size());
      assertTrue(export.getAlarm().getLastAlarmTime().isNull());

      export.getAlarm().setAlarmEnabled(true);
      export.getAlarm().setAlarmClass("exportAlarms");
      // Taken before setFault so the recorded alarm time can be bounded on both sides.
      long before = BAbsTime.now().getMillis();
      export.setFault("FTP username is not defined");
      assertEquals(1, test.alarms.size());
      BAlarmRecord fault = test.alarms.get(0);
      assertEquals(BSourceState.fault, fault.getSourceState());
      assertEquals(BSourceState.fault, fault.getAlarmTransition());
      assertEquals("exportAlarms", fault.getAlarmClass());
      assertEquals("station:|slot:/Exports/daily", fault.getSource().toString());
      assertEquals("Exports/daily", fault.getAlarmData().get("sourceName").toString());
      assertEquals("Fault: FTP username is not defined", fault.getAlarmData().get("msgText").toString());
      long alarmTime = export.getAlarm().getLastAlarmTime().getMillis();
      assertTrue(alarmTime >= before && alarmTime <= BAbsTime.now().getMillis());

      export.clearFault();
      assertEquals(2, test.alarms.size());
      BAlarmRecord normal = test.alarms.get(1);
      assertEquals(BSourceState.normal, normal.getSourceState());
      assertEquals("Exports/daily", normal.getAlarmData().get("sourceName").toString());
      assertEquals("OK", normal.getAlarmData().get("msgText").toString());
      assertFalse(export.getStatus().isFault());

      export.clearFault();   // not in fault: no second normal alarm
      assertEquals(2, test.alarms.size());

      // Unlike a second clearFault, toNormal routes a normal alarm even though the component is
      // already out of fault, so the count goes from 2 to 3.
      export.getAlarm().toNormal();
      assertEquals(3, test.alarms.size());
      assertEquals(BSourceState.normal, test.alarms.get(2).getSourceState());
      assertEquals("OK", test.alarms.get(2).getAlarmData().get("msgText").toString());
    }
    finally
    {
      test.stop();
    }
  }
}
