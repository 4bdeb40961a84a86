// Stand-in for the Niagara framework (javax.baja): a history.
package javax.baja.history;

import javax.baja.sys.Context;
import javax.baja.util.BTypeSpec;

public interface BIHistory
{
  BHistoryConfig getConfig();

  BHistoryId getId();

  BTypeSpec getRecordType();

  String getDisplayName(Context cx);
}
