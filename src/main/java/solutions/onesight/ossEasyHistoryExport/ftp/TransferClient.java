/*
 * Chooses an FTP or SFTP uploader from the master's transfer type and settings, runs it, and
 * exposes its outcome. Each transfer call builds a new ExportTransfer, so success, fault text and
 * type describe the latest uploader created. Before any uploader exists they return false, 'No
 * transfer' and 'None'.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

import java.security.AccessController;
import java.security.PrivilegedAction;

import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.utils.FileUtils;

public class TransferClient {

	public TransferClient(TransferMaster newTransferMaster) {
		master = newTransferMaster;
	}
	
	public void transfer(String fileData) {
		
		// Secrets are read inside AccessController.doPrivileged so the reads run with this code's
		// own permissions, not its callers'; all three are read even when FTP is chosen.
		String ftpPassword = AccessController.doPrivileged( new PrivilegedAction<String> () {
			public String run() {
				return master.getFtpConfig().getLogin().getPassword().getValue();
			}
		});
		
		String privateKey = AccessController.doPrivileged(
				(PrivilegedAction<String>) master.getFtpConfig().getSftpKey().getPrivateKey()::getValue );
		
		String passPhrase = AccessController.doPrivileged(
				(PrivilegedAction<String>) master.getFtpConfig().getSftpKey().getPassphrase()::getValue );
		
		String remotePath;
		
		// When timestamping is on, the configured path goes through
		// FileUtils.makeTimeStampFilename before either uploader receives it.
		if (master.getTimestampFile())
			remotePath = FileUtils.makeTimeStampFilename(master.getFtpConfig().getRemotePath());
		else
			remotePath = master.getFtpConfig().getRemotePath();

		// If FTP type, create FTP instance:
		if (master.getTransferType().getOrdinal() == BTransferType.FTP) {
			client = new FtpTransfer(master.getFtpConfig().getFtpServerAddress(),
									 master.getFtpConfig().getFtpPort(),
									 master.getFtpConfig().getLogin().getUsername(),
									 ftpPassword,
									 remotePath,
									 master.getFtpConfig().getTimeout());
		}
		
		// If SFTP type, create SFTP instance:
		else if (master.getTransferType().getOrdinal() == BTransferType.SFTP) {
			 	client = new SftpTransfer( master.getFtpConfig().getFtpServerAddress(), 
									 master.getFtpConfig().getFtpPort(),
									 master.getFtpConfig().getLogin().getUsername(),
									 ftpPassword,
									 remotePath,
									 master.getFtpConfig().getTimeout(),
									 master.getDebugEnabled(),
									 master.getFtpConfig().getUseKey(),
									 privateKey,
									 passPhrase
									 );
		}
		
		// Else transfer-type not recognized, report and abort:
		else {
			// Returning here leaves client untouched; on a first call it stays null, so success()
			// reports false.
			master.setFault("Invalid transfer type");
			return;
		}
		
		// Blocks until the upload attempt ends; the outcome is read later through success() and
		// getFaultMessage().
		client.transfer(fileData);
	}
	
	public boolean success() {
		if (client != null)
			return client.succeeded();
		else
			return false;
	}
	
	public String getFaultMessage() {
		if (client != null)
			return client.getFaultMessage();
		else
			return "No transfer";
	}
	
	public String getTransferType() {
		if (client != null)
			return client.getTransferType();
		else
			return "None";
	}
	
	private final TransferMaster master;
	
	private ExportTransfer client;
}
