// Stand-in for the Niagara framework (javax.baja): a Workbench view of a component; its content is a widget.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public class BWbComponentView extends BWidget
{
  /** Makes the value current, then calls doLoadValue. */
  public final void loadValue(BObject value)
  {
    currentValue = value;
    doLoadValue(value, null);
  }

  protected void doLoadValue(BObject value, Context cx) {}

  public BObject getCurrentValue() { return currentValue; }

  public BWidget getContent() { return childWidgets.isEmpty() ? null : childWidgets.get(0); }

  public void setContent(BWidget content)
  {
    childWidgets.clear();
    childWidgets.add(content);
  }

  private BObject currentValue;
}
