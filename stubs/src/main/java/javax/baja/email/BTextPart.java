// Stand-in for the Niagara framework (javax.baja): a text part of an email.
package javax.baja.email;

public class BTextPart extends BEmailPart
{
  public BTextPart() { this("", ""); }

  public BTextPart(String subtype, String text) { this.subtype = subtype.isEmpty() ? "plain" : subtype; this.text = text; }

  public String getMimeType() { return "text/" + subtype; }
  public String getContent() { return text; }

  private final String subtype;
  private final String text;
}
