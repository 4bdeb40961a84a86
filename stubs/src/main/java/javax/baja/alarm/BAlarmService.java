// Stand-in for the Niagara framework (javax.baja): the station's alarm service; routing an alarm prints it.
package javax.baja.alarm;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BComponent
{
  /**
   * Prints the alarm instead of routing it to its alarm class.
   */
  public void routeAlarm(BAlarmRecord alarm)
  {
    System.out.println(alarm);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}
