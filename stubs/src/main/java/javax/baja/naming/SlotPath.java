// Stand-in for the Niagara framework (javax.baja): slot names, where $xx stands for the character of hex code xx.
package javax.baja.naming;

public final class SlotPath
{
  /** Replaces each $xx (hex) escape with its character. */
  public static String unescape(String text)
  {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      // Unlike Niagara, $uxxxx escapes are left undecoded.
      if (c == '$' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2)))
      {
        result.append((char)Integer.parseInt(text.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else
        result.append(c);
    }
    return result.toString();
  }

  private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

  private SlotPath() {}
}
