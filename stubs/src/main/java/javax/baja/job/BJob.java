// Stand-in for the Niagara framework (javax.baja): a job. submit() runs it at once, keeps it, and returns the ord (job:N) that resolves back to it.
package javax.baja.job;

import java.util.HashMap;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

public abstract class BJob extends BComponent
{
  public BOrd submit(Context cx)
  {
    String id;
    synchronized (JOBS)
    {
      id = String.valueOf(JOBS.size() + 1);
      JOBS.put(id, this);
    }
    try
    {
      // Runs on the caller's thread, unlike Niagara, which gives a submitted job its own thread.
      doRun(cx);
      failure = null;
    }
    catch (Exception e)
    {
      failure = e;
      log().message("Job failed: " + e);
    }
    finished = true;
    return BOrd.make("job:" + id);
  }

  public static BJob lookup(String id)
  {
    synchronized (JOBS)
    {
      return JOBS.get(id);
    }
  }

  protected abstract void doRun(Context cx) throws Exception;

  public void doCancel(Context cx) {}

  public JobLog log() { return log; }
  public void progress(int percent) { progress = percent; }
  public boolean isFinished() { return finished; }
  public Exception getFailure() { return failure; }

  private final JobLog log = new JobLog();
  private volatile int progress;
  private volatile boolean finished;
  private volatile Exception failure;
  private static final Map<String, BJob> JOBS = new HashMap<>();
}
