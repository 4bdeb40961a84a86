// Stand-in for the Niagara framework (javax.baja): the extra headers of an email.
package javax.baja.email;

import java.util.LinkedHashMap;
import java.util.Map;

public class BEmailHeaders
{
  public void addHeader(String name, String value) { headers.put(name, value); }

  public Map<String, String> getHeaders() { return headers; }

  private final Map<String, String> headers = new LinkedHashMap<>();
}
