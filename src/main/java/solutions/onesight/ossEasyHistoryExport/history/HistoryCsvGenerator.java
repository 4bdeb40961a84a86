package solutions.onesight.ossEasyHistoryExport.history;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BTrendRecord;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;

import solutions.onesight.ossEasyHistoryExport.export.BEndOfHistoryPolicy;
import solutions.onesight.ossEasyHistoryExport.export.BHistoryIdFormat;
import solutions.onesight.ossEasyHistoryExport.export.BNoChangePolicy;
import solutions.onesight.ossEasyHistoryExport.export.BTimestampFormat;
import solutions.onesight.ossEasyHistoryExport.export.BTimestampSelection;
import solutions.onesight.ossEasyHistoryExport.export.BUnitsFormat;
import solutions.onesight.ossEasyHistoryExport.log.Reporter;
import solutions.onesight.ossEasyHistoryExport.utils.TimeUtils;

// class to produce .csv export format from a history list of records
public class HistoryCsvGenerator
{
  // constructor - create .csv generator
  public HistoryCsvGenerator(Reporter newReporter,
                             String[] newHistoryIdList,
                             long newMaxRowCount,
                             long newMaxExportSize,
                             long newStartTime,
                             long newEndTime,
                             boolean newAscendingOrder,
                             boolean newCellPaddingSpaces,
                             int newHistoryIdFormat,
                             int newTimestampFormat,
                             int newTimestampSelection,
                             boolean newSeparateDateTime,
                             int newUnitsFormat,
                             int newMinNumericPrecision,
                             int newMaxNumericPrecision,
                             int newEndOfHistoryPolicy,
                             int newNoChangePolicy,
                             boolean newSkipDuplicateRowTimes,
                             boolean newUnescapeHistoryName,
                             int newBinSize,
                             String newSeparator,
                             boolean newIgnoreHidden)
  {
    report = newReporter;
    historyIdList = newHistoryIdList;
    maxRowCount = newMaxRowCount;
    maxExportSize = newMaxExportSize;
    startTime = newStartTime;
    endTime = newEndTime;
    ascendingOrder = newAscendingOrder;
    historyIdFormat = newHistoryIdFormat;
    cellPaddingSpaces = newCellPaddingSpaces;
    timestampFormat = newTimestampFormat;
    timestampSelection = newTimestampSelection;
    separateDateTime = newSeparateDateTime;
    unitsFormat = newUnitsFormat;
    minNumericPrecision = newMinNumericPrecision;
    maxNumericPrecision = newMaxNumericPrecision;
    endOfHistoryPolicy = newEndOfHistoryPolicy;
    noChangePolicy = newNoChangePolicy;
    skipDuplicateRowTimes = newSkipDuplicateRowTimes;
    unescapeHistoryName = newUnescapeHistoryName;
    // binSize arrives in seconds and is held in milliseconds, so 60 becomes 60000.
    binSize = newBinSize * 1000;
    separator = newSeparator;
    ignoreHidden = newIgnoreHidden;
  }

// scan lists of histories and collect data - call scan to run
  public void scan()
  {
    report.debugMsg("Scanning histories");

    // Results are reset so a repeated scan does not report the previous run's rows or success.
    success = false;
    faultMessage = "unknown";
    headerRow = null;
    rowList = null;
    historyColumnList = new LinkedList<HistoryColumn>();

    // load up list of histories to scan - keep scan connection open through scan
    report.debugMsg("Getting history list");
    HistorySpaceConnection databaseConn = null;
    try
    {
      // get database and scan connection to histories
      BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
      BHistoryDatabase historyDatabase = historyService.getDatabase();
      databaseConn = historyDatabase.getConnection(null);

      // initialize CSV export rows
      StringBuilder headerLine = new StringBuilder();
      StringBuilder typeLine = new StringBuilder();
      StringBuilder unitsLine = new StringBuilder();

      // add timestamp header field/label
      if (!separateDateTime)
      {
        // add single timestamp field
        headerLine.append("Timestamp");
        typeLine.append("Timestamp");
        unitsLine.append("Timestamp");
      }
      else
      {
        // add separate date and time fields
        headerLine.append("Date");
        typeLine.append("Date");
        unitsLine.append("Date");
        // With separate date and time, the leading timestamp takes two cells, so every data row
        // must also split its timestamp.
        headerLine.append(separator);
        typeLine.append(separator);
        unitsLine.append(separator);
        if (cellPaddingSpaces)
        {
          headerLine.append(" ");
          typeLine.append(" ");
          unitsLine.append(" ");
        }
        headerLine.append("Time");
        typeLine.append("Time");
        unitsLine.append("Time");
      }

      // process list of history Ids and add data columns
      for (String historyId : historyIdList)
      {
        // lookup history record
        try
        {
          BHistoryId historyIdent = BHistoryId.make(historyId);
          BIHistory historyInstance = databaseConn.getHistory(historyIdent);

          if (historyInstance != null)
          {
            report.debugMsg("History ID: " + historyId);

            // check history id to report format setting
            String historyLabel;
            if (historyIdFormat == BHistoryIdFormat.HISTORY_NAME)
            {
              // output short form ID: history name only
              historyLabel = historyIdent.getHistoryName();
            }
            else
            {
              if (historyIdFormat == BHistoryIdFormat.HISTORY_DISPLAY_NAME)
              {
                // output display form ID: history ord display name
                historyLabel = historyInstance.getDisplayName(null);
              }
              else
              {
                // output default long form ID: devicename-historyname
                historyLabel = historyIdent.getDeviceName() + "-" + historyIdent.getHistoryName();
              }
            }

            // get datatype of history
            BTypeSpec historyType = historyInstance.getRecordType();

            // add data column to list
            historyColumnList.add(new HistoryColumn(historyLabel, historyType, databaseConn.scan(historyInstance, true)));

            // add header row columns
            headerLine.append(separator);
            typeLine.append(separator);
            unitsLine.append(separator);
            // Padding follows each separator on all three header lines so the columns stay aligned
            // with the data rows.
            if (cellPaddingSpaces)
            {
              headerLine.append(" ");
              typeLine.append(" ");
              unitsLine.append(" ");
            }

            // set headers for column
            String headerLabel;
            // Only the header text is unescaped. The column label used by getSummary keeps its
            // slot path escapes.
            if (unescapeHistoryName)
            {
              // remove slotpath escapes from historyName
              headerLabel = SlotPath.unescape(historyLabel);
            }
            else
            {
              // leave historyName with slotpath escapes
              headerLabel = historyLabel;
            }
            // Units come from the history's valueFacets. They are empty when units are off or no
            // BUnit is set.
            String historyUnits = getHistoryUnits(historyInstance.getConfig());
            headerLine.append(getHeaderLabel(headerLabel, historyUnits));
            typeLine.append(historyType.getTypeName());
            unitsLine.append(historyUnits);
          }
          else
          {
            // no history found
            report.errorMsg("Invalid history: " + historyId);
          }
        }
        catch (Exception historyAddException)
        {
          // id not valid or history not available
          report.errorMsg("Invalid history exception [" + historyId + "]: " + historyAddException);
        }
      }

      // commit header row to csv export
      headerRow = headerLine.toString();
      typeRow = typeLine.toString();
      unitsRow = unitsLine.toString();
    }
    catch (Exception historyException)
    {
      faultMessage = "History scan list fault";
      report.errorMsg("History list exception: " + historyException.getMessage());
      historyException.printStackTrace();
      // Cursors opened before the fault must still be closed along with the connection.
      closeScan(databaseConn);
      return;
    }

    if (databaseConn == null)
    {
      faultMessage = "History scan failed to get database connection";
      return;
    }

    if (historyColumnList.isEmpty())
    {
      faultMessage = "No valid histories found";
      closeScan(databaseConn);
      return;
    }

    // scan all histories and merge data into master list
    report.debugMsg("Scanning history data");
    try
    {
      // setup row list and row counting controls
      rowList = new LinkedList<String>();
      long recordCount = 0;
      long currentExportSize = 0;
      boolean recordsRemain = true;
      long previousMaxTime = -1;

      // map to accumulate times found for processing before output
      HashMap<Long,Integer> timeMap = new HashMap<Long,Integer>();

      // Each pass builds one row from the newest current record of every column and retires the
      // records inside the bin. Row times therefore fall from pass to pass, which the
      // previousMaxTime clamp below relies on.
      while (recordsRemain)
      {
        boolean validRow = true;

        // find maximum timestamp at current records of all histories
        int validColumnCount = 0;
        long binMaxTime = 0;
        for (HistoryColumn history : historyColumnList)
        {
          BTrendRecord latestRecord = history.getRecord();

          // check for valid record - ignore empty histories
          if (latestRecord != null)
          {
            // The bin ends at the newest current timestamp across all columns. Columns with no
            // record left are skipped here.
            long historyTime = latestRecord.getTimestamp().getMillis();

            // check history timestamp for time
            if (historyTime > binMaxTime)
              binMaxTime = historyTime;

            // count valid columns
            validColumnCount++;
          }
        }

        // check for exit if no more records: all histories may be exhausted
        if (validColumnCount < 1)
          break;

        // calculate time limits for binned record collection
        long binMinTime = binMaxTime - binSize + 1;

        // clear map for accumulated times during trend list processing
        timeMap.clear();
        // A minute becomes the mode only once at least two records round to it. A later minute
        // must beat the count to replace it, so ties keep the first to reach it. If every time is
        // distinct, the row keeps the unrounded binMaxTime.
        int timeMapMax = 1;
        long binModeTime = binMaxTime;

        // find most frequent time for records inside binning window
        // include hidden records in mode calculation
        for (HistoryColumn history : historyColumnList)
        {
          // check record time
          BTrendRecord latestRecord = history.getRecord();
          if (latestRecord != null)
          {
            long historyTime = latestRecord.getTimestamp().getMillis();

            // update hidden record status (trend flag bit 4) of a record inside the binning window
            if (ignoreHidden && latestRecord.getTrendFlags().getBit(4) && (historyTime > binMinTime))
              validRow = false;

            // update mode accumulation
            if ((historyTime <= binMaxTime) && (historyTime > binMinTime))
            {
              // bin times to common minute timestamp
              historyTime = (historyTime + 30000) / 60000;
              historyTime = historyTime * 60000;

              // see if time is already in map and update count
              if (timeMap.get(historyTime) != null)
              {
                // time exists - get count and update
                Integer timeMapCount = timeMap.get(historyTime);
                timeMapCount++;
                timeMap.put(historyTime,timeMapCount);

                // check for new max count
                if (timeMapCount > timeMapMax)
                {
                  timeMapMax = timeMapCount;
                  binModeTime = historyTime;
                }
              }
              else
              {
                // time not in map - add as single count
                timeMap.put(historyTime,1);
              }
            }
          }
        }

        // determine timestamp for row output
        long rowTime = binMaxTime;
        if (timestampSelection == BTimestampSelection.BIN_MIN_TIME)
          rowTime = binMinTime;
        else
          if (timestampSelection == BTimestampSelection.BIN_MODE_TIME)
            rowTime = binModeTime;

        // check for row time equal to previous row
        if (previousMaxTime > 0)
        {
          // Because rows come newest first, a later row must not carry an equal or newer time.
          // Such a time is pulled back to the previous row time, giving a duplicate timestamp
          // unless those rows are skipped. The -1 start value exempts the first row.
          if (rowTime >= previousMaxTime)
          {
            rowTime = previousMaxTime;

            // skip duplicate timestamps
            if (skipDuplicateRowTimes)
              validRow = false;
          }
        }

        // check for row time greater than end limit
        if (rowTime > endTime)
          validRow = false;

        // invalid row: retire the records inside the bin without output
        if (!validRow)
        {
          for (HistoryColumn history : historyColumnList)
          {
            // check record time
            BTrendRecord latestRecord = history.getRecord();
            if (latestRecord != null)
            {
              long historyTime = latestRecord.getTimestamp().getMillis();

              // skip used records
              if ((historyTime <= binMaxTime) && (historyTime > binMinTime))
                history.recordUsed();
            }
          }

          // skip invalid time or hidden record
          continue;
        }

        // set row max time for next pass
        previousMaxTime = rowTime;

        // add timestamp to .csv output row
        StringBuilder csvLine = new StringBuilder();
        if (!separateDateTime)
        {
          // add single timestamp field
          csvLine.append(makeTimestamp(rowTime));
        }
        else
        {
          // split time field into date and time fields
          String fullTimestamp = makeTimestamp(rowTime);
          String date = "";
          String time = "";
          // Formats without a space or a T, such as raw milliseconds, put the whole text in the
          // date field and leave the time empty. Only the first two parts of a split are used.
          if (fullTimestamp.contains(" "))
          {
            // split on space
            date = fullTimestamp.split(" ")[0];
            time = fullTimestamp.split(" ")[1];
          }
          else
            if (fullTimestamp.contains("T"))
          {
            // split on T
            date = fullTimestamp.split("T")[0];
            time = fullTimestamp.split("T")[1];
          }
          else
          {
            // only date field in timestamp
            date = fullTimestamp;
          }
          csvLine.append(date);
          csvLine.append(separator);
          if (cellPaddingSpaces)
            csvLine.append(" ");
          csvLine.append(time);
        }

        // set numeric formatting for export target
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(minNumericPrecision);
        formatter.setMaximumFractionDigits(maxNumericPrecision);

        // process all history columns and update for export into single row
        int validHistoryCount = 0;
        for (HistoryColumn history : historyColumnList)
        {
          // add column delimiter
          csvLine.append(separator);
          if (cellPaddingSpaces)
            csvLine.append(" ");

          // check record time
          BTrendRecord latestRecord = history.getRecord();
          if (latestRecord != null)
          {
            // check timestamp against time limits before advancing current record pointers
            long historyTime = latestRecord.getTimestamp().getMillis();
            // This counts columns whose current record is at or after startTime. When none are,
            // the row is discarded and the loop ends, since every remaining record is older still.
            if (historyTime >= startTime)
              validHistoryCount++;

            // add value to record csv string
            BValue recordValue = latestRecord.get(latestRecord.getValueProperty());
            String cellValue = formatValue(recordValue);

            if ((historyTime <= binMaxTime) && (historyTime > binMinTime))
            {
              // record time is in bin range: retire record and include in row
              history.recordUsed();
            }
            else
            {
              // record time is not above binMinTime - apply history no value option
              if (noChangePolicy == BNoChangePolicy.FILL_WITH_NULL)
                cellValue = "null";
              else
                if (noChangePolicy == BNoChangePolicy.FILL_WITH_EMPTY)
                  cellValue = "";
            }
            csvLine.append(cellValue);
          }
          else
          {
            // no record in current history - check end of history policy
            if (endOfHistoryPolicy == BEndOfHistoryPolicy.TRUNCATE)
            {
              // end of records during row scan: truncate history
              recordsRemain = false;
            }
            else
            {
              // apply end of history fill policy for record not found during row scan
              csvLine.append(makeNull(history.isNumeric()));
            }
          }
        }

        // exit on truncated history or when no record is at or after the start time
        if ((!recordsRemain || (validHistoryCount < 1)))
          break;

        // save current line to row list for final output
        if (ascendingOrder)
          rowList.addFirst(csvLine.toString());
        else
          rowList.addLast(csvLine.toString());

        // record export data count
        recordCount++;

        // check for total export size limit
        currentExportSize += csvLine.length();

        // terminate when maximum records reached
        if (maxRowCount > 0)
          if (recordCount >= maxRowCount)
          {
            recordsRemain = false;
            report.debugMsg("Max row count exceeded: " + recordCount + " > " + maxRowCount);
          }

        // terminate when maximum export size is reached
        if (maxExportSize >= 0)
          if (currentExportSize > maxExportSize)
          {
            recordsRemain = false;
            report.debugMsg("Max export size exceeded: " + currentExportSize + " > " + maxExportSize);
          }
      }

      // log history scan completion
      report.debugMsg("History scan complete: " + recordCount + " records");

      // Success requires at least one output row. Histories that exist but give no rows in range
      // still report a fault.
      if (recordCount > 0)
      {
        success = true;
      }
      else
      {
        // no records found in scan ranges: report fault and return empty
        faultMessage = "No valid history data found";
      }
    }
    catch (Exception historyException)
    {
      faultMessage = "History scan processing fault";
      report.errorMsg("History scan exception: " + historyException.getMessage());
      historyException.printStackTrace();
    }
    finally
    {
      // This runs on success and on fault, so cursors and the connection never outlive the scan.
      closeScan(databaseConn);
    }
  }

