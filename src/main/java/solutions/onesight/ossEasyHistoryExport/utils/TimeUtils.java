package solutions.onesight.ossEasyHistoryExport.utils;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtils {

	/**
	 * 
	 * Convert a system time to ISO format
	 * 
	 * @param epochMilliseconds The epoch time in milliseconds
	 * @return String representing ISO time format
	 */
	public static String toIso(long epochMilliseconds) {
		// GregorianCalendar takes the default time zone and locale, so every output is in the
		// JVM's local time.
		Calendar convertCalendar = new GregorianCalendar();
		convertCalendar.setTimeInMillis(epochMilliseconds);
		return TimeUtils.toIso(convertCalendar);
	}

	/**
	 * 
	 * Convert Java Calendar to string based on ISO-8601. Output format: YYYY-MM-DDThh:mm:ss.SSS
	 * 
	 * @param srcTime The time to be converted to date-time string
	 * @return The date-time string, or null if an exception occurs.
	 */
	public static String toIso(Calendar srcTime) {
		String timeStr = null;
		try {
			// Initialize the string formatting utility
			NumberFormat formatter = NumberFormat.getInstance();
			// Use no comma separators in the formatting
			formatter.setGroupingUsed(false);
			// Everything gets converted to a 2 digit number
			formatter.setMinimumIntegerDigits(2);
			// Two digits fit month, day, hour, minute and second. The year bypasses the formatter
			// because a two-digit maximum would keep only its last two digits. Milliseconds use
			// String.format for the same reason, since 123 would become "23".
			formatter.setMaximumIntegerDigits(2);

			// Use the string formatter to make 2 digit numbers for the different
			// time segments; milliseconds get 3 digits
			timeStr = srcTime.get(Calendar.YEAR) + "-" + formatter.format((srcTime.get(Calendar.MONTH) + 1)) + "-"
					+ formatter.format(srcTime.get(Calendar.DAY_OF_MONTH)) + "T"
					+ formatter.format(srcTime.get(Calendar.HOUR_OF_DAY)) + ":"
					+ formatter.format(srcTime.get(Calendar.MINUTE)) + ":"
					+ formatter.format(srcTime.get(Calendar.SECOND)) + "."
					+ String.format("%03d", srcTime.get(Calendar.MILLISECOND));
		} catch (Exception timeException) {
			// Any failure is printed and null is returned, so callers must handle null.
			timeException.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * 
	 * Convert a system time to timestamp format
	 * 
	 * @param epochMilliseconds The epoch time in milliseconds
	 * @return String representing timestamp time format
	 */
	public static String toTimestamp(long epochMilliseconds) {
		Calendar convertCalendar = new GregorianCalendar();
		convertCalendar.setTimeInMillis(epochMilliseconds);
		return TimeUtils.toTimestamp(convertCalendar);
	}

	/**
	 * 
	 * Convert Java Calendar to a timestamp string. Output format: YYYY-MM-DD-hh-mm-ss
	 * 
	 * @param srcTime The time to be converted to date-time string
	 * @return The date-time string, or null if an exception occurs.
	 */
	public static String toTimestamp(Calendar srcTime) {
		String timeStr = null;
		try {
			// Initialize the string formatting utility
			NumberFormat formatter = NumberFormat.getInstance();
			// Use no comma separators in the formatting
			formatter.setGroupingUsed(false);
			// Everything gets converted to a 2 digit number
			formatter.setMinimumIntegerDigits(2);
			formatter.setMaximumIntegerDigits(2);

			// Use the string formatter to make 2 digit numbers for all of the different
			// time segments
			timeStr = srcTime.get(Calendar.YEAR) + "-" + formatter.format((srcTime.get(Calendar.MONTH) + 1)) + "-"
					+ formatter.format(srcTime.get(Calendar.DAY_OF_MONTH)) + "-"
					+ formatter.format(srcTime.get(Calendar.HOUR_OF_DAY)) + "-"
					+ formatter.format(srcTime.get(Calendar.MINUTE)) + "-"
					+ formatter.format(srcTime.get(Calendar.SECOND));
		} catch (Exception timeException) {
			timeException.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * 
	 * Convert a system time to basic time format
	 * 
	 * @param epochMilliseconds The epoch time in milliseconds
	 * @return String representing basic time format
	 */
	public static String toBasic(long epochMilliseconds) {
		Calendar convertCalendar = new GregorianCalendar();
		convertCalendar.setTimeInMillis(epochMilliseconds);
		return TimeUtils.toBasic(convertCalendar);
	}

	/**
	 * 
	 * Convert Java Calendar to a basic date-time string. Output format: DDMMYYYY
	 * hh:mm
	 * 
	 * @param srcTime The time to be converted to date-time string
	 * @return The date-time string, or null if an exception occurs.
	 */
	public static String toBasic(Calendar srcTime) {
		String timeStr = null;
		try {
			// Initialize the string formatting utility
			NumberFormat formatter = NumberFormat.getInstance();

			// Use no comma separators in the formatting
			formatter.setGroupingUsed(false);
			// Everything gets converted to a 2 digit number
			formatter.setMinimumIntegerDigits(2);
			formatter.setMaximumIntegerDigits(2);

			// Use the string formatter to make 2 digit numbers for all of the different
			// time segments
			timeStr = formatter.format(srcTime.get(Calendar.DAY_OF_MONTH))
					+ formatter.format(srcTime.get(Calendar.MONTH) + 1) + srcTime.get(Calendar.YEAR) + " "
					+ formatter.format(srcTime.get(Calendar.HOUR_OF_DAY)) + ":"
					+ formatter.format(srcTime.get(Calendar.MINUTE));

		} catch (Exception timeException) {
			timeException.printStackTrace();
		}
		return timeStr;
	}

	/**
	 * 
	 * Convert a system time to basic format (slash delimited)
	 * 
	 * @param epochMilliseconds The epoch time in milliseconds
	 * @return String representing basic (slash delimited) time format
	 */
	public static String toBasic2(long epochMilliseconds) {
		Calendar convertCalendar = new GregorianCalendar();
		convertCalendar.setTimeInMillis(epochMilliseconds);
		return TimeUtils.toBasic2(convertCalendar);
	}

	/**
	 * 
	 * Convert Java Calendar to a slash delimited date-time string. Output format: DD/MM/YYYY
	 * hh:mm:ss
	 * 
	 * @param srcTime The time to be converted to date-time string
	 * @return The date-time string, or null if an exception occurs.
	 */
	public static String toBasic2(Calendar srcTime) {
		String timeStr = null;
		try {
			// Initialize the string formatting utility
			NumberFormat formatter = NumberFormat.getInstance();
			// Use no comma separators in the formatting
			formatter.setGroupingUsed(false);
			// Everything gets converted to a 2 digit number
			formatter.setMinimumIntegerDigits(2);
			formatter.setMaximumIntegerDigits(2);

			// Use the string formatter to make 2 digit numbers for all of the different
			// time segments
			timeStr = formatter.format(srcTime.get(Calendar.DAY_OF_MONTH)) + "/"
					+ formatter.format((srcTime.get(Calendar.MONTH) + 1)) + "/" + srcTime.get(Calendar.YEAR) + " "
					+ formatter.format(srcTime.get(Calendar.HOUR_OF_DAY)) + ":"
					+ formatter.format(srcTime.get(Calendar.MINUTE)) + ":"
					+ formatter.format(srcTime.get(Calendar.SECOND));

		} catch (Exception timeException) {
			timeException.printStackTrace();
		}
		return timeStr;
	}
}
