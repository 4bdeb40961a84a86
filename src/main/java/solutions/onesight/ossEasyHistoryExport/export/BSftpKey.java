/*
 * Holds the private key and its passphrase used for SFTP connections, as a Niagara component with
 * two password properties. Each property is declared twice: once in the @NiagaraProperties
 * annotation and once as a newProperty field. The two declarations must stay in step in flags and
 * default. The getters cast the stored slot value to BPassword, and the setters write it back
 * through set.
 */
package solutions.onesight.ossEasyHistoryExport.export;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 *  SFTP private key
 */

@NiagaraType
@NiagaraProperties({
@NiagaraProperty(name="privateKey",         type="baja:Password",       defaultValue="BPassword.DEFAULT", flags=64),
@NiagaraProperty(name="passphrase",         type="baja:Password",       defaultValue="BPassword.DEFAULT", flags=64)
})
public class BSftpKey
  extends BComponent
{
/*---------------------------------------------------------------------------
 private key file
 ---------------------------------------------------------------------------*/
  /**
   * Slot for the private key for connecting to a FTP server with SFTP security.
   */
  public static final Property privateKey = newProperty(64, BPassword.DEFAULT,null);

  // Reads the slot through get and casts the result, so the slot must hold a BPassword.
  public BPassword getPrivateKey() { return (BPassword)get(privateKey); }
  public void setPrivateKey(BPassword v) { set(privateKey,v,null); }

/*---------------------------------------------------------------------------
 private key passphrase
 ---------------------------------------------------------------------------*/

  /**
   * Slot for the passphrase of the SSH private key.
   */
  public static final Property passphrase = newProperty(64, BPassword.DEFAULT,null);

  public BPassword getPassphrase() { return (BPassword)get(passphrase); }
  public void setPassphrase(BPassword v) { set(passphrase,v,null); }


  //////////////////////////////////////////////////////////////////
  // BSftpKey
  //////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  // Registers this class as its Niagara type; getType returns this for every instance.
  public static final Type TYPE = Sys.loadType(BSftpKey.class);

}
