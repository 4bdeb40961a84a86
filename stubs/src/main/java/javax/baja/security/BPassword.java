// Stand-in for the Niagara framework (javax.baja): a password; the stand-in keeps its value as given.
package javax.baja.security;

import javax.baja.sys.BSimple;

public final class BPassword extends BSimple
{
  public static final BPassword DEFAULT = new BPassword("");

  public static BPassword make(String value) { return new BPassword(value); }

  private BPassword(String value) { this.value = value; }

  public String getValue() { return value; }
  public String toString() { return value.isEmpty() ? "" : "********"; }

  private final String value;
}
