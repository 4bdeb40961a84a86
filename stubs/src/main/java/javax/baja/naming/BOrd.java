// Stand-in for the Niagara framework (javax.baja): an object resolution descriptor. Resolves station:|slot:/a/b (a component of the running
// station), history:/device/name (that history), history:|bql:select id, recordType (every history's id and record
// type) and job:N (a submitted job).
package javax.baja.naming;

import javax.baja.collection.BListTable;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.job.BJob;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

public final class BOrd extends BSimple
{

  public static BOrd make(String ord) { return new BOrd(ord); }

  private BOrd(String ord) { this.ord = ord; }

  public BObject get() { return get(null); }

  /**
   * The base is ignored in this stub, unlike the framework, which resolves a relative ord against
   * it.
   */
  public BObject get(BObject base)
  {
    if (ord.startsWith("station:|slot:"))
      return resolveSlot(ord.substring("station:|slot:".length()));
    if (ord.equals("history:|bql:select id, recordType"))
    {
      HistorySpaceConnection connection = historyConnection();
      return new BListTable<>(new ColumnList("id", "recordType"), java.util.Arrays.asList(connection.getHistories()),
        (history, column) -> column.getIndex() == 0 ? history.getId() : history.getRecordType());
    }
    // Any other history query, even valid BQL, fails here; the framework runs it.
    if (ord.startsWith("history:|"))
      throw new SyntaxException("Unsupported query: " + ord);
    if (ord.startsWith("history:"))
    {
      BIHistory history = historyConnection().getHistory(BHistoryId.make(ord.substring("history:".length())));
      if (history == null)
        throw new IllegalArgumentException("Unresolved ord: " + ord);
      return (BObject)history;
    }
    if (ord.startsWith("job:"))
    {
      BJob job = BJob.lookup(ord.substring("job:".length()));
      if (job == null)
        throw new IllegalArgumentException("Unresolved ord: " + ord);
      return job;
    }
    // Unresolved ords raise IllegalArgumentException here, where the framework raises
    // UnresolvedException.
    throw new IllegalArgumentException("Unresolved ord: " + ord);
  }

  private BObject resolveSlot(String path)
  {
    BComplex current = Sys.getStation();
    if (current == null)
      throw new IllegalArgumentException("No station running for " + ord);
    for (String name : path.split("/"))
    {
      if (name.isEmpty())
        continue;
      BValue child = current.get(name);
      if (!(child instanceof BComplex))
        throw new IllegalArgumentException("Unresolved ord: " + ord);
      current = (BComplex)child;
    }
    return current;
  }

  private static HistorySpaceConnection historyConnection()
  {
    return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getConnection(null);
  }

  public String encodeToString() { return ord; }
  public String toString() { return ord; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }

  private final String ord;
}
