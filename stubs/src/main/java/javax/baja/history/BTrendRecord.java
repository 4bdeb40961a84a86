// Stand-in for the Niagara framework (javax.baja): a record of a trend log: timestamp, trend flags, status and a value.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTrendRecord extends BHistoryRecord
{
  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BTrendFlags getTrendFlags() { return (BTrendFlags)get(trendFlags); }
  public void setTrendFlags(BTrendFlags v) { set(trendFlags, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  /** The property that holds the record's value. */
  public abstract Property getValueProperty();

  public String toString() { return getTimestamp() + " " + get(getValueProperty()) + " " + getStatus(); }

  public static final Type TYPE = Sys.loadType(BTrendRecord.class);
}