  // close the history cursors and the database connection kept open through the scan
  private void closeScan(HistorySpaceConnection databaseConn)
  {
    for (HistoryColumn history : historyColumnList)
      history.close();
    if (databaseConn != null)
      databaseConn.close();
  }

  // build header label with formatting applied
  private String getHeaderLabel(String rawHistoryLabel, String historyUnits)
  {
    if ((unitsFormat == BUnitsFormat.UNITS_NAME_SYMBOL) || (unitsFormat == BUnitsFormat.UNITS_NAME_TEXT))
    {
      // append units field after history label
      String labelSpacing = "";
      if (cellPaddingSpaces)
        labelSpacing = " ";
      // With padding, label Zone1 and units kW give "Zone1 (kW)". Without padding they give
      // "Zone1(kW)".
      return rawHistoryLabel + labelSpacing + "(" + historyUnits + ")";
    }
    return rawHistoryLabel;
  }

  // get units string for header row
  private String getHistoryUnits(BHistoryConfig historyConfig)
  {
    String units = "";
    if (unitsFormat != BUnitsFormat.NO_UNITS)
    {
      // check to get units string from history facets
      BValue value = historyConfig.get("valueFacets");
      if(value instanceof BFacets)
      {
        BObject unitObj = ((BFacets)value).get(BFacets.UNITS);
        if(unitObj instanceof BUnit)
        {
          if (unitsFormat == BUnitsFormat.UNITS_ROW_SYMBOL || unitsFormat == BUnitsFormat.UNITS_NAME_SYMBOL)
            units = ((BUnit)unitObj).getSymbol();
          else
          {
            if ((unitsFormat == BUnitsFormat.UNITS_ROW_TEXT) || (unitsFormat == BUnitsFormat.UNITS_NAME_TEXT))
              units = ((BUnit)unitObj).getUnitName();
          }
        }
      }
    }
    return units;
  }

