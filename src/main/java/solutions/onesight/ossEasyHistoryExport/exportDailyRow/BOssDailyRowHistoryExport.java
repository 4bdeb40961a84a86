package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import java.util.logging.Logger;

import javax.baja.alarm.BSourceState;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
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
import javax.baja.util.BFormat;

import solutions.onesight.ossEasyHistoryExport.alarm.BExportAlarm;
import solutions.onesight.ossEasyHistoryExport.export.BColumnSeparator;
import solutions.onesight.ossEasyHistoryExport.export.BEmailConfig;
import solutions.onesight.ossEasyHistoryExport.export.BFtpConfig;
import solutions.onesight.ossEasyHistoryExport.export.BLocalFileConfig;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.ftp.TransferMaster;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;
import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;
import solutions.onesight.ossEasyHistoryExport.log.Reporter;

/**
 * Exports the histories in historyList on a schedule through a DailyRowExportTask thread, to the
 * target chosen by transferType. Only the config matching transferType is shown. The task starts
 * only while licensed, enabled and passing validation.
 */
@NiagaraType
@NiagaraProperty(name = "enabled", type = "boolean", defaultValue = "false")
@NiagaraProperty(name = "status", type = "BStatus", defaultValue = "BStatus.ok", flags = 73)
@NiagaraProperty(name = "faultCause", type = "String", defaultValue = "",
        flags = 65, facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)"))
@NiagaraProperty(name = "alarm", type = "BExportAlarm", defaultValue = "new BExportAlarm()")
@NiagaraProperty(name = "currentState", type = "String", defaultValue = "Idle",
        flags = 67, facets = @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)"))

@NiagaraProperty(name = "transferType", type = "BTransferType", defaultValue = "BTransferType.Local")
@NiagaraProperty(name = "localConfig", type = "BLocalFileConfig", defaultValue = "new BLocalFileConfig()")
@NiagaraProperty(name = "ftpConfig", type = "BFtpConfig", defaultValue = "new BFtpConfig()", flags = Flags.HIDDEN)
@NiagaraProperty(name = "emailConfig", type = "BEmailConfig", defaultValue = "new BEmailConfig()", flags = Flags.HIDDEN)

@NiagaraProperty(name = "historyList", type = "BDailyRowHistoryList", defaultValue = "new BDailyRowHistoryList()", flags = Flags.READONLY)
                
@NiagaraProperty(name = "exportSchedulePeriod"     ,type = "BRelTime"               , defaultValue = "BRelTime.makeDays( 1 )"   ,facets = @Facet(name = "BFacets.SHOW_SECONDS"        , value = "BBoolean.make(true)"))
@NiagaraProperty(name = "exportRange"              ,type = "BRelTime"               , defaultValue = "BRelTime.makeDays( 7 )"   ,facets = @Facet(name = "BFacets.SHOW_SECONDS"        , value = "BBoolean.make(true)"))
@NiagaraProperty(name = "readingInterval"		   ,type = "BReadingInterval"  		, defaultValue = "BReadingInterval.DEFAULT" 	)
@NiagaraProperty(name = "historyNameSelection"	   ,type = "BHistoryNameSelection"  , defaultValue = "BHistoryNameSelection.DEFAULT" 	)
@NiagaraProperty(name = "dateFormat"               ,type = "String"                 , defaultValue = "new String( \"dd/MM/yyyy\" )" 	)
@NiagaraProperty(name = "minNumericPrecision"      ,type = "int"                    , defaultValue = "0"                        	)
@NiagaraProperty(name = "maxNumericPrecision"      ,type = "int"                    , defaultValue = "2"                        	)
@NiagaraProperty(name = "cellFillValue"            ,type = "String"                 , defaultValue = "new String(\"0\")"        	)
@NiagaraProperty(name = "addHeaderRow"         ,type = "boolean"                    , defaultValue = "true" 						)
@NiagaraProperty(name = "cellPaddingSpaces"        ,type = "boolean"                , defaultValue = "false"                        , facets = @Facet( "BFacets.makeBoolean( \"Enabled\", \"Disabled\" )" ))
@NiagaraProperty(name = "columnSeparator"		   ,type = "BColumnSeparator"  	    , defaultValue = "BColumnSeparator.DEFAULT" 	)
@NiagaraProperty(name = "maxExportSize"            ,type = "long"                   , defaultValue = "1000000000L"                  , facets = @Facet( "BFacets.makeNumeric( BUnit.make( \"bytes\", \"bytes\", BDimension.NULL ), 0 )" ))
@NiagaraProperty(name = "timestampFile"         ,type = "boolean"                 , defaultValue = "false" )
@NiagaraProperty(name = "anchorStartToDay"         ,type = "boolean"                , defaultValue = "false" )
@NiagaraProperty(name = "unescapeHistoryNames" ,type = "boolean"  					, defaultValue = "true" , flags = Flags.HIDDEN)

