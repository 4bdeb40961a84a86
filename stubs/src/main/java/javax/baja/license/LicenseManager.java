// Stand-in for the Niagara framework (javax.baja): the licence manager. The stand-in's (Sys.getLicenseManager) never grants a licence.
package javax.baja.license;

public interface LicenseManager
{
  Feature getFeature(String vendor, String feature) throws FeatureNotLicensedException;
}
