// Stand-in for the Niagara framework (javax.baja): a pane that scrolls one widget.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BScrollPane extends BWidget
{
  public BScrollPane(BWidget content) { childWidgets.add(content); }
}
