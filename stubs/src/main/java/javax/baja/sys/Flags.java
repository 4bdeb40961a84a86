// Stand-in for the Niagara framework (javax.baja): slot flags.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
  public static final int OPERATOR = 64;

  private Flags() {}
}
