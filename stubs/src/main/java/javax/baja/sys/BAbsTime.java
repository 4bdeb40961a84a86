// Stand-in for the Niagara framework (javax.baja): an absolute time, read in the JVM's time zone.
package javax.baja.sys;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

public final class BAbsTime extends BSimple
{
  /** The null time, which is also the epoch. */
  public static final BAbsTime NULL = new BAbsTime(0);

  public static BAbsTime now() { return new BAbsTime(System.currentTimeMillis()); }

  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }

  /** Local midnight of that day; month is 0 for January. */
  public static BAbsTime make(int year, int month, int day)
  {
    return make(LocalDate.of(year, month + 1, day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
  }

  private BAbsTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  public boolean isBefore(BAbsTime other) { return millis < other.millis; }
  public BAbsTime add(BRelTime relTime) { return make(millis + relTime.getMillis()); }
  public int getYear() { return local().getYear(); }
  /** The month, 0 for January. */
  public int getMonth() { return local().getMonthValue() - 1; }
  public int getDay() { return local().getDayOfMonth(); }
  /** The local date: equal for two times of the same local day. */
  public LocalDate getDate() { return local().toLocalDate(); }
  /** The local clock reading (hours, minutes, seconds, millis) in millis. */
  public long getTimeOfDayMillis() { return local().toLocalTime().toNanoOfDay() / 1000000; }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String toString() { return isNull() ? "null" : format("dd-MMM-yy h:mm a z"); }

  /** With the showSeconds facet, seconds are shown. */
  public String toString(Context cx)
  {
    boolean showSeconds = cx instanceof BFacets && BBoolean.TRUE.equals(((BFacets)cx).get(BFacets.SHOW_SECONDS));
    return isNull() ? "null" : format(showSeconds ? "dd-MMM-yy h:mm:ss a z" : "dd-MMM-yy h:mm a z");
  }

  private String format(String pattern) { return new SimpleDateFormat(pattern, java.util.Locale.ENGLISH).format(new Date(millis)); }

  private ZonedDateTime local() { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()); }

  public static final Type TYPE = Sys.loadType(BAbsTime.class);

  private final long millis;
}
