// Stand-in for the Niagara framework (javax.baja): an ord or query that cannot be parsed.
package javax.baja.naming;

public class SyntaxException extends RuntimeException
{
  public SyntaxException(String message) { super(message); }
}
