// Stand-in for the Niagara framework (javax.baja): a trend record holding a double value.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.*;

public class BNumericTrendRecord extends BTrendRecord implements BINumeric
{
  public static final Property value = newProperty(0, 0.0, null);

  public BNumericTrendRecord set(BAbsTime timestamp, double value, BStatus status)
  {
    setTimestamp(timestamp);
    setDouble(this.value, value, null);
    setStatus(status);
    return this;
  }

  public double getValue() { return getDouble(value); }
  public double getNumeric() { return getDouble(value); }

  public Property getValueProperty() { return value; }

  public static final Type TYPE = Sys.loadType(BNumericTrendRecord.class);
}
