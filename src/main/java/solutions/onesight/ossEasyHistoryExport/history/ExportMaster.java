/*
 * Single interface handed to the export and transfer components so they can read settings and
 * report state and faults back. It merges Reporter and TransferMaster and redeclares several
 * TransferMaster methods with identical signatures, so one implementation serves both. Getters
 * supply configuration, while the setters and fireExportComplete push status, results, fault text
 * and completion back.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;

import solutions.onesight.ossEasyHistoryExport.export.BEmailConfig;
import solutions.onesight.ossEasyHistoryExport.export.BEndOfHistoryPolicy;
import solutions.onesight.ossEasyHistoryExport.export.BFtpConfig;
import solutions.onesight.ossEasyHistoryExport.export.BHistoryIdFormat;
import solutions.onesight.ossEasyHistoryExport.export.BLocalFileConfig;
import solutions.onesight.ossEasyHistoryExport.export.BNoChangePolicy;
import solutions.onesight.ossEasyHistoryExport.export.BRowOrder;
import solutions.onesight.ossEasyHistoryExport.export.BTimestampFormat;
import solutions.onesight.ossEasyHistoryExport.export.BTimestampSelection;
import solutions.onesight.ossEasyHistoryExport.export.BTransferType;
import solutions.onesight.ossEasyHistoryExport.export.BUnitsFormat;
import solutions.onesight.ossEasyHistoryExport.ftp.TransferMaster;
import solutions.onesight.ossEasyHistoryExport.log.Reporter;
import solutions.onesight.ossEasyHistoryExport.selection.BHistoryList;

/**
 * Defines API for child program components (export and transfer clients) access
 * to the Export component.
 */
public interface ExportMaster extends Reporter, TransferMaster {

	public boolean getEnabled();

	// Status text manipulation:
	public void setCurrentState(String state);

	// Accessors used by multiple clients:
	public BTransferType getTransferType();
	/**
	 * TransferClient reads server address, port, login, remote path, timeout, key use and key
	 * secrets from this config.
	 */
	public BFtpConfig getFtpConfig();
	public BLocalFileConfig getLocalConfig();
	public BEmailConfig getEmailConfig();
	public BHistoryList getHistoryList();
	
	public long getMaxExportSize();
	public int getRowLimit();
	public boolean getSkipDuplicateRowTimes();
	public boolean getUnescapeHistoryNames();
	public int getBinSize();
	
	public BRowOrder getRowOrder();
	public boolean getCellPaddingSpaces();
	
	public BHistoryIdFormat getHistoryIdFormat();
	public BTimestampFormat getTimestampFormat();
	public BTimestampSelection getTimestampSelection();
	public boolean getSeparateDateTimeColumns();
	public BUnitsFormat getUnitsFormat();
	
	public int getMinNumericPrecision();
	public int getMaxNumericPrecision();
	
	public BEndOfHistoryPolicy getEndOfHistoryPolicy();
	public BNoChangePolicy getNoChangePolicy();
	/**
	 * When true, TransferClient passes the remote path through FileUtils.makeTimeStampFilename
	 * before uploading.
	 */
	public boolean getTimestampFile();
	public boolean getSortHistoriesByName();
	public boolean getAddTypeRow();
	public boolean getAddSummary();
			
	// Mutators:
	public void setLastExportTime(BAbsTime absTime);
	/**
	 * The size is taken as an int, while getMaxExportSize above returns a long.
	 */
	public void setLastExportSize(int newSize);
	public void fireExportComplete(BBoolean payload);

	public void checkLocalFilePath();
	
	// General utility methods:
	public void clearFault();
	/**
	 * Also declared by TransferMaster; TransferClient calls it when the transfer type matches
	 * neither FTP nor SFTP.
	 */
	public void setFault(String faultText);

	public void debugMsg(String message);
	public void errorMsg(String message);
	
	public String getLogPrefix();
	public String getSeparator();

	public boolean getIgnoreHiddenValues();
}