@NiagaraProperty(name = "nextExportTime"           , type = "BAbsTime"		, defaultValue = "BAbsTime.NULL"                        , flags = Flags.READONLY, facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)"))
@NiagaraProperty(name = "lastExportTime"           , type = "BAbsTime"		, defaultValue = "BAbsTime.NULL"                        , flags = Flags.READONLY, facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)"))
@NiagaraProperty(name = "lastExportSize"           , type = "int"      , defaultValue = "0"           , flags = Flags.READONLY , facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(20)" ),
		@Facet( "BFacets.makeNumeric( BUnit.make( \"bytes\", \"bytes\", BDimension.NULL ), 0 )" )})

@NiagaraProperty(name = "debugEnabled" ,type = "boolean"  , defaultValue = "false" , flags = Flags.HIDDEN)

@NiagaraActions({
	@NiagaraAction(name= "export"),
	@NiagaraAction(name="startExportTask" , flags = Flags.HIDDEN),	
	@NiagaraAction(name="stopExportTask"  , flags = Flags.HIDDEN)		
})
@NiagaraTopic(name = "exportComplete", eventType = "BBoolean")

public class BOssDailyRowHistoryExport extends BComponent implements TransferMaster , Reporter {
	/*+ ------------------------------------------------------------------------------------------ +*/
	/*+                                     BAJA ENVIRONMENT                                       +*/
	/*+ ------------------------------------------------------------------------------------------ +*/
	
	/* @formatter:off */
	/*+ ------------ BEGIN BAJA AUTO GENERATED PROPERTY BLOCK ---------- +*/
	// @formatter:on
	// enabled
	/**
	 * Slot for the {@code enabled} property.
	 *
	 * @see #getEnabled
	 * @see #setEnabled
	 */
	public static final Property enabled = newProperty( 0, false, null );
	
	/**
	 * Get the {@code enabled} property.
	 *
	 * @see #enabled
	 */
	public boolean getEnabled() {
		return getBoolean( enabled );
	}
	
	/**
	 * Set the {@code enabled} property.
	 *
	 * @see #enabled
	 */
	public void setEnabled( boolean v ) {
		setBoolean( enabled, v, null );
	}
	
	//
	// status
	/**
	 * Slot for the {@code status} property.
	 *
	 * @see #getStatus
	 * @see #setStatus
	 */
	public static final Property status = newProperty( 73, BStatus.ok, null );
	
	/**
	 * Get the {@code status} property.
	 *
	 * @see #status
	 */
	public BStatus getStatus() {
		return (BStatus) get( status );
	}
	
	/**
	 * Set the {@code status} property.
	 *
	 * @see #status
	 */
	public void setStatus( BStatus v ) {
		set( status, v, null );
	}
	
	//
	// faultCause
	/**
	 * Slot for the {@code faultCause} property.
	 *
	 * @see #getFaultCause
	 * @see #setFaultCause
	 */
	public static final Property faultCause = newProperty( 65, "", BFacets.make( BFacets.FIELD_WIDTH, BInteger.make( 60 ) ) );
	
	/**
	 * Get the {@code faultCause} property.
	 *
	 * @see #faultCause
	 */
	public String getFaultCause() {
		return getString( faultCause );
	}
	
	/**
	 * Set the {@code faultCause} property.
	 *
	 * @see #faultCause
	 */
	public void setFaultCause( String v ) {
		setString( faultCause, v, null );
	}
	
	//
	// alarm
	/**
	 * Slot for the {@code alarm} property.
	 *
	 * @see #getAlarm
	 * @see #setAlarm
	 */
	public static final Property alarm = newProperty( 0, new BExportAlarm(), null );
	
	/**
	 * Get the {@code alarm} property.
	 *
	 * @see #alarm
	 */
	public BExportAlarm getAlarm() {
		return (BExportAlarm) get( alarm );
	}
	
	/**
	 * Set the {@code alarm} property.
	 *
	 * @see #alarm
	 */
	public void setAlarm( BExportAlarm v ) {
		set( alarm, v, null );
	}
	
	//
	// currentState
	/**
	 * Slot for the {@code currentState} property.
	 *
	 * @see #getCurrentState
	 * @see #setCurrentState
	 */
	public static final Property currentState = newProperty( 67, "Idle", BFacets.make( BFacets.FIELD_WIDTH, BInteger.make( 60 ) ) );
	
	/**
	 * Get the {@code currentState} property.
	 *
	 * @see #currentState
	 */
	public String getCurrentState() {
		return getString( currentState );
	}
	
	/**
	 * Set the {@code currentState} property.
	 *
	 * @see #currentState
	 */
	public void setCurrentState( String v ) {
		setString( currentState, v, null );
	}
	
	//
	// transferType
	/**
	 * Slot for the {@code transferType} property.
	 *
	 * @see #getTransferType
	 * @see #setTransferType
	 */
	public static final Property transferType = newProperty( 0, BTransferType.Local, null );
	
	/**
	 * Get the {@code transferType} property.
	 *
	 * @see #transferType
	 */
	@Override
	public BTransferType getTransferType() {
		return (BTransferType) get( transferType );
	}
	
	/**
	 * Set the {@code transferType} property.
	 *
	 * @see #transferType
	 */
	public void setTransferType( BTransferType v ) {
		set( transferType, v, null );
	}
	
