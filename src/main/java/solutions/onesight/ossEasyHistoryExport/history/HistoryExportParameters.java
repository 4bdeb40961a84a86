/*
 * Works out, from one current time and a set of schedule and range selections, when the next
 * history export should run and which time span the current export covers. calculate is the only
 * method that fills the results. It resets every output and computes today's local midnight at the
 * system zone's present offset. It then derives the next export time from the schedule selection,
 * and the start and end of the export span from the range selection. roundToNearestDay,
 * getCalendarDayOfWeek and the two quarter helpers serve calculate, and the getters only read what
 * the last calculate call left behind.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;

public class HistoryExportParameters {
    /**
     * Returns true only when both selections matched a case and nothing threw; on false,
     * failMessage holds the reason. When only the range selection fails to match, the next-export
     * time has already been stored even though the call reports failure. Every result is built as
     * toEpochSecond() times 1000, so it is in epoch milliseconds with any sub-second part of the
     * input time dropped.
     */
    public boolean calculate(long currentTimeMilliseconds,
                             BScheduleSelection exportScheduleSelection,
                             int exportScheduleDayOfMonth,
                             long customTimePeriodSecs,
                             long exportScheduleDelaySecs,
                             BRangeSelection exportRangeSelection,
                             long customTimeRangeSecs,
                             long endTimeOffsetSecs,
                             BWeekdaySelection startOfWeek) {
        { // set outputs to known values
            // Reset first so results from an earlier call don't carry over into this one.
            parametersValid = false;
            failMessage = "unknown";
            resultNextExportTime = 0;
            resultCurrentExportStartTime = 0;
            resultCurrentExportEndTime = 0; }

        try {
            // Get the current time offset using java.time.OffsetDateTime:
            ZoneOffset currentTimeOffset = OffsetDateTime.ofInstant(Instant.ofEpochMilli(currentTimeMilliseconds), ZoneId.systemDefault()).getOffset();
            OffsetDateTime currentTime = OffsetDateTime.ofInstant(Instant.ofEpochMilli(currentTimeMilliseconds), currentTimeOffset);
            // local midnight of the current day
            OffsetDateTime referenceDatetime = OffsetDateTime.of(currentTime.getYear(), currentTime.getMonth().getValue(), currentTime.getDayOfMonth(), 0, 0, 0, 0, currentTimeOffset);
            // Calculate the next export time
            // note: if the next scheduled export is within 5-seconds of the current time, then the export occurs at the following schedule time
            OffsetDateTime referenceNextExportTime = null;
            // Only DAILY, WEEKLY and MONTHLY apply the five-second check; MANUAL, QUARTERLY and
            // CUSTOM produce their time directly.
            switch (exportScheduleSelection.getOrdinal()) {
                // export at the current time
                case BScheduleSelection.MANUAL:
                    referenceNextExportTime = currentTime;
                    break;
                // ----- DAILY EXPORT -----
                // export every day just after the midnight-delay
                case BScheduleSelection.DAILY:
                    referenceNextExportTime = referenceDatetime.plusSeconds(exportScheduleDelaySecs);
                    if (referenceNextExportTime.isBefore(currentTime.plusSeconds(5))) {
                        // Strips the delay to get back to midnight, steps one day, snaps to local
                        // midnight, then adds the delay again. Example with a 300 s delay at
                        // 10:00: today's 00:05 slot is past, so the result is 00:05 tomorrow.
                        referenceNextExportTime = roundToNearestDay(referenceNextExportTime.minusSeconds(exportScheduleDelaySecs).plusDays(1)).plusSeconds(exportScheduleDelaySecs);
                    }
                    break;
                // ----- WEEKLY EXPORT -----
                // export every week just after the midnight-delay
                case BScheduleSelection.WEEKLY:
                    // previousOrSame picks the configured first weekday on or before today, so the
                    // candidate is usually in the past and the check below moves it a week on.
                    // Example: week starting Monday and today a Wednesday gives this Monday plus
                    // the delay, which is past, so next Monday plus the delay.
                    referenceNextExportTime = referenceDatetime.with(TemporalAdjusters.previousOrSame(getCalendarDayOfWeek(startOfWeek))).plusSeconds(exportScheduleDelaySecs);
                    if (referenceNextExportTime.isBefore(currentTime.plusSeconds(5))) {
                        referenceNextExportTime = roundToNearestDay(referenceNextExportTime.minusSeconds(exportScheduleDelaySecs).plusWeeks(1)).plusSeconds(exportScheduleDelaySecs);
                    }
                    break;
                // ----- MONTHLY EXPORT -----
                // export every month just after the midnight-delay
                case BScheduleSelection.MONTHLY:
                    // first day of the month
                    referenceNextExportTime = referenceDatetime.with(TemporalAdjusters.firstDayOfMonth()).plusSeconds(exportScheduleDelaySecs);
                    // export day-of-month where a negative offset is an offset from the start of the next month (i.e. the last day of the current month)
                    if (exportScheduleDayOfMonth > 0) {
                        // A positive day counts from the 1st: 1 keeps the 1st and 10 adds nine
                        // days. A day beyond the month's length rolls into the following month
                        // rather than throwing.
                        referenceNextExportTime = referenceNextExportTime.plusDays(exportScheduleDayOfMonth - 1);
                    } else {
                        // Zero or a negative day counts back from the first of next month: -1
                        // gives the last day of this month, and 0 gives the 1st of next month.
                        referenceNextExportTime = referenceNextExportTime.plusMonths(1).minusDays(Math.abs(exportScheduleDayOfMonth));
                    }
                    // if the next export date is too soon, then choose the same day in the next month
                    if (referenceNextExportTime.isBefore(currentTime.plusSeconds(5))) {
                        // jump to the first day of the next month, and repeat the above calculation for the export day
                        referenceNextExportTime = referenceDatetime
                                .with(TemporalAdjusters.firstDayOfMonth())
                                .plusSeconds(exportScheduleDelaySecs)
                                .plusMonths(1);
                        // export day-of-month where a negative offset is an offset from the start of the next month (i.e. the last day of the current month)
                        if (exportScheduleDayOfMonth > 0) {
                            referenceNextExportTime = referenceNextExportTime.plusDays(exportScheduleDayOfMonth - 1);
                        } else {
                            referenceNextExportTime = referenceNextExportTime.plusMonths(1).minusDays(Math.abs(exportScheduleDayOfMonth));
                        }
                    }
                    // Removes the delay, snaps to local midnight and adds the delay back, so the
                    // slot sits at midnight plus delay in the offset of its own date.
                    referenceNextExportTime = roundToNearestDay(referenceNextExportTime.minusSeconds(exportScheduleDelaySecs)).plusSeconds(exportScheduleDelaySecs);
                    break;
                // ----- QUARTERLY EXPORT -----
                // export every three months just after the midnight-delay
                case BScheduleSelection.QUARTERLY:
                    // Always the first day of the next calendar quarter plus the delay, even on a
                    // quarter's first day, because getNextQuarterStart never returns the current
                    // quarter.
                    referenceNextExportTime = roundToNearestDay(getNextQuarterStart(referenceDatetime)).plusSeconds(exportScheduleDelaySecs);
                    break;
                // ----- CUSTOM INTERVAL EXPORT -----
                // export after the custom period plus the delay
                case BScheduleSelection.CUSTOM:
                    // Measured from the current instant, not from midnight, so each call places
                    // the next export a full period plus delay after now.
                    referenceNextExportTime = currentTime.plusSeconds(customTimePeriodSecs).plusSeconds(exportScheduleDelaySecs);
                    break;
                default:
                    failMessage = "Invalid schedule selector: "+exportScheduleSelection.getOrdinal();
                    return false;
            }
            // transform to units expected by Niagara Baja
            resultNextExportTime = referenceNextExportTime.toEpochSecond() * 1000;
            OffsetDateTime referenceCurrentExportStartTime = null, referenceCurrentExportEndTime = null;
            OffsetDateTime currentExportStartTime = null, currentExportEndTime = null;
            // DAY, WEEK, QUARTER and YEAR are anchored on today's midnight, so they don't depend
            // on the time of day; CUSTOM alone uses the current instant as its end.
            switch (exportRangeSelection.getOrdinal()) {
                // ----- DAILY RANGE -----
                case BRangeSelection.DAY:
                    // Yesterday's local midnight to today's, covering exactly the previous day.
                    currentExportStartTime = roundToNearestDay(referenceDatetime.minusDays(1));
                    currentExportEndTime = roundToNearestDay(referenceDatetime);
                    break;
                // ----- WEEKLY RANGE -----
                case BRangeSelection.WEEK:
                    // The end is the configured first weekday on or before today, so when run on
                    // that weekday the range is the seven days just ended.
                    referenceCurrentExportEndTime = referenceDatetime.with(TemporalAdjusters.previousOrSame(getCalendarDayOfWeek(startOfWeek)));
                    referenceCurrentExportStartTime = referenceCurrentExportEndTime.minusWeeks(1);
                    currentExportStartTime = roundToNearestDay(referenceCurrentExportStartTime);
                    currentExportEndTime = roundToNearestDay(referenceCurrentExportEndTime);
                    break;
                // ----- MONTHLY RANGE -----
                case BRangeSelection.MONTH:
                    referenceCurrentExportEndTime = referenceDatetime.with(TemporalAdjusters.firstDayOfMonth());
                    OffsetDateTime referenceMonthStart = referenceCurrentExportEndTime;
                    // export day-of-month where a negative offset is an offset from the start of the next month (i.e. the last day of the current month)
                    if (exportScheduleDayOfMonth > 0) {
                        referenceCurrentExportEndTime = referenceCurrentExportEndTime.plusDays(exportScheduleDayOfMonth - 1);
                    } else {
                        referenceCurrentExportEndTime = referenceCurrentExportEndTime.plusMonths(1).minusDays(Math.abs(exportScheduleDayOfMonth));
                    }
                    // if the current export date is too far into the future, then choose the same day in the last month
                    if (referenceCurrentExportEndTime.isAfter(currentTime.plusSeconds(5))) {
                        // jump to last month
                        referenceCurrentExportEndTime = exportScheduleDayOfMonth > 0 ? referenceCurrentExportEndTime.minusMonths(1) : referenceMonthStart.minusDays(Math.abs(exportScheduleDayOfMonth));
                        // The month anchor moves back with the end, so the start below falls one
                        // month before the end's own month. Example with day 15 on the 10th: this
                        // month's 15th is still ahead, so the end becomes last month's 15th and
                        // the start the 15th of the month before.
                        referenceMonthStart = referenceMonthStart.minusMonths(1);
                    }
                    // start of the range is one month before the month start of the end-of-range date
                    referenceCurrentExportStartTime = referenceMonthStart.minusMonths(1);
                    // apply the export day-of-month to the start of the range
                    if (exportScheduleDayOfMonth > 0) {
                        referenceCurrentExportStartTime = referenceCurrentExportStartTime.plusDays(exportScheduleDayOfMonth - 1);
                    } else {
                        referenceCurrentExportStartTime = referenceCurrentExportStartTime.plusMonths(1).minusDays(Math.abs(exportScheduleDayOfMonth));
                    }
                    // Example with day 1 on the 10th: this month's 1st is already past, so it
                    // stays the end and the range runs from last month's 1st to this month's 1st.
                    currentExportStartTime = roundToNearestDay(referenceCurrentExportStartTime);
                    currentExportEndTime = roundToNearestDay(referenceCurrentExportEndTime);
                    break;
                // ----- QUARTERLY RANGE -----
                case BRangeSelection.QUARTER:
                    // getLastQuarterStart returns the previous quarter's start in a quarter's
                    // first month and the current quarter's start otherwise. On a quarter's first
                    // day the range is exactly the previous quarter; on later days it runs from
                    // the returned quarter start up to today.
                    referenceCurrentExportStartTime = getLastQuarterStart(referenceDatetime);
                    referenceCurrentExportEndTime = referenceDatetime;
                    currentExportStartTime = roundToNearestDay(referenceCurrentExportStartTime);
                    // The end is today's midnight with the offset read at the start and is not
                    // passed through roundToNearestDay.
                    currentExportEndTime = referenceCurrentExportEndTime;
                    break;
                // ----- ANNUALLY RANGE -----
                case BRangeSelection.YEAR:
                    // minusYears moves 29 February back to the 28th when the previous year has no
                    // leap day.
                    referenceCurrentExportStartTime = referenceDatetime.minusYears(1);
                    referenceCurrentExportEndTime = referenceDatetime;
                    currentExportStartTime = roundToNearestDay(referenceCurrentExportStartTime);
                    currentExportEndTime = referenceCurrentExportEndTime;
                    break;
                // ----- CUSTOM INTERVAL RANGE -----
                case BRangeSelection.CUSTOM:
                    currentExportEndTime = currentTime;
                    // A zero range gives a start equal to the end.
                    currentExportStartTime = currentExportEndTime.minusSeconds(customTimeRangeSecs);
                    break;
                default:
                    failMessage = "Invalid range selector: "+exportRangeSelection.getOrdinal();
                    return false;
            }
            // transform to units expected by Niagara Baja
            resultCurrentExportStartTime = currentExportStartTime.toEpochSecond() * 1000;
            // endTimeOffsetSecs is subtracted before the millisecond conversion, so an offset of 1
            // turns a midnight end into 23:59:59 of the day before; the start gets no such offset.
            resultCurrentExportEndTime = (currentExportEndTime.toEpochSecond() - endTimeOffsetSecs) * 1000;
            // Set only after all three results are stored, so an exception anywhere above leaves
            // the call reporting failure.
            parametersValid = true;
        }
        // catch any parameter exceptions
        catch (Exception parameterException) {
            // Catches anything thrown by the date arithmetic or the helpers, including the quarter
            // helpers' IllegalArgumentException; parametersValid stays false and the exception
            // text becomes the message.
            failMessage = "Parameter exception: " + parameterException;
            parameterException.printStackTrace();
        }

        return parametersValid;
    }

    // round to local midnight, moving to the next day when past noon
    public OffsetDateTime roundToNearestDay(OffsetDateTime referenceDatetime) {
        OffsetDateTime rounded = referenceDatetime;
        // Hours 13 to 23 count as nearer the next day, while 12:xx and earlier keep their date.
        // Example: 23:00 becomes the next date's midnight, and 01:00 stays on its own date.
        if (rounded.getHour() > 12) {
            rounded = rounded.plusDays(1);
        }
        // The offset is looked up for this instant in the system zone instead of being kept from
        // the input. A date reached by fixed-offset arithmetic across a daylight-saving change is
        // therefore rebuilt with the offset in force around that date.
        ZoneOffset localOffset = OffsetDateTime.ofInstant(Instant.ofEpochSecond(rounded.toEpochSecond()), ZoneId.systemDefault()).getOffset();
        return OffsetDateTime.of(rounded.getYear(), rounded.getMonth().getValue(), rounded.getDayOfMonth(), 0, 0, 0, 0, localOffset);
    }

    /**
     * Maps the selection's ordinal to java.time's DayOfWeek; an ordinal matching none of the cases
     * falls back to MONDAY.
     */
    public DayOfWeek getCalendarDayOfWeek(BWeekdaySelection enumDayOfWeek) {
        DayOfWeek dayOfWeek = DayOfWeek.MONDAY;
        switch (enumDayOfWeek.getOrdinal()) {
            case BWeekdaySelection.SUNDAY:
                dayOfWeek = DayOfWeek.SUNDAY;
                break;
            case BWeekdaySelection.MONDAY:
                dayOfWeek = DayOfWeek.MONDAY;
                break;
            case BWeekdaySelection.TUESDAY:
                dayOfWeek = DayOfWeek.TUESDAY;
                break;
            case BWeekdaySelection.WEDNESDAY:
                dayOfWeek = DayOfWeek.WEDNESDAY;
                break;
            case BWeekdaySelection.THURSDAY:
                dayOfWeek = DayOfWeek.THURSDAY;
                break;
            case BWeekdaySelection.FRIDAY:
                dayOfWeek = DayOfWeek.FRIDAY;
                break;
            case BWeekdaySelection.SATURDAY:
                dayOfWeek = DayOfWeek.SATURDAY;
                break;
        }
        return dayOfWeek;
    }

    /**
     * In a quarter's first month it returns the first day of the previous quarter, going back a
     * year for January; in the other two months it returns the first day of the current quarter.
     * The result is midnight with the input's offset.
     */
    public OffsetDateTime getLastQuarterStart(OffsetDateTime referenceTime) {
        int year = 0;
        Month quarterStartMonth = null;
        Month referenceMonth = referenceTime.getMonth();
        switch (referenceMonth) {
            case JANUARY:
                year = referenceTime.getYear()-1;
                quarterStartMonth = Month.OCTOBER;
                break;
            case FEBRUARY:
            case MARCH:
                year = referenceTime.getYear();
                quarterStartMonth = Month.JANUARY;
                break;
            case APRIL:
                year = referenceTime.getYear();
                quarterStartMonth = Month.JANUARY;
                break;
            case MAY:
            case JUNE:
                year = referenceTime.getYear();
                quarterStartMonth = Month.APRIL;
                break;
            case JULY:
                year = referenceTime.getYear();
                quarterStartMonth = Month.APRIL;
                break;
            case AUGUST:
            case SEPTEMBER:
                year = referenceTime.getYear();
                quarterStartMonth = Month.JULY;
                break;
            case OCTOBER:
                year = referenceTime.getYear();
                quarterStartMonth = Month.JULY;
                break;
            case NOVEMBER:
            case DECEMBER:
                year = referenceTime.getYear();
                quarterStartMonth = Month.OCTOBER;
                break;
            default:
                throw new IllegalArgumentException("Invalid calendar month");
        }
        return OffsetDateTime.of(year, quarterStartMonth.getValue(), 1, 0, 0, 0, 0, referenceTime.getOffset());
    }

    /**
     * Returns the first day of the quarter after the one containing the input, moving to January
     * of the next year from October to December. The time of day is dropped and the input's offset
     * is kept.
     */
    public OffsetDateTime getNextQuarterStart(OffsetDateTime referenceTime) {
        int year = 0;
        Month quarterStartMonth = null;
        Month referenceMonth = referenceTime.getMonth();
        switch (referenceMonth) {
            case JANUARY:
            case FEBRUARY:
            case MARCH:
                year = referenceTime.getYear();
                quarterStartMonth = Month.APRIL;
                break;
            case APRIL:
            case MAY:
            case JUNE:
                year = referenceTime.getYear();
                quarterStartMonth = Month.JULY;
                break;
            case JULY:
            case AUGUST:
            case SEPTEMBER:
                year = referenceTime.getYear();
                quarterStartMonth = Month.OCTOBER;
                break;
            case OCTOBER:
            case NOVEMBER:
            case DECEMBER:
                year = referenceTime.getYear()+1;
                quarterStartMonth = Month.JANUARY;
                break;
            default:
                throw new IllegalArgumentException("Invalid calendar month");
        }
        return OffsetDateTime.of(year, quarterStartMonth.getValue(), 1, 0, 0, 0, 0, referenceTime.getOffset());
    }

    /**
     * Returns the same value as getNextExportTime.
     */
    public long getReferenceExportTime() {
        return resultNextExportTime;
    }

    public long getNextExportTime() {
        return resultNextExportTime;
    }

    public long getCurrentExportStartTime() {
        return resultCurrentExportStartTime;
    }

    public long getCurrentExportEndTime() {
        return resultCurrentExportEndTime;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public boolean valid() {
        return parametersValid;
    }

    /**
     * False until a calculate call gets through both selections without an exception. The three
     * result fields are epoch milliseconds and read 0 after the reset at the top of calculate.
     */
    private boolean parametersValid = false;
    private long resultNextExportTime;
    private long resultCurrentExportStartTime;
    private long resultCurrentExportEndTime;
    private String failMessage;
}
