/*
 * Uploads a string to an SFTP server using JSch, authenticating by password and optionally by a
 * private key supplied as text. Each transfer call builds a new session and sftp channel and
 * uploads the bytes. It then stats the remote path to confirm the file exists before setting
 * success. Channel and session are closed in a finally block, channel first. Results stay in
 * success and faultMessage for succeeded() and getFaultMessage() to read afterwards.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Logger;
import com.jcraft.jsch.Session;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import solutions.onesight.ossEasyHistoryExport.log.OssEasyHistoryExportLog;

public class SftpTransfer implements ExportTransfer {

	public SftpTransfer(	String newServerAddress,
							int newServerPort,
							String newUsername,
							String newPassword,
							String newRemotePath,
							int newTimeoutSecs,
							boolean newDebugEnabled,
							boolean newUseKey,
							String newPrivateKey,
							String newPassphrase
							) {
		
		serverAddress = newServerAddress;
		serverPort = newServerPort;
		
		username = newUsername;
		password = newPassword;

		remotePath = newRemotePath;
	
		// Convert seconds to milliseconds:
		timeoutMillis = newTimeoutSecs * 1000;
		
		// Record debug enablement:
		debugEnabled = newDebugEnabled;
		
		useKey = newUseKey;
		privateKey = newPrivateKey;
		passphrase = newPassphrase;
	}
	
	/**
	 * Forwards every JSch log message, at any level, to the export debug log with an 'SFTP: '
	 * prefix.
	 */
	class TransferLogger implements Logger {
		public boolean isEnabled(int level) {
			return true;
		}

		public void log(int level, String message) {
			OssEasyHistoryExportLog.debug("SFTP: " + message);
		}
	}

	public void transfer(String fileData) {

		success = false;
		
		// JSch.setLogger is static, so the logger applies to JSch as a whole rather than to this
		// session only.
		if (debugEnabled)
			JSch.setLogger(new TransferLogger());
		
		// Create client instance:
		JSch jsch = new JSch();
		
		Session session = null;
		ChannelSftp sftpChannel = null;
		
		try {

			if (useKey) {
				// The key is passed as the bytes of its text, not a file path, with no separate
				// public key; the passphrase unlocks it.
				jsch.addIdentity(null, privateKey.getBytes(), null, passphrase.getBytes());
			}

			session = jsch.getSession(username, serverAddress, serverPort);
			
			session.setConfig("StrictHostKeyChecking", "no");
			
			// SFTP transfer timeout setting:
			session.setTimeout(timeoutMillis);

			// The password is set even when a key is used, so password authentication stays
			// available to JSch.
			session.setPassword(password);
			
			// Connect to server:
			try {
				session.connect();
			}
			catch (JSchException ex) {
				faultMessage = "Failed to connect to SFTP server: " + ex.getMessage();
				return;
			}
			
			// Open SFTP channel:
			sftpChannel = (ChannelSftp) session.openChannel("sftp");
			
			if (sftpChannel == null) {
				faultMessage = "Failed to open SFTP channel";
				return;
			}

			// A failure to connect the channel throws JSchException, which reaches the outer catch
			// as 'File transfer exception'.
			sftpChannel.connect();

			// Send data via socket stream:
			InputStream transferStream = new ByteArrayInputStream(fileData.getBytes());

			try {
				sftpChannel.put(transferStream, remotePath);
			}
			catch (Exception ex) {
				faultMessage = "SFTP upload failed: " + ex.getMessage();
				return;
			}
			finally {
				transferStream.close();
			}
			
			// Confirm the uploaded file exists:
			try {
				// stat throws if the path is missing, so success is set only after the server
				// reports the uploaded file.
				sftpChannel.stat(remotePath);
				success = true;
			}
			catch (Exception ex) {
				faultMessage = "SFTP upload failed";
			}
		}
		catch (Exception ex){
			faultMessage = "File transfer exception: " + ex.getMessage();
		}
		finally {
			try {
				// A failure while closing replaces any earlier fault text but leaves success as it
				// was.
				if(sftpChannel != null)
					sftpChannel.disconnect();
				
				if (session != null)
					session.disconnect();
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
		return "SFTP";
	}

	private final String serverAddress;
	private final int serverPort;
	
	private final String username;
	private final String password;
	
	private final String remotePath;
	
	private final int timeoutMillis;
	
	private final boolean debugEnabled;
	
	private final boolean useKey;
	private final String privateKey;
	private final String passphrase;
	
	private boolean success = false;
	private String faultMessage = "unknown";
}
