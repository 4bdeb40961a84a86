/*
 * Checks that a multi-history export started without a licence goes to fault with a fixed cause,
 * routes exactly one fault alarm, and keeps refusing exports afterwards. The alarm is enabled and
 * the component added before start, so the licence check at start raises an alarm.
 */
package solutions.onesight.ossEasyHistoryExport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.baja.alarm.BSourceState;

import org.junit.jupiter.api.Test;

import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;

class LicenseTest
{
  @Test
  void startedComponentFaultsUnlicensedAndRefusesExport() throws Exception
  {
    TestStation test = new TestStation();
    BOssMultiHistoryExport export = new BOssMultiHistoryExport();
    export.getAlarm().setAlarmEnabled(true);
    test.station.add("export", export);
    test.start();
    try
    {
      assertTrue(export.getStatus().isFault());
      assertEquals("ossEasyHistoryExport is not licensed", export.getFaultCause());
      assertEquals(1, test.alarms.size());
      assertEquals(BSourceState.fault, test.alarms.get(0).getSourceState());
      assertEquals("Fault: ossEasyHistoryExport is not licensed", test.alarms.get(0).getAlarmData().get("msgText").toString());

      // The cause is blanked first so the next assertion proves that export() sets the licence
      // fault again rather than leaving the old value.
      export.setFaultCause("");
      export.export();
      assertEquals("ossEasyHistoryExport is not licensed", export.getFaultCause());
      assertTrue(export.getCurrentState().startsWith("Fault @ "));
    }
    finally
    {
      test.stop();
    }
  }
}
