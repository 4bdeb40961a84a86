// Stand-in for the Niagara framework (javax.baja): a widget; it holds its values and child widgets, and draws nothing.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

public class BWidget extends BComponent
{
  /** The child widgets, in order (kept in a list, not as slots). */
  public BWidget[] getChildWidgets() { return childWidgets.toArray(new BWidget[0]); }

  protected final List<BWidget> childWidgets = new ArrayList<>();
}
