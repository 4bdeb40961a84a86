package solutions.onesight.ossEasyHistoryExport.selection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import solutions.onesight.ossEasyHistoryExport.license.OssEasyHistoryExportLicense;
import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;

/**
 * The Class BHistoryList.
 */
@NiagaraType
@NiagaraProperties({
   @NiagaraProperty(
     name         = "historyDiscoveryFilter",
     type         = "String",
     defaultValue = "",
     flags         = Flags.HIDDEN ),
   @NiagaraProperty(
     name         = "historyDiscoveryFilterCaseSensitive",
     type         = "boolean",
     defaultValue = "false",
     flags         = Flags.HIDDEN ),
   @NiagaraProperty(
     name         = "historyDiscoveryFilterRegex",
     type         = "boolean",
     defaultValue = "false",
     flags         = Flags.HIDDEN ),
   @NiagaraProperty(
     name         = "historyDiscoveryFilterType",
     type         = "int",
     defaultValue = "FilterHistoryType.NUMERIC",
     flags         = Flags.HIDDEN )
})
@NiagaraActions({
   @NiagaraAction(
      name = "submitHistoryDiscoveryJob",
      parameterType = "baja:Ord",
      defaultValue = "BOrd.make( \"\" )",
      returnType = "baja:Ord",
      flags        = Flags.HIDDEN
   ),
   @NiagaraAction(
      name          = "addHistory",
      parameterType = "BString",
      defaultValue  = "BString.make(\"\")"
   )
})
public class BHistoryList
   extends BComponent
{
   //region Property "historyDiscoveryFilter"
   
   /**
    * Slot for the <code>historyDiscoveryFilter</code> property.
    * Filter to apply for Discovery
    */
   public static final Property historyDiscoveryFilter = newProperty(Flags.HIDDEN, "", null);
   
   /**
    * Get the <code>historyDiscoveryFilter</code> property.
    * Filter to apply for Discovery
    */
   public String getHistoryDiscoveryFilter() {
      return getString(historyDiscoveryFilter);
   }

   /**
    * Set the <code>historyDiscoveryFilter</code> property.
    * Filter to apply for Discovery
    */
   public void setHistoryDiscoveryFilter(String v) {
      setString(historyDiscoveryFilter, v, null);
   }
   //endregion Property "historyDiscoveryFilter"
   
   //region Property "historyDiscoveryFilterCaseSensitive"
   
   /**
    * Slot for the <code>historyDiscoveryFilterCaseSensitive</code> property.
    * If the filter is case sensitive
    */
   public static final Property historyDiscoveryFilterCaseSensitive = newProperty(Flags.HIDDEN, false , null);
   
   /**
    * Get the <code>historyDiscoveryFilterCaseSensitive</code> property.
    * If the filter is case sensitive
    */
   public boolean getHistoryDiscoveryFilterCaseSensitive() {
      return getBoolean(historyDiscoveryFilterCaseSensitive);
   }
   
   /**
    * Set the <code>historyDiscoveryFilterCaseSensitive</code> property.
    * If the filter is case sensitive
    */
   public void setHistoryDiscoveryFilterCaseSensitive(boolean v) {
      setBoolean(historyDiscoveryFilterCaseSensitive, v, null);
   }
   //endregion Property "historyDiscoveryFilterCaseSensitive"
   
   //region Property "historyDiscoveryFilterRegex"
   
   /**
    * Slot for the <code>historyDiscoveryFilterRegex</code> property.
    * If the filter is a regular expression
    */
   public static final Property historyDiscoveryFilterRegex = newProperty(Flags.HIDDEN, false , null);
   
   /**
    * Get the <code>historyDiscoveryFilterRegex</code> property.
    * If the filter is a regular expression
    */
   public boolean getHistoryDiscoveryFilterRegex() {
      return getBoolean(historyDiscoveryFilterRegex);
   }
   
   /**
    * Set the <code>historyDiscoveryFilterRegex</code> property.
    * If the filter is a regular expression
    */
   public void setHistoryDiscoveryFilterRegex(boolean v) {
      setBoolean(historyDiscoveryFilterRegex, v, null);
   }
   //endregion Property "historyDiscoveryFilterRegex"
   
   //region Property "historyDiscoveryFilterType"
   
   /**
    * Slot for the <code>historyDiscoveryFilterType</code> property.
    * History types to filter
    */
   public static final Property historyDiscoveryFilterType = newProperty(Flags.HIDDEN, FilterHistoryType.NUMERIC, null);
   
   /**
    * Get the <code>historyDiscoveryFilterType</code> property.
    * History types to filter
    */
   public int getHistoryDiscoveryFilterType() {
      return getInt(historyDiscoveryFilterType);
   }
   
   /**
    * Set the <code>historyDiscoveryFilterType</code> property.
    * History types to filter
    */
   public void setHistoryDiscoveryFilterType(int v) {
      setInt(historyDiscoveryFilterType, v, null);
   }
   //endregion Property "historyDiscoveryFilterType"
   
   //region Action "submitHistoryDiscoveryJob"
   
   /**
    * Slot for the <code>submitHistoryDiscoveryJob</code> action.
    */
   public static final Action submitHistoryDiscoveryJob = newAction(Flags.HIDDEN, BOrd.make( "" ), null);
   
   /**
    * Invoke the <code>submitHistoryDiscoveryJob</code> action.
    */
   public BOrd submitHistoryDiscoveryJob(BOrd parameter) {
      return (BOrd) invoke( submitHistoryDiscoveryJob, parameter, null );
   }
   
   //endregion Action "submitHistoryDiscoveryJob"
   
   //region Action "addHistory"
   
   /**
    * Slot for the <code>addHistory</code> action.
    */
   public static final Action addHistory = newAction(0, BString.make( "" ), null);
   
   /**
    * Invoke the <code>addHistory</code> action.
    */
   public void addHistory(BString parameter) {
      invoke(addHistory, parameter, null);
   }
   
   //endregion Action "addHistory"
   
   //region Type
   
   public Type getType() {
      return TYPE;
   }
   
   public static final Type TYPE = Sys.loadType(BHistoryList.class);
   
   //endregion Type

   /**
    * Instantiates a new b history list.
    */
   public BHistoryList()
   {
      super( );
   }

   /**
    * Started.
    *
    * @throws Exception
    *            the exception
    */
   public void started()
      throws Exception
   {
      // Leased before the existing children are registered.
      super.started( );
      
      // lease the items for various other references to it
      lease( );
      
      BComponent[] allItems = this.getChildComponents( );
      // Children that already exist at start are counted against the license here, because
      // checkAdd counts only while the component is running.
      for(BComponent childItem : allItems)
      {
         if( childItem instanceof BHistorySelection)
         {
            // register a new History entry
            registerHistory( (BHistorySelection) childItem );
         }
      }
   }


   /**
    * Stopped.
    */
   public void stopped()
   {
      // Every entry gives its count back, whatever its status, matching the unconditional
      // increment in registerHistory.
      BComponent[] allItems = this.getChildComponents( );
      for(BComponent childItem : allItems)
      {
         if( childItem instanceof BHistorySelection)
         {
            // unregister the History entry
            removeHistory( (BHistorySelection) childItem );
         }
      }

   }


   /**
    * Submit history discovery job.
    *
    * @param rootOrd
    *           the root ord
    * @return the b ord
    */
   public BOrd doSubmitHistoryDiscoveryJob( BOrd rootOrd )
   {
      // The filter properties are copied when the job is submitted, so later edits do not affect a
      // running job.
      BHistoryDiscoveryJob historyDiscovery = new BHistoryDiscoveryJob( rootOrd, getHistoryDiscoveryFilter( ),
                                                                        getHistoryDiscoveryFilterCaseSensitive( ),
                                                                        getHistoryDiscoveryFilterRegex( ),
                                                                        getHistoryDiscoveryFilterType( ) );
      // Returns the ord of the submitted job, so a caller can locate the job and read its
      // historyPaths.
      return historyDiscovery.submit( null );
   }


   /**
    * Adds an History.
    *
    * @param historyId
    *           the history id
    */
   public void doAddHistory( BString historyId )
   {
      // Duplicates are ignored; see add(String).
      add( historyId.getString( ) );
   }

   /**
    * Adds a history if it is not already in the list.
    *
    * @param resourcePath
    *           the history path
    */
   public void add(String resourcePath)
   {
      // The duplicate check applies only here. A BHistorySelection added directly to the component
      // is not checked against existing paths.
      if(!isExisting(resourcePath))
      {
         // "history1?" lets the framework pick a unique child name.
         add( "history1?", new BHistorySelection( resourcePath ) );
      }
   }

   //region BComponent Overrides
   /**
    * Check add.
    *
    * @param name
    *           the name
    * @param value
    *           the value
    * @param flags
    *           the flags
    * @param facets
    *           the facets
    * @param cxt
    *           the cxt
    */
   public void checkAdd( String name, BValue value, int flags, BFacets facets, Context cxt )
   {
      // Called before the child is added, so the license count and the entry's status are set
      // before it becomes visible. Adds made while stopped are counted later, in started.
      if( isRunning( ) )
      {
         if( value instanceof BHistorySelection)
         {
            registerHistory( (BHistorySelection)value );
         }
      }
   }


   /**
    * Removed.
    *
    * @param prop
    *           the prop
    * @param oldValue
    *           the old value
    * @param cxt
    *           the cxt
    */
   public void removed( Property prop, BValue oldValue, Context cxt )
   {
      // Keeps the shared count in step with checkAdd and started. Removals while stopped are not
      // counted, because stopped has already given their counts back.
      if( isRunning( ) )
      {
         if( oldValue instanceof BHistorySelection)
         {
            removeHistory( (BHistorySelection)oldValue );
         }
      }
   }
   //endregion

   /**
    * Checks if a history path is already in the list.
    *
    * @param checkHistoryPath
    *           the history path to check
    * @return true, if the history path exists
    */
   private boolean isExisting( String checkHistoryPath )
   {
      boolean pathFound = false;

      BComponent[] allItems = this.getChildComponents( );
      for(BComponent childItem : allItems)
      {
         if( childItem instanceof BHistorySelection)
         {
            BHistorySelection historyEntry = (BHistorySelection) childItem;
            // Exact, case-sensitive comparison of the stored path string.
            if( historyEntry.getHistoryPath( ).equals( checkHistoryPath ) )
            {
               pathFound = true;
               break;
            }
         }
      }
      
      return pathFound;
   }


   /**
    * Register History.
    *
    * @param newHistoryEntry
    *           the new History entry
    * @return true, if successful
    */
   private boolean registerHistory( BHistorySelection newHistoryEntry )
   {
      boolean success = false;

      // Incremented before the check and never undone on failure. A faulted entry still holds a
      // count until it is removed, and checkExportHistoryLimit compares against this new value.
      OssEasyHistoryExportLicense.incrementExportHistoryCount( );
      if( OssEasyHistoryExportLicense.checkExportHistoryLimit( ) )
      {
         newHistoryEntry.setStatus( BStatus.ok );
         newHistoryEntry.setFaultCause( "" );
         success = true;
      }
      else
      {
         // The entry stays in the list but is marked fault, which leaves it out of
         // getHistoryEntries.
         newHistoryEntry.setStatus( BStatus.fault );
         newHistoryEntry.setFaultCause( OssEasyHistoryExportLicense.LICENSE_EXPORT_HISTORY_ERROR );
         OssEasyHistoryExportLog.error( OssEasyHistoryExportLicense.LICENSE_EXPORT_HISTORY_ERROR );
      }

      return success;
   }


   /**
    * Removes the history.
    *
    * @param historyEntry
    *           the history entry
    */
   private void removeHistory( BHistorySelection historyEntry )
   {
      // Decrements on every removal, whether or not the entry was accepted.
      OssEasyHistoryExportLicense.decrementExportHistoryCount( );
   }


   /**
    * Gets the History entries.
    *
    * @return the History paths list
    */
   public String[] getHistoryEntries()
   {
      BHistorySelection[] historyEntryList = this.getChildren( BHistorySelection.class );

      List<String> historyPathList = new ArrayList<String>( );
      for( BHistorySelection bHistorySelection : historyEntryList )
      {
         // Only entries whose status is ok are returned; faulted entries and entries still at
         // nullStatus are skipped.
         if( bHistorySelection.getStatus( ).isOk( ) )
         {
            historyPathList.add( bHistorySelection.getHistoryPath( ) );
         }
      }
      return historyPathList.toArray( new String[0] );
   }

}
