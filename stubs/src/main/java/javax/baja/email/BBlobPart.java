// Stand-in for the Niagara framework (javax.baja): an attachment: a named block of bytes with its mime type.
package javax.baja.email;

import java.nio.charset.StandardCharsets;

import javax.baja.sys.BBlob;

public class BBlobPart extends BEmailPart
{
  public BBlobPart() { this("", BBlob.make(new byte[0])); }

  public BBlobPart(String name, BBlob blob) { this.fileName = name; this.blob = blob; }

  public String getFileName() { return fileName; }
  public String getMimeType() { return mimeType; }
  public void setMimeType(String v) { mimeType = v; }
  public String getContent() { return new String(blob.copyBytes(), StandardCharsets.UTF_8); }

  private final String fileName;
  private final BBlob blob;
  private String mimeType = "application/octet-stream";
}
