// Stand-in for the Niagara framework (javax.baja): the id of a history, /device/name.
package javax.baja.history;

import javax.baja.sys.BSimple;

public final class BHistoryId extends BSimple
{
  public static final BHistoryId NULL = new BHistoryId("", "");

  /** From /device/name. */
  public static BHistoryId make(String id)
  {
    String[] parts = id.split("/");
    if (parts.length != 3 || !parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty())
      throw new IllegalArgumentException("Invalid history id: " + id);
    return new BHistoryId(parts[1], parts[2]);
  }

  public static BHistoryId make(String deviceName, String historyName) { return new BHistoryId(deviceName, historyName); }

  private BHistoryId(String deviceName, String historyName) { this.deviceName = deviceName; this.historyName = historyName; }

  public String getDeviceName() { return deviceName; }
  public String getHistoryName() { return historyName; }
  public String encodeToString() { return "/" + deviceName + "/" + historyName; }
  public String toString() { return encodeToString(); }
  public boolean equals(Object o) { return o instanceof BHistoryId && ((BHistoryId)o).encodeToString().equals(encodeToString()); }
  public int hashCode() { return encodeToString().hashCode(); }

  private final String deviceName;
  private final String historyName;
}
