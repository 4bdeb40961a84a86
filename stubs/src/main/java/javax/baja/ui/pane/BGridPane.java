// Stand-in for the Niagara framework (javax.baja): a pane laying its children out in a grid of some columns.
package javax.baja.ui.pane;

import java.util.Arrays;

import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BWidget
{
  public BGridPane(int columns, BWidget... children)
  {
    this.columns = columns;
    childWidgets.addAll(Arrays.asList(children));
  }

  /** Appends a child; the name may be null. */
  public void add(String name, BWidget child) { childWidgets.add(child); }

  public void setRowGap(double rowGap) { this.rowGap = rowGap; }
  public void setHalign(BHalign halign) { this.halign = halign; }
  public void setValign(BValign valign) { this.valign = valign; }

  private final int columns;
  private double rowGap;
  private BHalign halign = BHalign.left;
  private BValign valign = BValign.top;
}
