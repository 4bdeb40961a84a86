// Stand-in for the Niagara framework (javax.baja): a pane of named tabs, one widget each.
package javax.baja.ui.pane;

import java.util.ArrayList;
import java.util.List;

import javax.baja.ui.BWidget;

public class BTabbedPane extends BWidget
{
  public void addPane(String tabName, BWidget pane)
  {
    tabNames.add(tabName);
    childWidgets.add(pane);
  }

  private final List<String> tabNames = new ArrayList<>();
}