	//
	// localConfig
	/**
	 * Slot for the {@code localConfig} property.
	 *
	 * @see #getLocalConfig
	 * @see #setLocalConfig
	 */
	public static final Property localConfig = newProperty( 0, new BLocalFileConfig(), null );
	
	/**
	 * Get the {@code localConfig} property.
	 *
	 * @see #localConfig
	 */
	public BLocalFileConfig getLocalConfig() {
		return (BLocalFileConfig) get( localConfig );
	}
	
	/**
	 * Set the {@code localConfig} property.
	 *
	 * @see #localConfig
	 */
	public void setLocalConfig( BLocalFileConfig v ) {
		set( localConfig, v, null );
	}
	
	//
	// ftpConfig
	/**
	 * Slot for the {@code ftpConfig} property.
	 *
	 * @see #getFtpConfig
	 * @see #setFtpConfig
	 */
	public static final Property ftpConfig = newProperty( Flags.HIDDEN, new BFtpConfig(), null );
	
	/**
	 * Get the {@code ftpConfig} property.
	 *
	 * @see #ftpConfig
	 */
	@Override
	public BFtpConfig getFtpConfig() {
		return (BFtpConfig) get( ftpConfig );
	}
	
	/**
	 * Set the {@code ftpConfig} property.
	 *
	 * @see #ftpConfig
	 */
	public void setFtpConfig( BFtpConfig v ) {
		set( ftpConfig, v, null );
	}
	
	//
	// emailConfig
	/**
	 * Slot for the {@code emailConfig} property.
	 *
	 * @see #getEmailConfig
	 * @see #setEmailConfig
	 */
	public static final Property emailConfig = newProperty( Flags.HIDDEN, new BEmailConfig(), null );
	
	/**
	 * Get the {@code emailConfig} property.
	 *
	 * @see #emailConfig
	 */
	public BEmailConfig getEmailConfig() {
		return (BEmailConfig) get( emailConfig );
	}
	
	/**
	 * Set the {@code emailConfig} property.
	 *
	 * @see #emailConfig
	 */
	public void setEmailConfig( BEmailConfig v ) {
		set( emailConfig, v, null );
	}
	

	//
	// historyList
	// A property for histories to be exported
	/**
	 * Slot for the {@code historyList} property.
	 *
	 * @see #getHistoryList
	 * @see #setHistoryList
	 */
	public static final Property historyList = newProperty( Flags.READONLY, new BDailyRowHistoryList(), null );
	
	/**
	 * Get the {@code historyList} property.
	 *
	 * @see #historyList
	 */
	public BDailyRowHistoryList getHistoryList() {
		return (BDailyRowHistoryList) get( historyList );
	}
	
	/**
	 * Set the {@code historyList} property.
	 *
	 * @see #historyList
	 */
	public void setHistoryList( BDailyRowHistoryList v ) {
		set( historyList, v, null );
	}
	
	//
	// exportSchedulePeriod
	// How often the export takes place
	
