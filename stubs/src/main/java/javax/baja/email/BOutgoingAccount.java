// Stand-in for the Niagara framework (javax.baja): an outgoing email account. Sending writes the email as a text file into
// <station home>/outbox/ instead of to a mail server.
package javax.baja.email;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

public class BOutgoingAccount extends BComponent
{
  public void send(BEmail email)
  {
    StringBuilder text = new StringBuilder();
    text.append("Account: ").append(getName()).append('\n');
    for (Map.Entry<String, String> header : email.getHeaders().getHeaders().entrySet())
      text.append(header.getKey()).append(": ").append(header.getValue()).append('\n');
    text.append("Date: ").append(email.getDate()).append('\n');
    text.append("To: ").append(email.getTo()).append('\n');
    text.append("Cc: ").append(email.getCc()).append('\n');
    text.append("Bcc: ").append(email.getBcc()).append('\n');
    text.append("Subject: ").append(email.getSubject()).append("\n\n");
    text.append(email.getBody().getContent()).append('\n');
    for (BBlobPart part : email.getAttachments().getChildren(BBlobPart.class))
      text.append("\n--- Attachment: ").append(part.getFileName()).append(" (").append(part.getMimeType()).append(")\n")
        .append(part.getContent()).append('\n');
    File outbox = new File(Sys.getStationHome(), "outbox");
    outbox.mkdirs();
    File file = new File(outbox, "email-" + System.currentTimeMillis() + "-" + COUNT.incrementAndGet() + ".txt");
    try
    {
      Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot write " + file, e);
    }
  }

  private static final AtomicInteger COUNT = new AtomicInteger();
}