  // generate timestamp string in selected CSV format
  private String makeTimestamp(long timeMillis)
  {
    // Zero or negative times are written with the end-of-history fill rather than as a date.
    if (timeMillis <= 0)
      return makeNull(false);
    switch (timestampFormat)
    {
      case BTimestampFormat.ISO_8601TIME_FORMAT:
        // ISO 8601 format
        return TimeUtils.toIso(timeMillis);
      case BTimestampFormat.NIAGARA_TIME_FORMAT:
        // BAbsTime format
        return BAbsTime.make(timeMillis).toString();
      case BTimestampFormat.BASIC_TIME_FORMAT:
        // basic format
        return TimeUtils.toBasic(timeMillis);
      case BTimestampFormat.BASIC_TIME_FORMAT_2:
        // alternate basic format
        return TimeUtils.toBasic2(timeMillis);
      // Unknown formats fall back to raw epoch milliseconds.
      default:
        return Long.toString(timeMillis);
    }
  }

  // format numeric or string value into field string with delimiters
  private String formatValue(BValue rawValue)
  {
    if (rawValue instanceof BNumber)
    {
      return formatter.format(((BNumber)rawValue).getDouble());
    }
    else
    {
      // check for string with embedded comma
      if (rawValue instanceof BString)
      {
        // check for comma, separator or quote in string: wrap string with quotes, doubling its quotes
        String strValue = rawValue.toString();
        // A string holding a comma, the separator or a quote is quoted with its quotes doubled:
        // a"b becomes "a""b".
        if (strValue.contains(",") || strValue.contains(separator) || strValue.contains("\""))
        {
          return "\"" + strValue.replace("\"", "\"\"") + "\"";
        }
        else
        {
          return strValue;
        }
      }
      else
      {
        // save raw string value for display in other history types
        return rawValue.toString();
      }
    }
  }

