/*
 * Runs history exports for a BOssMultiHistoryExport on a background thread. Each pass exports the
 * window from now minus the component's time limit up to now. Only when auto export is enabled
 * does it then sleep for the update period and repeat. abort sets abortTask and interrupts the
 * sleep to end the loop.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.sys.BAbsTime;

import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;

/**
 * Runs history exports, repeating them periodically when auto export is enabled
 */
public class HistoryExportTask
  extends Thread
{
  private final BOssMultiHistoryExport master;

  //////////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////////
  public HistoryExportTask(BOssMultiHistoryExport newMaster)
  {
    master = newMaster;
    this.setName("OSS-HistoryExportTask-" + this.getId());
  }

  //////////////////////////////////////////////////////////////////////////
  // run()
  //////////////////////////////////////////////////////////////////////////
  public void run()
  {
    master.debugMsg("History export task started");

    HistoryExportProcessor processor = new HistoryExportProcessor(master);

    try
    {

      while(!abortTask)
      {
        try
        {

          // Example: a time limit of one hour gives a start 3,600,000 ms before the current time;
          // the end is read from the clock again in the call below.
          long exportStartTime = System.currentTimeMillis() - master.getTimeLimit().getMillis();

          // run the export
          try
          {
            processor.exportHistory(exportStartTime, System.currentTimeMillis());
          }
          catch (Exception exportException)
          {
            // Caught on each pass, so a failed export faults the component without ending the
            // periodic loop.
            master.setFault("Export exception: " + exportException);
          }

          // test for auto export
          if(!master.getAutoExport() || abortTask)
            break;

          // get the update period
          long updatePeriod = master.getUpdatePeriod().getMillis();

          // validate the period
          if (updatePeriod < MINIMUM_UPDATE_PERIOD)
            updatePeriod = MINIMUM_UPDATE_PERIOD;

          master.debugMsg("Next export @ " + BAbsTime.make(System.currentTimeMillis() + updatePeriod));

          // An interrupt without abort only cuts the sleep short, so the next export starts at
          // once.
          Thread.sleep(updatePeriod);

        }
        catch(InterruptedException e)
        {
          // ignore
        }
      }
    }
    catch (Exception exportException)
    {
      master.setFault("Export exception: " + exportException);
      exportException.printStackTrace();
    }
    master.debugMsg("History export task terminated");
  }

  //////////////////////////////////////////////////////////////////////////
  // abort()
  //////////////////////////////////////////////////////////////////////////

  public void abort()
  {
    abortTask = true;
    interrupt();
  }

  //////////////////////////////////////////////////////////////////////////
  // Private Instances
  //////////////////////////////////////////////////////////////////////////
  private volatile boolean abortTask = false;

  /**
   * In milliseconds; an update period of 2 s is raised to 10 s.
   */
  public static final int MINIMUM_UPDATE_PERIOD = 10000;
}
