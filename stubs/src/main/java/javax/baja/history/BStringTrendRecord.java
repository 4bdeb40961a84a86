// Stand-in for the Niagara framework (javax.baja): a trend record holding a String value.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.*;

public class BStringTrendRecord extends BTrendRecord
{
  public static final Property value = newProperty(0, "", null);

  public BStringTrendRecord set(BAbsTime timestamp, String value, BStatus status)
  {
    setTimestamp(timestamp);
    setString(this.value, value, null);
    setStatus(status);
    return this;
  }

  public String getValue() { return getString(value); }

  public Property getValueProperty() { return value; }

  public static final Type TYPE = Sys.loadType(BStringTrendRecord.class);
}
