// Stand-in for the Niagara framework (javax.baja): thrown for a feature that no licence grants.
package javax.baja.license;

public class FeatureNotLicensedException extends LicenseException
{
  public FeatureNotLicensedException(String feature) { super("Feature not licensed: " + feature); }
}
