package solutions.onesight.ossEasyHistoryExport.selection;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BTrendRecord;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SyntaxException;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.BTypeSpec;

/**
 * The History Discovery Job. Collects the ids of all histories in the station that satisfy the filter and contain records of a
 * supported type.
 */
@NiagaraType
@NiagaraProperty(
   name         = "historyPaths",
   type         = "BFolder",
   defaultValue = "new BFolder()",
   flags        = Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN
)
public final class BHistoryDiscoveryJob
   extends BSimpleJob
{
   //region Property "historyPaths"
   
   /**
    * Slot for the <code>historyPaths</code> property.
    * Resolved history paths
    */
   public static final Property historyPaths = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.HIDDEN, new BFolder( ), null);
   
   /**
    * Get the <code>historyPaths</code> property.
    * Resolved history paths
    */
   public BFolder getHistoryPaths() {
      // Filled by run with one BHistoryDiscoveryEntry per matching history. It is transient, so
      // results are not persisted with the station.
      return (BFolder) get(historyPaths);
   }
   
   /**
    * Set the <code>historyPaths</code> property.
    * Resolved history paths
    */
   public void setHistoryPaths(BFolder v) {
      set(historyPaths, v, null);
   }
   
   //endregion Property "historyPaths"
   
   //region Type
   
   public Type getType() {
      return TYPE;
   }
   
   public static final Type TYPE = Sys.loadType(BHistoryDiscoveryJob.class);
   
   //endregion Type

   /**
    * Instantiates a new b history discovery job.
    */
   public BHistoryDiscoveryJob()
   {
      // No filter string, case-sensitive off, and the type mask left at its NUMERIC default.
      super( );
      rootOrd         = null;
      cancelOperation = false;
   }

   /**
    * Instantiates a new b history discovery job.
    *
    * @param newRootOrd
    *           the new root ord
    */
   public BHistoryDiscoveryJob( BOrd newRootOrd )
   {
      super( );
      rootOrd         = newRootOrd;
      filterString    = null;
      filterRegexFlag = false;
      cancelOperation = false;
   }

   /**
    * Instantiates a new b history discovery job.
    *
    * @param newRootOrd
    *           the new root ord
    * @param newFilterString
    *           the new filter string
    * @param newFilterCaseSensitiveFlag
    *           the new filter case sensitive flag
    * @param newFilterRegexFlag
    *           the new filter regex flag
    * @param newFilterHistoryType
    *           the new filter history type mask
    */
   public BHistoryDiscoveryJob( BOrd newRootOrd, String newFilterString, boolean newFilterCaseSensitiveFlag,
                                boolean newFilterRegexFlag, int newFilterHistoryType )
   {
      super( );
      rootOrd                = newRootOrd;
      filterString           = newFilterString;
      filterCaseSensitiveFlag = newFilterCaseSensitiveFlag;
      filterRegexFlag        = newFilterRegexFlag;
      // Bit mask of FilterHistoryType values; 0 makes checkType reject every history.
      filterHistoryType      = newFilterHistoryType;
      cancelOperation        = false;
   }

   @Override
   public void run( Context cxt )
   {
      progress( 0 );

      // Cleared here as well, so a cancel request made before the job runs does not stop this run.
      cancelOperation = false;

      // Fails before any searching.
      if( ( rootOrd == null ) || ( rootOrd.toString( ).isEmpty( ) ) )
      {
         log( ).message( "ERROR: History search root is not defined" );
         throw ( new NullPointerException( ) );
      }

      if( filterString != null )
      {
         // An empty filter becomes null, so checkFilter accepts every history id.
         if( filterString.isEmpty( ) )
         {
            filterString = null;
         }
      }

      if( filterString == null )
      {
         log( ).message( "No filter" );
      }
      else
      {
         if( filterRegexFlag )
         {
            // The pattern is compiled once per run. It is outside the try below, so an invalid
            // pattern fails the job without the discovery error log.
            if( filterCaseSensitiveFlag )
            {
               // case sensitive
               regexPattern = Pattern.compile( filterString );
               log( ).message( "Using case sensitive regex filter: " + filterString );
            }
            else
            {
               // case insensitive
               regexPattern = Pattern.compile( filterString, Pattern.CASE_INSENSITIVE );
               log( ).message( "Using case insensitive regex filter: " + filterString );
            }
         }
         else
         {
            if( filterCaseSensitiveFlag )
            {
               // case sensitive
               log( ).message( "Using case sensitive contains filter: " + filterString );
            }
            else
            {
               // case insensitive
               log( ).message( "Using case insensitive contains filter: " + filterString );
               // Lowercased once here. checkFilter lowercases each history id to match, which
               // gives a case-insensitive contains.
               filterString = filterString.toLowerCase( );
            }
         }
      }

      try
      {
         log( ).message( "History search" );

         // Only the station root of the component named by rootOrd is used, so the query always
         // covers every history in that station.
         BComponent stationRoot = ( (BComponent) rootOrd.get( ) ).getComponentSpace( ).getRootComponent( );
         stationRoot.lease( );

         // Query the id and record type of all histories with BQL
         String historyBqlQuery = "history:|bql:select id, recordType";
         BITable<BObject> table = null;
         try
         {
            // The history space is queried relative to the station root.
            table = (BITable) BOrd.make( historyBqlQuery ).get( stationRoot );
         }
         catch( SyntaxException querySyntaxException )
         {
            // A syntax error caused by an IOException is reported as an IllegalArgumentException
            // carrying the cause's message. Other syntax errors are rethrown unchanged.
            if( querySyntaxException.getCause( ) instanceof IOException )
            {
               throw new IllegalArgumentException( querySyntaxException.getCause( ).getMessage( ) );
            }
            throw querySyntaxException;
         }

         ColumnList columns = table.getColumns( );
         TableCursor<BObject> cursor = table.cursor( );
         int totalCount = 0;
         int foundCount = 0;
         // Cancel is checked between rows. A cancelled run keeps the entries found so far and
         // still reaches progress 100.
         while( ( cursor.next( ) ) && ( !cancelOperation ) )
         {
            // Column order follows the select list: 0 is id, 1 is recordType.
            String historyId = cursor.cell( columns.get( 0 ) ).toString( );
            String historyTypeName = cursor.cell( columns.get( 1 ) ).toString( );
            // The type check runs first, so the filter is applied only to histories of an accepted
            // type.
            if( checkType( historyTypeName ) && checkFilter( historyId ) )
            {
               // The trailing "?" lets the framework choose a unique slot name for each entry.
               getHistoryPaths( ).add( "history1?", new BHistoryDiscoveryEntry( historyId ) );
               foundCount++;
            }
            totalCount++;
         }
         cursor.close( );

         log( ).message( "Found " + foundCount + " histories (of " + totalCount + ")" );
      }
      catch( Exception discoverEx )
      {
         log( ).message( "ERROR: History discovery exception: " + discoverEx );
         throw discoverEx;
      }

      progress( 100 );
   }

   /**
    * Checks whether the record type of a history matches the history type filter.
    *
    * @param historyTypeName
    *           the history record type name to check
    * @return true if the type needs to be processed
    */
   public boolean checkType( String historyTypeName )
   {
      // A prototype record of the history's record type is inspected, not the stored data.
      Type historyType = BTypeSpec.make( historyTypeName ).getResolvedType( );

      BObject recordInstance = historyType.getInstance( );
      // Only trend records are considered. Every other record type returns false.
      if( recordInstance instanceof BTrendRecord )
      {
         BTrendRecord historyRecord =  (BTrendRecord) recordInstance;
         BValue recordValue = historyRecord.get( historyRecord.getValueProperty( ) );
         Type recordType = recordValue.getType( );
         // Checked in this order: numeric, boolean, enum, string. A value type matching none of
         // them is rejected. A mask of 0x05 accepts numeric and enum histories only.
         if( recordType.is( BINumeric.TYPE ) )
         {
            return ( ( filterHistoryType & FilterHistoryType.NUMERIC ) != 0 );
         }
         if( recordType.is( BIBoolean.TYPE ) )
         {
            return ( ( filterHistoryType & FilterHistoryType.BOOLEAN ) != 0 );
         }
         if( recordType.is( BIEnum.TYPE ) )
         {
            return ( ( filterHistoryType & FilterHistoryType.ENUM ) != 0 );
         }
         if( recordType.is( BString.TYPE ) )
         {
            return ( ( filterHistoryType & FilterHistoryType.STRING ) != 0 );
         }
      }

      return false;
   }


   /**
    * Checks whether a history id matches the filter string.
    *
    * @param historyId
    *           the history id to check
    * @return true if the history id satisfies the filter
    */
   public boolean checkFilter( String historyId )
   {
      if( filterString == null )
      {
         return true;
      }

      if( filterRegexFlag )
      {
         Matcher m = regexPattern.matcher( historyId );
         // find() matches anywhere in the id, so "AHU" accepts "/station/AHU1_Temp" unless the
         // pattern is anchored.
         return m.find( );
      }
      else
      {
         if( filterCaseSensitiveFlag )
         {
            return historyId.contains( filterString );
         }
         else
         {
            // filterString is already lowercase here, because run lowercased it.
            return historyId.toLowerCase( ).contains( filterString );
         }
      }
   }


   @Override
   public void doCancel( Context cxt )
   {
      // Runs on a different thread from run, so the flag is volatile.
      cancelOperation = true;
   }

   /** The root ord. */
   private BOrd rootOrd = null;

   /** The filter string. */
   private String filterString = null;

   /** The filter regex flag. */
   private boolean filterRegexFlag = false;

   /** The filter case sensitive flag. */
   private boolean filterCaseSensitiveFlag = false;

   /** The filter type flag. */
   private int filterHistoryType = FilterHistoryType.NUMERIC;

   /** The regex pattern. */
   private Pattern regexPattern;

   /** The cancel operation flag. */
   private volatile boolean cancelOperation = false;

}
