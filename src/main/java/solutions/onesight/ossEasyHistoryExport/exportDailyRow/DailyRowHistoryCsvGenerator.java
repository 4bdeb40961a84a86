package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.SlotPath;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.util.BTypeSpec;

import solutions.onesight.ossEasyHistoryExport.log.Reporter;

/**
 * Builds one CSV row per history per day, with one cell per reading interval of that day.
 * process() resets the result fields, so an instance can be run again.
 */
public class DailyRowHistoryCsvGenerator {
    public DailyRowHistoryCsvGenerator(Reporter newReporter, List<BDailyRowHistorySelection> newHistoryList, long newExportTime, long newExportRange, BReadingInterval newReadingInterval, BHistoryNameSelection newHistoryNameSelection,
                                       String newDateFormat, int newMinNumericPrecision, int newMaxNumericPrecision, String newCellFillValue, boolean newAddHeaderRow, boolean newCellPaddingSpaces,
                                       boolean newAnchorStartToDay, boolean newUnescapeHistoryName, long newMaxExportSize, String newSeparator) {
        report = newReporter;
        historyList = newHistoryList;
        exportTime = newExportTime;
        exportRange = newExportRange;
        readingInterval = newReadingInterval;
        historyNameSelection = newHistoryNameSelection;
        // Calling trim() on a null format or fill value throws NullPointerException, so both must
        // be non-null.
        dateFormat = newDateFormat.trim();
        minNumericPrecision = newMinNumericPrecision;
        maxNumericPrecision = newMaxNumericPrecision;
        cellFillValue = newCellFillValue.trim();
        addHeaderRow = newAddHeaderRow;
        cellPaddingSpaces = newCellPaddingSpaces;
        anchorStartToDay = newAnchorStartToDay;
        unescapeHistoryName = newUnescapeHistoryName;
        maxExportSize = newMaxExportSize;
        separator = newSeparator;
    }

