/*
 * Uploads a string as a binary file to an FTP server using Apache Commons Net. The constructor
 * only stores settings. Each transfer call opens a fresh client, connects, logs in, stores the
 * bytes at the remote path and disconnects in a finally block. The outcome is left in the success
 * and faultMessage fields, which succeeded() and getFaultMessage() read once transfer has
 * returned.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpTransfer implements ExportTransfer {

	public FtpTransfer(	String newServerAddress,
						int newServerPort,
						String newUsername,
						String newPassword,
						String newRemotePath,
						int newTimeoutSecs
						) {
		
		serverAddress = newServerAddress;
		serverPort = newServerPort;
		
		username = newUsername;
		password = newPassword;

		remotePath = newRemotePath;
	
		// Convert seconds to milliseconds:
		timeoutMillis = newTimeoutSecs * 1000;
	}

	public void transfer(String fileData) {

		// Only success is reset per call; faultMessage keeps earlier text until a failure path
		// overwrites it, so read it only when succeeded() is false.
		success = false;
			
		// Create client instance:
		FTPClient ftpClient = new FTPClient();
		
		try {
			// FTP transfer timeout settings:
			ftpClient.setConnectTimeout(timeoutMillis);
			ftpClient.setDefaultTimeout(timeoutMillis);
			ftpClient.setDataTimeout(Duration.ofMillis(timeoutMillis));
			// During storeFile the client sends a NOOP on the control connection every five
			// minutes so a long upload keeps it active; each reply is awaited up to timeoutMillis,
			// e.g. 30000 ms for a 30-second setting.
			ftpClient.setControlKeepAliveTimeout(Duration.ofMinutes(KEEPALIVE_INTERVAL_MINUTES));
			ftpClient.setControlKeepAliveReplyTimeout(Duration.ofMillis(timeoutMillis));

			// Connect to server:
			try {
				// Only ConnectException gets the connect-specific message; other I/O errors, such
				// as an unresolvable host, reach the outer catch as 'File transfer exception'.
				ftpClient.connect(serverAddress, serverPort);
			}
			catch (ConnectException ex) {
				faultMessage = "Failed to connect to FTP server: " + ex.getMessage();
				return;
			}

			// Log into server:
			ftpClient.login(username, password);
			int ftpReplyCode = ftpClient.getReplyCode();
			// Only reply 530 counts as a login failure; any other reply code lets the upload
			// proceed.
			if (ftpReplyCode == FTPReply.NOT_LOGGED_IN) {
				faultMessage = "FTP login failed for user '" + username + "'";
				return;
			}

			// Enter local passive mode:
			ftpClient.enterLocalPassiveMode();

			// Set transfer type as binary:
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

			// Send data via socket stream:
			InputStream transferStream = new ByteArrayInputStream(fileData.getBytes());

			try {
				// storeFile returns false rather than throwing when the server sends a negative
				// completion reply; that case is handled below.
				success = ftpClient.storeFile(remotePath, transferStream);
			}
			catch (Exception ex) {
				faultMessage = "File transfer fault: " + ex.getMessage();
				return;
			}
			finally {
				transferStream.close();
			}

			// Check for non-exception fault:
			if (!success) {
				try {
					// storeFile has already read the server's reply:
					faultMessage = "File transfer failed: " + ftpClient.getReplyString();
				}
				catch (Exception ex) {
					faultMessage = "File transfer fault: " + ex.getMessage();
				}
			}
		}
		catch (Exception ex){
			faultMessage = "File transfer exception: " + ex.getMessage();
		}
		finally {
			try {
				// A disconnect error overwrites faultMessage but leaves success unchanged, so a
				// completed upload still reports success.
				if (ftpClient.isConnected())
					ftpClient.disconnect();
			}
			catch (Exception ex) {
				faultMessage = "Transfer close exception: " + ex.getMessage();
			}
		}
	}
	
	public boolean succeeded() {
		return success;
	}
	
	public String getFaultMessage() {
		return faultMessage;
	}
	
	public String getTransferType() {
		return "FTP";
	}

	private String serverAddress;
	private int serverPort;
	
	private String username;
	private String password;
	
	private String remotePath;
	
	private int timeoutMillis;
	
	private boolean success = false;
	private String faultMessage = "unknown";
	
	private static final int KEEPALIVE_INTERVAL_MINUTES = 5;
}
