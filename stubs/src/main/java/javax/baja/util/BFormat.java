// Stand-in for the Niagara framework (javax.baja): a text in which each %path% is replaced by the value at that slot path of an object
// (a property name, displayName, name or parent, joined by dots).
package javax.baja.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class BFormat extends BSimple
{
  public static BFormat make(String format) { return new BFormat(format); }

  private BFormat(String format) { this.format = format; }

  public String format(Object object)
  {
    Matcher matcher = SCRIPT.matcher(format);
    StringBuffer text = new StringBuffer();
    while (matcher.find())
      matcher.appendReplacement(text, Matcher.quoteReplacement(resolve(object, matcher.group(1))));
    matcher.appendTail(text);
    return text.toString();
  }

  /**
   * Niagara formats also accept calls such as lexicon(module:key), which this stub treats only as
   * slot paths.
   */
  private static String resolve(Object object, String path)
  {
    if (path.isEmpty())
      return "%";
    Object current = object;
    Property property = null;
    for (String part : path.split("\\."))
    {
      if (!(current instanceof BComplex))
        return "null";
      BComplex complex = (BComplex)current;
      property = null;
      if (part.equals("displayName"))
        current = complex.getDisplayName(null);
      else if (part.equals("name"))
        current = complex.getName();
      else if (part.equals("parent"))
        current = complex.getParent();
      else
      {
        property = complex.getProperty(part);
        if (property == null)
          return "%" + path + "%";
        current = complex.get(property);
      }
    }
    if (current instanceof BValue && property != null)
      return ((BValue)current).toString(property.getFacets());
    return String.valueOf(current);
  }

  public boolean equals(Object o) { return o instanceof BFormat && ((BFormat)o).format.equals(format); }
  public int hashCode() { return format.hashCode(); }
  public String toString() { return format; }

  private static final Pattern SCRIPT = Pattern.compile("%([^%]*)%");
  private final String format;
}
