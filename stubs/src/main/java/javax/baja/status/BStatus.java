// Stand-in for the Niagara framework (javax.baja): the status bits of a value (disabled, fault, null ...).
package javax.baja.status;

import javax.baja.sys.BSimple;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 0x01;
  public static final int FAULT = 0x02;
  /**
   * Only the disabled, fault and null bits get constants and tests in this stub; Niagara's BStatus
   * also defines down, alarm, stale, overridden and unacked-alarm bits, each with its own test.
   */
  public static final int NULL = 0x40;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus disabled = new BStatus(DISABLED);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus nullStatus = new BStatus(NULL);

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }
  public static BStatus makeFault(BStatus status, boolean on) { return status.with(FAULT, on); }
  public static BStatus makeDisabled(BStatus status, boolean on) { return status.with(DISABLED, on); }

  private BStatus(int bits) { this.bits = bits; }

  private BStatus with(int bit, boolean on) { return make(on ? bits | bit : bits & ~bit); }

  public int getBits() { return bits; }
  public boolean isOk() { return bits == 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }
  public int hashCode() { return bits; }

  public String toString()
  {
    if (bits == 0)
      return "{ok}";
    StringBuilder text = new StringBuilder();
    String[] names = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null" };
    for (int i = 0; i < names.length; i++)
      if ((bits & (1 << i)) != 0)
        text.append(text.length() == 0 ? "" : ",").append(names[i]);
    return "{" + text + "}";
  }

  private final int bits;
}