    // read the histories, confirm that they're the right type and build the CSV
    public void process() {
        report.debugMsg("Generating day row history CSV");
        // Reset at each start, so a cancel() issued before process() begins is discarded.
        cancelOperation = false;
        success = false;
        faultMessage = "unknown";
        rowCount = 0;

        HistorySpaceConnection databaseConn = null;
        try {

            // Checked before any database work. formatDateText returns null when SimpleDateFormat
            // rejects the pattern.
            if (formatDateText(BAbsTime.make(exportTime)) == null) {
                faultMessage = "Invalid date format";
                return;
            }

            // setup for formatting
            if (cellPaddingSpaces) {
                columnDelimiter = separator + " ";
            } else {
                columnDelimiter = separator;
            }

            formatter.setGroupingUsed(false);
            formatter.setMinimumFractionDigits(minNumericPrecision);
            // Min is set before max. If min exceeds max, this call pulls min down, so the max
            // setting wins. The formatter uses the default locale's decimal symbol.
            formatter.setMaximumFractionDigits(maxNumericPrecision);

            BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
            BHistoryDatabase historyDatabase = historyService.getDatabase();
            // Closed in finally on every path, including the early returns below.
            databaseConn = historyDatabase.getConnection(null);
            if (databaseConn == null) {
                faultMessage = "Failed to get history database connection";
                return;
            }

            startTime = BAbsTime.make(exportTime - exportRange);
            if (anchorStartToDay) {
                // Example: exportTime 02:00 with a 24 h range gives a start of 02:00 the previous
                // day. Adding 3:59 gives 05:59, which is truncated to that day's midnight. A start
                // of 21:00 becomes 00:59 and so rounds forward to the next day.
                startTime = roundTimeToDay(startTime);
            }
            endTime = BAbsTime.make(exportTime);

            report.debugMsg("Export start time: " + startTime);
            report.debugMsg("Export   end time: " + endTime);

            switch (readingInterval.getOrdinal()) {
                // Quarter Hour
                case BReadingInterval.INTERVAL_15MINUTES:
                    // Count times period always covers 24 h: 96 x 15 min, 48 x 30 min, or 24 x 1
                    // h.
                    columnCount = 96;
                    columnPeriod = BRelTime.makeMinutes(15);
                    break;
                // half hour
                case BReadingInterval.INTERVAL_30MINUTES:
                    columnCount = 48;
                    columnPeriod = BRelTime.makeMinutes(30);
                    break;
                // 1 hour
                case BReadingInterval.INTERVAL_60MINUTES:
                    columnCount = 24;
                    columnPeriod = BRelTime.makeHours(1);
                    break;
                default:
                    faultMessage = "Invalid reading interval";
                    return;
            }

            // export history data
            csvText = new StringBuilder();

            if (addHeaderRow) {
                // Must run after the switch, which sets the columnCount and columnPeriod the
                // header cells use.
                generateHeaderRow();
            }

            // process each history, while not over the export size limit and not cancelled
            report.debugMsg(historyList.size() + " histories");
            for (BDailyRowHistorySelection currentHistory : historyList) {
                // get the history and send the data
                try {
                    // setup the history
                    BHistoryId historyIdent = BHistoryId.make(currentHistory.getHistoryPath());
                    // A failure for one history is logged by the catch below, and the remaining
                    // histories still export.
                    BIHistory historyInstance = databaseConn.getHistory(historyIdent);
                    if (historyInstance != null) {
                        report.debugMsg("History ID: " + historyIdent);
                        BTypeSpec historyTypeSpec = historyInstance.getRecordType();
                        // Only numeric trend histories are exported. Other record types are logged
                        // and skipped.
                        if (historyTypeSpec.equals(BNumericTrendRecord.TYPE.getTypeSpec())) {
                            String historyLabel;
                            if (historyNameSelection.getOrdinal() == BHistoryNameSelection.HISTORY_NAME) {
                                historyLabel = historyIdent.getHistoryName();
                            } else if (historyNameSelection.getOrdinal() == BHistoryNameSelection.HISTORY_LIST_NAME) {
                                historyLabel = currentHistory.getDisplayName(null);
                            } else {
                                historyLabel = historyInstance.getDisplayName(null);
                            }

                            // treat character escape sequences found in display name as literal characters
                            if (unescapeHistoryName) {
                                historyLabel = SlotPath.unescape(historyLabel);
                            }

                            report.debugMsg("History Label: " + historyLabel);

                            // handle history units
                            String historyUnits = currentHistory.getHistoryUnits();
                            report.debugMsg("History Units: " + historyUnits);

                            // process the history
                            processHistory(databaseConn, historyInstance, historyLabel, historyUnits);
                        } else {
                            report.errorMsg("Invalid history type: " + historyIdent);
                        }
                    } else {
                        report.errorMsg("Invalid history: " + historyIdent);
                    }
                } catch (Exception historyInstanceException) {
                    report.errorMsg("Invalid history exception [" + currentHistory.getHistoryPath() + "]: " + historyInstanceException);
                    historyInstanceException.printStackTrace();
                }

                // report failure if export size is too large
                if (csvText.length() > maxExportSize) {
                    report.errorMsg("Export too large");
                    break;
                }

                // don't process more histories if cancelled
                if (cancelOperation) {
                    break;
                }
            }

            report.debugMsg("Day Row History scan complete: " + rowCount + " rows generated");
            // Success depends only on having at least one row, so a cancelled or size-limited run
            // that produced rows still succeeds.
            if (rowCount > 0) {
                success = true;
            } else {
                faultMessage = "No valid history data found";
            }
        } catch (Exception historyException) {
            faultMessage = "History exception: " + historyException.getMessage();
            report.errorMsg("History list exception: " + historyException.getMessage());
            historyException.printStackTrace();
        } finally {
            if (databaseConn != null) {
                databaseConn.close();
            }
        }
    }

