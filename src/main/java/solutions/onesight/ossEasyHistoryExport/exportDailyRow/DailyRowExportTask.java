package solutions.onesight.ossEasyHistoryExport.exportDailyRow;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;

/**
 * Background thread that runs exports on the schedule period, or sooner when woken. Exports never
 * overlap, because each one runs synchronously inside this loop.
 */
public class DailyRowExportTask extends Thread {
    public DailyRowExportTask(BOssDailyRowHistoryExport newMaster) {
        master = newMaster;

        setName("OSS-DailyRowExportTask-" + getId());
    }

    @Override
    public void run() {
        master.debugMsg("Day row history export task started");

        // preventing so wake notify while sleeping from performing an export
        runExport = false;

        try {

            // history search processor
            processor = new DailyRowHistoryExportProcessor(master);

            // initial status message
            master.setCurrentState("Pending");

            // historical export gather loop
            while (! abortTask) {

                try {
                    // Taken before the export runs, so the next slot is measured from the export
                    // start, not its end. A slow export shortens the following wait.
                    long lastExportTime = System.currentTimeMillis();

                    if (runExport) {
                        // run the synchronous export which will transfer its data
                        try {
                            processor.exportHistory(lastExportTime);
                        } catch (Exception exportException) {
                            master.setFault("Day row history export exception: " + exportException);
                        }
                    }

                    // get the next schedule time and sleep until it's time for the next run
                    long exportPeriod = master.getExportSchedulePeriod().getMillis();

                    // limit minimum execution period to help protect device resources/flooding
                    if (exportPeriod < MINIMUM_EXPORT_PERIOD) {
                        exportPeriod = MINIMUM_EXPORT_PERIOD;
                    }

                    // next export period
                    long nextExportTime = lastExportTime + exportPeriod;
                    master.setNextExportTime(BAbsTime.make(nextExportTime));
                    master.debugMsg("Next export @ " + (BAbsTime.make(nextExportTime).toString(BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE))));

                    // Example with a 60 s period and a 70 s export: the wait would be -10 s, but
                    // the floor below raises it to 50 s. The floor also keeps wait() from getting
                    // 0, which would block until notified.
                    long waitPeriod = nextExportTime - System.currentTimeMillis();
                    // limit minimum sleep time to help protect device resources/flooding
                    if (waitPeriod < MINIMUM_EXPORT_PERIOD) {
                        waitPeriod = MINIMUM_EXPORT_PERIOD;
                    }

                    synchronized (this) {
                        // a wake since the export keeps its flag, else the scheduled wake runs the export
                        if (!wakePending) {
                            // runExport becomes true only here, just before sleeping. The first
                            // pass after start therefore never exports, and a wait that times out
                            // exports on the next pass.
                            runExport = true;
                            wait(waitPeriod);
                        }
                        wakePending = false;
                    }
                } catch (InterruptedException ignored) {

                }
            }

            // Cleared so that a later abort has no processor to cancel.
            processor = null;
        } catch (Exception exportException) {
            master.setFault("Day row history export exception: " + exportException);
            exportException.printStackTrace();
        }

        master.debugMsg("Day row history export task terminated");
    }

    // wake the task to run the export immediately
    public void wakeTask(boolean runExportFlag) {
        // wake the export task
        synchronized (this) {
            runExport = runExportFlag;
            wakePending = true;
            notifyAll();
        }
    }

    // safe kill switch
    public void abort() {

        // cancel if currently generating export
        DailyRowHistoryExportProcessor currentProcessor = processor;
        // Cancel is requested before setting the flag and interrupting, so a running CSV build
        // stops at its next check instead of finishing. The interrupt ends a pending wait as
        // InterruptedException, and the loop then sees abortTask.
        if (currentProcessor != null) {
            currentProcessor.cancel();
        }

        abortTask = true;
        interrupt();
    }

    private final BOssDailyRowHistoryExport master;
    private volatile DailyRowHistoryExportProcessor processor = null;
    private volatile boolean runExport = false;
    private boolean wakePending = false;
    private volatile boolean abortTask = false;
    /**
     * In milliseconds, so 50000 is 50 seconds. It is the floor for both the schedule period and
     * each sleep.
     */
    public static final int MINIMUM_EXPORT_PERIOD = 50000;
}
