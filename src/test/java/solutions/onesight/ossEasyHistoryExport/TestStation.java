package solutions.onesight.ossEasyHistoryExport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStation;
import javax.baja.util.BFolder;

/**
 * A station for the tests: history, alarm (recording what is routed) and email services, with the station home
 * in a new temporary folder.
 */
public class TestStation
{
  public final BStation station = new BStation();
  public final BHistoryService historyService = new BHistoryService();
  public final List<BAlarmRecord> alarms = new ArrayList<>();
  public final BEmailService emailService = new BEmailService();
  public final File home;

  public TestStation() throws Exception
  {
    home = Files.createTempDirectory("station").toFile();
    System.setProperty("station.home", home.getPath());
    BFolder services = new BFolder();
    station.add("Services", services);
    services.add("HistoryService", historyService);
    services.add("AlarmService", new BAlarmService()
    {
      public void routeAlarm(BAlarmRecord alarm) { alarms.add(alarm); }
    });
    services.add("EmailService", emailService);
    emailService.add("mail", new BOutgoingAccount());
  }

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
