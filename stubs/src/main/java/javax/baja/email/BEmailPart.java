// Stand-in for the Niagara framework (javax.baja): a part of an email.
package javax.baja.email;

import javax.baja.sys.BComponent;

public abstract class BEmailPart extends BComponent
{
  public abstract String getMimeType();

  public abstract String getContent();
}
