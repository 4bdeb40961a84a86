// Stand-in for the Niagara framework: the station start. Builds a station (history, alarm and email services),
// loads histories from a CSV file (historyId,type,timestamp,value; type numeric, boolean or string; ISO
// timestamps), adds one of each export component, starts the station, then, as a user works in the running station,
// sets each component's transfer type to Local and adds every history to its list (its addHistory action), invokes
// each component's export action and prints each component's status, currentState and faultCause.
package niagara;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.alarm.BAlarmService;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.history.BBooleanTrendRecord;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BStringTrendRecord;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.util.BFolder;

import solutions.onesight.ossEasyHistoryExport.export.BOssAdvancedHistoryExport;
import solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.exportDailyRow.BOssDailyRowHistoryExport;

public class Station
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.err.println("usage: Station <histories.csv>");
      System.exit(2);
    }
    logOneLine();
    BStation station = build(new File(args[0]));
    station.startStation();
    BIHistory[] histories = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getConnection(null).getHistories();
    for (BComponent export : exports(station))
    {
      export.set(export.getProperty("transferType"), BTransferType.Local);
      BComponent list = (BComponent)export.get("historyList");
      for (BIHistory history : histories)
        list.invoke(list.getAction("addHistory"), BString.make(history.getConfig().getId().encodeToString()), null);
    }
    for (BComponent export : exports(station))
    {
      export.invoke(export.getAction("export"), null, null);
      System.out.println(export.getName() + ": status=" + export.get("status") + " currentState=" + export.get("currentState")
        + " faultCause=" + export.get("faultCause"));
    }
    station.stopStation();
  }

  /** Logs one line per record (level: message), unless a format is set. */
  static void logOneLine()
  {
    if (System.getProperty("java.util.logging.SimpleFormatter.format") == null)
      System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
  }

  /** A station with its services, the histories of the CSV file and one export component of each kind, its list empty. */
  public static BStation build(File historiesCsv) throws IOException
  {
    BStation station = new BStation();
    BFolder services = new BFolder();
    station.add("Services", services);
    BHistoryService historyService = new BHistoryService();
    services.add("HistoryService", historyService);
    services.add("AlarmService", new BAlarmService());
    BEmailService emailService = new BEmailService();
    services.add("EmailService", emailService);
    emailService.add("OutgoingAccount", new BOutgoingAccount());

    loadHistories(historyService.getDatabase().getConnection(null), historiesCsv);

    BOssMultiHistoryExport multi = new BOssMultiHistoryExport();
    BOssAdvancedHistoryExport advanced = new BOssAdvancedHistoryExport();
    BOssDailyRowHistoryExport dailyRow = new BOssDailyRowHistoryExport();
    multi.getAlarm().setAlarmEnabled(true);
    advanced.getAlarm().setAlarmEnabled(true);
    dailyRow.getAlarm().setAlarmEnabled(true);
    station.add("MultiHistoryExport", multi);
    station.add("AdvancedHistoryExport", advanced);
    station.add("DailyRowHistoryExport", dailyRow);
    return station;
  }

  /** Creates a history for each history id of the file and appends its records. */
  public static Map<String, BIHistory> loadHistories(HistorySpaceConnection connection, File csv) throws IOException
  {
    Map<String, BIHistory> histories = new LinkedHashMap<>();
    for (String line : Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8))
    {
      String[] cells = line.split(",", 4);
      if (line.trim().isEmpty() || cells[0].equals("historyId"))
        continue;
      if (cells.length != 4)
        throw new IOException("Invalid line (historyId,type,timestamp,value): " + line);
      String type = cells[1].trim();
      BIHistory history = histories.get(cells[0]);
      if (history == null)
      {
        BHistoryId id = BHistoryId.make(cells[0]);
        history = connection.createHistory(new BHistoryConfig(id, (type.equals("numeric") ? BNumericTrendRecord.TYPE
          : type.equals("boolean") ? BBooleanTrendRecord.TYPE : BStringTrendRecord.TYPE).getTypeSpec()));
        histories.put(cells[0], history);
      }
      BAbsTime timestamp = parseTime(cells[2].trim());
      String value = cells[3].trim();
      if (type.equals("numeric"))
        connection.append(history, new BNumericTrendRecord().set(timestamp, Double.parseDouble(value), BStatus.ok));
      else if (type.equals("boolean"))
        connection.append(history, new BBooleanTrendRecord().set(timestamp, Boolean.parseBoolean(value), BStatus.ok));
      else if (type.equals("string"))
        connection.append(history, new BStringTrendRecord().set(timestamp, value, BStatus.ok));
      else
        throw new IOException("Unknown history type: " + type);
    }
    return histories;
  }

  /** An ISO timestamp, with an offset or in the local time zone. */
  static BAbsTime parseTime(String text)
  {
    try
    {
      return BAbsTime.make(OffsetDateTime.parse(text).toInstant().toEpochMilli());
    }
    catch (DateTimeParseException e)
    {
      return BAbsTime.make(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }
  }

  static BComponent[] exports(BStation station)
  {
    return new BComponent[] { (BComponent)station.get("MultiHistoryExport"), (BComponent)station.get("AdvancedHistoryExport"),
      (BComponent)station.get("DailyRowHistoryExport") };
  }
}
