package solutions.onesight.ossEasyHistoryExport.log;

/**
 * The Interface Reporter.
 */
public interface Reporter
{

   /**
    * Error msg.
    *
    * @param message
    *           the message
    */
   public void errorMsg( String message );


   /**
    * Debug msg.
    *
    * @param message
    *           the message
    */
   public void debugMsg( String message );

}
