package solutions.onesight.ossEasyHistoryExport.alarm;

import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.naming.BOrdList;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;

/**
 * Component that routes normal and fault alarms for an export source.
 */
@NiagaraType
@NiagaraProperties({
        // Alarms are off by default. Until alarmEnabled is set true, dispatch routes nothing and
        // leaves lastAlarmTime unchanged.
        @NiagaraProperty(
                name = "alarmEnabled",
                type = "boolean",
                defaultValue = "false"
        ),

        @NiagaraProperty(
                name = "alarmClass",
                type = "String",
                defaultValue = "defaultAlarmClass",
                facets = {
                        @Facet(name = "BFacets.FIELD_EDITOR", value = "BString.make( \"alarm:AlarmClassFE\" )")
                }
        ),
        @NiagaraProperty(name = "alarmSourceName",
                type = "BFormat",
                defaultValue = "BFormat.make( \"%parent.displayName%/%displayName%\" )",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)")
                }
        ),
        @NiagaraProperty(name = "toFaultMessage",
                type = "BFormat",
                defaultValue = "BFormat.make( \"Fault: %faultCause%\" )",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)")
                }
        ),
        @NiagaraProperty(name = "toNormalMessage",
                type = "BFormat",
                defaultValue = "BFormat.make( \"OK\" )",
                facets = {
                        @Facet(name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)")
                }
        ),

        @NiagaraProperty(
                name = "lastAlarmTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.NULL",
                flags = Flags.READONLY,
                facets = {
                        @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
                }
        ),

        @NiagaraProperty(
                name = "debugEnabled",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        )

})
@NiagaraAction(
        name = "toNormal"
)
public class BExportAlarm extends BComponent {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //region Property "alarmEnabled"

    /**
     * Slot for the {@code alarmEnabled} property.
     *
     * @see #getAlarmEnabled
     * @see #setAlarmEnabled
     */
    public static final Property alarmEnabled = newProperty(0, false, null);

    /**
     * Get the {@code alarmEnabled} property.
     *
     * @see #alarmEnabled
     */
    public boolean getAlarmEnabled() {
        return getBoolean(alarmEnabled);
    }

    /**
     * Set the {@code alarmEnabled} property.
     *
     * @see #alarmEnabled
     */
    public void setAlarmEnabled(boolean v) {
        setBoolean(alarmEnabled, v, null);
    }

    //endregion Property "alarmEnabled"

    //region Property "alarmClass"

    /**
     * Slot for the {@code alarmClass} property.
     *
     * @see #getAlarmClass
     * @see #setAlarmClass
     */
    public static final Property alarmClass = newProperty(0, "defaultAlarmClass", BFacets.make(BFacets.FIELD_EDITOR, BString.make("alarm:AlarmClassFE")));

    /**
     * Get the {@code alarmClass} property.
     *
     * @see #alarmClass
     */
    public String getAlarmClass() {
        return getString(alarmClass);
    }

    /**
     * Set the {@code alarmClass} property.
     *
     * @see #alarmClass
     */
    public void setAlarmClass(String v) {
        setString(alarmClass, v, null);
    }
    //endregion Property "alarmClass"

    //region Property "alarmSourceName"

