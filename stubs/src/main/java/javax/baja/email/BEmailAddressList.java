// Stand-in for the Niagara framework (javax.baja): a list of email addresses, written "a@x; b@y".
package javax.baja.email;

import java.util.Arrays;

import javax.baja.sys.BSimple;

public final class BEmailAddressList extends BSimple
{
  public static final BEmailAddressList DEFAULT = new BEmailAddressList(new String[0]);

  public static BEmailAddressList make(String addresses)
  {
    return new BEmailAddressList(Arrays.stream(addresses.split("[;,]")).map(String::trim).filter(a -> !a.isEmpty()).toArray(String[]::new));
  }

  private BEmailAddressList(String[] addresses) { this.addresses = addresses; }

  public String[] getAddresses() { return addresses.clone(); }
  public String toString() { return String.join("; ", addresses); }

  private final String[] addresses;
}
