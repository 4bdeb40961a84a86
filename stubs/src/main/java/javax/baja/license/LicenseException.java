// Stand-in for the Niagara framework (javax.baja): a licence failure.
package javax.baja.license;

public class LicenseException extends RuntimeException
{
  public LicenseException(String message) { super(message); }
}
