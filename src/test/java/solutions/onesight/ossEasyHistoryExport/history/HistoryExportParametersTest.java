package solutions.onesight.ossEasyHistoryExport.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Export windows and next export times in Europe/Berlin (CET +1, CEST +2 from the end of March to the end of October). */
class HistoryExportParametersTest
{
  private static final ZoneId BERLIN = ZoneId.of("Europe/Berlin");
  private TimeZone zone;
  private final HistoryExportParameters params = new HistoryExportParameters();

  /**
   * Both times in and out are Berlin local, so the default zone is set to Berlin and restored
   * after each test.
   */
  @BeforeEach
  void berlin() { zone = TimeZone.getDefault(); TimeZone.setDefault(TimeZone.getTimeZone(BERLIN)); }

  @AfterEach
  void restore() { TimeZone.setDefault(zone); }

  /**
   * Converts a Berlin local time to epoch millis; local does the reverse.
   */
  private static long at(String local) { return LocalDateTime.parse(local).atZone(BERLIN).toInstant().toEpochMilli(); }

  private static String local(long millis) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), BERLIN).toString(); }

  /** The next export time (local) for the schedule at the local time now, with a delay of delaySecs. */
  private String next(String now, BScheduleSelection schedule, int dayOfMonth, long periodSecs, long delaySecs, BWeekdaySelection startOfWeek)
  {
    // The range is fixed at day, since only the next export time is checked here.
    assertTrue(params.calculate(at(now), schedule, dayOfMonth, periodSecs, delaySecs, BRangeSelection.day, 0, 0, startOfWeek), params.getFailMessage());
    return local(params.getNextExportTime());
  }

  /** The export window "start..end" (local) for the range at the local time now. */
  private String range(String now, BRangeSelection range, int dayOfMonth, long customSecs, long endOffsetSecs, BWeekdaySelection startOfWeek)
  {
    // The schedule is fixed at daily with a 300 s delay, since only the window is checked here.
    assertTrue(params.calculate(at(now), BScheduleSelection.daily, dayOfMonth, 0, 300, range, customSecs, endOffsetSecs, startOfWeek), params.getFailMessage());
    return local(params.getCurrentExportStartTime()) + ".." + local(params.getCurrentExportEndTime());
  }

  @Test
  void nextExportTimeFollowsTheScheduleAfterLocalMidnightPlusDelay()
  {
    BWeekdaySelection monday = BWeekdaySelection.monday;
    // manual: now
    assertEquals("2024-01-31T10:00", next("2024-01-31T10:00", BScheduleSelection.manual, 1, 0, 300, monday));
    // daily: today's time while it is more than 5 s ahead, else tomorrow's
    assertEquals("2024-01-31T00:05", next("2024-01-31T00:04", BScheduleSelection.daily, 1, 0, 300, monday));
    // 00:04:56 is only 4 s before the 00:05 export, so the export moves to the next day.
    assertEquals("2024-02-01T00:05", next("2024-01-31T00:04:56", BScheduleSelection.daily, 1, 0, 300, monday));
    // weekly (Wednesday 31 Jan 2024): next start of week
    assertEquals("2024-02-05T00:05", next("2024-01-31T10:00", BScheduleSelection.weekly, 1, 0, 300, monday));
    assertEquals("2024-02-04T00:05", next("2024-01-31T10:00", BScheduleSelection.weekly, 1, 0, 300, BWeekdaySelection.sunday));
    // A 14-hour delay puts the weekly export at 14:00 on the start-of-week day.
    assertEquals("2024-02-05T14:00", next("2024-01-31T10:00", BScheduleSelection.weekly, 1, 0, 14 * 3600, monday));
    // monthly: day of month, negative counted back from the month's end (2024 is a leap year)
    assertEquals("2024-02-01T00:05", next("2024-01-31T10:00", BScheduleSelection.monthly, 1, 0, 300, monday));
    assertEquals("2024-02-15T00:05", next("2024-01-31T10:00", BScheduleSelection.monthly, 15, 0, 300, monday));
    // Day -1 is the month's last day; from 15 Jan that is still 31 Jan.
    assertEquals("2024-01-31T00:05", next("2024-01-15T10:00", BScheduleSelection.monthly, -1, 0, 300, monday));
    assertEquals("2024-02-29T00:05", next("2024-01-31T10:00", BScheduleSelection.monthly, -1, 0, 300, monday));
    // Day -2 in January is the 30th.
    assertEquals("2025-01-30T00:05", next("2024-12-31T10:00", BScheduleSelection.monthly, -2, 0, 300, monday));
    // quarterly: next quarter start, local midnight also across the change to summer time
    assertEquals("2024-04-01T00:05", next("2024-01-31T10:00", BScheduleSelection.quarterly, 1, 0, 300, monday));
    assertEquals("2025-01-01T00:05", next("2024-11-15T10:00", BScheduleSelection.quarterly, 1, 0, 300, monday));
    // custom: period plus delay from now
    assertEquals("2024-01-31T11:05", next("2024-01-31T10:00", BScheduleSelection.custom, 1, 3600, 300, monday));
  }

  @Test
  void exportWindowFollowsTheRangeLessTheEndTimeOffset()
  {
    BWeekdaySelection monday = BWeekdaySelection.monday;
    assertEquals("2024-02-29T00:00..2024-03-01T00:00", range("2024-03-01T00:05", BRangeSelection.day, 1, 0, 0, monday));
    // An end offset of 60 s pulls the end back one minute from midnight.
    assertEquals("2024-02-29T00:00..2024-02-29T23:59", range("2024-03-01T00:05", BRangeSelection.day, 1, 0, 60, monday));
    // week: the last whole week before the start of this week (Wednesday 31 Jan 2024)
    assertEquals("2024-01-22T00:00..2024-01-29T00:00", range("2024-01-31T10:00", BRangeSelection.week, 1, 0, 0, monday));
    assertEquals("2024-01-21T00:00..2024-01-28T00:00", range("2024-01-31T10:00", BRangeSelection.week, 1, 0, 0, BWeekdaySelection.sunday));
    // month: from the export day of the month before to the last export day
    assertEquals("2024-02-01T00:00..2024-03-01T00:00", range("2024-03-01T00:05", BRangeSelection.month, 1, 0, 0, monday));
    // On 3 Jan, this month's export day (the 5th) has not come yet, so the window ends on the
    // previous one, 5 Dec.
    assertEquals("2023-11-05T00:00..2023-12-05T00:00", range("2024-01-03T10:00", BRangeSelection.month, 5, 0, 0, monday));
    assertEquals("2023-12-31T00:00..2024-01-31T00:00", range("2024-01-31T00:05", BRangeSelection.month, -1, 0, 0, monday));
    assertEquals("2024-01-31T00:00..2024-02-29T00:00", range("2024-02-29T00:05", BRangeSelection.month, -1, 0, 0, monday));
    // mid-month, stepped back a month: the end is the last day (less one) of the longer month before
    assertEquals("2025-04-30T00:00..2025-05-31T00:00", range("2025-06-15T09:00", BRangeSelection.month, -1, 0, 0, monday));
    assertEquals("2025-02-27T00:00..2025-03-30T00:00", range("2025-04-15T09:00", BRangeSelection.month, -2, 0, 0, monday));
    // quarter: the last quarter at its start, the quarter so far after it
    assertEquals("2023-10-01T00:00..2024-01-01T00:00", range("2024-01-01T00:05", BRangeSelection.quarter, 1, 0, 0, monday));
    assertEquals("2024-01-01T00:00..2024-04-01T00:00", range("2024-04-01T00:05", BRangeSelection.quarter, 1, 0, 0, monday));
    // In the middle of a quarter, the window runs from the quarter's start to today's midnight.
    assertEquals("2024-04-01T00:00..2024-05-15T00:00", range("2024-05-15T10:00", BRangeSelection.quarter, 1, 0, 0, monday));
    // year: the last twelve months to today's midnight
    assertEquals("2023-01-01T00:00..2024-01-01T00:00", range("2024-01-01T00:05", BRangeSelection.year, 1, 0, 0, monday));
    // The one-year window is not affected by the summer-time change on 31 March.
    assertEquals("2023-03-30T00:00..2024-03-30T00:00", range("2024-03-30T10:00", BRangeSelection.year, 1, 0, 0, monday));
    // custom: back from now
    assertEquals("2024-01-31T08:00..2024-01-31T09:50", range("2024-01-31T10:00", BRangeSelection.custom, 1, 7200, 600, monday));
  }
}
