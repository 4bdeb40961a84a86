// Stand-in for the Niagara framework (javax.baja): an in-memory history: its configuration and its records in time order.
package javax.baja.history;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.util.BTypeSpec;

public class BHistory extends BObject implements BIHistory
{
  public static BHistory make(BHistoryConfig config) { return new BHistory(config); }

  private BHistory(BHistoryConfig config) { this.config = config; }

  public BHistoryConfig getConfig() { return config; }
  public BHistoryId getId() { return config.getId(); }
  public BTypeSpec getRecordType() { return config.getRecordType(); }
  /** The history name, its escapes removed. */
  public String getDisplayName(Context cx) { return SlotPath.unescape(getId().getHistoryName()); }
  public String toString() { return getId().toString(); }

  final BHistoryConfig config;
  final List<BHistoryRecord> records = new ArrayList<>();
}
