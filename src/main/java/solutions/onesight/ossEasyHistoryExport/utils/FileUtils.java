package solutions.onesight.ossEasyHistoryExport.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;

public class FileUtils {

	/**
	 * 
	 * Convert the passed BOrd string to the file path as a string
	 * 
	 * @param path The BOrd string, e.g. file:^target.txt or file:/target.txt
	 * @return The OS file path, or null if the string is not a recognised file ord
	 */
	public static String getFilePath(String path) {
		// Each substring offset equals the length of the prefix it follows: 6, 13 and 19. A "^"
		// ord is resolved under the station home, so "file:^target.txt" becomes the station home
		// plus "/target.txt". If a prefix changes, its offset must change with it.
		if (path.startsWith("file:^")) {
			return Sys.getStationHome().toString() + "/" + path.substring(6);
		} else if (path.startsWith("local:|file:^")) {
			return Sys.getStationHome().toString() + "/" + path.substring(13);
		} else if (path.startsWith("local:|foxs:|file:^")) {
			return Sys.getStationHome().toString() + "/" + path.substring(19);
		} else if (path.startsWith("file:/")) {
			return path.substring(6);
		} else if (path.startsWith("local:|file:/")) {
			return path.substring(13);
		}
		// Any other form, including "local:|foxs:|file:/", yields null. A null path throws on
		// startsWith before reaching here.
		return null;
	}

	/**
	 * 
	 * Gets the OS file path string for a given specified BOrd instance.
	 * 
	 * @param ord The BOrd whose file system pointer is needed.
	 * @return String The operating system file specification.
	 */
	public static String getFilePath(BOrd ord) {
		// Goes through the encoded string, so the same prefix rules and null result apply.
		return getFilePath(ord.encodeToString());
	}

	/**
	 * Get Workbench file from path string
	 * 
	 * @param path The string path which will be translated to a Workbench file
	 *             system pointer. Ex. file:^/serialOut.txt
	 * @return File pointer to OS file, or null if the path is not a file ord
	 */
	public static File getFile(String path) {
		String filePath = getFilePath(path);
		if (filePath != null) {
			return new File(filePath);
		} 
		return null;
	}

	/**
	 * 
	 * Create a Timestamped file name based on the current system time. This
	 * assumes the existing file may have an extension that needs to be preserved
	 * 
	 * @param remotePath The filename to be preserved and timestamped.
	 * @return String File name with timestamp appended.
	 */
	public static String makeTimeStampFilename(String remotePath) {
		return FileUtils.makeTimeStampFilename(System.currentTimeMillis(), remotePath);
	}

	/**
	 * 
	 * Create a Timestamped file name based on the given epoch time.This assumes
	 * the existing file may have an extension that needs to be preserved.
	 * 
	 * @param epochTime  The epoch time the timestamp portion of the file name.
	 * @param remotePath The filename to be preserved and timestamped.
	 * @return String File name with timestamp appended.
	 */
	public static String makeTimeStampFilename(long epochTime, String remotePath) {
		String newPath;

		// Generate the filename timestamp based on the supplied time
		String timestamp = TimeUtils.toTimestamp(epochTime);


		// Get rid of extra whitespace
		remotePath = remotePath.trim();
		if (remotePath.isEmpty()) {
			// If the string is empty of any name, just return a timestamp
			newPath = timestamp;
		} else {
			// Attempt to find a file extension type
			int extIndex = remotePath.lastIndexOf(".");
			// Only the last "." counts as the extension: "a.b.csv" becomes "a.b-<timestamp>.csv",
			// ".csv" becomes "<timestamp>.csv" and "report" becomes "report-<timestamp>".
			if (extIndex == 0) {
				// There is a "." at the start with no filename. Use the timestamp followed by the extension
				newPath = timestamp + remotePath.substring(extIndex);
			} else if (extIndex > 0) {
				// Found a "." in the filename
				newPath = remotePath.substring(0, extIndex) + "-" + timestamp + remotePath.substring(extIndex);
			} else {
				// Since no file extension was found, just append a time stamp to the filename
				newPath = remotePath + "-" + timestamp;
			}
		}

		return newPath;
	}

	// UTF-8 BOM
	public static final byte[] UTF_8_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	/**
	 * Writes the string to the target file at the given OS file path
	 * 
	 * @param filePath  The OS file path of the file to write.
	 * @param contents  The String to write to the file.
	 * @param addUtfBom Whether to include the UTF-8 Byte Order Mark (3 bytes) at
	 *                  the start of the file.
	 * 
	 * @return Boolean whether the file OS write was successful.
	 */
	public static boolean writeFile(String filePath, String contents, boolean addUtfBom) {
		boolean writeSuccess = false;

		// Opening the stream truncates an existing file, and the try block closes it on every
		// path.
		try (FileOutputStream outputWriter = new FileOutputStream(filePath)) {

			if (addUtfBom) {
				// The mark has to be written before the contents so it sits at byte 0 of the file.
				outputWriter.write(UTF_8_BOM);
			}

			// Write the string to the file using UTF8 to preserve any higher characters
			outputWriter.write(contents.getBytes(StandardCharsets.UTF_8));
			writeSuccess = true;

		} catch (Exception writeException) {
			// Dump the exception trace
			writeException.printStackTrace();
		}

		// False when opening or writing throws, for example when the parent directory is missing.
		// The trace is printed, not rethrown.
		return writeSuccess;
	}

	/**
	 * Get Workbench file from BOrd
	 * 
	 * @return File, or null if the ord is not a file ord
	 */
	public static File getFile(BOrd ord) {
		return getFile(ord.encodeToString());
	}
}
