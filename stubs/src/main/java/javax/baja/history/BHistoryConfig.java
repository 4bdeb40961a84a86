// Stand-in for the Niagara framework (javax.baja): the configuration of a history: id, record type, value facets (units) and source ords.
package javax.baja.history;

import javax.baja.naming.BOrdList;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.util.BTypeSpec;

/**
 * Only these four properties exist here; the framework's history configuration also carries
 * others, such as capacity and full policy.
 */
public class BHistoryConfig extends BComplex
{
  public static final Property id = newProperty(0, BHistoryId.NULL, null);
  public static final Property recordType = newProperty(0, BTypeSpec.make("history:HistoryRecord"), null);
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);
  public static final Property source = newProperty(0, BOrdList.NULL, null);

  public BHistoryConfig() {}

  public BHistoryConfig(BHistoryId historyId, BTypeSpec historyRecordType)
  {
    setId(historyId);
    setRecordType(historyRecordType);
  }

  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public void setRecordType(BTypeSpec v) { set(recordType, v, null); }
  public void setValueFacets(BFacets v) { set(valueFacets, v, null); }
  public BOrdList getSource() { return (BOrdList)get(source); }
  public void setSource(BOrdList v) { set(source, v, null); }
}
