package solutions.onesight.ossEasyHistoryExport.export;

import java.util.logging.Logger;

import javax.baja.alarm.BSourceState;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.units.UnitDatabase;
import javax.baja.util.BFormat;

import solutions.onesight.ossEasyHistoryExport.alarm.BExportAlarm;
import solutions.onesight.ossEasyHistoryExport.history.BRangeSelection;
import solutions.onesight.ossEasyHistoryExport.history.BScheduleSelection;
import solutions.onesight.ossEasyHistoryExport.history.BWeekdaySelection;
import solutions.onesight.ossEasyHistoryExport.history.ExportMaster;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;
import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryList;

/**
 * This component owns at most one background export task, decides when it runs, and shows its
 * configuration, state and fault on the station. The annotations and the slot declarations below
 * describe the same properties, so a change to one has to be made in the other.
 */
@NiagaraType
/*
  Main export engine
 */
@NiagaraProperties({
  @NiagaraProperty(
    name = "enabled",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "status",
    type = "BStatus",
    defaultValue = "BStatus.ok",
    flags = 73
  ),
  @NiagaraProperty(
    name = "faultCause",
    type = "String",
    defaultValue = "",
    facets = {
      @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
    },
    flags = 65
  ),
  @NiagaraProperty(
    name = "alarm",
    type = "BExportAlarm",
    defaultValue = "new BExportAlarm()"
  ),
  @NiagaraProperty(
    name = "currentState",
    type = "String",
    defaultValue = "Idle",
    facets = {
      @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)")
    },
    flags = 67
  ),

  // Transfer types configuration
  @NiagaraProperty(
    name = "transferType",
    type = "BTransferType",
    defaultValue = "BTransferType.Local"
  ),
  @NiagaraProperty(
    name = "localConfig",
    type = "BLocalFileConfig",
    defaultValue = "new BLocalFileConfig()"
  ),

  // FTP configuration
  @NiagaraProperty(
    name = "ftpConfig",
    type = "BFtpConfig",
    defaultValue = "new BFtpConfig()",
    flags = Flags.HIDDEN
  ),

  // Email configuration
  @NiagaraProperty(
    name = "emailConfig",
    type = "BEmailConfig",
    defaultValue = "new BEmailConfig()",
    flags = Flags.HIDDEN
  ),

  // Export scheduling and range
  @NiagaraProperty(
    name = "historyList",
    type = "BHistoryList",
    defaultValue = "new BHistoryList()",
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "exportSchedule",
    type = "BScheduleSelection",
    defaultValue = "BScheduleSelection.DEFAULT"
  ),
  @NiagaraProperty( // custom schedule period
    name = "customTimePeriod",
    type = "BRelTime",
    defaultValue = "BRelTime.makeDays( 7 )",
    flags = Flags.HIDDEN,
    facets = {
      @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    }
  ),
  @NiagaraProperty(
    name = "startOfWeek",
    type = "BWeekdaySelection",
    defaultValue = "BWeekdaySelection.monday",
    flags = Flags.HIDDEN
  ),
  @NiagaraProperty(
    name = "exportDayOfMonth",
    type = "int",
    defaultValue = "1",
    facets = {
      @Facet(name = "BFacets.MIN", value = "BDouble.make( -30 )"),
      @Facet(name = "BFacets.MAX", value = "BDouble.make( 31 )")
    }
  ),
  @NiagaraProperty( // schedule delay time
    name = "exportScheduleDelay",
    type = "BRelTime",
    defaultValue = "BRelTime.makeMinutes( 5 )"
  ),
  @NiagaraProperty(
    name = "exportRange",
    type = "BRangeSelection",
    defaultValue = "BRangeSelection.DEFAULT"
  ),
  @NiagaraProperty( // range time
    name = "customTimeRange",
    type = "BRelTime",
    defaultValue = "BRelTime.makeDays( 7 )",
    flags = Flags.HIDDEN,
    facets = {
      @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    }
  ),
  @NiagaraProperty(
    name = "endTimeOffset",
    type = "BRelTime",
    defaultValue = "BRelTime.make( 0 )",
    facets = {
      @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    }
  ),

  // Export options
  @NiagaraProperty(
    name = "rowLimit",
    type = "int",
    defaultValue = "-1",
    facets = { @Facet("BFacets.makeNumeric( BUnit.make( \"rows\", \"rows\", BDimension.NULL ), 0 )") },
    flags = Flags.HIDDEN
  ),
  @NiagaraProperty(
    name = "maxExportSize",
    type = "long",
    defaultValue = "1_000_000_000L",
    facets = { @Facet("BFacets.makeNumeric( BUnit.make( \"bytes\", \"bytes\", BDimension.NULL ), 0 )") }
  ),
  @NiagaraProperty(
    name = "binSize",
    type = "int",
    defaultValue = "300",
    facets = { @Facet("BFacets.make( BFacets.UNITS, UnitDatabase.getUnit( \"second\" ) )") }
  ),
  @NiagaraProperty(
    name = "rowOrder",
    type = "BRowOrder",
    defaultValue = "BRowOrder.AscendingTime"
  ),
  @NiagaraProperty(
    name = "cellPaddingSpaces",
    type = "boolean",
    defaultValue = "true",
    facets = { @Facet("BFacets.makeBoolean( \"Enabled\", \"Disabled\" )") }
  ),
  @NiagaraProperty(
    name = "columnSeparator",
    type = "BColumnSeparator",
    defaultValue = "BColumnSeparator.DEFAULT"
  ),
  @NiagaraProperty(
    name = "HistoryIdFormat",
    type = "BHistoryIdFormat",
    defaultValue = "BHistoryIdFormat.DEFAULT"
  ),
  @NiagaraProperty(
    name = "TimestampFormat",
    type = "BTimestampFormat",
    defaultValue = "BTimestampFormat.Iso8601TimeFormat"
  ),
  @NiagaraProperty(
    name = "TimestampSelection",
    type = "BTimestampSelection",
    defaultValue = "BTimestampSelection.BinMaxTime"
  ),
  @NiagaraProperty(
    name = "SeparateDateTimeColumns",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "minNumericPrecision",
    type = "int",
    defaultValue = "0"
  ),
  @NiagaraProperty(
    name = "maxNumericPrecision",
    type = "int",
    defaultValue = "2"
  ),
  @NiagaraProperty(
    name = "EndOfHistoryPolicy",
    type = "BEndOfHistoryPolicy",
    defaultValue = "BEndOfHistoryPolicy.FillWithZero"
  ),
  @NiagaraProperty(
    name = "NoChangePolicy",
    type = "BNoChangePolicy",
    defaultValue = "BNoChangePolicy.UseLastValue"
  ),
  @NiagaraProperty(
    name = "skipDuplicateRowTimes",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "timestampFile",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "sortHistoriesByName",
    type = "boolean",
    defaultValue = "true"
  ),
  @NiagaraProperty(
    name = "addTypeRow",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "unitsFormat",
    type = "BUnitsFormat",
    defaultValue = "BUnitsFormat.DEFAULT"
  ),
  @NiagaraProperty(
    name = "addSummary",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "unescapeHistoryNames",
    type = "boolean",
    defaultValue = "true",
    flags = Flags.HIDDEN
  ),

  // Execution status
  @NiagaraProperty(
    name = "nextExportTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.NULL",
    facets = {
      @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    },
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "lastExportTime",
    type = "BAbsTime",
    defaultValue = "BAbsTime.NULL",
    facets = {
      @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    },
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "lastExportSize",
    type = "int",
    defaultValue = "0",
    facets = {
      @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(20)"),
      @Facet("BFacets.makeNumeric( BUnit.make( \"bytes\", \"bytes\", BDimension.NULL ), 0 )")
    },
    flags = Flags.READONLY
  ),
  @NiagaraProperty(
    name = "ignoreHiddenValues",
    type = "boolean",
    defaultValue = "true"
  ),

  // debug flag
  @NiagaraProperty(
    name = "debugEnabled",
    type = "boolean",
    defaultValue = "false",
    flags = Flags.HIDDEN
  )
})
@NiagaraActions({
  // Export is the only visible action. Start and stop are hidden and run the same start and stop
  // logic used by the lifecycle callbacks.
  @NiagaraAction(
    name = "export"
  ),
  @NiagaraAction(
    name = "startExportTask",
    flags = Flags.HIDDEN
  ),
  @NiagaraAction(
    name = "stopExportTask",
    flags = Flags.HIDDEN
  )
})
@NiagaraTopic(
  name = "exportComplete",
  eventType = "BBoolean"
)
/*
  BOssAdvancedHistoryExport main component in Niagara, manages everything
 */
