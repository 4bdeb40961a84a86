package solutions.onesight.ossEasyHistoryExport.license;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseException;
import javax.baja.sys.Sys;

import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;

/**
 * The Class OssEasyHistoryExportLicense.
 */
public class OssEasyHistoryExportLicense
{

   /** The current export history count. */
   private static int currentExportHistoryCount = 0;

   /** The licensed. */
   private static boolean licensed = false;

   /** The license export history unlimited. */
   private static boolean licenseExportHistoryUnlimited = false;

   /** The license export history limit. */
   private static int licenseExportHistoryLimit = 0;

   /** The Constant LICENSE_EXPORT_HISTORY_ERROR. */
   public static final String LICENSE_EXPORT_HISTORY_ERROR = "Exceeded export history license limit";

   /** The Constant LICENSE_EXPORT_HISTORY_LIMIT. */
   private static final String LICENSE_EXPORT_HISTORY_LIMIT = "historyExportLimit";


   /**
    * Check license.
    *
    * @return true, if successful
    * @throws FeatureNotLicensedException
    *            the feature not licensed exception
    */
   public static boolean checkLicense()
      throws FeatureNotLicensedException
   {
      // Same as checkLicense(false): re-reads the license but logs no debug detail.
      return checkLicense( false );
   }


   /**
    * Check license.
    *
    * @param debugEnabled
    *           the debug enabled
    * @return true, if successful
    * @throws FeatureNotLicensedException
    *            the feature not licensed exception
    */
   public static boolean checkLicense( boolean debugEnabled )
      throws FeatureNotLicensedException
   {
      // Reset before the lookup, so a missing feature or a LicenseException leaves the class
      // unlicensed with no limit, never with values from an earlier call.
      licensed = false;
      licenseExportHistoryUnlimited = false;
      licenseExportHistoryLimit = 0;

      try
      {
         Feature licenseFeature = Sys.getLicenseManager().getFeature( LICENSE_VENDOR, LICENSE_FEATURE );

         if( null != licenseFeature )
         {
            licensed = true;

            // An absent or empty attribute skips both branches, so the limit stays 0 and
            // checkExportHistoryLimit rejects every history once the count reaches 1.
            String historyFeature = licenseFeature.get( LICENSE_EXPORT_HISTORY_LIMIT, "" );
            if( null != historyFeature && !historyFeature.isEmpty() )
            {
               // The literal "none" is the only value that means unlimited; any other non-empty
               // value is read as an integer limit.
               if( historyFeature.equals( "none" ) )
               {
                  licenseExportHistoryUnlimited = true;
               }
               else
               {
                  licenseExportHistoryLimit = licenseFeature.geti( LICENSE_EXPORT_HISTORY_LIMIT, 0 );
               }
            }
         }

      }
      catch( LicenseException licEx )
      {
         licensed = false;
      }

      if( !licensed )
      {
         OssEasyHistoryExportLog.error( "ossEasyHistoryExport is not licensed" );
      }
      else if( debugEnabled )
      {
         if( licenseExportHistoryUnlimited )
         {
            OssEasyHistoryExportLog.debug( "History export license unlimited" );
         }
         else
         {
            OssEasyHistoryExportLog.debug( "History export license limit: " + licenseExportHistoryLimit );
         }
      }

      return licensed;
   }


   /**
    * Checks if is licensed.
    *
    * @return true, if is licensed
    */
   public static boolean isLicensed()
   {
      // Reports the result of the last checkLicense call; false until checkLicense has run.
      return licensed;
   }


   /**
    * Increment export history count.
    */
   public static void incrementExportHistoryCount()
   {
      // The count is static, so it is shared by every BHistoryList in the VM.
      currentExportHistoryCount++;
   }


   /**
    * Decrement export history count.
    */
   public static void decrementExportHistoryCount()
   {
      currentExportHistoryCount--;
   }


   /**
    * Check export history limit.
    *
    * @return true, if successful
    */
   public static boolean checkExportHistoryLimit()
   {
      // Checked against the count after the caller has incremented it. With a limit of 5, the 5th
      // history gives a count of 5 and passes, and the 6th gives 6 and fails.
      if( !licensed )
      {
         return false;
      }
      if( licenseExportHistoryUnlimited )
      {
         return true;
      }

      return !( currentExportHistoryCount > licenseExportHistoryLimit );
   }

   /** The Constant LICENSE_VENDOR. */
   public static final String LICENSE_VENDOR = "OneSightSolutions";

   /** The Constant LICENSE_FEATURE. */
   public static final String LICENSE_FEATURE = "ossEasyHistoryExport";

}