  // generate end of history value string in selected CSV format
  private String makeNull(boolean numericData)
  {
    switch (endOfHistoryPolicy)
    {
      case BEndOfHistoryPolicy.FILL_WITH_NULL:
        return "null";
      case BEndOfHistoryPolicy.FILL_WITH_EMPTY:
        return "";
      // FILL_WITH_NAN and any other policy fill numeric columns with NaN or 0 and non-numeric
      // columns with an empty cell.
      default:
        // policy: define by datatype: numeric = zero, non-numeric = blank
        if (numericData)
        {
          if (endOfHistoryPolicy == BEndOfHistoryPolicy.FILL_WITH_NAN)
            return "NaN";
          else
            return "0";
        }
        else
          return "";
    }
  }

  // report status of CSV conversion
  public boolean succeeded()
  {
    return success;
  }
  public String getFaultMessage()
  {
    return faultMessage;
  }

  // get csv generator data
  public String getHeaderRow()
  {
    return headerRow;
  }
  public String getTypeRow()
  {
    return typeRow;
  }
  public String getUnitsRow()
  {
    return unitsRow;
  }
  public LinkedList<String> getRowList()
  {
    return rowList;
  }

  // get summary of scanned history using column type info details
  public String getSummary()
  {
    // report first/latest data as formatted lines for display
    if (historyColumnList == null)
    {
      report.errorMsg("Summary failed invalid history list");
      return "";
    }
    StringBuilder summaryText = new StringBuilder();

    // add columns for first/last and diff summary rows
    StringBuilder summaryHeader = new StringBuilder();
    StringBuilder firstRowLine = new StringBuilder();
    StringBuilder lastRowLine = new StringBuilder();
    StringBuilder calcRowLine = new StringBuilder();
    summaryHeader.append("History Id");
    firstRowLine.append("Start Value");
    lastRowLine.append("End Value");
    calcRowLine.append("Difference");

    // make summary of first and last records of each history
    for (HistoryColumn history : historyColumnList)
    {
      // add column delimiter
      summaryHeader.append(separator);
      firstRowLine.append(separator);
      lastRowLine.append(separator);
      calcRowLine.append(separator);
      if (cellPaddingSpaces)
      {
        summaryHeader.append(" ");
        firstRowLine.append(" ");
        lastRowLine.append(" ");
        calcRowLine.append(" ");
      }

      // add label from history and value from first and last records
      summaryHeader.append(history.getLabel());

      // find some calculated columns for first and last rows
      Double firstValue = history.getFirstValue();
      Double lastValue = history.getLastValue();

      // add earliest record value to first row
      if (firstValue != null)
      {
        // The formatter keeps the fraction digit settings applied while rows were built. If no row
        // was built, it uses NumberFormat defaults.
        firstRowLine.append(formatter.format(firstValue));
      }

      // add latest record value to second row
      if (lastValue != null)
      {
        lastRowLine.append(formatter.format(lastValue));
      }

      // calculate difference between first and last values
      if ((firstValue != null) && (lastValue != null))
      {
        // calculate change between first and last values
        calcRowLine.append(formatter.format(lastValue - firstValue));
      }
    }

    // assemble header and three summary rows
    summaryText.append(summaryHeader);
    summaryText.append("\n");
    summaryText.append(firstRowLine);
    summaryText.append("\n");
    summaryText.append(lastRowLine);
    summaryText.append("\n");
    summaryText.append(calcRowLine);
    summaryText.append("\n");

    // return all scanned histories as multi-row summary list
    return summaryText.toString();
  }

  // execution parameters
  private final Reporter report;
  private final String[] historyIdList;
  private final long maxRowCount;
  private final long maxExportSize;
  private final long startTime;
  private final long endTime;
  private final boolean ascendingOrder;
  private final int historyIdFormat;
  private final boolean cellPaddingSpaces;
  private final int timestampFormat;
  private final int timestampSelection;
  private final boolean separateDateTime;
  private final int unitsFormat;
  private final int minNumericPrecision;
  private final int maxNumericPrecision;
  private final int endOfHistoryPolicy;
  private final int noChangePolicy;
  private final boolean skipDuplicateRowTimes;
  private final boolean unescapeHistoryName;
  private final int binSize;
  private final String separator;
  private final boolean ignoreHidden;

  // scan results
  private boolean success;
  private String faultMessage = "unknown";
  private LinkedList<HistoryColumn> historyColumnList = null;
  private String headerRow = null;
  private String typeRow = null;
  private String unitsRow = null;
  private LinkedList<String> rowList = null;

  // number format shared by internal methods
  private final NumberFormat formatter = NumberFormat.getInstance();
}
