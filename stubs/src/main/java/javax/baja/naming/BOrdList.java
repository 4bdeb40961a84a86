// Stand-in for the Niagara framework (javax.baja): a list of ords.
package javax.baja.naming;

import javax.baja.sys.BSimple;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);

  public static BOrdList make(BOrd... ords) { return new BOrdList(ords.clone()); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public int size() { return ords.length; }
  public BOrd get(int index) { return ords[index]; }
  public String toString() { return String.join("\n", java.util.Arrays.stream(ords).map(BOrd::toString).toArray(String[]::new)); }

  private final BOrd[] ords;
}
