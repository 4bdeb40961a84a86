/*
 * Contract for uploading export text and reporting outcome, fault text and protocol.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

public interface ExportTransfer {
	
	public void transfer(String fileData);
	
	public boolean succeeded();
	
	public String getFaultMessage();
	
	public String getTransferType();
	
}
