// Stand-in for the Niagara framework (javax.baja): a user command; invoke() runs doInvoke().
package javax.baja.ui;

import javax.baja.gx.BImage;

public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }
  public BImage getIcon() { return null; }
  public int getFlags() { return flags; }
  public void setFlags(int flags) { this.flags = flags; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public CommandArtifact doInvoke() throws Exception { return null; }

  /** Runs doInvoke(); a checked exception comes back wrapped in a RuntimeException. */
  public CommandArtifact invoke()
  {
    try
    {
      return doInvoke();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private final BWidget owner;
  private final String label;
  private int flags;
  private boolean enabled = true;
}
