/*
 * Wraps one history's record cursor as an export column with a peek-and-consume read: getRecord
 * returns the same record until recordUsed clears it. For numeric histories it keeps the value of
 * the first record read and of the latest one. The cursor is released only through close.
 */
package solutions.onesight.ossEasyHistoryExport.history;

import javax.baja.history.BHistoryRecord;
import javax.baja.history.BTrendRecord;
import javax.baja.sys.BINumeric;
import javax.baja.sys.Cursor;
import javax.baja.util.BTypeSpec;

public class HistoryColumn {
	
	public HistoryColumn(	String newHistoryLabel,
							BTypeSpec newHistoryType,
							Cursor<BHistoryRecord> newHistoryCursor
						) {

		historyLabel = newHistoryLabel;
		historyType = newHistoryType;
		// Numeric is decided once, from the history's declared type, not from each record.
		typeIsNumeric = historyType.getTypeInfo().is(BINumeric.TYPE);
		historyCursor = newHistoryCursor;
	}
	
	public String getLabel() {
		return historyLabel;
	}
	
	public BTypeSpec getType() {
		return historyType;
	}
	
	public String getTypeName() {
		return historyType.getTypeName();
	}
	
	public boolean isNumeric() {
		return typeIsNumeric;
	}

	public Double getFirstValue() {
		return firstValue;
	}
	
	public Double getLastValue() {
		return lastValue;
	}

	/**
	 * Returns null when the cursor is exhausted or the next item is not a BTrendRecord; that item
	 * is still consumed, so the next call reads past it.
	 */
	public BTrendRecord getRecord() {
		
		if (latestRecord == null) {

			if (historyCursor.next()) {

				BHistoryRecord item = historyCursor.get();
				
				if (item instanceof BTrendRecord) {

					// Store the latest record:
					latestRecord = (BTrendRecord) item;

					// For numeric types, if 'lastValue' is
					// not yet set, set it; then set
					// 'firstValue' to the last-read record:
					if (typeIsNumeric) {
						// Reading values 5, 7 and 9 in turn leaves lastValue at 5 and firstValue
						// at 9.
						if (lastValue == null)
							lastValue = ((BINumeric) latestRecord).getNumeric();
						
						firstValue = ((BINumeric) latestRecord).getNumeric();
					}
				}
			}
		}

		return latestRecord;
	}
	
	public void recordUsed() {
		latestRecord = null;
	}

	public void close() {
		historyCursor.close();
	}

	
	private final String historyLabel;
	private final BTypeSpec historyType;
	private final Cursor<BHistoryRecord> historyCursor;
	private final boolean typeIsNumeric;
	
	private Double firstValue = null;
	private Double lastValue = null;
	
	private BTrendRecord latestRecord = null;
}
