// Stand-in for the Niagara framework (javax.baja): an alarm: source, class, transition, source state and data (msgText ...).
package javax.baja.alarm;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;

public class BAlarmRecord extends BObject
{
  public BOrdList getSource() { return source; }
  public void setSource(BOrdList v) { source = v; }
  public String getAlarmClass() { return alarmClass; }
  public void setAlarmClass(String v) { alarmClass = v; }
  public BSourceState getAlarmTransition() { return alarmTransition; }
  public void setAlarmTransition(BSourceState v) { alarmTransition = v; }
  public BSourceState getSourceState() { return sourceState; }
  public void setSourceState(BSourceState v) { sourceState = v; }
  public void setAckRequired(boolean v) { ackRequired = v; }
  public BFacets getAlarmData() { return alarmData; }
  public void setAlarmData(BFacets v) { alarmData = v; }
  public BAbsTime getTimestamp() { return timestamp; }

  public String toString()
  {
    return "alarm " + source + " class=" + alarmClass + " transition=" + alarmTransition + " msgText=" + alarmData.get("msgText");
  }

  private BOrdList source = BOrdList.NULL;
  private String alarmClass = "";
  private BSourceState alarmTransition = BSourceState.normal;
  private BSourceState sourceState = BSourceState.normal;
  private boolean ackRequired;
  private BFacets alarmData = BFacets.NULL;
  /**
   * In this stub the timestamp is fixed when the record is built and has no setter, whereas
   * Niagara's alarm record holds timestamp as a settable property.
   */
  private final BAbsTime timestamp = BAbsTime.now();
}
