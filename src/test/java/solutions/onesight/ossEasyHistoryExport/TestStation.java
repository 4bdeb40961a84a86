/*
 * Builds a small station for the tests, with history, alarm and email services in a Services
 * folder and the station home in a fresh temporary directory. The history database wraps each
 * connection and each scan cursor so that a shared counter rises when one is opened and falls when
 * it is closed. Tests compare the counter before and after a call to see what was left open.
 * Routed alarms are only collected in a list. Construct the station, add components, call start,
 * and call stop in a finally block.
 */
package solutions.onesight.ossEasyHistoryExport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.util.BFolder;

/**
 * A station for the tests: history (counting the connections and scan cursors not closed yet), alarm (recording
 * what is routed) and email services, with the station home in a new temporary folder.
 */
public class TestStation
{
  public final BStation station = new BStation();
  /**
   * Count of connections plus scan cursors handed out and not yet closed; a value equal before and
   * after an export means the export closed everything it opened.
   */
  public final AtomicInteger open = new AtomicInteger();
  public final BHistoryService historyService = new BHistoryService()
  {
    final BHistoryDatabase database = new BHistoryDatabase()
    {
      public HistorySpaceConnection getConnection(Context cx)
      {
        open.incrementAndGet();
        return new HistorySpaceConnection(this)
        {
          public Cursor<BHistoryRecord> scan(BIHistory history, boolean descending)
          {
            Cursor<BHistoryRecord> records = super.scan(history, descending);
            // The cursor is counted only after the underlying scan returns, so a scan that throws
            // leaves the count unchanged.
            open.incrementAndGet();
            return new Cursor<BHistoryRecord>()
            {
              public boolean next() { return records.next(); }
              public BHistoryRecord get() { return records.get(); }
              public void close() { open.decrementAndGet(); }
            };
          }
          public void close() { open.decrementAndGet(); }
        };
      }
    };
    public BHistoryDatabase getDatabase() { return database; }
  };
  public final List<BAlarmRecord> alarms = new ArrayList<>();
  public final BEmailService emailService = new BEmailService();
  public final File home;

  public TestStation() throws Exception
  {
    home = Files.createTempDirectory("station").toFile();
    // The tests read exported files and the email outbox back from under this folder, so the
    // property must point here before the station starts.
    System.setProperty("station.home", home.getPath());
    BFolder services = new BFolder();
    station.add("Services", services);
    services.add("HistoryService", historyService);
    services.add("AlarmService", new BAlarmService()
    {
      // Records the alarm and does nothing more, so tests can count routed alarms and inspect them
      // in order.
      public void routeAlarm(BAlarmRecord alarm) { alarms.add(alarm); }
    });
    services.add("EmailService", emailService);
    // "mail" is the account name the email tests configure; any other name fails the account
    // lookup.
    emailService.add("mail", new BOutgoingAccount());
  }

  /**
   * Each call opens a fresh connection and adds one to the open count, and the helpers here never
   * close it, so take counts only after setup.
   */
  public HistorySpaceConnection connection() { return historyService.getDatabase().getConnection(null); }

  /** A numeric history with a record at each (millis, value) pair. */
  public BIHistory numeric(String id, double[][] records)
  {
    BIHistory history = connection().createHistory(new BHistoryConfig(BHistoryId.make(id), BNumericTrendRecord.TYPE.getTypeSpec()));
    for (double[] record : records)
      connection().append(history, new BNumericTrendRecord().set(BAbsTime.make((long)record[0]), record[1], BStatus.ok));
    return history;
  }

  public TestStation start() { station.startStation(); return this; }

  public void stop() { station.stopStation(); }
}
