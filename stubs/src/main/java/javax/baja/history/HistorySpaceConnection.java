// Stand-in for the Niagara framework (javax.baja): a connection to the history database.
package javax.baja.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.BListTable;
import javax.baja.collection.ColumnList;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Cursor;

public class HistorySpaceConnection
{
  public HistorySpaceConnection(BHistoryDatabase database) { this.database = database; }

  public BIHistory createHistory(BHistoryConfig config) { return database.create(config); }

  /** Adds a record, keeping the history in time order. */
  public void append(BIHistory history, BHistoryRecord record)
  {
    List<BHistoryRecord> records = ((BHistory)history).records;
    synchronized (records)
    {
      int index = records.size();
      while (index > 0 && records.get(index - 1).getTimestamp().getMillis() > record.getTimestamp().getMillis())
        index--;
      records.add(index, record);
    }
  }

  /** The history of that id, or null. */
  public BIHistory getHistory(BHistoryId id) { return database.find(id); }

  public BIHistory[] getHistories() { return database.all(); }

  /** Every record, newest first when descending. */
  public Cursor<BHistoryRecord> scan(BIHistory history, boolean descending)
  {
    List<BHistoryRecord> records = copy(history);
    if (descending)
      Collections.reverse(records);
    Iterator<BHistoryRecord> iterator = records.iterator();
    return new Cursor<BHistoryRecord>()
    {
      public boolean next()
      {
        current = iterator.hasNext() ? iterator.next() : null;
        return current != null;
      }
      public BHistoryRecord get() { return current; }
      public void close() {}
      private BHistoryRecord current;
    };
  }

  /** The records from start to end (both included), oldest first. */
  public BITable<BHistoryRecord> timeQuery(BIHistory history, BAbsTime start, BAbsTime end)
  {
    List<BHistoryRecord> records = new ArrayList<>();
    for (BHistoryRecord record : copy(history))
    {
      long time = record.getTimestamp().getMillis();
      if (time >= start.getMillis() && time <= end.getMillis())
        records.add(record);
    }
    return new BListTable<>(new ColumnList("timestamp", "value"), records,
      (record, column) -> column.getIndex() == 0 ? record.getTimestamp() : record.get(((BTrendRecord)record).getValueProperty()));
  }

  /**
   * Does nothing in this stub, unlike the framework, where closing a history connection releases
   * what it holds.
   */
  public void close() {}

  private static List<BHistoryRecord> copy(BIHistory history)
  {
    List<BHistoryRecord> records = ((BHistory)history).records;
    synchronized (records)
    {
      return new ArrayList<>(records);
    }
  }

  private final BHistoryDatabase database;
}