    // build the CSV rows for one history
    private void processHistory(HistorySpaceConnection databaseConn, BIHistory historyInstance, String historyLabel, String historyUnits) {
        int rowsForThisHistory = 0;

        // get the data for this history for each day in the range
        BAbsTime dayBegin = startTime;
        // Each pass moves to the next midnight: truncate, add 24 h, then round with 3:59. After a
        // 23-hour day, 24 h lands at 01:00 the next day. After a 25-hour day it lands at 23:00 the
        // same day, and the 3:59 shift carries it to the next midnight. Without anchoring, the
        // first day starts mid-day.
        while (dayBegin.isBefore(endTime) && !cancelOperation) {

            // get the day's data
            BITable<BHistoryRecord> dayRecordsTable = null;
            // 1499 minutes is 24 h 59 min, enough to cover a 25-hour day. Records from the next
            // date are dropped by the date check below.
            try {
                // query up to 1499 minutes of data from the start of the day
                dayRecordsTable = databaseConn.timeQuery(historyInstance, dayBegin, dayBegin.add(BRelTime.makeMinutes(1499)));
            } catch (SyntaxException ignored) {
            }

            // process the row content
            if (dayRecordsTable != null) {
                // associate the entries with the appropriate column
                // if two entries exist in the same slot, keep the first
                // use the specified fill value for empty columns
                String[] columnEntryList = new String[columnCount];

                // rows from the table will be sorted earliest to latest in the
                // table, which will make associating each row with the
                // correct column relatively easy
                TableCursor<BHistoryRecord> historyCursor = dayRecordsTable.cursor();
                // columnIndex only moves forward across records, relying on the table's ascending
                // time order.
                int columnIndex = 0;
                // Reading stops once every column is passed, so later records are not fetched.
                while (historyCursor.next() && (columnIndex < columnCount) && (!cancelOperation)) {
                    BHistoryRecord historyEntry = historyCursor.get();
                    if (historyEntry instanceof BNumericTrendRecord) {
                        // compare the entry date to the dayBegin date to make sure it's actually from this day
                        if (historyEntry.getTimestamp().getDate().equals(dayBegin.getDate())) {
                            BNumericTrendRecord latestRecord = (BNumericTrendRecord) historyEntry;

                            // get the millisecond time of day for the entry
                            long recordTimeMs = latestRecord.getTimestamp().getTimeOfDayMillis();

                            // associate this entry with the starting column whose time period contains this time
                            while (columnIndex < columnCount) {
                                // Example with 15-minute columns: a record at 10:07 is 36,420,000
                                // ms into the day. Column 40 spans 36,000,000 to 36,900,000, so
                                // the record fills the 10:00 cell.
                                long columnBeginMs = columnIndex * columnPeriod.getMillis();
                                long columnEndMs = columnBeginMs + columnPeriod.getMillis();
                                // Reached when the time of day goes backwards, such as in a
                                // repeated hour. That record is dropped.
                                if (recordTimeMs < columnBeginMs) {
                                    // this entry is before the current column
                                    // skip this entry
                                    break;
                                }
                                if (recordTimeMs < columnEndMs) {
                                    // this entry is within the start/end range of this column
                                    // only update the entry at columnIndex if it has not been set yet
                                    if (columnEntryList[columnIndex] == null) {
                                        columnEntryList[columnIndex] = formatter.format(latestRecord.getNumeric());
                                    }
                                    break;
                                }

                                // move ahead to the next column
                                columnIndex++;

                                // don't process more entries if cancelled
                                if (cancelOperation) {
                                    break;
                                }
                            }
                        }
                    }
                }
                historyCursor.close();

                // fill in any missing columns
                for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    // Cells with no reading get the trimmed fill value, which may be empty.
                    if (columnEntryList[columnIndex] == null) {
                        columnEntryList[columnIndex] = cellFillValue;
                    }
                }

                // column 0 - history name
                csvText.append(historyLabel);
                csvText.append(columnDelimiter);

                // column 1 - History Units (optional)
                if (historyUnits != null) {
                    // When units are null, this cell and its delimiter are omitted, shifting the
                    // date and reading cells left by one.
                    csvText.append(historyUnits);
                    csvText.append(columnDelimiter);
                }

                // column 1/2 - date in local timezone
                csvText.append(formatDateText(dayBegin));
                csvText.append(columnDelimiter);

                // column 2/3 and onwards - the columns
                csvText.append(String.join(columnDelimiter, columnEntryList));
                csvText.append("\n");

                rowCount++;

                rowsForThisHistory++;
                // check if the row export size is too large
                // if it is, stop processing and return with existing data
                if (csvText.length() > maxExportSize) {
                    // Returns with the rows built so far. process() sees the same length and stops
                    // as well.
                    break;
                }
            } else {
                // Only reached when timeQuery threw SyntaxException. The day is skipped and no row
                // is written.
                report.errorMsg("Invalid day data [" + historyLabel + "/" + dayBegin + "]");
            }

            // seek next day's data, using the intermediate time to absorb daylight savings/timezone shifts
            // then just snap back to the very beginning of that day
            dayBegin = roundTimeToDay(roundTimeToDay(dayBegin, 0, 0).add(BRelTime.DAY));
        }

