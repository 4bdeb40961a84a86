// Stand-in for the Niagara framework (javax.baja): a trend record holding a boolean value.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.*;

public class BBooleanTrendRecord extends BTrendRecord implements BIBoolean
{
  public static final Property value = newProperty(0, false, null);

  public BBooleanTrendRecord set(BAbsTime timestamp, boolean value, BStatus status)
  {
    setTimestamp(timestamp);
    setBoolean(this.value, value, null);
    setStatus(status);
    return this;
  }

  public boolean getValue() { return getBoolean(value); }
  public boolean getBoolean() { return getBoolean(value); }

  public Property getValueProperty() { return value; }

  public static final Type TYPE = Sys.loadType(BBooleanTrendRecord.class);
}
