package solutions.onesight.ossEasyHistoryExport.selection;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The Class BHistoryDiscoveryEntry.
 */
@NiagaraType
@NiagaraProperty(
   name         = "historyPath",
   type         = "String",
   defaultValue = "new String()"
)
public final class BHistoryDiscoveryEntry
   extends BComponent
{
   /**
    * Carries no flags, unlike BHistorySelection.historyPath, which is read-only.
    */
   public static final Property historyPath = newProperty(0, new String( ), null);

   /**
    * Gets the History path.
    */
   public String getHistoryPath() {
      return getString(historyPath);
   }
   
   /**
    * Sets the History path.
    */
   public void setHistoryPath(String v) {
      setString(historyPath, v, null);
   }

   //region Type
   
   public Type getType() {
      return TYPE;
   }
   
   public static final Type TYPE = Sys.loadType(BHistoryDiscoveryEntry.class);
   
   //endregion Type

   public BHistoryDiscoveryEntry()
   {
   }

   /**
    * Instantiates a new b history discovery entry.
    *
    * @param newHistoryPath
    *           the new history path
    */
   public BHistoryDiscoveryEntry( String newHistoryPath )
   {
      // Holds the history id exactly as the discovery query returned it.
      setHistoryPath( newHistoryPath );
   }
}
