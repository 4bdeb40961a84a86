// Stand-in for the Niagara framework (javax.baja): a relative time (a duration in milliseconds).
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  public static final long MILLIS_IN_SECOND = 1000L;
  public static final long MILLIS_IN_MINUTE = 60 * MILLIS_IN_SECOND;
  public static final long MILLIS_IN_HOUR = 60 * MILLIS_IN_MINUTE;
  public static final long MILLIS_IN_DAY = 24 * MILLIS_IN_HOUR;

  public static final BRelTime DAY = new BRelTime(MILLIS_IN_DAY);

  public static BRelTime make(long millis) { return new BRelTime(millis); }
  public static BRelTime make(int days, int hours, int minutes, int seconds)
  {
    return new BRelTime(days * MILLIS_IN_DAY + hours * MILLIS_IN_HOUR + minutes * MILLIS_IN_MINUTE + seconds * MILLIS_IN_SECOND);
  }
  public static BRelTime makeDays(int days) { return new BRelTime(days * MILLIS_IN_DAY); }
  public static BRelTime makeHours(int hours) { return new BRelTime(hours * MILLIS_IN_HOUR); }
  public static BRelTime makeMinutes(int minutes) { return new BRelTime(minutes * MILLIS_IN_MINUTE); }
  public static BRelTime makeSeconds(int seconds) { return new BRelTime(seconds * MILLIS_IN_SECOND); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public int getSeconds() { return (int)(millis / MILLIS_IN_SECOND); }
  public int getHours() { return (int)(millis / MILLIS_IN_HOUR); }
  public int getMinutesPart() { return (int)(millis / MILLIS_IN_MINUTE % 60); }
  public BRelTime abs() { return millis < 0 ? new BRelTime(-millis) : this; }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString() { return millis + "ms"; }

  private final long millis;
}
