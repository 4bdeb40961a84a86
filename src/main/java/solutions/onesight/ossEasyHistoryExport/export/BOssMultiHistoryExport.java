/*
 * Holds the settings for exporting a selected list of histories under one of the FTP, SFTP, e-mail
 * or local-file transfer types, and implements ExportMaster so an export task can read those
 * settings and report its progress and faults back. The slot annotations declare the properties,
 * two actions and an exportComplete topic; the accessors below them are what the task reads.
 * Control reaches doExport from the export action, from auto-export at steady state or from
 * property changes; it checks the licence, the enabled flag and the settings for the chosen
 * transfer type, then starts a HistoryExportTask unless one is still alive. The exportTask field
 * is the shared state: doExport creates it, and doAbortExportTask aborts and drops it when the
 * component stops, is disabled or auto-export is turned off. Faults go through setFault, which
 * updates status, faultCause, currentState, the log and the alarm together; clearFault reverses
 * the status, cause and alarm parts.
 */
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
import solutions.onesight.ossEasyHistoryExport.history.ExportMaster;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;
import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryList;

/**
 * @see BEmailConfig
 * @see BFtpConfig
 * @see BLocalFileConfig
 * @see BHistoryList
 */
@NiagaraType
@NiagaraProperties
(
    {
        // The enabled flag is read by started to choose between an ok and a disabled status, by
        // doExport to refuse to start, and by changed to set or clear the disabled bit and to
        // start or abort a task.
        @NiagaraProperty(
            name = "enabled",
            type = "boolean",
            defaultValue = "true"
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
            facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)"),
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
            facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)"),
            flags = 67
        ),         
        @NiagaraProperty(
            name = "transferType",
            type = "BTransferType",
            defaultValue = "BTransferType.Sftp"
        ),
        @NiagaraProperty(
            name = "ftpConfig",
            type = "BFtpConfig",
            defaultValue = "new BFtpConfig()"
        ),
        @NiagaraProperty(
            name = "localConfig",
            type = "BLocalFileConfig",
            defaultValue = "new BLocalFileConfig()",
            flags = Flags.HIDDEN
        ), 
        @NiagaraProperty(
            name = "emailConfig",
            type = "BEmailConfig",
            defaultValue = "new BEmailConfig()",
            flags = Flags.HIDDEN
        ),          
        @NiagaraProperty(
            name = "historyList",
            type = "BHistoryList",
            defaultValue = "new BHistoryList()",
            flags = Flags.READONLY
        ),               
        @NiagaraProperty(
            name = "rowLimit",
            type = "int",
            defaultValue = "1000000000",
            facets = @Facet("BFacets.makeNumeric( BUnit.make( \"rows\", \"rows\", BDimension.NULL ), 0 )")
        ),
        @NiagaraProperty(
            name = "timeLimit",
            type = "BRelTime",
            defaultValue = "BRelTime.makeDays( 7 )",
            facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
        ),
        @NiagaraProperty(
            name = "binSize",
            type = "int",
            defaultValue = "300",
            facets =  @Facet("BFacets.make( BFacets.UNITS, UnitDatabase.getUnit( \"second\" ) )")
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
            facets =  @Facet("BFacets.makeBoolean( \"Enabled\", \"Disabled\" )")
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
            name = "autoExport",
            type = "boolean",
            defaultValue = "false"
        ),
        @NiagaraProperty
        (
            name = "updatePeriod",
            type = "BRelTime",
            defaultValue = "BRelTime.make( 600000 )",
            flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
            name = "unescapeHistoryNames",
            type = "boolean",
            defaultValue = "true",
            flags = Flags.HIDDEN
        ),
        @NiagaraProperty(
            name = "lastExportTime",
            type = "BAbsTime",
            defaultValue = "BAbsTime.NULL",
            facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)"),
            flags = Flags.READONLY
        ),        
        @NiagaraProperty(
            name = "lastExportSize",
            type = "int",
            defaultValue = "0",
            facets =
            {
                @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(20)" ),
                @Facet( "BFacets.makeNumeric( BUnit.make( \"bytes\", \"bytes\", BDimension.NULL ), 0 )" )
            },
            flags = Flags.READONLY
        ),
        @NiagaraProperty
        (
            name = "ignoreHiddenValues",
            type = "boolean",
            defaultValue = "true"
        ),
        @NiagaraProperty(
            name = "debugEnabled",
            type = "boolean",
            defaultValue = "false",
            flags = Flags.HIDDEN
        )          
    }
)
@NiagaraActions
(
    {
        // By Niagara convention, invoking the export action runs doExport and invoking
        // abortExportTask runs doAbortExportTask. The abort action is hidden, so it is normally
        // reached only from code such as stopped and changed.
        @NiagaraAction(
            name = "export"
        ),
        @NiagaraAction(
            name = "abortExportTask",
            flags = Flags.HIDDEN
        )
    }
)
@NiagaraTopic
(
    name = "exportComplete",
    eventType = "BBoolean"
)
public class BOssMultiHistoryExport extends BComponent implements ExportMaster
{
////////////////////////////////////////////////////////////////
// Property "enabled"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>enabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getEnabled
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setEnabled
   */
  public static final Property enabled = newProperty(0, true, null);

  /**
   * Get the <code>enabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#enabled
   */
  @Override
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the <code>enabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>status</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getStatus
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setStatus
   */
  public static final Property status = newProperty(73, BStatus.ok, null);