	/**
	 * Slot for the {@code exportSchedulePeriod} property.
	 *
	 * @see #getExportSchedulePeriod()
	 * @see #setExportSchedulePeriod
	 */
	public static final Property exportSchedulePeriod = newProperty( 0, BRelTime.makeDays(1), BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ) );
	
	/**
	 * Get the {@code exportSchedulePeriod} property.
	 *
	 * @see #exportSchedulePeriod
	 */
	public BRelTime getExportSchedulePeriod() {
		return (BRelTime) get( exportSchedulePeriod );
	}
	
	/**
	 * Set the {@code exportSchedulePeriod} property.
	 *
	 * @see #getExportSchedulePeriod()
	 */
	public void setExportSchedulePeriod( BRelTime v ) {
		set( exportSchedulePeriod, v, null );
	}
	
	//
	// exportRange
	
	/**
	 * Slot for the {@code exportRange} property.
	 *
	 * @see #getExportRange()
	 * @see #setExportRange
	 
	 */
	public static final Property exportRange = newProperty( 0, BRelTime.makeDays(7), BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ) );
	
	/**
	 * Get the {@code exportRange} property.
	 *
	 * @see #exportRange
	 */
	public BRelTime getExportRange() {
		return (BRelTime) get( exportRange );
	}
	
	/**
	 * Set the {@code exportRange} property.
	 *
	 * @see #getExportRange()
	 */
	public void setExportRange( BRelTime v ) {
		set( exportRange, v, null );
	}
	
	
	//
	// readingInterval
	
	/**
	 * Slot for the {@code readingInterval} property.
	 *
	 * @see #getReadingInterval()
	 * @see #setReadingInterval
	 */
	public static final Property readingInterval = newProperty( 0, BReadingInterval.DEFAULT, null );
	
	/**
	 * Get the {@code readingInterval} property.
	 *
	 * @see #readingInterval
	 */
	public BReadingInterval getReadingInterval() {
		return (BReadingInterval) get( readingInterval );
	}
	
	/**
	 * Set the {@code readingInterval} property.
	 *
	 * @see #readingInterval
	 */
	public void setReadingInterval( BReadingInterval v ) {
		set( readingInterval, v, null );
	}
	
	//
	// historyNameSelection
	
	/**
	 * Slot for the {@code historyNameSelection} property.
	 *
	 * @see #getHistoryNameSelection()
	 * @see #setHistoryNameSelection
	 */
	public static final Property historyNameSelection = newProperty( 0, BHistoryNameSelection.DEFAULT, null );
	
	/**
	 * Get the {@code historyNameSelection} property.
	 *
	 * @see #historyNameSelection
	 */
	public BHistoryNameSelection getHistoryNameSelection() {
		return (BHistoryNameSelection) get( historyNameSelection );
	}
	
	/**
	 * Set the {@code historyNameSelection} property.
	 *
	 * @see #historyNameSelection
	 */
	public void setHistoryNameSelection( BHistoryNameSelection v ) {
		set( historyNameSelection, v, null );
	}
	
	//
	// dateFormat
	/**
	 * Slot for the {@code dateFormat} property.
	 *
	 * @see #getDateFormat
	 * @see #setDateFormat
	 */
	public static final Property dateFormat = newProperty( 0, new String( "dd/MM/yyyy" ), null );
	
	/**
	 * Get the {@code dateFormat} property.
	 *
	 * @see #dateFormat
	 */
	public String getDateFormat() {
		return getString( dateFormat );
	}
	
	/**
	 * Set the {@code dateFormat} property.
	 *
	 * @see #dateFormat
	 */
	public void setDateFormat( String v ) {
		setString( dateFormat, v, null );
	}
	
	//
	// minNumericPrecision
	/**
	 * Slot for the {@code minNumericPrecision} property.
	 *
	 * @see #getMinNumericPrecision
	 * @see #setMinNumericPrecision
	 */
	public static final Property minNumericPrecision = newProperty( 0, 0, null );
	
	/**
	 * Get the {@code minNumericPrecision} property.
	 *
	 * @see #minNumericPrecision
	 */
	public int getMinNumericPrecision() {
		return getInt( minNumericPrecision );
	}
	
	/**
	 * Set the {@code minNumericPrecision} property.
	 *
	 * @see #minNumericPrecision
	 */
	public void setMinNumericPrecision( int v ) {
		setInt( minNumericPrecision, v, null );
	}
	
	//
	// maxNumericPrecision
	/**
	 * Slot for the {@code maxNumericPrecision} property.
	 *
	 * @see #getMaxNumericPrecision
	 * @see #setMaxNumericPrecision
	 */
	public static final Property maxNumericPrecision = newProperty( 0, 2, null );
	
	/**
	 * Get the {@code maxNumericPrecision} property.
	 *
	 * @see #maxNumericPrecision
	 */
	public int getMaxNumericPrecision() {
		return getInt( maxNumericPrecision );
	}
	
	/**
	 * Set the {@code maxNumericPrecision} property.
	 *
	 * @see #maxNumericPrecision
	 */
	public void setMaxNumericPrecision( int v ) {
		setInt( maxNumericPrecision, v, null );
	}
	
	//
	// cellFillValue
	/**
	 * Slot for the {@code cellFillValue} property.
	 *
	 * @see #getCellFillValue
	 * @see #setCellFillValue
	 */
	public static final Property cellFillValue = newProperty( 0, new String( "0" ), null );
	
	/**
	 * Get the {@code cellFillValue} property.
	 *
	 * @see #cellFillValue
	 */
	public String getCellFillValue() {
		return getString( cellFillValue );
	}
	
	/**
	 * Set the {@code cellFillValue} property.
	 *
	 * @see #cellFillValue
	 */
	public void setCellFillValue( String v ) {
		setString( cellFillValue, v, null );
	}
	
	//
	// addHeaderRow
	/**
	 * Slot for the {@code addHeaderRow} property.
	 *
	 * @see #getAddHeaderRow
	 * @see #setAddHeaderRow
	 */
	public static final Property addHeaderRow = newProperty( 0, true, null );
	
	/**
	 * Get the {@code addHeaderRow} property.
	 *
	 * @see #addHeaderRow
	 */
	public boolean getAddHeaderRow() {
		return getBoolean( addHeaderRow );
	}
	
	/**
	 * Set the {@code addHeaderRow} property.
	 *
	 * @see #addHeaderRow
	 */
	public void setAddHeaderRow( boolean v ) {
		setBoolean( addHeaderRow, v, null );
	}
	
	//
	// cellPaddingSpaces
	/**
	 * Slot for the {@code cellPaddingSpaces} property.
	 *
	 * @see #getCellPaddingSpaces
	 * @see #setCellPaddingSpaces
	 */
	public static final Property cellPaddingSpaces = newProperty( 0, false, BFacets.makeBoolean( "Enabled", "Disabled" ) );
	
	/**
	 * Get the {@code cellPaddingSpaces} property.
	 *
	 * @see #cellPaddingSpaces
	 */
	public boolean getCellPaddingSpaces() {
		return getBoolean( cellPaddingSpaces );
	}
	
	/**
	 * Set the {@code cellPaddingSpaces} property.
	 *
	 * @see #cellPaddingSpaces
	 */
	public void setCellPaddingSpaces( boolean v ) {
		setBoolean( cellPaddingSpaces, v, null );
	}
	
	//
	// columnSeparator
	/**
	 * Slot for the {@code columnSeparator} property.
	 *
	 * @see #getColumnSeparator
	 * @see #setColumnSeparator
	 */
	public static final Property columnSeparator = newProperty( 0, BColumnSeparator.DEFAULT, null );
	
	/**
	 * Get the {@code columnSeparator} property.
	 *
	 * @see #columnSeparator
	 */
	public BColumnSeparator getColumnSeparator() {
		return (BColumnSeparator) get( columnSeparator );
	}
	
	/**
	 * Set the {@code columnSeparator} property.
	 *
	 * @see #columnSeparator
	 */
	public void setColumnSeparator( BColumnSeparator v ) {
		set( columnSeparator, v, null );
	}
	
	//
	// maxExportSize
	/**
	 * Slot for the {@code maxExportSize} property.
	 *
	 * @see #getMaxExportSize
	 * @see #setMaxExportSize
	 */
	public static final Property maxExportSize = newProperty( 0, 1000000000L, BFacets.makeNumeric( BUnit.make( "bytes", "bytes", BDimension.NULL ), 0 ) );
	
	/**
	 * Get the {@code maxExportSize} property.
	 *
	 * @see #maxExportSize
	 */
	public long getMaxExportSize() {
		return getLong( maxExportSize );
	}
	
	/**
	 * Set the {@code maxExportSize} property.
	 *
	 * @see #maxExportSize
	 */
	public void setMaxExportSize( long v ) {
		setLong( maxExportSize, v, null );
	}
	
	// timestampFile
	
	/**
	 * Slot for the {@code timestampFile} property.
	 *
	 * @see #getTimestampFile
	 * @see #setTimestampFile
	 */
	public static final Property timestampFile = newProperty( 0, false, null );
	
	/**
	 * Get the {@code timestampFile} property.
	 *
	 * @see #timestampFile
	 */
	@Override
	public boolean getTimestampFile() {
		return getBoolean( timestampFile );
	}
	
	/**
	 * Set the {@code timestampFile} property.
	 *
	 * @see #timestampFile
	 */
	public void setTimestampFile( boolean v ) {
		setBoolean( timestampFile, v, null );
	}
	
	//
	// anchorStartToDay
	/**
	 * Slot for the {@code anchorStartToDay} property.
	 *
	 * @see #getAnchorStartToDay
	 * @see #setAnchorStartToDay
	 */
	public static final Property anchorStartToDay = newProperty( 0, false, null );
	
	/**
	 * Get the {@code anchorStartToDay} property.
	 *
	 * @see #anchorStartToDay
	 */
	public boolean getAnchorStartToDay() {
		return getBoolean( anchorStartToDay );
	}
	
	/**
	 * Set the {@code anchorStartToDay} property.
	 *
	 * @see #anchorStartToDay
	 */
	public void setAnchorStartToDay( boolean v ) {
		setBoolean( anchorStartToDay, v, null );
	}
	
	//
	// unescapeHistoryNames
	/**
	 * Slot for the {@code unescapeHistoryNames} property.
	 *
	 * @see #getUnescapeHistoryNames
	 * @see #setUnescapeHistoryNames
	 */
	public static final Property unescapeHistoryNames = newProperty( Flags.HIDDEN, true, null );
	
	/**
	 * Get the {@code unescapeHistoryNames} property.
	 *
	 * @see #unescapeHistoryNames
	 */
	public boolean getUnescapeHistoryNames() {
		return getBoolean( unescapeHistoryNames );
	}
	
	/**
	 * Set the {@code unescapeHistoryNames} property.
	 *
	 * @see #unescapeHistoryNames
	 */
	public void setUnescapeHistoryNames( boolean v ) {
		setBoolean( unescapeHistoryNames, v, null );
	}
	
	//
	// nextExportTime
	/**
	 * Slot for the {@code nextExportTime} property.
	 *
	 * @see #getNextExportTime
	 * @see #setNextExportTime
	 */
	public static final Property nextExportTime = newProperty( Flags.READONLY, BAbsTime.NULL, BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ) );
	
	/**
	 * Get the {@code nextExportTime} property.
	 *
	 * @see #nextExportTime
	 */
	public BAbsTime getNextExportTime() {
		return (BAbsTime) get( nextExportTime );
	}
	
	/**
	 * Set the {@code nextExportTime} property.
	 *
	 * @see #nextExportTime
	 */
	public void setNextExportTime( BAbsTime v ) {
		set( nextExportTime, v, null );
	}
	
	//
	// lastExportTime
	/**
	 *  Slot for the {@code lastExportTime} property.
	 */
	
	public static final Property lastExportTime = newProperty( Flags.READONLY, BAbsTime.NULL, BFacets.make( BFacets.SHOW_SECONDS, BBoolean.make(true) ) );
	
	/**
	 * Get the {@code lastExportTime} property.
	 *
	 * @see #lastExportTime
	 */
	public BAbsTime getLastExportTime() {
		return (BAbsTime) get( lastExportTime );
	}
	
	/**
	 * Set the {@code lastExportTime} property.
	 *
	 * @see #lastExportTime
	 */
	public void setLastExportTime( BAbsTime v ) {
		set( lastExportTime, v, null );
	}
	
	// lastExportSize
	/**
	 * Slot for the {@code lastExportSize} property.
	 *
	 * @see #getLastExportSize
	 * @see #setLastExportSize
	 */
	public static final Property lastExportSize = newProperty( Flags.READONLY, 0, BFacets.make( BFacets.make( BFacets.FIELD_WIDTH, BInteger.make( 20 ) ),
			BFacets.makeNumeric( BUnit.make( "bytes", "bytes", BDimension.NULL ), 0 ) ) );
	
	/**
	 * Get the {@code lastExportSize} property.
	 *
	 * @see #lastExportSize
	 */
	public int getLastExportSize() {
		return getInt( lastExportSize );
	}
	
	/**
	 * Set the {@code lastExportSize} property.
	 *
	 * @see #lastExportSize
	 */
	public void setLastExportSize( int v ) {
		setInt( lastExportSize, v, null );
	}
	
	//
	// debugEnabled
	/**
	 * Slot for the {@code debugEnabled} property.
	 *
	 * @see #getDebugEnabled
	 * @see #setDebugEnabled
	 */
	public static final Property debugEnabled = newProperty( Flags.HIDDEN, false, null );
	
	/**
	 * Get the {@code debugEnabled} property.
	 *
	 * @see #debugEnabled
	 */
	@Override
	public boolean getDebugEnabled() {
		return getBoolean( debugEnabled );
	}
	
	/**
	 * Set the {@code debugEnabled} property.
	 *
	 * @see #debugEnabled
	 */
	public void setDebugEnabled( boolean v ) {
		setBoolean( debugEnabled, v, null );
	}
	
	// Invoke Actions
	/**
	 * Manually trigger the export in a separate Thread
	 */
	public static final Action export = newAction( 0, null );

	/**
	 * Invoke the {@code export} action.
	 * @see #export
	 */
	public void export() { invoke( export, null, null ); }
	
	/**
	 * Start the export task
	 */
	public static final Action startExportTask = newAction( Flags.HIDDEN, null );

	/**
	 * Invoke the {@code startExportTask} action.
	 * @see #startExportTask
	 */
	public void startExportTask() { invoke( startExportTask, null, null ); }
	
	/**
	 * Stop the export task
	 */
	public static final Action stopExportTask = newAction( Flags.HIDDEN, null );

	/**
	 * Invoke the {@code stopExportTask} action.
	 * @see #stopExportTask
	 */
	public void stopExportTask() { invoke( stopExportTask, null, null ); }
	
	// Export Complete Event
	/** Export complete topic
	 */
	public static final Topic exportComplete = newTopic(0, null);

	/**
	 * Fire an event for the {@code exportComplete} topic.
	 * @see #exportComplete
	 */
	public void fireExportComplete( BBoolean event ) { fire( exportComplete, event, null ); }

	/* ------------ END BAJA AUTO GENERATED BLOCK -------------- */
	
	/* ------------------------------------------------------------------------------------------ */
	/* --------------------------------------- TYPE START --------------------------------------- */
	/* ------------------------------------------------------------------------------------------ */
	
	// @formatter:off
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOssDailyRowHistoryExport.class);
	// @formatter:on
	@Override
	public void started() {
		
		logPrefix = "[" + this.getName() + "] ";
		// The alarm source is set before the license check because the unlicensed branch calls
		// setFault(), which dispatches through this alarm.
		getAlarm().setSource( this );
		
		//If module is not licensed then module cannot run
		if( !OssEasyHistoryExportLicense.checkLicense() ) {
			setFault( "ossEasyHistoryExport is not licensed" );
			// Returning here leaves status and currentState as setFault() made them. The fault
			// cause is kept and no task is started.
			return;
		}

		// Only the cause text is cleared here. The status below is replaced whole, by ok or
		// disabled, so an earlier fault flag is dropped without clearFault() and without a normal
		// alarm.
		setFaultCause( "" );
		if( this.getEnabled() ) {
			setStatus( BStatus.ok );
			setCurrentState( "Idle" );
			// While the station is still starting, the task is left to atSteadyState(). A double
			// call is harmless, since exportTaskStart() only logs when a live task exists.
			if( Sys.atSteadyState() ) this.exportTaskStart();
		} else {
			setStatus( BStatus.disabled );
			setCurrentState( "Disabled" );
		}

	}
	
	@Override
	public void stopped() {
		// Stopping the component aborts any task and clears nextExportTime.
		this.exportTaskStop();
	}
	
	@Override
	public void atSteadyState() {
		// Starts the task once the station is steady. A task already started by started() is kept.
		if( this.getEnabled() ) {
			this.exportTaskStart();
		}
	}
	
	// Reacts to enabled, transferType and exportSchedulePeriod. A schedule period change wakes the
	// task with runExportFlag false, so it does not request an export.
	@Override
	public void changed(Property p, Context c) {
		
		// Property changes before start, such as saved values loading with the station, are
		// ignored. They start no task and change no flags.
		if( !isRunning() ) return;
		
		// Enabled property has been changed. Make changes depending on it's new state
		if (p == enabled) {
			if( this.getEnabled() ) {
				// Only the disabled bit is cleared. A fault or any other status bit already set is
				// kept.
				setStatus( BStatus.makeDisabled(getStatus(), false) );
				setCurrentState( "Pending" );
				this.exportTaskStart();
			} else {
				// Status goes disabled before the task is aborted. currentState is set last, so
				// "Disabled" is what stays visible.
				setStatus( BStatus.makeDisabled(getStatus(), true) );
				this.exportTaskStop();
				setCurrentState( "Disabled" );
			}
		} else if ( p == transferType ) {
			// transfer type has been changed
			int configType = getTransferType().getOrdinal();
			
			//  FTP Config Checks: FTP uses port 21, SFTP uses port 22
			if( configType == BTransferType.FTP ) {
				// A port is swapped only when it holds the other protocol's default. Switching to
				// FTP turns 22 into 21, switching to SFTP turns 21 into 22, and a custom port such
				// as 2222 is left alone.
				if( this.getFtpConfig().getFtpPort() == 22 ) this.getFtpConfig().setFtpPort( 21 );
			} else if( configType == BTransferType.SFTP ) {
				if( this.getFtpConfig().getFtpPort() == 21 ) this.getFtpConfig().setFtpPort( 22 );
			}
			
			// Show only the config that matches the transfer type
			if( configType == BTransferType.LOCAL ) {
				// An empty local path is filled before the local config is shown, so switching to
				// local never shows it blank.
				checkLocalFilePath();
				setFlags(ftpConfig , Flags.HIDDEN);
				setFlags(localConfig , 0);
				setFlags(emailConfig , Flags.HIDDEN);					
			} else if( configType == BTransferType.EMAIL ) {
				setFlags(ftpConfig , Flags.HIDDEN);
				setFlags(localConfig , Flags.HIDDEN);
				setFlags(emailConfig , 0);
			} else {
				// Every type other than local and email, FTP and SFTP included, shows the FTP
				// config.
				setFlags(ftpConfig , 0);
				setFlags(localConfig , Flags.HIDDEN);
				setFlags(emailConfig , Flags.HIDDEN);
			}
		} else if( p == exportSchedulePeriod ) {
			// Export schedule period has been changed
			this.exportTaskNotify( false );
		}
	}
	
	/* ------------------------------------------------------------------------------------------ */
	/* -------------------------------------- INSTANCE START ------------------------------------ */
	/* ------------------------------------------------------------------------------------------ */
	
	/**
	 * Action triggered method to manually export
	 */
	public void doExport() {
		
		// The manual export checks the license with isLicensed(), as exportTaskStart() does, while
		// started() uses checkLicense().
		if( !OssEasyHistoryExportLicense.isLicensed() ) {
			this.setFault( "ossEasyHistoryExport is not licensed" );
			return;
		}
		
		/* If component is disabled flag the export as disable. */
		if( !getEnabled() ) {
			// When disabled, the manual export only marks the component disabled and returns.
			// Nothing runs.
			setStatus( BStatus.makeDisabled(getStatus(), true) );
			setCurrentState( "Disabled" );
			log.fine( logPrefix + "Disabled" );
			return;
		}
		
		// The export runs on the task thread, not in this action. If no task exists, because it
		// was never started, was stopped, or validation refused it, this does nothing and reports
		// nothing.
		exportTaskNotify( true );
	}
	
	/**
	 * Action triggered method to start the export task thread
	 */
	public void doStartExportTask() {
		this.exportTaskStart();
	}
	
	/**
	 * Action triggered method to stop the export task thread
	 */
	public void doStopExportTask() {
		// Stops the task without touching enabled or status. While enabled, started() or a later
		// start action brings it back.
		this.exportTaskStop();
	}
	
	/**
	 * Validates the configuration and starts the export task thread
	 */
	public void exportTaskStart() {
		
		// Check if the user has the appropriate license before performing service.
		if( !OssEasyHistoryExportLicense.isLicensed() ) {
			this.setFault( "ossEasyHistoryExport is not licensed" );
			return;
		}
		
		/* If component is disabled flag the export as disable. */
		if( !getEnabled() ) {
			// A disabled component refuses to start. A task that is already running is not stopped
			// here.
			setStatus( BStatus.makeDisabled(getStatus(), true) );
			setCurrentState( "Disabled" );
			log.fine( logPrefix + "Disabled" );
			return;
		}
		
		// Validation stops at the first failure, faults, and returns without starting a task.
		// Email needs an email service, an account and at least one "to" address. Any type other
		// than local or email needs a server address, a username and a remote path. Local needs
		// nothing here.
		if ( getTransferType().getOrdinal() == BTransferType.EMAIL ) {
			
			if( HistoryExportProcessor.checkEmailService() == null ) {
				setFault("Could not find email service");
				return;
			}
			
			if ( getEmailConfig().getEmailAccount().isEmpty() ) {
				setFault("Email account is not defined");
				return;
			}
			
			if ( getEmailConfig().getTo().getAddresses().length < 1 )  {
				setFault("Email destination address (to) is not defined");
				return;
			}			
			
		} else if ( getTransferType().getOrdinal() != BTransferType.LOCAL ) {
			
			// Check FTP connection variables
			if ( getFtpConfig().getFtpServerAddress().isEmpty() ) {
				setFault("FTP Server Address is not defined");
				return;
			}
				
			if ( getFtpConfig().getLogin().getUsername().isEmpty() ) {
				setFault("FTP username is not defined");
				return;
			}
				
			if ( getFtpConfig().getRemotePath().isEmpty() ) {
				setFault("FTP remote path is not defined");
				return;
			}
		}
		
		// At most one task thread runs per component. A live task is kept and only logged, while a
		// finished or aborted one is replaced. Passing validation does not clear an earlier fault.
		if ( exportTask != null && exportTask.isAlive() ) {
			debugMsg( logPrefix + "Export task already running" );
		} else {
			exportTask = new DailyRowExportTask( this );
			exportTask.start();
		}
	}
	
	/**
	 * Stops the export task thread
	 */
	public void exportTaskStop() {
		
		// The reference is dropped after abort(), so the next start always builds a fresh thread.
		// nextExportTime is reset to NULL even when no task existed.
		if( exportTask != null ) {
			exportTask.abort();
			exportTask = null;
		}
		
		// Reset time variables
		this.setNextExportTime( BAbsTime.NULL );
	}
	
	// Wakes the task while holding its monitor. runExportFlag is true from the manual export and
	// false after a schedule period change. With no task this does nothing.
	public void exportTaskNotify( boolean runExportFlag ) {
		
		if( exportTask != null ) {
			synchronized( exportTask ) {
				exportTask.wakeTask( runExportFlag );
			}
		}
	}
	
	/*
	 * Fills in an empty local file path from the FTP remote path or the default path
	 */
	public void checkLocalFilePath() {
		
		//If local path hasn't been defined the default will be used
		if( getLocalConfig().getLocalFilePath().format(this).trim().isEmpty() ) {
			// The local path counts as empty when, formatted against this component and trimmed,
			// it is blank. The trimmed FTP remote path is then copied in, so "  /exports " becomes
			// "/exports". If that is blank too, DEFAULT_FILE_PATH is used.
			if( getFtpConfig().getRemotePath().trim().isEmpty() ) {
				getLocalConfig().setLocalFilePath(BFormat.make(DEFAULT_FILE_PATH));	
			} else {
				getLocalConfig().setLocalFilePath(BFormat.make(getFtpConfig().getRemotePath().trim()));
			}					
			
		}
	}
		
	// A normal alarm is sent only when the status was in fault, so it always follows a fault
	// alarm. Only the fault bit is cleared, and currentState is left unchanged.
	public void clearFault() {
		if (getStatus().isFault()) getAlarm().dispatch(BSourceState.normal);
		setStatus( BStatus.makeFault(getStatus(), false) );
		setFaultCause( "" );
	}
	
	@Override
	public void setFault( String faultMessage ) {

		// Only the fault bit is set, so disabled and other bits are kept. Every call logs and
		// dispatches a fault alarm, even when already in fault. currentState records the time of
		// the fault.
		setStatus( BStatus.makeFault(getStatus(), true ) );
		setFaultCause( faultMessage );
		setCurrentState( "Fault @ " + BAbsTime.now() );
		log.severe( logPrefix + faultMessage );
		getAlarm().dispatch(BSourceState.fault);
	}
	
	@Override
	public void debugMsg( String debugMessage ) {
		
		// A message is written only when debugEnabled is set and the logger level passes FINEST.
		// Otherwise it is dropped.
		if ( getDebugEnabled() )
			log.finest( logPrefix + debugMessage );
	}
	
	@Override
	public void errorMsg( String errorMessage ) {
		
		// Always logged at SEVERE. Unlike setFault(), status and alarm are untouched.
		log.severe( logPrefix + errorMessage );
	}
	
	// Holds "[name] " once started, and the plain field default before that.
	public String getLogPrefix() { return logPrefix; }
	
	public BIcon getIcon() { return BIcon.make( "module://ossEasyHistoryExport/icons/oss-icon-16.png" );}
	
	/* ------------------------------------------------------------------------------------------ */
	/* ------------------------------------- CLASS VARIABLES ------------------------------------ */
	/* ------------------------------------------------------------------------------------------ */
	
	/* Export thread */
	private DailyRowExportTask exportTask = null;
	// Replaced in started() by "[name] ". This value, without brackets, is used only before that.
	private String logPrefix = "DailyRowHistoryExport";
	// Default FilePath
	public final static String DEFAULT_FILE_PATH = "history-export.csv" ;
	
	// One logger is shared by all instances, which are told apart by logPrefix.
	private static final Logger log = OssEasyHistoryExportLog.getLog();
	
	public String getSeparator() {
		
		// Only comma yields ",". Every other separator value yields ";".
		BColumnSeparator separator = getColumnSeparator();
		if(separator.equals(BColumnSeparator.comma)) return ",";
		return ";";
	}
}
