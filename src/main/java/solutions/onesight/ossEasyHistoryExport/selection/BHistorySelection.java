package solutions.onesight.ossEasyHistoryExport.selection;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The Class BHistorySelection.
 */
@NiagaraType
@NiagaraProperties({
   // status is read-only to users; only registerHistory sets it, from the license limit check.
   @NiagaraProperty(
      name         = "status",
      type         = "BStatus",
      defaultValue = "BStatus.nullStatus",
      flags        = Flags.READONLY
   ),
   @NiagaraProperty(
      name         = "faultCause",
      type         = "String",
      defaultValue = "new String()",
      flags        = 65
   ),
   @NiagaraProperty(
      name         = "historyPath",
      type         = "String",
      defaultValue = "new String()",
      flags        = Flags.READONLY
   )
})
public final class BHistorySelection
   extends BComponent
{
   //region Property "status"
   
   /**
    * Slot for the <code>status</code> property.
    */
   public static final Property status = newProperty(Flags.READONLY, BStatus.nullStatus, null);
   
   /**
    * Get the <code>status</code> property.
    */
   public BStatus getStatus() {
      return (BStatus) get(status);
   }
   
   /**
    * Set the <code>status</code> property.
    */
   public void setStatus(BStatus v) {
      set(status, v, null);
   }
   
   //endregion Property "status"
   
   //region Property "faultCause"
   
   /**
    * Slot for the <code>faultCause</code> property.
    */
   public static final Property faultCause = newProperty(65, new String( ), null);
   
   /**
    * Get the <code>faultCause</code> property.
    */
   public String getFaultCause() {
      return getString(faultCause);
   }
   
   /**
    * Set the <code>faultCause</code> property.
    */
   public void setFaultCause(String v) {
      setString(faultCause, v, null);
   }
   
   //endregion Property "faultCause"
   
   //region Property "historyPath"
   
   /**
    * Slot for the <code>historyPath</code> property.
    */
   public static final Property historyPath = newProperty(Flags.READONLY, new String( ), null);
   
   /**
    * Get the <code>historyPath</code> property.
    */
   public String getHistoryPath() {
      return getString(historyPath);
   }
   
   /**
    * Set the <code>historyPath</code> property.
    */
   public void setHistoryPath(String v) {
      setString(historyPath, v, null);
   }
   
   //endregion Property "historyPath"
   
   //region Type
   
   public Type getType() {
      return TYPE;
   }
   
   public static final Type TYPE = Sys.loadType(BHistorySelection.class);
   
   //endregion Type

   /**
    * Instantiates a new b history selection.
    */
   public BHistorySelection()
   {
   }

   /**
    * Instantiates a new b history selection.
    *
    * @param newHistoryPath
    *           the new history path
    */
   public BHistorySelection( String newHistoryPath )
   {
      // The path is stored in escaped slot-path form; toString unescapes it for display.
      setHistoryPath( newHistoryPath );
   }

   /**
    * To string.
    *
    * @param cxt
    *           the cxt
    * @return the string
    */
   public String toString( Context cxt )
   {
      // An ok entry shows only its path; any other status is appended after a space.
      if( this.getStatus( ).isOk( ) )
      {
         return SlotPath.unescape(this.getHistoryPath( ));
      }
      else
      {
         return SlotPath.unescape(this.getHistoryPath( )) + " " + this.getStatus( );
      }
   }
}