  /**
   * Get the <code>status</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#status
   */
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the <code>status</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

////////////////////////////////////////////////////////////////
// Property "faultCause"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>faultCause</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getFaultCause
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setFaultCause
   */
  public static final Property faultCause = newProperty(65, "", BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)));

  /**
   * Get the <code>faultCause</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#faultCause
   */
  public String getFaultCause() { return getString(faultCause); }

  /**
   * Set the <code>faultCause</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "alarm"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>alarm</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getAlarm
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setAlarm
   */
  public static final Property alarm = newProperty(0, new BExportAlarm(), null);

  /**
   * Get the <code>alarm</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#alarm
   */
  public BExportAlarm getAlarm() { return (BExportAlarm)get(alarm); }

  /**
   * Set the <code>alarm</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#alarm
   */
  public void setAlarm(BExportAlarm v) { set(alarm, v, null); }
////////////////////////////////////////////////////////////////
// Property "currentState"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>currentState</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getCurrentState
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setCurrentState
   */
  public static final Property currentState = newProperty(67, "Idle", BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(60)));

  /**
   * Get the <code>currentState</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#currentState
   */
  public String getCurrentState() { return getString(currentState); }

  /**
   * Set the <code>currentState</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#currentState
   */
  @Override
  public void setCurrentState(String v) { setString(currentState, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "transferType"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>transferType</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTransferType
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTransferType
   */
  public static final Property transferType = newProperty(0, BTransferType.Sftp, null);

  /**
   * Get the <code>transferType</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#transferType
   */
  @Override
  public BTransferType getTransferType() { return (BTransferType)get(transferType); }

  /**
   * Set the <code>transferType</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#transferType
   */
  public void setTransferType(BTransferType v) { set(transferType, v, null); }

////////////////////////////////////////////////////////////////
// Property "ftpConfig"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>ftpConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getFtpConfig
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setFtpConfig
   */
  public static final Property ftpConfig = newProperty(0, new BFtpConfig(), null);

  /**
   * Get the <code>ftpConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#ftpConfig
   */
  @Override
  public BFtpConfig getFtpConfig() { return (BFtpConfig)get(ftpConfig); }

  /**
   * Set the <code>ftpConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#ftpConfig
   */
  public void setFtpConfig(BFtpConfig v) { set(ftpConfig, v, null); }

////////////////////////////////////////////////////////////////
// Property "localConfig"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>localConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getLocalConfig
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setLocalConfig
   */
  public static final Property localConfig = newProperty(Flags.HIDDEN, new BLocalFileConfig(), null);

  /**
   * Get the <code>localConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#localConfig
   */
  @Override
  public BLocalFileConfig getLocalConfig() { return (BLocalFileConfig)get(localConfig); }

  /**
   * Set the <code>localConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#localConfig
   */
  public void setLocalConfig(BLocalFileConfig v) { set(localConfig, v, null); } 

////////////////////////////////////////////////////////////////
// Property "emailConfig"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>emailConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getEmailConfig
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setEmailConfig
   */
  public static final Property emailConfig = newProperty(Flags.HIDDEN, new BEmailConfig(), null);

  /**
   * Get the <code>emailConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#emailConfig
   */
  @Override  
  public BEmailConfig getEmailConfig() { return (BEmailConfig)get(emailConfig); }

  /**
   * Set the <code>emailConfig</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#emailConfig
   */
  public void setEmailConfig(BEmailConfig v) { set(emailConfig, v, null); }
  
////////////////////////////////////////////////////////////////
// Property "historyList"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>historyList</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getHistoryList
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setHistoryList
   */
  public static final Property historyList = newProperty(Flags.READONLY, new BHistoryList(), null);

  /**
   * Get the <code>historyList</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#historyList
   */
  @Override  
  public BHistoryList getHistoryList() { return (BHistoryList)get(historyList); }

  /**
   * Set the <code>historyList</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#historyList
   */
  public void setHistoryList(BHistoryList v) { set(historyList, v, null); }

////////////////////////////////////////////////////////////////
// Property "rowLimit"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>rowLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getRowLimit
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setRowLimit
   */
  public static final Property rowLimit = newProperty(0, 1000000000, BFacets.makeNumeric(BUnit.make("rows","rows",BDimension.NULL),0));

  /**
   * Get the <code>rowLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#rowLimit
   */
  @Override  
  public int getRowLimit() { return getInt(rowLimit); }

  /**
   * Set the <code>rowLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#rowLimit
   */
  public void setRowLimit(int v) { setInt(rowLimit, v, null); }

////////////////////////////////////////////////////////////////
// Property "timeLimit"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>timeLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimeLimit
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimeLimit
   */
  public static final Property timeLimit = newProperty(0, BRelTime.makeDays( 7 ), BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

  /**
   * Get the <code>timeLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#timeLimit
   */
  public BRelTime getTimeLimit() { return (BRelTime)get(timeLimit); }

  /**
   * Set the <code>timeLimit</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#timeLimit
   */
  public void setTimeLimit(BRelTime v) { set(timeLimit, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "binSize"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>binSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getBinSize
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setBinSize
   */
  public static final Property binSize = newProperty(0, 300, BFacets.make(BFacets.UNITS,UnitDatabase.getUnit( "second" ) ));

  /**
   * Get the <code>binSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#binSize
   */
  @Override
  public int getBinSize() { return getInt(binSize); }

  /**
   * Set the <code>binSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#binSize
   */
  public void setBinSize(int v) { setInt(binSize, v, null); }  

////////////////////////////////////////////////////////////////
// Property "rowOrder"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>rowOrder</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getRowOrder
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setRowOrder
   */
  public static final Property rowOrder = newProperty(0, BRowOrder.AscendingTime, null);

  /**
   * Get the <code>rowOrder</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#rowOrder
   */
  @Override  
  public BRowOrder getRowOrder() { return (BRowOrder)get(rowOrder); }

  /**
   * Set the <code>rowOrder</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#rowOrder
   */
  public void setRowOrder(BRowOrder v) { set(rowOrder, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "cellPaddingSpaces"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>cellPaddingSpaces</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getCellPaddingSpaces
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setCellPaddingSpaces
   */
  public static final Property cellPaddingSpaces = newProperty(0, true, BFacets.makeBoolean( "Enabled", "Disabled" ));

  /**
   * Get the <code>cellPaddingSpaces</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#cellPaddingSpaces
   */
  @Override  
  public boolean getCellPaddingSpaces() { return getBoolean(cellPaddingSpaces); }

  /**
   * Set the <code>cellPaddingSpaces</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#cellPaddingSpaces
   */
  public void setCellPaddingSpaces(boolean v) { setBoolean(cellPaddingSpaces, v, null); }

////////////////////////////////////////////////////////////////
// Property "columnSeparator"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>columnSeparator</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getColumnSeparator
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setColumnSeparator
   */
  public static final Property columnSeparator = newProperty(0, BColumnSeparator.DEFAULT, null);

  /**
   * Get the <code>columnSeparator</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#columnSeparator
   */
  public BColumnSeparator getColumnSeparator() { return (BColumnSeparator)get(columnSeparator); }

  /**
   * Set the <code>columnSeparator</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#columnSeparator
   */
  public void setColumnSeparator(BColumnSeparator v) { set(columnSeparator, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "HistoryIdFormat"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>HistoryIdFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getHistoryIdFormat
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setHistoryIdFormat
   */
  public static final Property HistoryIdFormat = newProperty(0, BHistoryIdFormat.DEFAULT, null);

  /**
   * Get the <code>HistoryIdFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getHistoryIdFormat
   */
  @Override
  public BHistoryIdFormat getHistoryIdFormat() { return (BHistoryIdFormat)get(HistoryIdFormat); }

  /**
   * Set the <code>HistoryIdFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setHistoryIdFormat
   */
  public void setHistoryIdFormat(BHistoryIdFormat v) { set(HistoryIdFormat, v, null); }  

////////////////////////////////////////////////////////////////
// Property "TimestampFormat"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>TimestampFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimestampFormat
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimestampFormat
   */
  public static final Property TimestampFormat = newProperty(0, BTimestampFormat.Iso8601TimeFormat, null);

  /**
   * Get the <code>TimestampFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimestampFormat
   */
  @Override
  public BTimestampFormat getTimestampFormat() { return (BTimestampFormat)get(TimestampFormat); }

  /**
   * Set the <code>TimestampFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimestampFormat
   */
  public void setTimestampFormat(BTimestampFormat v) { set(TimestampFormat, v, null); }  

////////////////////////////////////////////////////////////////
// Property "TimestampSelection"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>TimestampSelection</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimestampSelection
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimestampSelection
   */
  public static final Property TimestampSelection = newProperty(0, BTimestampSelection.BinMaxTime, null);

  /**
   * Get the <code>TimestampSelection</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimestampSelection
   */
  @Override
  public BTimestampSelection getTimestampSelection() { return (BTimestampSelection)get(TimestampSelection); }

  /**
   * Set the <code>TimestampSelection</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimestampSelection
   */
  public void setTimestampSelection(BTimestampSelection v) { set(TimestampSelection, v, null); }  

////////////////////////////////////////////////////////////////
// Property "SeparateDateTimeColumns"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>SeparateDateTimeColumns</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getSeparateDateTimeColumns
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setSeparateDateTimeColumns
   */
  public static final Property SeparateDateTimeColumns = newProperty(0, false, null);

  /**
   * Get the <code>SeparateDateTimeColumns</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#SeparateDateTimeColumns
   */
  @Override  
  public boolean getSeparateDateTimeColumns() { return getBoolean(SeparateDateTimeColumns); }

  /**
   * Set the <code>SeparateDateTimeColumns</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#SeparateDateTimeColumns
   */
  public void setSeparateDateTimeColumns(boolean v) { setBoolean(SeparateDateTimeColumns, v, null); }                     
  
////////////////////////////////////////////////////////////////
// Property "minNumericPrecision"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>minNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getMinNumericPrecision
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setMinNumericPrecision
   */
  public static final Property minNumericPrecision = newProperty(0, 0, null);

  /**
   * Get the <code>minNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#minNumericPrecision
   */
  @Override  
  public int getMinNumericPrecision() { return getInt(minNumericPrecision); }

  /**
   * Set the <code>minNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#minNumericPrecision
   */
  public void setMinNumericPrecision(int v) { setInt(minNumericPrecision, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "maxNumericPrecision"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>maxNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getMaxNumericPrecision
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setMaxNumericPrecision
   */
  public static final Property maxNumericPrecision = newProperty(0, 2, null);

  /**
   * Get the <code>maxNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#maxNumericPrecision
   */
  @Override  
  public int getMaxNumericPrecision() { return getInt(maxNumericPrecision); }

  /**
   * Set the <code>maxNumericPrecision</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#maxNumericPrecision
   */
  public void setMaxNumericPrecision(int v) { setInt(maxNumericPrecision, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "EndOfHistoryPolicy"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>EndOfHistoryPolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getEndOfHistoryPolicy
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setEndOfHistoryPolicy
   */
  public static final Property EndOfHistoryPolicy = newProperty(0, BEndOfHistoryPolicy.FillWithZero, null);

  /**
   * Get the <code>EndOfHistoryPolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getEndOfHistoryPolicy
   */
  @Override
  public BEndOfHistoryPolicy getEndOfHistoryPolicy() { return (BEndOfHistoryPolicy)get(EndOfHistoryPolicy); }

  /**
   * Set the <code>EndOfHistoryPolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setEndOfHistoryPolicy
   */
  public void setEndOfHistoryPolicy(BEndOfHistoryPolicy v) { set(EndOfHistoryPolicy, v, null); }  

////////////////////////////////////////////////////////////////
// Property "NoChangePolicy"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>NoChangePolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getNoChangePolicy
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setNoChangePolicy
   */
  public static final Property NoChangePolicy = newProperty(0, BNoChangePolicy.UseLastValue, null);

  /**
   * Get the <code>NoChangePolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getNoChangePolicy
   */
  @Override
  public BNoChangePolicy getNoChangePolicy() { return (BNoChangePolicy)get(NoChangePolicy); }

  /**
   * Set the <code>NoChangePolicy</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setNoChangePolicy
   */
  public void setNoChangePolicy(BNoChangePolicy v) { set(NoChangePolicy, v, null); }  

////////////////////////////////////////////////////////////////
// Property "timestampFile"
// boolean  export a date stamped file instead of overwriting.
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>timestampFile</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getTimestampFile
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setTimestampFile
   */
  public static final Property timestampFile = newProperty(0, false, null);

  /**
   * Get the <code>timestampFile</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#timestampFile
   */
  @Override  
  public boolean getTimestampFile() { return getBoolean(timestampFile); }

  /**
   * Set the <code>timestampFile</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#timestampFile
   */
  public void setTimestampFile(boolean v) { setBoolean(timestampFile, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "sortHistoriesByName"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>sortHistoriesByName</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getSortHistoriesByName
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setSortHistoriesByName
   */
  public static final Property sortHistoriesByName = newProperty(0, true, null);

  /**
   * Get the <code>sortHistoriesByName</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#sortHistoriesByName
   */
  @Override  
  public boolean getSortHistoriesByName() { return getBoolean(sortHistoriesByName); }

  /**
   * Set the <code>sortHistoriesByName</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#sortHistoriesByName
   */
  public void setSortHistoriesByName(boolean v) { setBoolean(sortHistoriesByName, v, null); }    
  
////////////////////////////////////////////////////////////////
// Property "addTypeRow"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>addTypeRow</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getAddTypeRow
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setAddTypeRow
   */
  public static final Property addTypeRow = newProperty(0, false, null);

  /**
   * Get the <code>addTypeRow</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#addTypeRow
   */
  @Override
  public boolean getAddTypeRow() { return getBoolean(addTypeRow); }

  /**
   * Set the <code>addTypeRow</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#addTypeRow
   */
  public void setAddTypeRow(boolean v) { setBoolean(addTypeRow, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "unitsFormat"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>unitsFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getUnitsFormat
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setUnitsFormat
   */
  public static final Property unitsFormat = newProperty(0, BUnitsFormat.DEFAULT, null);

  /**
   * Get the <code>unitsFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#unitsFormat
   */
  @Override
  public BUnitsFormat getUnitsFormat() { return (BUnitsFormat)get(unitsFormat); }

  /**
   * Set the <code>unitsFormat</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#unitsFormat
   */
  public void setUnitsFormat(BUnitsFormat v) { set(unitsFormat, v, null); }  

////////////////////////////////////////////////////////////////
// Property "addSummary"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>addSummary</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getAddSummary
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setAddSummary
   */
  public static final Property addSummary = newProperty(0, false, null);

  /**
   * Get the <code>addSummary</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#addSummary
   */
  @Override  
  public boolean getAddSummary() { return getBoolean(addSummary); }

  /**
   * Set the <code>addSummary</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#addSummary
   */
  public void setAddSummary(boolean v) { setBoolean(addSummary, v, null); }    
  
////////////////////////////////////////////////////////////////
// Property "autoExport"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>autoExport</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getAutoExport
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setAutoExport
   */
  public static final Property autoExport = newProperty(0, false, null);

  /**
   * Get the <code>autoExport</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#autoExport
   */
  public boolean getAutoExport() { return getBoolean(autoExport); }

  /**
   * Set the <code>autoExport</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#autoExport
   */
  public void setAutoExport(boolean v) { setBoolean(autoExport, v, null); }  

////////////////////////////////////////////////////////////////
// Property "updatePeriod"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>updatePeriod</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getUpdatePeriod
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setUpdatePeriod
   */
  public static final Property updatePeriod = newProperty(Flags.HIDDEN, BRelTime.make( 600000 ), null);

  /**
   * Get the <code>updatePeriod</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#updatePeriod
   */
  public BRelTime getUpdatePeriod() { return (BRelTime)get(updatePeriod); }

  /**
   * Set the <code>updatePeriod</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#updatePeriod
   */
  public void setUpdatePeriod(BRelTime v) { set(updatePeriod, v, null); }  

////////////////////////////////////////////////////////////////
// Property "unescapeHistoryNames"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>unescapeHistoryNames</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getUnescapeHistoryNames
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setUnescapeHistoryNames
   */
  public static final Property unescapeHistoryNames = newProperty(Flags.HIDDEN, true, null);

  /**
   * Get the <code>unescapeHistoryNames</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#unescapeHistoryNames
   */
  @Override
  public boolean getUnescapeHistoryNames() { return getBoolean(unescapeHistoryNames); }

  /**
   * Set the <code>unescapeHistoryNames</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#unescapeHistoryNames
   */
  public void setUnescapeHistoryNames(boolean v) { setBoolean(unescapeHistoryNames, v, null); }  

////////////////////////////////////////////////////////////////
// Property "lastExportTime"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>lastExportTime</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getLastExportTime
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setLastExportTime
   */
  public static final Property lastExportTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ));

  /**
   * Get the <code>lastExportTime</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#lastExportTime
   */
  public BAbsTime getLastExportTime() { return (BAbsTime)get(lastExportTime); }

  /**
   * Set the <code>lastExportTime</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#lastExportTime
   */
  @Override
  public void setLastExportTime(BAbsTime v) { set(lastExportTime, v, null); }  

////////////////////////////////////////////////////////////////
// Property "lastExportSize"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>lastExportSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getLastExportSize
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setLastExportSize
   */
  public static final Property lastExportSize = newProperty(Flags.READONLY, 0, BFacets.make( BFacets.make(BFacets.FIELD_WIDTH,BInteger.make(20)), BFacets.makeNumeric( BUnit.make( "bytes", "bytes", BDimension.NULL ), 0 )));

  /**
   * Get the <code>lastExportSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#lastExportSize
   */
  public int getLastExportSize() { return getInt(lastExportSize); }

  /**
   * Set the <code>lastExportSize</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#lastExportSize
   */
  @Override  
  public void setLastExportSize(int v) { setInt(lastExportSize, v, null); }  
  
////////////////////////////////////////////////////////////////
// Property "ignoreHiddenValues"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>ignoreHiddenValues</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getIgnoreHiddenValues
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setIgnoreHiddenValues
   */
  public static final Property ignoreHiddenValues = newProperty(0, true, null);

  /**
   * Get the <code>ignoreHiddenValues</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getIgnoreHiddenValues
   */
  @Override  
  public boolean getIgnoreHiddenValues() { return getBoolean(ignoreHiddenValues); }

  /**
   * Set the <code>ignoreHiddenValues</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#ignoreHiddenValues
   */
  public void setIgnoreHiddenValues(boolean v) { setBoolean(ignoreHiddenValues, v, null); }
  
 ////////////////////////////////////////////////////////////////
// Property "debugEnabled"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>debugEnabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#getDebugEnabled
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#setDebugEnabled
   */
  public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the <code>debugEnabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#debugEnabled
   */
  @Override
  public boolean getDebugEnabled() { return getBoolean(debugEnabled); }

  /**
   * Set the <code>debugEnabled</code> property.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#debugEnabled
   */
  public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }    

////////////////////////////////////////////////////////////////
// Action "export"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>export</code> action.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#export()
   */
  public static final Action export = newAction(0, null);

  /**
   * Invoke the <code>export</code> action.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#export
   */
  public void export() { invoke(export, null, null); }

////////////////////////////////////////////////////////////////
// Action "abortExportTask"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>abortExportTask</code> action.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#abortExportTask()
   */
  public static final Action abortExportTask = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the <code>abortExportTask</code> action.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#abortExportTask
   */
  public void abortExportTask() { invoke(abortExportTask, null, null); }

////////////////////////////////////////////////////////////////
// Topic "exportComplete"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>exportComplete</code> topic.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#fireExportComplete
   */
  public static final Topic exportComplete = newTopic(0, null);

  /**
   * Fire an event for the <code>exportComplete</code> topic.
   * @see solutions.onesight.ossEasyHistoryExport.export.BOssMultiHistoryExport#exportComplete
   */
  @Override
  public void fireExportComplete(BBoolean event) { fire(exportComplete, event, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override  
  public Type getType() { return TYPE; }
  // Registers this class with the Niagara type system; getType returns this instance so that slot
  // lookup and persistence resolve to this component type.
  public static final Type TYPE = Sys.loadType(BOssMultiHistoryExport.class);

  // Runs when the component starts in a running station. It prepares logging and the alarm, gates
  // everything on the licence, and then resets status, fault text and state. It does not start an
  // export itself; that waits for atSteadyState or an explicit action.
  @Override
  public void started() {
      // Builds the prefix from the component's slot name, for example "[Export1] ", so that log
      // lines from several export components can be told apart. It is set first so that the fault
      // logged below already carries it.
      logPrefix = "[" + getName() + "] ";
      // The alarm source must be set before the licence check, because setFault dispatches an
      // alarm through this object. Without a source, an unlicensed start would raise an alarm with
      // no origin.
      getAlarm().setSource( this );      
      // This uses checkLicense, while doExport later uses isLicensed, so the licence is tested
      // again on every export attempt and not only at start.
      if (!OssEasyHistoryExportLicense.checkLicense())
      {
          // setFault sets the fault bit, the cause text and a timestamped currentState, and also
          // logs and raises the alarm.
          setFault("ossEasyHistoryExport is not licensed");
          // Returning here skips the status reset below, so an unlicensed component stays in fault
          // instead of being set back to ok or Idle.
          return;
      }

      // Replaces the whole status with ok or disabled. This drops any fault bit left over from an
      // earlier run, which is why faultCause and currentState are cleared right after it.
      if (this.getEnabled())
          setStatus( BStatus.ok );
      else
          setStatus( BStatus.disabled );
      // Clearing the cause here keeps it consistent with the fault bit that the status line above
      // has just removed.
      setFaultCause("");
      // Marks the component as Idle after start; setCurrentState is also called through
      // ExportMaster, so the task can overwrite this while it runs.
      setCurrentState("Idle");
  }
  
  // Called when the component is stopped or removed. Aborting here keeps a running export thread
  // from continuing against a component that is no longer running.
  @Override
  public void stopped() {
      // Does nothing when no task is referenced, so stopping an idle component has no side
      // effects.
      doAbortExportTask();
  }      

  // Runs once the station has reached steady state, so that auto-export does not begin while the
  // station is still loading.
  @Override
  public void atSteadyState()
  {
      // Unlike the autoExport branch in changed, this does not test updatePeriod before calling
      // doExport. doExport still applies its own enabled, licence and configuration checks.
      if (getAutoExport())
          doExport();
  }  
  
  // Reacts to edits of enabled, autoExport, updatePeriod and transferType while the component
  // runs. Changes to any other property are ignored here and only take effect on the next export,
  // when the task reads them.
  @Override
  public void changed(Property property, Context context)
  {
      // Property values are also set while the station loads and before start. Returning here
      // means those loads neither start exports nor rewrite flags, and started sets the initial
      // state instead.
      if (!isRunning() )
          return;
      
    // Handling order for enabled: set or clear only the disabled bit of the status, then start or
    // stop the export task to match.
    if (property == enabled)
    {
        // This branch runs when the component has just been enabled.
        if (getEnabled())
        {
            // makeDisabled with false clears only the disabled bit and keeps others such as fault.
            // A component that was faulted before being disabled is therefore still in fault after
            // being re-enabled.
            setStatus(BStatus.makeDisabled(getStatus(), false));
            // Re-enabling resumes auto-export right away instead of waiting for the next restart
            // or steady state.
            if (getAutoExport())
                doExport();
        }
        else
        {
            // Setting the disabled bit first means the task sees a disabled component if it checks
            // status while being aborted.
            setStatus(BStatus.makeDisabled(getStatus(), true));
            // Disabling stops a running export as well as preventing new ones.
            doAbortExportTask();
        }
    }
    else if (property == autoExport)
    {
        // Turning auto-export on makes updatePeriod visible and starts a task only when the period
        // is at least one whole second. Turning it off does the reverse.
        if (getAutoExport())
        {
            // Clearing all flags unhides updatePeriod so it can be edited once auto-export is on.
            // It also drops any other flag that updatePeriod carried.
            setFlags(updatePeriod, 0);
            // getSeconds truncates to whole seconds, so a period below 1000 ms counts as zero and
            // aborts instead of exporting. The default of 600000 ms gives 600 seconds, which leads
            // to doExport.
            if (getUpdatePeriod().getSeconds() > 0)
                doExport();
            else
                doAbortExportTask();
        }
        else
        {
            // The task is aborted before updatePeriod is hidden again, so no export continues once
            // auto-export is off.
            doAbortExportTask();
            // Hiding the period while auto-export is off keeps an unused setting out of the
            // property sheet.
            setFlags(updatePeriod, Flags.HIDDEN);
        }
        
    }
    else if (property == updatePeriod)
    {
        // A new period only matters while auto-export is on; otherwise the period is hidden again
        // and any task is aborted.
        if (getAutoExport())
        {
            // The period is unhidden again here in case it was hidden while auto-export was
            // already on.
            setFlags(updatePeriod, 0);
            // The same whole-second rule applies here: 500 ms is 0 seconds and aborts the task,
            // while 60000 ms is 60 seconds and keeps it.
            if (getUpdatePeriod().getSeconds() > 0)
            {
                // The running task is interrupted instead of replaced, and no new task is started
                // here. If no task exists, the new period takes effect only at the next doExport.
                if (exportTask != null)
                    exportTask.interrupt();
            }
            else
                doAbortExportTask();
        }
        else
        {
            // Same shutdown as when autoExport is turned off, so an edited period cannot leave a
            // task running without auto-export.
            doAbortExportTask();
            // Keeps updatePeriod hidden while auto-export is off, even if it was just edited.
            setFlags(updatePeriod, Flags.HIDDEN);
        }
        
    }    
    else if (property == transferType)
    {
        // Compares the ordinal against the BTransferType int constants, so the checks below depend
        // on those constant values matching the enum ordinals.
        int configType = getTransferType().getOrdinal();
        // switch between the default ports 21 and 22 when the transfer type changes
        if (configType == BTransferType.FTP)
        {
            // The port is only switched when it still holds the other protocol's default. For
            // example, choosing FTP with port 22 gives 21, but a custom port such as 2222 is left
            // alone.
            if (getFtpConfig().getFtpPort() == 22)
                getFtpConfig().setFtpPort(21);
            
        }
        else if (configType == BTransferType.SFTP)
        {
            // Mirror of the FTP case: choosing SFTP changes port 21 to 22 and leaves any other
            // port untouched.
            if (getFtpConfig().getFtpPort() == 21)
                getFtpConfig().setFtpPort(22);
        }
        
        // show only the configuration that belongs to the selected transfer type
        if (configType == BTransferType.LOCAL)
        {
            // Runs before the local settings are shown, so that a blank local path is already
            // filled in when localConfig becomes visible.
            checkLocalFilePath();

            // Exactly one of the three config slots is left visible: here the local one. Setting 0
            // clears all flags on that slot, not only HIDDEN.
            setFlags(ftpConfig, Flags.HIDDEN);
            // Only this branch shows localConfig.
            setFlags(localConfig, 0);
            // Hides the e-mail settings, which the local transfer type does not use.
            setFlags(emailConfig, Flags.HIDDEN);
        }
        else if (configType == BTransferType.EMAIL)
        {
            // E-mail export uses only emailConfig, so the FTP and local blocks are hidden.
            setFlags(ftpConfig, Flags.HIDDEN);
            // Hides the local settings, which the e-mail transfer type does not use.
            setFlags(localConfig, Flags.HIDDEN);
            // Only this branch shows emailConfig.
            setFlags(emailConfig, 0);
        }        
        else
        {
            // Any type other than LOCAL or EMAIL, including FTP and SFTP, falls here and shows
            // ftpConfig. This matches doExport, which checks the FTP settings for the same set of
            // types.
            setFlags(ftpConfig, 0);
            // Hides the local settings, which the FTP-style transfer types do not use.
            setFlags(localConfig, Flags.HIDDEN);
            // Hides the e-mail settings, which the FTP-style transfer types do not use.
            setFlags(emailConfig, Flags.HIDDEN); 
        }
 
    } 
  }

  /**
   * Validate the configuration and start the export task.
   */
  public void doExport()
  {
      // The licence is checked on each export attempt. An unlicensed call faults and starts
      // nothing, whether it came from the action, from auto-export or from changed.
      if (!OssEasyHistoryExportLicense.isLicensed())
      {
          // setFault also dispatches a fault alarm, so repeated auto-export attempts without a
          // licence dispatch the alarm each time.
          setFault("ossEasyHistoryExport is not licensed");
          // Returning here means no exportTask is created while the component is unlicensed.
          return;
      }
            
      // A disabled component is not a fault: it gets the disabled bit and a Disabled state, is
      // logged at fine level and raises no alarm.
      if (!getEnabled())
      {
          // Sets only the disabled bit and keeps any fault bit already in the status.
          setStatus(BStatus.makeDisabled(getStatus(), true));
          // currentState tells the user why nothing was exported even though the action was
          // invoked.
          setCurrentState("Disabled");
          // Logged at fine level only, since being disabled is a normal condition.
          log.fine(logPrefix + "Disabled");
          // Returning here means no exportTask is created while the component is disabled.
          return;
      }

      // Configuration is checked per transfer type before any thread starts, so missing settings
      // show up as a fault on this component instead of a failure inside the task. The first
      // missing item found is the one reported.
      if (getTransferType().getOrdinal() == BTransferType.EMAIL)
      {
          // Asks HistoryExportProcessor for the station's e-mail service; a null result means
          // e-mail export cannot proceed.
          if (HistoryExportProcessor.checkEmailService() == null)
          {
              // Reported before the account and address checks, so a missing service hides any
              // other e-mail configuration problems.
              setFault("Could not find email service");
              return;
          }

          // An empty account name counts as not configured; the account itself is not checked
          // further here.
          if (getEmailConfig().getEmailAccount().isEmpty())
          {
              // Reported before the destination check, so only this message shows when both are
              // missing.
              setFault("Email account is not defined");
              return;
          }
          // At least one "to" address is required; other address lists are not checked here.
          if (getEmailConfig().getTo().getAddresses().length < 1)
          {
              // After this check, an e-mail export with a service, an account and at least one
              // recipient passes on to the task start.
              setFault("Email destination address (to) is not defined");
              return;
          }        

      }
      else if (getTransferType().getOrdinal() == BTransferType.LOCAL) {
          // local file export needs no remote settings
      }
      else
      {        
          // FTP, SFTP and any other non-e-mail, non-local type need a server address, a username
          // and a remote path, checked in that order. Only emptiness is tested, so a value made of
          // spaces passes.
          if (getFtpConfig().getFtpServerAddress().isEmpty())
          {
              // Reported first, so a completely empty FTP block shows only this message.
              setFault("FTP Server Address is not defined");
              return;
          }

          // Only the username is checked; an empty password is accepted at this stage.
          if (getFtpConfig().getLogin().getUsername().isEmpty())
          {
              // Reported before the remote path check when both are missing.
              setFault("FTP username is not defined");
              return;
          }

          // checkLocalFilePath also reads this path, trimmed, as a fallback for the local file
          // path.
          if (getFtpConfig().getRemotePath().isEmpty())
          {
              // After this check, an FTP-style export with address, username and remote path
              // passes on to the task start.
              setFault("FTP remote path is not defined");
              return;
          }
      }

      // At most one export thread runs per component. A request that arrives while the task is
      // alive is only logged, while a finished task's stale reference is replaced with a new one.
      if ((exportTask != null) && exportTask.isAlive())
          log.fine(logPrefix + "Export already in progress");
      else
      {
          // The task receives this component as its ExportMaster and reads settings and reports
          // state through it.
          exportTask = new HistoryExportTask(this);
          // Starting the thread returns at once, so doExport, and the action that invoked it, does
          // not wait for the export to finish.
          exportTask.start();
      }
  }
  
  // Stops the current export, if any, and forgets it so that the next doExport creates a fresh
  // task. It is called from stopped, when the component is disabled, and when auto-export is off
  // or has a zero period.
  public void doAbortExportTask()
  {
      // The null test makes repeated aborts harmless, for example disabling and then stopping the
      // component.
      if (exportTask != null)
      {
          // abort is asked of the task before the reference is dropped, so the running thread is
          // told to stop and not just abandoned.
          exportTask.abort();
          // Clearing the field lets doExport start a new task later, because it checks only for a
          // null or dead reference.
          exportTask = null;
      }
  }  

  // Gives the local export a usable path when the configured one is blank. The local format is
  // expanded against this component, and whitespace alone counts as blank. The fallback is the
  // trimmed FTP remote path, or DEFAULT_FILE_PATH if that is blank too.
  @Override
  public void checkLocalFilePath() {
      // A path that is already set is never overwritten, so switching back to LOCAL keeps the
      // user's earlier value.
      if (getLocalConfig().getLocalFilePath().format(this).trim().isEmpty()) {
          // For example, a remote path of " exports/site.csv " becomes the local path
          // "exports/site.csv", while an empty remote path gives "history-export.csv".
          if (getFtpConfig().getRemotePath().trim().isEmpty())
              getLocalConfig().setLocalFilePath(BFormat.make(DEFAULT_FILE_PATH));
          else
              getLocalConfig().setLocalFilePath(BFormat.make(getFtpConfig().getRemotePath().trim()));
      }
  }
  
  // This component offers no property for an export size cap; the value returned to the task is
  // fixed.
  @Override
  public long getMaxExportSize() {
      // Fixed value handed to the task through ExportMaster.
      return -1;
  }
  
  // Duplicate row times are not skippable from this component; the task always receives false.
  @Override
  public boolean getSkipDuplicateRowTimes() {
      // Fixed value handed to the task through ExportMaster.
      return false;
  }

  // Reverses setFault: it returns the alarm to normal only when the status really was in fault,
  // then clears the fault bit and the cause text. currentState is left as it was.
  @Override
  public void clearFault() {
      // The guard keeps a normal alarm from being dispatched when the component was not in fault.
      if (getStatus().isFault())
        getAlarm().dispatch(BSourceState.normal);
      // makeFault with false clears only the fault bit and keeps others such as disabled.
      setStatus(BStatus.makeFault(getStatus(), false));      
      // Clears the cause text so it matches the fault bit just removed.
      setFaultCause("");
  }

    // Maps the columnSeparator setting to the text placed between cells in the export.
    @Override
    public String getSeparator() {
        // Read on each call, so a change to the setting applies to the next export without a
        // restart.
        BColumnSeparator s = this.getColumnSeparator();
        // Only the comma value is tested by equality; every other value, whatever BColumnSeparator
        // holds, falls through.
        if (s.equals(BColumnSeparator.comma)) {
            // Returned only for the comma setting.
            return ",";
        }
        // Any non-comma setting yields a semicolon.
        return ";";
    }
    
   
  // The single path for reporting a fault, used here and by the task through ExportMaster. It
  // updates the status bit, the cause text and a timestamped state, logs at severe level and
  // dispatches a fault alarm, in that order.
  @Override
  public void setFault(String faultMessage)
  {
      // Sets the fault bit while keeping other bits, so a disabled component that faults is both
      // disabled and faulted.
      setStatus(BStatus.makeFault(getStatus(), true));      
      // The message is stored unchanged, so the property shows exactly the text passed in.
      setFaultCause(faultMessage);
      // Appends the current time, for example "Fault @ " followed by the timestamp, so the state
      // shows when the fault happened.
      setCurrentState("Fault @ " + BAbsTime.now());
      // Logged with the component's prefix so that faults from several export components can be
      // told apart.
      log.severe(logPrefix + faultMessage);
      // Dispatched on every call, even when the status was already in fault, so each failed
      // attempt raises the alarm again.
      getAlarm().dispatch(BSourceState.fault);
  } 
  
  // Debug output from the task goes to the log only when the hidden debugEnabled property is true.
  @Override
  public void debugMsg(String debugMessage) {
      // Logged at finest level, so the shared logger must also be set to finest for these lines to
      // appear.
      if (getDebugEnabled())
          log.finest(logPrefix + debugMessage);
  }   

  // Reports an error to the log without touching status or alarms, unlike setFault.
  @Override
  public void errorMsg(String errorMessage) {
      
      // Always logged at severe level, whatever debugEnabled says.
      log.severe(logPrefix + errorMessage);      
  }   
  
  // Lets the task tag its own log lines the same way this component does.
  @Override  
  public String getLogPrefix() {
      // Returns "[name] " after started has run, or the initial "OssMultiHistoryExport" before
      // that.
      return logPrefix;
  }
  
  // Supplies the icon shown for this component; a new BIcon is made on each call.
  @Override
  public BIcon getIcon()
  {
    // The icon is loaded from the module's own resources.
    return BIcon.make( "module://ossEasyHistoryExport/icons/oss-icon-16.png" );
  }  

  // The only reference to the running export thread. doExport writes it, doAbortExportTask clears
  // it, and changed interrupts it when the update period changes.
  private HistoryExportTask exportTask = null;
  // Replaced in started with the bracketed component name, so the initial value appears only in
  // logging that happens before start.
  private String logPrefix = "OssMultiHistoryExport";
  // Fallback local file name used by checkLocalFilePath when both the local path and the FTP
  // remote path are blank.
  public static final String DEFAULT_FILE_PATH = "history-export.csv";
  // A single logger shared by all instances; each instance's lines are told apart by logPrefix.
  private final static Logger log = OssEasyHistoryExportLog.getLog();     
}
