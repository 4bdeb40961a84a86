// Stand-in for the Niagara framework (javax.baja): an email.
package javax.baja.email;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;

public class BEmail extends BObject
{
  public BEmailAddressList getTo() { return to; }
  public void setTo(BEmailAddressList v) { to = v; }
  public BEmailAddressList getCc() { return cc; }
  public void setCc(BEmailAddressList v) { cc = v; }
  public BEmailAddressList getBcc() { return bcc; }
  public void setBcc(BEmailAddressList v) { bcc = v; }
  public BAbsTime getDate() { return date; }
  public void setDate(BAbsTime v) { date = v; }
  public String getSubject() { return subject; }
  public void setSubject(String v) { subject = v; }
  public BEmailPart getBody() { return body; }
  public void setBody(BEmailPart v) { body = v; }
  public BEmailHeaders getHeaders() { return headers; }
  public BEmailPartList getAttachments() { return attachments; }
  public void setAttachments(BEmailPartList v) { attachments = v; }

  private BEmailAddressList to = BEmailAddressList.DEFAULT;
  private BEmailAddressList cc = BEmailAddressList.DEFAULT;
  private BEmailAddressList bcc = BEmailAddressList.DEFAULT;
  private BAbsTime date = BAbsTime.NULL;
  private String subject = "";
  private BEmailPart body = new BTextPart();
  private final BEmailHeaders headers = new BEmailHeaders();
  private BEmailPartList attachments = new BEmailPartList();
}
