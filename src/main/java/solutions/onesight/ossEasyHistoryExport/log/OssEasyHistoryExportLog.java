package solutions.onesight.ossEasyHistoryExport.log;

import java.util.logging.Logger;

/**
 * The Logger.
 */
public class OssEasyHistoryExportLog
{

	/** The Constant log. */
	private static final Logger log = Logger.getLogger( "ossEasyHistoryExport" );


	/**
	 * Debug.
	 *
	 * @param debugMessage
	 *           the debug message
	 */
	public static void debug( String debugMessage )
	{
		// debug goes to FINEST and message to FINE, so both are hidden unless the
		// "ossEasyHistoryExport" logger is set to a fine level.
		log.finest( debugMessage );
	}


	/**
	 * Info.
	 *
	 * @param infoMessage
	 *           the info message
	 */
	public static void info( String infoMessage )
	{
		log.info( infoMessage );
	}


	/**
	 * Message.
	 *
	 * @param debugMessage
	 *           the debug message
	 */
	public static void message( String debugMessage )
	{
		log.fine( debugMessage );
	}


	/**
	 * Warning.
	 *
	 * @param warningMessage
	 *           the warning message
	 */
	public static void warning( String warningMessage )
	{
		log.warning( warningMessage );
	}


	/**
	 * Error.
	 *
	 * @param errorMessage
	 *           the error message
	 */
	public static void error( String errorMessage )
	{
		// Logged at SEVERE.
		log.severe( errorMessage );
	}


	/**
	 * Gets the Logger.
	 *
	 * @return the Logger
	 */
	public static Logger getLog()
	{
		return log;
	}
}
