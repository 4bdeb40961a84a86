// Stand-in for the Niagara framework (javax.baja): the station's history service, holding the in-memory history database.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService extends BComponent
{
  public BHistoryDatabase getDatabase() { return database; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);

  private final BHistoryDatabase database = new BHistoryDatabase();
}
