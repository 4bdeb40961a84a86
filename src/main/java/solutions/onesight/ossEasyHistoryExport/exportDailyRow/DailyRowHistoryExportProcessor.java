/*
 * Runs one export cycle: it reads the history list and every formatting setting from the master
 * component, builds a DailyRowHistoryCsvGenerator, runs it on the calling thread, then hands the
 * CSV to TransferHandler or records the generator's fault on the master. The generator reference
 * is kept only while the cycle runs, so cancel() called from another thread reaches the live
 * generator, and outside that window it does nothing.
 */
package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import java.util.List;

public class DailyRowHistoryExportProcessor {
    public DailyRowHistoryExportProcessor(BOssDailyRowHistoryExport newMaster) {
        master = newMaster;
    }

    // generate the CSV and transfer it
    public void exportHistory(long exportTime) {
        master.setCurrentState("Export generation in progress");

        // initialize and run the CSV generator
        List<BDailyRowHistorySelection> historyList = master.getHistoryList().getHistoryEntries();
        // A null or empty list faults at once, and no generator is built.
        if ((historyList != null) && (historyList.size() >= 1)) {
            csvGenerator = new DailyRowHistoryCsvGenerator(
                    master,
                    historyList,
                    exportTime,
                    master.getExportRange().getMillis(),
                    master.getReadingInterval(),
                    master.getHistoryNameSelection(),
                    master.getDateFormat().trim(),
                    master.getMinNumericPrecision(),
                    master.getMaxNumericPrecision(),
                    master.getCellFillValue(),
                    master.getAddHeaderRow(),
                    master.getCellPaddingSpaces(),
                    master.getAnchorStartToDay(),
                    master.getUnescapeHistoryNames(),
                    master.getMaxExportSize(),
                    master.getSeparator());

            // Blocks until generation ends, whether it finishes, is cancelled or faults;
            // succeeded() is true only if at least one CSV row was produced.
            csvGenerator.process();

            // export and make sure this wasn't cancelled
            if (csvGenerator.succeeded()) {
                // export to the defined transport
                TransferHandler.exportCsv(master, csvGenerator.getCsvText());
            } else {
                master.setFault(csvGenerator.getFaultMessage());
            }

            // destroy the csvGenerator
            csvGenerator = null;
        } else {
            master.setFault("History list invalid");
        }
    }

    // cancel any ongoing CSV generation
    public void cancel() {
        // check if there is an active generator
        DailyRowHistoryCsvGenerator generator = csvGenerator;
        if (generator != null) {
            generator.cancel();
        }
    }

    private final BOssDailyRowHistoryExport master;

    /**
     * Volatile so a generator set or cleared on the export thread is seen by a thread calling
     * cancel().
     */
    private volatile DailyRowHistoryCsvGenerator csvGenerator = null;
}
