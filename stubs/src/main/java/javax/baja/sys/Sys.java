// Stand-in for the Niagara framework (javax.baja): the type registry, the station home, the running
// station's services, and a licence manager that never grants a licence.
package javax.baja.sys;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.baja.license.FeatureNotLicensedException;
import javax.baja.license.LicenseManager;

public final class Sys
{
  public static synchronized Type loadType(Class<?> cls)
  {
    Type type = byClass.get(cls);
    if (type == null)
    {
      String[] pkg = cls.getPackage().getName().split("\\.");
      String module = !pkg[0].equals("javax") ? "ossEasyHistoryExport"
        : BAJA_PACKAGES.contains("," + pkg[2] + ",") ? "baja" : pkg[2];
      String name = cls.getSimpleName();
      if (name.length() > 1 && name.charAt(0) == 'B' && Character.isUpperCase(name.charAt(1)))
        name = name.substring(1);
      type = new Type(cls, module, name);
      byClass.put(cls, type);
      bySpec.put(type.toString(), type);
    }
    return type;
  }

  /** The registered type of a spec, or null. */
  public static synchronized Type getType(String typeSpec) { return bySpec.get(typeSpec); }

  /** The folder named by the system property station.home (default: station), created when missing. */
  public static File getStationHome()
  {
    File home = new File(System.getProperty("station.home", "station"));
    home.mkdirs();
    return home;
  }

  public static boolean atSteadyState() { return steadyState; }

  public static LicenseManager getLicenseManager() { return LICENSE_MANAGER; }

  /** The running station's component of that type. */
  public static BComponent getService(Type type)
  {
    BComponent service = station == null ? null : find(station, type);
    // A missing service throws IllegalStateException in this stub; Niagara throws
    // ServiceNotFoundException.
    if (service == null)
      throw new IllegalStateException("Service not found: " + type);
    return service;
  }

  public static BStation getStation() { return station; }

  private static BComponent find(BComponent component, Type type)
  {
    if (component.getType().is(type))
      return component;
    for (BComponent child : component.getChildComponents())
    {
      BComponent found = find(child, type);
      if (found != null)
        return found;
    }
    return null;
  }

  static volatile BStation station;
  static volatile boolean steadyState;

  private static final String BAJA_PACKAGES = ",sys,util,status,naming,units,security,collection,job,license,nre,";
  private static final Map<Class<?>, Type> byClass = new HashMap<>();
  private static final Map<String, Type> bySpec = new HashMap<>();
  /**
   * Every check throws FeatureNotLicensedException in this stub, unlike Niagara, which passes a
   * licensed feature.
   */
  private static final LicenseManager LICENSE_MANAGER = (vendor, feature) ->
  {
    throw new FeatureNotLicensedException(vendor + "." + feature);
  };

  private Sys() {}
}
