// Stand-in for the Niagara framework (javax.baja): the log of a job.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class JobLog
{
  public void message(String message)
  {
    messages.add(message);
    log.fine(message);
  }

  public List<String> getMessages() { return messages; }

  private final List<String> messages = new ArrayList<>();
  private static final Logger log = Logger.getLogger("baja.job");
}
