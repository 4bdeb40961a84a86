// Stand-in for the Niagara framework (javax.baja): the flags of a trend record; bit 4 marks a hidden record.
package javax.baja.history;

import javax.baja.sys.BSimple;

public final class BTrendFlags extends BSimple
{
  public static final int HIDDEN = 4;
  public static final BTrendFlags DEFAULT = new BTrendFlags(0);

  public static BTrendFlags make(int bits) { return new BTrendFlags(bits); }

  private BTrendFlags(int bits) { this.bits = bits; }

  public boolean getBit(int bit) { return (bits & bit) != 0; }
  public int getBits() { return bits; }
  public String toString() { return Integer.toHexString(bits); }

  private final int bits;
}
