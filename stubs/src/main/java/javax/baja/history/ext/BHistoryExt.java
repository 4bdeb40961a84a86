// Stand-in for the Niagara framework (javax.baja): the history extension of a point; its point facets are the facets property of the point it sits on.
package javax.baja.history.ext;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;

public class BHistoryExt extends BComponent
{
  public BFacets getPointFacets()
  {
    BComplex point = getParent();
    BValue facets = point == null ? null : point.get("facets");
    return facets instanceof BFacets ? (BFacets)facets : BFacets.NULL;
  }
}
