// Stand-in for the Niagara framework (javax.baja): a username with its password.
package javax.baja.security;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;

public class BUsernameAndPassword extends BComplex
{
  public static final Property username = newProperty(0, "", null);
  public static final Property password = newProperty(0, BPassword.DEFAULT, null);

  public BUsernameAndPassword() {}

  public BUsernameAndPassword(String user, String pass) { setUsername(user); setPassword(BPassword.make(pass)); }

  public String getUsername() { return getString(username); }
  public void setUsername(String v) { setString(username, v, null); }
  public BPassword getPassword() { return (BPassword)get(password); }
  public void setPassword(BPassword v) { set(password, v, null); }
}