public class BOssAdvancedHistoryExport extends BComponent implements ExportMaster {

  ////////////////////////////////////////////////////////////////
  // Properties and Actions
  ////////////////////////////////////////////////////////////////

  /*-
  enabled-prop
  -*/
/*
 enabled Property.
 History Export enabled
 @see #getEnabled
 @see #setEnabled
 */
  public static final Property enabled = newProperty(0, false, null);

  // Accessors marked Override implement ExportMaster. Renaming a property or changing its type
  // must keep these signatures in step with that interface.
  @Override
/*
 Get the enabled property.
 History Export enabled
 @see #enabled
 */
  public boolean getEnabled() { return getBoolean(enabled); }

/*
 Set the enabled property.
 History Export enabled
 @see #enabled
 */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
/*
  status-prop
*/
  public static final Property status = newProperty(73, BStatus.ok, null);
/*
  Get the status property
*/
  public BStatus getStatus() { return (BStatus) get(status); }
/*
  Set the status property
*/
  public void setStatus(BStatus v) { set(status, v, null); }

  /*-
  faultCause-prop
  -*/
/*
 faultCause Property.
 Fault cause
 @see #getFaultCause
 @see #setFaultCause
 */
  public static final Property faultCause = newProperty(65, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

/*
 Get the faultCause property.
 Fault cause
 @see #faultCause
 */
  public String getFaultCause() { return getString(faultCause); }

/*
 Set the faultCause property.
 Fault cause
 @see #faultCause
 */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  /*-
Alarm-prop
-*/
  /*
  Alarm property.
  Source for alarms
  @see #getAlarm
  @see #setAlarm
  */
  public static final Property alarm = newProperty(0, new BExportAlarm(), null);
  /*
  Get the alarm property.
  Source for alarms
  @see #alarm
  */
  public BExportAlarm getAlarm() { return (BExportAlarm) get(alarm); }
  /*
  Set the alarm property.
  Source for alarms
  @see #alarm
  */
  public void setAlarm(BExportAlarm v) { set(alarm, v, null); }

  /*-
  currentState-prop
  -*/
/*
 currentState Property.
 Current execution state
 @see #getCurrentState
 @see #setCurrentState
 */
  public static final Property currentState = newProperty(67, "Idle", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

/*
 Get the currentState property.
 Current execution state
 @see #currentState
 */
  public String getCurrentState() { return getString(currentState); }

  @Override
/*
 Set the currentState property.
 Current execution state
 @see #currentState
 */
  public void setCurrentState(String v) { setString(currentState, v, null); }

  /*-
  transferType-prop
  -*/
/*
 transferType Property.
 File Transfer Type
 @see #getTransferType
 @see #setTransferType
 */
  public static final Property transferType = newProperty(0, BTransferType.Local, null);

  @Override
/*
 Get the transferType property.
 File Transfer Type
 @see #transferType
 */
  public BTransferType getTransferType() { return (BTransferType) get(transferType); }

/*
 Set the transferType property.
 File Transfer Type
 @see #transferType
 */
  public void setTransferType(BTransferType v) { set(transferType, v, null); }

  /*-
  localConfig-prop
  -*/
/*
 localConfig Property.
 Local file transfer configuration
 @see #getLocalConfig
 @see #setLocalConfig
 */
  public static final Property localConfig = newProperty(0, new BLocalFileConfig(), null);

  @Override
/*
 Get the localConfig property.
 Local file transfer configuration
 @see #localConfig
 */
  public BLocalFileConfig getLocalConfig() { return (BLocalFileConfig) get(localConfig); }

/*
 Set the localConfig property.
 Local file transfer configuration
 @see #localConfig
 */
  public void setLocalConfig(BLocalFileConfig v) { set(localConfig, v, null); }

  /*-
  ftpConfig-prop
  -*/
/*
 ftpConfig Property.
 FTP file transfer configuration
 @see #getFtpConfig
 @see #setFtpConfig
 */
  public static final Property ftpConfig = newProperty(Flags.HIDDEN, new BFtpConfig(), null);

  @Override
/*
 Get the ftpConfig property.
 FTP file transfer configuration
 @see #ftpConfig
 */
  public BFtpConfig getFtpConfig() { return (BFtpConfig) get(ftpConfig); }

/*
 Set the ftpConfig property.
 FTP file transfer configuration
 @see #ftpConfig
 */
  public void setFtpConfig(BFtpConfig v) { set(ftpConfig, v, null); }

  /*-
  emailConfig-prop
  -*/
/*
 emailConfig Property.
 Email transfer configuration
 @see #getEmailConfig
 @see #setEmailConfig
 */
  public static final Property emailConfig = newProperty(Flags.HIDDEN, new BEmailConfig(), null);

  @Override
/*
 Get the emailConfig property.
 Email transfer configuration
 @see #emailConfig
 */
  public BEmailConfig getEmailConfig() { return (BEmailConfig) get(emailConfig); }

/*
 Set the emailConfig property.
 Email transfer configuration
 @see #emailConfig
 */
  public void setEmailConfig(BEmailConfig v) { set(emailConfig, v, null); }

  /*-
  historyList-prop
  -*/
/*
 historyList Property.
 List of historical trend sources
 @see #getHistoryList
 @see #setHistoryList
 */
  public static final Property historyList = newProperty(Flags.READONLY, new BHistoryList(), null);

  @Override
/*
 Get the historyList property.
 List of historical trend sources
 @see #historyList
 */
  public BHistoryList getHistoryList() { return (BHistoryList) get(historyList); }

/*
 Set the historyList property.
 List of historical trend sources
 @see #historyList
 */
  public void setHistoryList(BHistoryList v) { set(historyList, v, null); }

  /*-
  exportSchedule-prop
  -*/
/*
 exportSchedule Property.
 Configuration for recurring export run schedule
 @see #getExportSchedule
 @see #setExportSchedule
 */
  public static final Property exportSchedule = newProperty(0, BScheduleSelection.DEFAULT, null);

/*
 Get the exportSchedule property.
 Configuration for recurring export run schedule
 @see #exportSchedule
 */
  public BScheduleSelection getExportSchedule() { return (BScheduleSelection) get(exportSchedule); }

/*
 Set the exportSchedule property.
 Configuration for recurring export run schedule
 @see #exportSchedule
 */
  public void setExportSchedule(BScheduleSelection v) { set(exportSchedule, v, null); }

  /*-
  customTimePeriod-prop
  -*/
/*
 customTimePeriod Property.
 Custom time period for recurring export schedule configuration
 @see #getCustomTimePeriod
 @see #setCustomTimePeriod
 */
  public static final Property customTimePeriod = newProperty(Flags.HIDDEN, BRelTime.makeDays( 7 ), BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

/*
 Get the customTimePeriod property.
 Custom time period for recurring export schedule configuration
 @see #customTimePeriod
 */
  public BRelTime getCustomTimePeriod() { return (BRelTime)get(customTimePeriod); }

/*
 Set the customTimePeriod property.
 Custom time period for recurring export schedule configuration
 @see #customTimePeriod
 */
  public void setCustomTimePeriod(BRelTime v) { set(customTimePeriod, v, null); }

  /*-
  startOfWeek-prop
  -*/
/*
 startOfWeek Property.
 Day of week to start export schedule
 @see #getStartOfWeek
 @see #setStartOfWeek
 */
  public static final Property startOfWeek = newProperty(Flags.HIDDEN, BWeekdaySelection.monday, null);

/*
 Get the startOfWeek property.
 Day of week to start export schedule
 @see #startOfWeek
 */
  public BWeekdaySelection getStartOfWeek() { return (BWeekdaySelection) get(startOfWeek); }

/*
 Set the startOfWeek property.
 Day of week to start export schedule
 @see #startOfWeek
 */
  public void setStartOfWeek(BWeekdaySelection v) { set(startOfWeek, v, null); }

  /*-
  exportDayOfMonth-prop
  -*/
/*
 exportDayOfMonth Property.
 Day of month to start export schedule
 @see #getExportDayOfMonth
 @see #setExportDayOfMonth
 */
  public static final Property exportDayOfMonth = newProperty(0, 1, BFacets.make(BFacets.make(BFacets.MIN, BDouble.make( -30 )),BFacets.make(BFacets.MAX, BDouble.make( 31 ))));

/*
 Get the exportDayOfMonth property.
 Day of month to start export schedule
 @see #exportDayOfMonth
 */
  public int getExportDayOfMonth() { return getInt(exportDayOfMonth); }

/*
 Set the exportDayOfMonth property.
 Day of month to start export schedule
 @see #exportDayOfMonth
 */
  public void setExportDayOfMonth(int v) { setInt(exportDayOfMonth, v, null); }

  /*-
  exportScheduleDelay-prop
  -*/
/*
 exportScheduleDelay Property.
 Time offset from schedule time to start of new export
 @see #getExportScheduleDelay
 @see #setExportScheduleDelay
 */
  public static final Property exportScheduleDelay = newProperty(0, BRelTime.makeMinutes( 5 ), null);

/*
 Get the exportScheduleDelay property.
 Time offset from schedule time to start of new export
 @see #exportScheduleDelay
 */
  public BRelTime getExportScheduleDelay() { return (BRelTime) get(exportScheduleDelay); }

/*
 Set the exportScheduleDelay property.
 Time offset from schedule time to start of new export
 @see #exportScheduleDelay
 */
  public void setExportScheduleDelay(BRelTime v) { set(exportScheduleDelay, v, null); }

  /*-
  exportRange-prop
  -*/
/*
 exportRange Property.
 Time and date range for recurring export schedule
 @see #getExportRange
 @see #setExportRange
 */
  public static final Property exportRange = newProperty(0, BRangeSelection.DEFAULT, null);

/*
 Get the exportRange property.
 Time and date range for recurring export schedule
 @see #exportRange
 */
  public BRangeSelection getExportRange() { return (BRangeSelection) get(exportRange); }

/*
 Set the exportRange property.
 Time and date range for recurring export schedule
 @see #exportRange
 */
  public void setExportRange(BRangeSelection v) { set(exportRange, v, null); }

  /*-
  customTimeRange-prop
  -*/
/*
 customTimeRange Property.
 Custom time range for recurring export schedule configuration
 @see #getCustomTimeRange
 @see #setCustomTimeRange
 */
  public static final Property customTimeRange = newProperty(Flags.HIDDEN, BRelTime.makeDays( 7 ), BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

/*
 Get the customTimeRange property.
 Custom time range for recurring export schedule configuration
 @see #customTimeRange
 */
  public BRelTime getCustomTimeRange() { return (BRelTime)get(customTimeRange); }

/*
 Set the customTimeRange property.
 Custom time range for recurring export schedule configuration
 @see #customTimeRange
 */
  public void setCustomTimeRange(BRelTime v) { set(customTimeRange, v, null); }

  /*-
  endTimeOffset-prop
  -*/
/*
 endTimeOffset Property.
 Time offset of start of export period from schedule start time
 @see #getEndTimeOffset
 @see #setEndTimeOffset
 */
  public static final Property endTimeOffset = newProperty(0, BRelTime.make( 0 ), BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

/*
 Get the endTimeOffset property.
 Time offset of start of export period from schedule start time
 @see #endTimeOffset
 */
  public BRelTime getEndTimeOffset() { return (BRelTime)get(endTimeOffset); }

/*
 Set the endTimeOffset property.
 Time offset of start of export period from schedule start time
 @see #endTimeOffset
 */
  public void setEndTimeOffset(BRelTime v) { set(endTimeOffset, v, null); }

  /*-
  rowLimit-prop
  -*/
/*
 rowLimit Property.
 Maximum number of rows allowed in each history
 @see #getRowLimit
 @see #setRowLimit
 */
  public static final Property rowLimit = newProperty(Flags.HIDDEN, -1, BFacets.makeNumeric(BUnit.make("rows", "rows",BDimension.NULL),0));

  @Override
/*
 Get the rowLimit property.
 Maximum number of rows allowed in each history
 @see #rowLimit
 */
  public int getRowLimit() { return getInt(rowLimit); }

/*
 Set the rowLimit property.
 Maximum number of rows allowed in each history
 @see #rowLimit
 */
  public void setRowLimit(int v) { setInt(rowLimit, v, null); }

  /*-
  maxExportSize-prop
  -*/
/*
 maxExportSize Property.
 Maximum file output size allowed for each output file
 @see #getMaxExportSize
 @see #setMaxExportSize
 */
  public static final Property maxExportSize = newProperty(0, 1_000_000_000L, BFacets.makeNumeric(BUnit.make("bytes", "bytes",BDimension.NULL),0));

  // The default limit is 1,000,000,000 bytes for each output file.
  @Override
/*
 Get the maxExportSize property.
 Maximum file output size allowed for each output file
 @see #maxExportSize
 */
  public long getMaxExportSize() { return getLong(maxExportSize); }

/*
 Set the maxExportSize property.
 Maximum file output size allowed for each output file
 @see #maxExportSize
 */
  public void setMaxExportSize(long v) { setLong(maxExportSize, v, null); }

  /*-
  binSize-prop
  -*/
/*
 binSize Property.
 Output interval binned rows algorithm configuration
 @see #getBinSize
 @see #setBinSize
 */
  public static final Property binSize = newProperty(0, 300, BFacets.make(BFacets.UNITS, UnitDatabase.getUnit( "second" )));

  // Bins are 300 seconds by default, so one hour holds 12 bins.
  @Override
/*
 Get the binSize property.
 Output interval binned rows algorithm configuration
 @see #binSize
 */
  public int getBinSize() { return getInt(binSize); }

/*
 Set the binSize property.
 Output interval binned rows algorithm configuration
 @see #binSize
 */
  public void setBinSize(int v) { setInt(binSize, v, null); }

  /*-
  rowOrder-prop
  -*/
/*
 rowOrder Property.
 Sort order of output rows
 @see #getRowOrder
 @see #setRowOrder
 */
  public static final Property rowOrder = newProperty(0, BRowOrder.AscendingTime, null);

  @Override
/*
 Get the rowOrder property.
 Sort order of output rows
 @see #rowOrder
 */
  public BRowOrder getRowOrder() { return (BRowOrder) get(rowOrder); }

/*
 Set the rowOrder property.
 Sort order of output rows
 @see #rowOrder
 */
  public void setRowOrder(BRowOrder v) { set(rowOrder, v, null); }

  /*-
  cellPaddingSpaces-prop
  -*/
/*
 cellPaddingSpaces Property.
 Add empty spaces to align the cell columns
 @see #getCellPaddingSpaces
 @see #setCellPaddingSpaces
 */
  public static final Property cellPaddingSpaces = newProperty(0, true, BFacets.makeBoolean( "Enabled", "Disabled" ));

  @Override
/*
 Get the cellPaddingSpaces property.
 Add empty spaces to align the cell columns
 @see #cellPaddingSpaces
 */
  public boolean getCellPaddingSpaces() { return getBoolean(cellPaddingSpaces); }

/*
 Set the cellPaddingSpaces property.
 Add empty spaces to align the cell columns
 @see #cellPaddingSpaces
 */
  public void setCellPaddingSpaces(boolean v) { setBoolean(cellPaddingSpaces, v, null); }

  /*-
  columnSeparator-prop
  -*/
/*
 columnSeparator Property.
 Select the output column separator
 @see #getColumnSeparator
 @see #setColumnSeparator
 */
  public static final Property columnSeparator = newProperty(0, BColumnSeparator.DEFAULT, null);

/*
 Get the columnSeparator property.
 Select the output column separator
 @see #columnSeparator
 */
  public BColumnSeparator getColumnSeparator() { return (BColumnSeparator) get(columnSeparator); }

/*
 Set the columnSeparator property.
 Select the output column separator
 @see #columnSeparator
 */
  public void setColumnSeparator(BColumnSeparator v) { set(columnSeparator, v, null); }

  /*-
  HistoryIdFormat-prop
  -*/
/*
 HistoryIdFormat Property.
 Select the history id format to use in column headers
 @see #getHistoryIdFormat
 @see #setHistoryIdFormat
 */
  public static final Property HistoryIdFormat = newProperty(0, BHistoryIdFormat.DEFAULT, null);

  @Override
/*
 Get the HistoryIdFormat property.
 Select the history id format to use in column headers
 @see #HistoryIdFormat
 */
  public BHistoryIdFormat getHistoryIdFormat() { return (BHistoryIdFormat) get(HistoryIdFormat); }

/*
 Set the HistoryIdFormat property.
 Select the history id format to use in column headers
 @see #HistoryIdFormat
 */
  public void setHistoryIdFormat(BHistoryIdFormat v) { set(HistoryIdFormat, v, null); }

  /*-
  TimestampFormat-prop
  -*/
/*
 TimestampFormat Property.
 Select the timestamp format to use in first column
 @see #getTimestampFormat
 @see #setTimestampFormat
 */
  public static final Property TimestampFormat = newProperty(0, BTimestampFormat.Iso8601TimeFormat, null);

  @Override
/*
 Get the TimestampFormat property.
 Select the timestamp format to use in first column
 @see #TimestampFormat
 */
  public BTimestampFormat getTimestampFormat() { return (BTimestampFormat) get(TimestampFormat); }

/*
 Set the TimestampFormat property.
 Select the timestamp format to use in first column
 @see #TimestampFormat
 */
  public void setTimestampFormat(BTimestampFormat v) { set(TimestampFormat, v, null); }

  /*-
  TimestampSelection-prop
  -*/
/*
 TimestampSelection Property.
 Select the time value to use in exported timestamps
 @see #getTimestampSelection
 @see #setTimestampSelection
 */
  public static final Property TimestampSelection = newProperty(0, BTimestampSelection.BinMaxTime, null);

  @Override
/*
 Get the TimestampSelection property.
 Select the time value to use in exported timestamps
 @see #TimestampSelection
 */
  public BTimestampSelection getTimestampSelection() { return (BTimestampSelection) get(TimestampSelection); }

/*
 Set the TimestampSelection property.
 Select the time value to use in exported timestamps
 @see #TimestampSelection
 */
  public void setTimestampSelection(BTimestampSelection v) { set(TimestampSelection, v, null); }

  /*-
  SeparateDateTimeColumns-prop
  -*/
/*
 SeparateDateTimeColumns Property.
 Separate Date and Time columns
 @see #getSeparateDateTimeColumns
 @see #setSeparateDateTimeColumns
 */
  public static final Property SeparateDateTimeColumns = newProperty(0, false, null);

  @Override
/*
 Get the SeparateDateTimeColumns property.
 Separate Date and Time columns
 @see #SeparateDateTimeColumns
 */
  public boolean getSeparateDateTimeColumns() { return getBoolean(SeparateDateTimeColumns); }

/*
 Set the SeparateDateTimeColumns property.
 Separate Date and Time columns
 @see #SeparateDateTimeColumns
 */
  public void setSeparateDateTimeColumns(boolean v) { setBoolean(SeparateDateTimeColumns, v, null); }

  /*-
  minNumericPrecision-prop
  -*/
/*
 minNumericPrecision Property.
 Minimum number of decimal places to suppress trailing zeros
 @see #getMinNumericPrecision
 @see #setMinNumericPrecision
 */
  public static final Property minNumericPrecision = newProperty(0, 0, null);

  @Override
/*
 Get the minNumericPrecision property.
 Minimum number of decimal places to suppress trailing zeros
 @see #minNumericPrecision
 */
  public int getMinNumericPrecision() { return getInt(minNumericPrecision); }

/*
 Set the minNumericPrecision property.
 Minimum number of decimal places to suppress trailing zeros
 @see #minNumericPrecision
 */
  public void setMinNumericPrecision(int v) { setInt(minNumericPrecision, v, null); }

  /*-
  maxNumericPrecision-prop
  -*/
/*
 maxNumericPrecision Property.
 Maximum number of decimal places to allow before rounding
 @see #getMaxNumericPrecision
 @see #setMaxNumericPrecision
 */
  public static final Property maxNumericPrecision = newProperty(0, 2, null);

  @Override
/*
 Get the maxNumericPrecision property.
 Maximum number of decimal places to allow before rounding
 @see #maxNumericPrecision
 */
  public int getMaxNumericPrecision() { return getInt(maxNumericPrecision); }

/*
 Set the maxNumericPrecision property.
 Maximum number of decimal places to allow before rounding
 @see #maxNumericPrecision
 */
  public void setMaxNumericPrecision(int v) { setInt(maxNumericPrecision, v, null); }

  /*-
  EndOfHistoryPolicy-prop
  -*/
/*
 EndOfHistoryPolicy Property.
 Select behavior when history records end before the search range
 @see #getEndOfHistoryPolicy
 @see #setEndOfHistoryPolicy
 */
  public static final Property EndOfHistoryPolicy = newProperty(0, BEndOfHistoryPolicy.FillWithZero, null);

  @Override
/*
 Get the EndOfHistoryPolicy property.
 Select behavior when history records end before the search range
 @see #EndOfHistoryPolicy
 */
  public BEndOfHistoryPolicy getEndOfHistoryPolicy() { return (BEndOfHistoryPolicy) get(EndOfHistoryPolicy); }

/*
 Set the EndOfHistoryPolicy property.
 Select behavior when history records end before the search range
 @see #EndOfHistoryPolicy
 */
  public void setEndOfHistoryPolicy(BEndOfHistoryPolicy v) { set(EndOfHistoryPolicy, v, null); }

  /*-
  NoChangePolicy-prop
  -*/
/*
 NoChangePolicy Property.
 Select behavior when history records do not contain a record with the search range timestamp
 @see #getNoChangePolicy
 @see #setNoChangePolicy
 */
  public static final Property NoChangePolicy = newProperty(0, BNoChangePolicy.UseLastValue, null);

  @Override
/*
 Get the NoChangePolicy property.
 Select behavior when history records do not contain a record with the search range timestamp
 @see #NoChangePolicy
 */
  public BNoChangePolicy getNoChangePolicy() { return (BNoChangePolicy) get(NoChangePolicy); }

/*
 Set the NoChangePolicy property.
 Select behavior when history records do not contain a record with the search range timestamp
 @see #NoChangePolicy
 */
  public void setNoChangePolicy(BNoChangePolicy v) { set(NoChangePolicy, v, null); }

  /*-
  skipDuplicateRowTimes-prop
  -*/
/*
 skipDuplicateRowTimes Property.
 Do not include rows if a previous row had the same timestamp
 @see #getSkipDuplicateRowTimes
 @see #setSkipDuplicateRowTimes
 */
  public static final Property skipDuplicateRowTimes = newProperty(0, false, null);

  @Override
/*
 Get the skipDuplicateRowTimes property.
 Do not include rows if a previous row had the same timestamp
 @see #skipDuplicateRowTimes
 */
  public boolean getSkipDuplicateRowTimes() { return getBoolean(skipDuplicateRowTimes); }

/*
 Set the skipDuplicateRowTimes property.
 Do not include rows if a previous row had the same timestamp
 @see #skipDuplicateRowTimes
 */
  public void setSkipDuplicateRowTimes(boolean v) { setBoolean(skipDuplicateRowTimes, v, null); }

  /*-
  timestampFile-prop
  -*/
/*
 timestampFile Property.
 Timestamp the file name
 @see #getTimestampFile
 @see #setTimestampFile
 */
  public static final Property timestampFile = newProperty(0, false, null);

  @Override
/*
 Get the timestampFile property.
 Timestamp the file name
 @see #timestampFile
 */
  public boolean getTimestampFile() { return getBoolean(timestampFile); }

/*
 Set the timestampFile property.
 Timestamp the file name
 @see #timestampFile
 */
  public void setTimestampFile(boolean v) { setBoolean(timestampFile, v, null); }

  /*-
  sortHistoriesByName-prop
  -*/
/*
 sortHistoriesByName Property.
 Sort the histories alphabetically for the export process
 @see #getSortHistoriesByName
 @see #setSortHistoriesByName
 */
  public static final Property sortHistoriesByName = newProperty(0, true, null);

  @Override
/*
 Get the sortHistoriesByName property.
 Sort the histories alphabetically for the export process
 @see #sortHistoriesByName
 */
  public boolean getSortHistoriesByName() { return getBoolean(sortHistoriesByName); }

/*
 Set the sortHistoriesByName property.
 Sort the histories alphabetically for the export process
 @see #sortHistoriesByName
 */
  public void setSortHistoriesByName(boolean v) { setBoolean(sortHistoriesByName, v, null); }

  /*-
  addTypeRow-prop
  -*/
/*
 addTypeRow Property.
 Include an extra header row with the history value type
 @see #getAddTypeRow
 @see #setAddTypeRow
 */
  public static final Property addTypeRow = newProperty(0, false, null);

  @Override
/*
 Get the addTypeRow property.
 Include an extra header row with the history value type
 @see #addTypeRow
 */
  public boolean getAddTypeRow() { return getBoolean(addTypeRow); }

/*
 Set the addTypeRow property.
 Include an extra header row with the history value type
 @see #addTypeRow
 */
  public void setAddTypeRow(boolean v) { setBoolean(addTypeRow, v, null); }

  /*-
  unitsFormat-prop
  -*/
/*
 unitsFormat Property.
 Format to use for unit text in the unit header row
 @see #getUnitsFormat
 @see #setUnitsFormat
 */
  public static final Property unitsFormat = newProperty(0, BUnitsFormat.DEFAULT, null);

  @Override
/*
 Get the unitsFormat property.
 Format to use for unit text in the unit header row
 @see #unitsFormat
 */
  public BUnitsFormat getUnitsFormat() { return (BUnitsFormat) get(unitsFormat); }

/*
 Set the unitsFormat property.
 Format to use for unit text in the unit header row
 @see #unitsFormat
 */
  public void setUnitsFormat(BUnitsFormat v) { set(unitsFormat, v, null); }

  /*-
  addSummary-prop
  -*/
/*
 addSummary Property.
 Add summary column at end of row
 @see #getAddSummary
 @see #setAddSummary
 */
  public static final Property addSummary = newProperty(0, false, null);

  @Override
/*
 Get the addSummary property.
 Add summary column at end of row
 @see #addSummary
 */
  public boolean getAddSummary() { return getBoolean(addSummary); }

/*
 Set the addSummary property.
 Add summary column at end of row
 @see #addSummary
 */
  public void setAddSummary(boolean v) { setBoolean(addSummary, v, null); }

  /*-
  unescapeHistoryNames-prop
  -*/
/*
 unescapeHistoryNames Property.
 Unescape history names before export (allows only properly formatted histories)
 @see #getUnescapeHistoryNames
 @see #setUnescapeHistoryNames
 */
  public static final Property unescapeHistoryNames = newProperty(Flags.HIDDEN, true, null);

  @Override
/*
 Get the unescapeHistoryNames property.
 Unescape history names before export (allows only properly formatted histories)
 @see #unescapeHistoryNames
 */
  public boolean getUnescapeHistoryNames() { return getBoolean(unescapeHistoryNames); }

/*
 Set the unescapeHistoryNames property.
 Unescape history names before export (allows only properly formatted histories)
 @see #unescapeHistoryNames
 */
  public void setUnescapeHistoryNames(boolean v) { setBoolean(unescapeHistoryNames, v, null); }

  /*-
  nextExportTime-prop
  -*/
/*
 nextExportTime Property.
 Time of next scheduled export
 @see #getNextExportTime
 @see #setNextExportTime
 */
  public static final Property nextExportTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

/*
 Get the nextExportTime property.
 Time of next scheduled export
 @see #nextExportTime
 */
  public BAbsTime getNextExportTime() { return (BAbsTime)get(nextExportTime); }

/*
 Set the nextExportTime property.
 Time of next scheduled export
 @see #nextExportTime
 */
  public void setNextExportTime(BAbsTime v) { set(nextExportTime, v, null); }

  /*-
  lastExportTime-prop
  -*/
/*
 lastExportTime Property.
 Time of last export
 @see #getLastExportTime
 @see #setLastExportTime
 */
  public static final Property lastExportTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

/*
 Get the lastExportTime property.
 Time of last export
 @see #lastExportTime
 */
  public BAbsTime getLastExportTime() { return (BAbsTime)get(lastExportTime); }

  @Override
/*
 Set the lastExportTime property.
 Time of last export
 @see #lastExportTime
 */
  public void setLastExportTime(BAbsTime v) { set(lastExportTime, v, null); }

  /*-
  lastExportSize-prop
  -*/
/*
 lastExportSize Property.
 Byte count of last file export
 @see #getLastExportSize
 @see #setLastExportSize
 */
  public static final Property lastExportSize = newProperty(Flags.READONLY, 0, BFacets.make(BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(20)),BFacets.makeNumeric(BUnit.make("bytes", "bytes",BDimension.NULL),0)));

/*
 Get the lastExportSize property.
 Byte count of last file export
 @see #lastExportSize
 */
  public int getLastExportSize() { return getInt(lastExportSize); }

  // lastExportSize is an int, so it holds at most 2,147,483,647 bytes. The default maxExportSize
  // of 1,000,000,000 bytes fits within that.
  @Override
/*
 Set the lastExportSize property.
 Byte count of last file export
 @see #lastExportSize
 */
  public void setLastExportSize(int v) { setInt(lastExportSize, v, null); }

  /*-
  ignoreHiddenValues-prop
  -*/
/*
 ignoreHiddenValues Property.
 Ignore hidden values in History records
 @see #getIgnoreHiddenValues
 @see #setIgnoreHiddenValues
 */
  public static final Property ignoreHiddenValues = newProperty(0, true, null);

  @Override
/*
 Get the ignoreHiddenValues property.
 Ignore hidden values in History records
 @see #ignoreHiddenValues
 */
  public boolean getIgnoreHiddenValues() { return getBoolean(ignoreHiddenValues); }

/*
 Set the ignoreHiddenValues property.
 Ignore hidden values in History records
 @see #ignoreHiddenValues
 */
  public void setIgnoreHiddenValues(boolean v) { setBoolean(ignoreHiddenValues, v, null); }

  /*-
  debugEnabled-prop
  -*/
/*
 debugEnabled Property.
 Enable debug messages
 @see #getDebugEnabled
 @see #setDebugEnabled
 */
  public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);

  @Override
/*
 Get the debugEnabled property.
 Enable debug messages
 @see #debugEnabled
 */
  public boolean getDebugEnabled() { return getBoolean(debugEnabled); }

/*
 Set the debugEnabled property.
 Enable debug messages
 @see #debugEnabled
 */
  public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }

  /*-
  export-action
  -*/
/*
 export Action.
 Run manual History Export
 @see #export()
 */
  public static final Action export = newAction(0, null);

/*
 Invoke the export Action.
 Run manual History Export
 @see #export
 */
  public void export() { invoke(export, null, null); }

  /*-
   startExportTask-action
   -*/
  /*
   startExportTask Action.
   Starts the Export thread
   @see #startExportTask()
   */
  public static final Action startExportTask = newAction(Flags.HIDDEN, null);

  /*
   Invoke the startExportTask Action.
   Starts the Export thread
   @see #startExportTask
   */
  public void startExportTask() { invoke(startExportTask, null, null); }

  /*-
  stopExportTask-action
  -*/
/*
 stopExportTask Action.
 Stops the Export thread
 @see #stopExportTask()
 */
  public static final Action stopExportTask = newAction(Flags.HIDDEN, null);

/*
 Invoke the stopExportTask Action.
 Stops the Export thread
 @see #stopExportTask
 */
  public void stopExportTask() { invoke(stopExportTask, null, null); }

  /*-
   exportComplete-topic
   -*/
  /*
   exportComplete Topic.
   Generated at the end of each export with success value
   @see #fireExportComplete
   */
  public static final Topic exportComplete = newTopic(0, null);

  @Override
  /*
   Fire an event for the exportComplete Topic.
   Generated at the end of each export with success value
   @see #exportComplete
   */
  public void fireExportComplete(BBoolean event) { fire(exportComplete, event, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOssAdvancedHistoryExport.class);

  ////////////////////////////////////////////////////////////////
  // Component Overrides
  ////////////////////////////////////////////////////////////////

  @Override
  /*
    Component started on the station
  */
  public void started() {
    // The prefix uses the component name so log lines from several export components can be told
    // apart.
    logPrefix = "[" + getName() + "] ";
    // The alarm reports this component as its source; setFault and clearFault dispatch through it.
    getAlarm().setSource(this);

    // Without a license the component faults and returns before the fault cause is cleared, so the
    // license message stays visible and no task is started.
    if (!OssEasyHistoryExportLicense.checkLicense()) {
      // no license found
      setFault("ossEasyHistoryExport is not licensed");
      return;
    }

    // A fault cause left over from an earlier run is cleared on every start.
    setFaultCause("");
    if (getEnabled()) {
      // Setting plain ok replaces the whole status, dropping any fault or disabled bits saved with
      // the component.
      setStatus(BStatus.ok);
      setCurrentState("Idle");
      // Before steady state the task is not started here; atSteadyState starts it later. A second
      // start call while the task is alive only logs a debug message.
      if (Sys.atSteadyState()) exportTaskStart();
    } else {
      // Setting disabled alone also drops any fault bit saved with the component.
      setStatus(BStatus.disabled);
      setCurrentState("Disabled");
    }
  }
  @Override
/*
  Component stopped on the station
*/
  public void stopped() {
    // Stopping the component aborts the task and clears the next export time.
    exportTaskStop();
  }

  @Override
/*
  Station entered steady state
*/
  public void atSteadyState() {
    // No license or configuration check is made here; exportTaskStart performs both and faults if
    // either fails.
    if (getEnabled()) {
      exportTaskStart();
    }
  }

  @Override
  /*
    Property changed event on this component
   */
  public void changed(Property property, Context context) {
    // Property events are ignored until the component is running, so loading saved values neither
    // changes slot flags nor starts or stops the export task.
    if (!isRunning()) return;
    if (property == enabled) {
      if (getEnabled()) {
        // Only the disabled bit is cleared, so an existing fault bit remains until clearFault is
        // called.
        setStatus(BStatus.makeDisabled(getStatus(), false));
        // Pending stays until the task, or a fault raised by exportTaskStart, writes a new state.
        setCurrentState("Pending");
        exportTaskStart();
      } else {
        setStatus(BStatus.makeDisabled(getStatus(), true));
        // The task is aborted first, then the state is set to Disabled.
        exportTaskStop();
        setCurrentState("Disabled");
      }
    } else if (property == transferType) {
      // check the ftp port to have a valid port based on the transfer type
      int configType = getTransferType().getOrdinal();
      // Only the two stock ports are swapped. Switching to SFTP turns port 21 into 22, switching
      // to FTP turns 22 into 21, and a custom port such as 2121 is left as it is.
      if (configType == BTransferType.FTP) {
        if (getFtpConfig().getFtpPort() == 22) {
          getFtpConfig().setFtpPort(21);
        }
      } else if (configType == BTransferType.SFTP) {
        if (getFtpConfig().getFtpPort() == 21) {
          getFtpConfig().setFtpPort(22);
        }
      }
      // Handle local path property depending on transfer type
      if (configType == BTransferType.LOCAL) {
        // Switching to local fills an empty local path, preferring the FTP remote path, so a local
        // export always has a file name.
        checkLocalFilePath();
        // Exactly one of the three configuration blocks is visible at a time. Every transfer type
        // other than local and email, SFTP included, shows the FTP block.
        setFlags(ftpConfig, Flags.HIDDEN);
        setFlags(localConfig, 0);
        setFlags(emailConfig, Flags.HIDDEN);
      } else {  // not local
        if (configType == BTransferType.EMAIL) {
          setFlags(ftpConfig, Flags.HIDDEN);
          setFlags(localConfig, Flags.HIDDEN);
          setFlags(emailConfig, 0);
        } else {
          setFlags(ftpConfig, 0);
          setFlags(localConfig, Flags.HIDDEN);
          setFlags(emailConfig, Flags.HIDDEN);
        }
      }
    } else if (property == exportSchedule) {
      // show/hide the properties needed for the selected schedule
      if (getExportSchedule().getOrdinal() == BScheduleSelection.WEEKLY) {
        setFlags(startOfWeek, 0);
        setFlags(exportDayOfMonth, Flags.HIDDEN);
        setFlags(customTimePeriod, Flags.HIDDEN);
      } else if (getExportSchedule().getOrdinal() == BScheduleSelection.MONTHLY) {
        setFlags(startOfWeek, Flags.HIDDEN);
        setFlags(exportDayOfMonth, 0);
        setFlags(customTimePeriod, Flags.HIDDEN);
      } else if (getExportSchedule().getOrdinal() == BScheduleSelection.CUSTOM) {
        setFlags(startOfWeek, Flags.HIDDEN);
        setFlags(exportDayOfMonth, Flags.HIDDEN);
        setFlags(customTimePeriod, 0);
      } else {
        // Any other schedule hides all three schedule detail properties.
        setFlags(startOfWeek, Flags.HIDDEN);
        setFlags(exportDayOfMonth, Flags.HIDDEN);
        setFlags(customTimePeriod, Flags.HIDDEN);
      }
      // Passing false only wakes the task so it can recompute the next export time from the new
      // settings. It does not force an export.
      exportTaskNotify(false);
    } else if (property == customTimePeriod) {
      exportTaskNotify(false);
    } else if (property == exportScheduleDelay) {
      // A negative delay is stored as its absolute value, so minus five minutes becomes five
      // minutes. That set fires this handler again, which sees a non-negative value and notifies
      // the task, so the task is notified twice.
      if (getExportScheduleDelay().getSeconds() < 0L) {
        setExportScheduleDelay(getExportScheduleDelay().abs());
      }
      exportTaskNotify(false);
    } else if (property == startOfWeek) {
      exportTaskNotify(false);
    } else if (property == exportDayOfMonth) {
      exportTaskNotify(false);
    } else if (property == exportRange) {
      // The custom range length is shown only for a custom range. Unlike the schedule properties,
      // changing the range does not wake the export task.
      if (getExportRange().getOrdinal() == BRangeSelection.CUSTOM) {
        setFlags(customTimeRange, 0);
      }
      else {
        setFlags(customTimeRange, Flags.HIDDEN);
      }
    }
  }

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  /**
   * Export action, intended to run the export manually one time.
   * Action checks a thread is running and message it for export with force flag.
   *
   * @see BOssAdvancedHistoryExport#export()
   */
  public void doExport() {
    // A manual export faults without a license, the same check exportTaskStart makes.
    if (!OssEasyHistoryExportLicense.isLicensed()) {
      setFault("ossEasyHistoryExport is not licensed");
      return;
    }
    // A disabled component only updates its status and state text; no export is requested.
    if (!getEnabled()) {
      setStatus(BStatus.makeDisabled(getStatus(), true));
      setCurrentState("Disabled");
      log.fine(logPrefix + "Disabled");
      return;
    }
    // Passing true asks the running task to export now instead of waiting for the schedule. If no
    // task exists, for example before steady state or after a configuration fault, nothing
    // happens.
    exportTaskNotify(true);
  }
  /**
   * Starts the export thread
   *
   * @see BOssAdvancedHistoryExport#startExportTask()
   */
  public void doStartExportTask() {
    exportTaskStart();
  }
  /**
   * Stops the export thread
   *
   * @see BOssAdvancedHistoryExport#stopExportTask()
   */
  public void doStopExportTask() {
    exportTaskStop();
  }

  ////////////////////////////////////////////////////////////////
  // Export
  ////////////////////////////////////////////////////////////////
  /**
   * Checks the configuration and ensures a thread is running.
   * Otherwise, starts the thread
   */
  public void exportTaskStart() {

    if (!OssEasyHistoryExportLicense.isLicensed()) {
      setFault("ossEasyHistoryExport is not licensed");
      return;
    }
    // The enabled check comes before the configuration checks, so a disabled component with
    // incomplete settings shows Disabled rather than a fault.
    if (!getEnabled()) {
      setStatus(BStatus.makeDisabled(getStatus(), true));
      setCurrentState("Disabled");
      log.fine(logPrefix + "Disabled");
      return;
    }

    // Verify configuration for transfer type
    if (getTransferType().getOrdinal() == BTransferType.EMAIL) {
      // Email
      if (HistoryExportProcessor.checkEmailService() == null) {
        // Configuration checks stop at the first problem, set a fault naming it, and leave no task
        // started. A passing check does not clear an earlier fault here.
        setFault("Could not find email service");
        return;
      }
      if (getEmailConfig().getEmailAccount().isEmpty()) {
        setFault("Email account is not defined");
        return;
      }
      // An empty recipient list counts as undefined.
      if (getEmailConfig().getTo().getAddresses().length < 1) {
        setFault("Email destination address (to) is not defined");
        return;
      }
    } else if (getTransferType().getOrdinal() != BTransferType.LOCAL) {
      // All cases except local
      if (getFtpConfig().getFtpServerAddress().isEmpty()) {
        // These checks apply to every transfer type other than local and email, SFTP included.
        setFault("FTP Server Address is not defined");
        return;
      }
      if (getFtpConfig().getLogin().getUsername().isEmpty()) {
        setFault("FTP username is not defined");
        return;
      }
      if (getFtpConfig().getRemotePath().isEmpty()) {
        setFault("FTP remote path is not defined");
        return;
      }
    }

    // A new thread is created only when there is none or the previous one has ended. A dead task
    // is replaced by a fresh one rather than restarted, and repeated calls while the task is alive
    // only log a debug message.
    if (exportTask == null || !exportTask.isAlive()) {
      exportTask = new HistoryExportAdvancedTask(this);
      exportTask.start();
    } else {
      debugMsg(logPrefix + "Export task already running");
    }
  }
  /**
   * Stops the export thread
   */
  public void exportTaskStop() {
    // The reference is dropped after abort so the next start always builds a new task instead of
    // reusing the stopped one.
    if (exportTask != null) {
      exportTask.abort();
      exportTask = null;
    }
    // The next export time is cleared even when no task existed, so the display shows no schedule
    // while nothing will run it.
    setNextExportTime(BAbsTime.NULL);
  }
  /**
   * Wakes up the export thread to go to the next step immediately, optionally set the force flag
   */
  public void exportTaskNotify(boolean runExportFlag) {
    // The task is woken while holding its own monitor, so this call is serialized with any other
    // code that synchronizes on the same task object. With no task this does nothing, so the
    // request is dropped until a task is started.
    if (exportTask != null) synchronized (exportTask) { exportTask.wakeTask(runExportFlag); }
  }
  /**
   * Check the local path field, and assign a default value if not defined
   */
  @Override
  public void checkLocalFilePath() {
    // The path pattern is formatted against this component before the emptiness test, so a pattern
    // that resolves to blank counts as undefined. The trimmed FTP remote path is reused first. The
    // fixed default file name is used only when both are blank.
    if (getLocalConfig().getLocalFilePath().format(this).trim().isEmpty()) {
      // check if ftp path exists
      if (getFtpConfig().getRemotePath().trim().isEmpty()) {
        getLocalConfig().setLocalFilePath(BFormat.make(DEFAULT_FILE_PATH));
      } else { getLocalConfig().setLocalFilePath(BFormat.make(getFtpConfig().getRemotePath().trim())); }
    }
  }

  @Override
  /**
   * Clear fault in component, including alarm and fault cause text
   */
  public void clearFault() {
    // The return-to-normal alarm is sent only when the component was in fault, so clearing a
    // healthy component raises no alarm.
    if (getStatus().isFault()) {
      getAlarm().dispatch(BSourceState.normal);
    }
    // Only the fault bit is cleared; the disabled bit and any other status bits are kept.
    setStatus(BStatus.makeFault(getStatus(), false));
    setFaultCause("");
  }

  @Override
  /**
   * Set fault in component, including alarm and fault cause text
   */
  public void setFault(String faultMessage) {
    // Every call sets the fault bit and dispatches a fault alarm, even when the component is
    // already in fault with the same message. The state text carries the time of the fault.
    setStatus(BStatus.makeFault(getStatus(), true));
    setFaultCause(faultMessage);
    setCurrentState("Fault @ " + BAbsTime.now());
    log.severe(logPrefix + faultMessage);
    getAlarm().dispatch(BSourceState.fault);
  }

  @Override
  /**
   * Accessor method for getting the column separator
   */
  public String getSeparator() { BColumnSeparator s = getColumnSeparator(); if (s.equals(BColumnSeparator.comma)) return ","; else return ";"; }

  @Override
  /**
   * Debug text message
   */
  public void debugMsg(String debugMessage) { if (getDebugEnabled()) log.finest(logPrefix + debugMessage); }

  @Override
  /**
   * Error text message
   */
  public void errorMsg(String errorMessage) { log.severe(logPrefix + errorMessage); }

  @Override
  /**
   * accessor method for getting the logging prefix
   */
  public String getLogPrefix() { return logPrefix; }

  ////////////////////////////////////////////////////////////////
  // BIcon
  ////////////////////////////////////////////////////////////////

  public BIcon getIcon() { return BIcon.make("module://ossEasyHistoryExport/icons/oss-icon-16.png"); }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private HistoryExportAdvancedTask exportTask = null;
  // Used as the prefix until started replaces it with the bracketed component name.
  private String logPrefix = "OssAdvancedHistoryExport";

  ////////////////////////////////////////////////////////////////
  // Constants
  ////////////////////////////////////////////////////////////////

  public static final String DEFAULT_FILE_PATH = "history-export.csv";

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private static final Logger log = OssEasyHistoryExportLog.getLog();
}
