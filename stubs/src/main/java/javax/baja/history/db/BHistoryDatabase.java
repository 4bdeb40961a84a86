// Stand-in for the Niagara framework (javax.baja): the in-memory history database.
package javax.baja.history.db;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.history.BHistory;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class BHistoryDatabase extends BObject
{
  public HistorySpaceConnection getConnection(Context cx) { return new HistorySpaceConnection(this); }

  public synchronized BIHistory create(BHistoryConfig config)
  {
    if (histories.containsKey(config.getId()))
      throw new IllegalArgumentException("History exists: " + config.getId());
    BHistory history = BHistory.make(config);
    histories.put(config.getId(), history);
    return history;
  }

  public synchronized BIHistory find(BHistoryId id) { return histories.get(id); }

  public synchronized BIHistory[] all() { return histories.values().toArray(new BIHistory[0]); }

  private final Map<BHistoryId, BHistory> histories = new LinkedHashMap<>();
}