        report.debugMsg("History rows: " + rowsForThisHistory);
    }

    // set the column headers
    public void generateHeaderRow() {
        // create the header row
        LinkedList<String> headerList = new LinkedList<>();
        // column 0 name
        headerList.add("Name");

        // unit column
        headerList.add("Units");

        // date column
        headerList.add("Date");

        // start at midnight
        BRelTime columnTime = BRelTime.make(0L);

        // add the remaining columns based on the column range
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // Example with 15-minute columns: T00:00, T00:15, and so on up to T23:45.
            headerList.add("T" + String.format("%02d:%02d", columnTime.getHours(), columnTime.getMinutesPart()));

            // advance to the next column date
            columnTime = BRelTime.make(columnTime.getMillis() + columnPeriod.getMillis());
        }

        csvText.append(String.join(columnDelimiter, headerList));
        csvText.append("\n");
    }

    // date/time - local
    private String formatDateText(BAbsTime sourceDate) {
        String dateText = null;
        if ((sourceDate != null) && (!sourceDate.isNull())) {
            try {
                // A new SimpleDateFormat is made per call, using the default time zone. A bad
                // pattern throws IllegalArgumentException, caught below, leaving null.
                dateText = new SimpleDateFormat(dateFormat).format(sourceDate.getMillis());
            } catch (Exception timeException) {
                timeException.printStackTrace();
            }
        }

        return dateText;
    }

    private BAbsTime roundTimeToDay(BAbsTime sourceDate) {
        // shift forward by 3:59 before truncating to the date so a shifted day start still lands on the intended day
        return roundTimeToDay(sourceDate, 3, 59);
    }

    /**
     * Adds the offset, then keeps only the date, so the result is that date's start. With 0, 0 it
     * truncates to the same date.
     */
    private BAbsTime roundTimeToDay(BAbsTime sourceDate, int hourWrap, int minuteWrap) {
        BAbsTime refTime = sourceDate.add(BRelTime.make(0, hourWrap, minuteWrap, 0));
        return BAbsTime.make(refTime.getYear(), refTime.getMonth(), refTime.getDay());
    }

    // cancels the CSV generation
    public void cancel() {
        // Volatile flag, read between histories, days and records. A cancel from another thread
        // takes effect at the next check, not at once.
        cancelOperation = true;
    }

    // true if the CSV is successfully generated
    public boolean succeeded() {
        return success;
    }

    // retrieves the generated CSV text
    public String getCsvText() {
        // csvText exists only once process() passes setup, so call this after succeeded() returns
        // true.
        return csvText.toString();
    }

    // retrieves the fault message
    public String getFaultMessage() {
        return faultMessage;
    }

    private final Reporter report;
    private final List<BDailyRowHistorySelection> historyList;
    private final long exportTime;
    private final long exportRange;
    private final BReadingInterval readingInterval;
    private final BHistoryNameSelection historyNameSelection;
    private final String dateFormat;
    private final int minNumericPrecision;
    private final int maxNumericPrecision;
    private final String cellFillValue;
    private final boolean addHeaderRow;
    private final boolean cellPaddingSpaces;
    private final boolean anchorStartToDay;
    private final boolean unescapeHistoryName;
    private final long maxExportSize;
    private String separator = ",";

    private BAbsTime startTime = null;
    private BAbsTime endTime = null;

    private int columnCount = 0;
    private BRelTime columnPeriod = null;

    private volatile boolean cancelOperation;
    private boolean success;
    private String faultMessage = "unknown";
    private int rowCount;
    private StringBuilder csvText;
    /**
     * Initial value only. process() recomputes it from the constructor's separator before any use.
     */
    private String columnDelimiter = separator + " ";

    // formatter for numeric values
    private final NumberFormat formatter = NumberFormat.getInstance();
}