    /**
     * Slot for the {@code alarmSourceName} property.
     *
     * @see #getAlarmSourceName
     * @see #setAlarmSourceName
     */
    public static final Property alarmSourceName = newProperty(0, BFormat.make("%parent.displayName%/%displayName%"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

    /**
     * Get the {@code alarmSourceName} property.
     *
     * @see #alarmSourceName
     */
    public BFormat getAlarmSourceName() {
        return (BFormat) get(alarmSourceName);
    }

    /**
     * Set the {@code alarmSourceName} property.
     *
     * @see #alarmSourceName
     */
    public void setAlarmSourceName(BFormat v) {
        set(alarmSourceName, v, null);
    }

    //endregion Property "alarmSourceName"

    //region Property "toFaultMessage"

    /**
     * Slot for the {@code toFaultMessage} property.
     *
     * @see #getToFaultMessage
     * @see #setToFaultMessage
     */
    public static final Property toFaultMessage = newProperty(0, BFormat.make("Fault: %faultCause%"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

    /**
     * Get the {@code toFaultMessage} property.
     *
     * @see #toFaultMessage
     */
    public BFormat getToFaultMessage() {
        return (BFormat) get(toFaultMessage);
    }

    /**
     * Set the {@code toFaultMessage} property.
     *
     * @see #toFaultMessage
     */
    public void setToFaultMessage(BFormat v) {
        set(toFaultMessage, v, null);
    }

    //endregion Property "toFaultMessage"

    //region Property "toNormalMessage"

    /**
     * Slot for the {@code toNormalMessage} property.
     *
     * @see #getToNormalMessage
     * @see #setToNormalMessage
     */
    public static final Property toNormalMessage = newProperty(0, BFormat.make("OK"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

    /**
     * Get the {@code toNormalMessage} property.
     *
     * @see #toNormalMessage
     */
    public BFormat getToNormalMessage() {
        return (BFormat) get(toNormalMessage);
    }

    /**
     * Set the {@code toNormalMessage} property.
     *
     * @see #toNormalMessage
     */
    public void setToNormalMessage(BFormat v) {
        set(toNormalMessage, v, null);
    }

    //endregion Property "toNormalMessage"

    //region Property "lastAlarmTime"

    /**
     * Slot for the {@code lastAlarmTime} property.
     *
     * @see #getLastAlarmTime
     * @see #setLastAlarmTime
     */
    public static final Property lastAlarmTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

    /**
     * Get the {@code lastAlarmTime} property.
     *
     * @see #lastAlarmTime
     */
    public BAbsTime getLastAlarmTime() {
        return (BAbsTime) get(lastAlarmTime);
    }

    /**
     * Set the {@code lastAlarmTime} property.
     *
     * @see #lastAlarmTime
     */
    public void setLastAlarmTime(BAbsTime v) {
        set(lastAlarmTime, v, null);
    }

    //endregion Property "lastAlarmTime"

    //region Property "debugEnabled"

    /**
     * Slot for the {@code debugEnabled} property.
     *
     * @see #getDebugEnabled
     * @see #setDebugEnabled
     */
    public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);

    /**
     * Get the {@code debugEnabled} property.
     *
     * @see #debugEnabled
     */
    public boolean getDebugEnabled() {
        return getBoolean(debugEnabled);
    }

    /**
     * Set the {@code debugEnabled} property.
     *
     * @see #debugEnabled
     */
    public void setDebugEnabled(boolean v) {
        setBoolean(debugEnabled, v, null);
    }

    //endregion Property "debugEnabled"

    //region Action "toNormal"

    /**
     * Slot for the {@code toNormal} action.
     *
     * @see #toNormal()
     */
    public static final Action toNormal = newAction(0, null);

    /**
     * Invoke the {@code toNormal} action.
     *
     * @see #toNormal
     */
    public void toNormal() {
        invoke(toNormal, null, null);
    }

    //endregion Action "toNormal"

    //region Type

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BExportAlarm.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    private BComponent sourceObject = null;

    // One logger is shared by every instance, so debug lines from different alarm components are
    // told apart only by the source text in the message.
    private static final Logger log = OssEasyHistoryExportLog.getLog();


    // Must be called before dispatch. While the source is null, dispatch routes nothing and logs
    // nothing. Only the reference is kept, so later renames of the source show up in the next
    // formatted name.
    public void setSource(BComponent newSource) {
        this.sourceObject = newSource;
    }

    /**
     * Raise the configured alarm for the given source state (normal or abnormal); respect alarm service availability and enablement.
     *
     * @param alarmState source state for alarm routing
     */
    public final void dispatch(BSourceState alarmState) {
        // A disabled alarm is dropped silently: no record, no log line, no time update.
        if (getAlarmEnabled()) {

            // Get the alarm service (if available)
            BAlarmService alarmService = (BAlarmService) Sys.getService(BAlarmService.TYPE);
            // A missing alarm service or an unset source also drops the alarm, with no error and
            // no log.
            if (alarmService != null && sourceObject != null) {
                // Tokens resolve against the source, not this component. For example, a source
                // "Export1" under a parent "Exports" gives "Exports/Export1" with the default
                // format.
                String sourcePathText = getAlarmSourceName().format(sourceObject);

                String alarmMessageText;
                // States are compared by ordinal, so every state other than normal takes the fault
                // message, offnormal and alert included.
                if (alarmState.getOrdinal() == BSourceState.normal.getOrdinal()) {
                    alarmMessageText = getToNormalMessage().format(sourceObject);
                } else {
                    // The default "%faultCause%" token is looked up on the source component, so
                    // the source decides what text appears.
                    alarmMessageText = getToFaultMessage().format(sourceObject);
                }

                // "msgText" and "sourceName" are the standard alarm data keys for message and
                // source text. Renaming them keeps the text out of the fields alarm views read.
                BFacets alarmFacets = BFacets.make(
                        "msgText", BString.make(alarmMessageText),
                        "sourceName", BString.make(sourcePathText));

                BAlarmRecord alarmRecord = new BAlarmRecord();
                // The record points at the source's nav ord, not at this alarm component.
                alarmRecord.setSource(BOrdList.make(sourceObject.getNavOrd()));
                alarmRecord.setAlarmClass(getAlarmClass());
                // Transition and source state are both the requested state. No previous state is
                // tracked, so repeated calls with the same state route duplicate records.
                alarmRecord.setAlarmTransition(alarmState);
                alarmRecord.setSourceState(alarmState);
                // Every record needs acknowledgement, including returns to normal.
                alarmRecord.setAckRequired(true);
                alarmRecord.setAlarmData(alarmFacets);

                // Routing happens before the time is stamped, so if routeAlarm throws,
                // lastAlarmTime keeps its previous value.
                alarmService.routeAlarm(alarmRecord);
                setLastAlarmTime(BAbsTime.now());

                // Logging happens only after routing and only when the hidden debugEnabled flag is
                // on. Normal goes out at FINE, which the default logging level hides. Faults go
                // out at WARNING.
                if (getDebugEnabled()) {
                    if (alarmState.getOrdinal() == BSourceState.normal.getOrdinal()) {
                        log.fine("Alarm Normal [" + sourcePathText + "]: " + alarmMessageText);
                    } else {
                        log.warning("Alarm Fault [" + sourcePathText + "]: " + alarmMessageText);
                    }
                }
            }
        }
    }


    /**
     * Raise a normal-state alarm with configured message/class if alarm service is available and alarm is enabled.
     */
    public void doToNormal() {
        // Handler for the toNormal action. It routes a normal record even if no fault was sent
        // before.
        dispatch(BSourceState.normal);
    }
}
