// Stand-in for the Niagara framework (javax.baja): the log of a job.
package javax.baja.job;

import java.util.logging.Logger;

public class JobLog
{
  public void message(String message)
  {
    log.fine(message);
  }

  private static final Logger log = Logger.getLogger("baja.job");
}
