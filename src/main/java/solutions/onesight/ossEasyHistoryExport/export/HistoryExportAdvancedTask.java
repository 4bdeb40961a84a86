/*
 * Runs history exports on a background thread, either on a schedule or on demand, and reads every
 * setting from the owning component on each pass. Each pass recalculates HistoryExportParameters
 * from the current time and exports the calculated window through a HistoryExportProcessor when
 * runExport is set. It then waits either for the next scheduled time or, under a manual schedule,
 * until woken. wakeTask and the wait blocks share runExport and wakePending to decide whether a
 * wake exports, and abort ends the loop.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;

import solutions.onesight.ossEasyHistoryExport.history.BScheduleSelection;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportParameters;
import solutions.onesight.ossEasyHistoryExport.history.HistoryExportProcessor;

/**
 * Runs scheduled or manually triggered history exports
 */
public class HistoryExportAdvancedTask
  extends Thread
{
  /**
   * The owning component, which supplies the schedule settings and receives status, fault and
   * debug messages.
   */
  private final BOssAdvancedHistoryExport master;

  //////////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////////
  public HistoryExportAdvancedTask(BOssAdvancedHistoryExport newMaster)
  {
    master = newMaster;
    this.setName("OSS-HistoryExportAdvancedTask-" + this.getId());
  }

  //////////////////////////////////////////////////////////////////////////
  // run()
  //////////////////////////////////////////////////////////////////////////
  public void run()
  {
    master.debugMsg("History export advanced task started");

    HistoryExportParameters params = new HistoryExportParameters();
    HistoryExportProcessor processor = new HistoryExportProcessor(master);

    try
    {
      // set the current status message
      master.setCurrentState("Pending");

      // don't run the export at startup
      runExport = false;

      // runExport starts false, so the first pass only calculates the schedule and waits instead
      // of exporting at startup. The loop ends on abort, on a parameter failure, on a negative
      // wait, or on any exception other than InterruptedException.
      while(!abortTask)
      {
        try
        {
          // calculate parameters if required
          long currentTime = System.currentTimeMillis();

          master.debugMsg("Params: CurrentTime: " + currentTime);
          master.debugMsg("Params: ExportSchedule: " + master.getExportSchedule());
          master.debugMsg("Params: ExportDayOfMonth: " + master.getExportDayOfMonth());
          master.debugMsg("Params: CustomTimePeriod: " + master.getCustomTimePeriod().getSeconds());
          master.debugMsg("Params: ExportScheduleDelay: " + master.getExportScheduleDelay().getSeconds());
          master.debugMsg("Params: ExportRange: " + master.getExportRange());
          master.debugMsg("Params: CustomTimeRange: " + master.getCustomTimeRange().getSeconds());
          master.debugMsg("Params: StartOfWeek: " + master.getStartOfWeek());

          // test for scheduled export
          if(master.getExportSchedule().getOrdinal() != BScheduleSelection.MANUAL)
          {
            // calculate the query parameters
            if(!params.calculate(currentTime, master.getExportSchedule(), master.getExportDayOfMonth(), master.getCustomTimePeriod().getSeconds(), master.getExportScheduleDelay().getSeconds(), master.getExportRange(), master.getCustomTimeRange().getSeconds(), master.getEndTimeOffset().getSeconds(), master.getStartOfWeek()))
            {
              // A failed calculation breaks the loop, so the thread ends instead of retrying.
              master.setFault("Invalid export parameters");
              master.debugMsg("Parameter fault: " + params.getFailMessage());
              break;
            }

            // run the query if required
            if(runExport)
              export(processor, params);

            //  break the loop if the task was aborted
            if(abortTask)
              break;

            // reset the next time to export
            master.setNextExportTime(BAbsTime.make(params.getNextExportTime()));

            // report the next export time
            master.debugMsg("Next export @ " + BAbsTime.make(params.getNextExportTime()).toString(BFacets.make(BFacets.SHOW_SECONDS, BBoolean.TRUE)));


            // Measured against the clock after the export, so time spent exporting shortens the
            // wait.
            long waitPeriod = params.getNextExportTime() - System.currentTimeMillis();

            // if the wait period is < 1/2 second, periodic wakeup
            if(waitPeriod < 500)
            {
              if(waitPeriod < 0)
              {
                master.setFault("Invalid export wait period: " + waitPeriod);
                break;
              }

              // Example: a next export due in 300 ms gives a 10000 ms wait instead, after which
              // the loop recalculates the parameters. A negative period faults the component and
              // ends the thread.
              waitPeriod = 10000;
            }

            synchronized(this)
            {
              // a wake since the export keeps its flag, else the scheduled wake runs the export
              if(!wakePending)
              {
                // Set before waiting so that a plain timeout runs the export on the next pass; a
                // wakeTask call during the wait overwrites this with its own flag. If a wake
                // arrived while nothing was waiting, wakePending skips both this assignment and
                // the wait, so the wake's flag decides the next pass.
                runExport = true;
                wait(waitPeriod);
              }
              // Cleared after every wait or skipped wait, so each pending wake causes at most one
              // extra pass.
              wakePending = false;
            }
          }
          else
          {
            // clear the next export time
            master.setNextExportTime(BAbsTime.NULL);

            // manual export - calculate the query parameters
            if(!params.calculate(currentTime, master.getExportSchedule(), master.getExportDayOfMonth(), master.getCustomTimePeriod().getSeconds(), master.getExportScheduleDelay().getSeconds(), master.getExportRange(), master.getCustomTimeRange().getSeconds(), master.getEndTimeOffset().getSeconds(), master.getStartOfWeek()))
            {
              master.setFault("Invalid export parameters");
              master.debugMsg("Parameter fault: " + params.getFailMessage());
              break;
            }

            // run the export if required
            if(runExport)
              export(processor, params);

            // break the loop if the task was aborted
            if(abortTask)
              break;

            // A manual schedule never sets runExport itself, so only the flag passed to wakeTask
            // decides whether the next pass exports.
            master.debugMsg("Waiting for manual export");

            synchronized(this)
            {
              if(!wakePending)
                wait();
              wakePending = false;
            }
          }
        }
        catch(InterruptedException e)
        {
          // ignore
        }
      }
    }
    catch (Exception exportException)
    {
      // Any other exception that escapes a pass faults the component and ends the thread.
      master.setFault("Export exception: " + exportException);
      exportException.printStackTrace();
    }

    master.debugMsg("History export advanced task terminated");
  }

  //////////////////////////////////////////////////////////////////////////
  // export(): an export that throws faults the component, and the task goes on
  //////////////////////////////////////////////////////////////////////////

  private void export(HistoryExportProcessor processor, HistoryExportParameters params)
  {
    try
    {
      processor.exportHistory(params.getCurrentExportStartTime(), params.getCurrentExportEndTime());
    }
    catch (Exception exportException)
    {
      master.setFault("Export exception: " + exportException);
    }
  }

  //////////////////////////////////////////////////////////////////////////
  // wakeTask()
  //////////////////////////////////////////////////////////////////////////

  public void wakeTask(boolean runExportFlag)
  {
    // Written before notifyAll so the woken loop sees the caller's flag, which overrides the true
    // set before a scheduled wait.
    runExport = runExportFlag;
    // Records the wake even when the loop is not waiting yet, so the loop's next wait block is
    // skipped instead of missing this notification.
    wakePending = true;

    notifyAll();
  }

  //////////////////////////////////////////////////////////////////////////
  // abort()
  //////////////////////////////////////////////////////////////////////////

  public void abort()
  {
    // Set before interrupt so the loop, after catching InterruptedException from the wait, sees
    // the flag and exits; an interrupt alone would only cause another pass.
    abortTask = true;
    interrupt();
  }

  //////////////////////////////////////////////////////////////////////////
  // Private Instances
  //////////////////////////////////////////////////////////////////////////
  private volatile boolean runExport = false;
  private boolean wakePending = false;
  private volatile boolean abortTask = false;
}
