package solutions.onesight.ossEasyHistoryExport.ftp;

import solutions.onesight.ossEasyHistoryExport.export.BFtpConfig;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;

/**
 * Defines API for limited access to the Export component by the TransferClient.
 * 
 */
public interface TransferMaster {

	// Accessors:
	public BTransferType getTransferType();
	/**
	 * getFtpConfig supplies both FTP and SFTP settings. getTimestampFile selects a timestamped
	 * remote name.
	 */
	public BFtpConfig getFtpConfig();
	public boolean getTimestampFile();
	public boolean getDebugEnabled();

	// Others:
	public void setFault(String faultText);
}
