// Stand-in for the Niagara framework (javax.baja): a licensed feature with its attributes.
package javax.baja.license;

public interface Feature
{
  String get(String attribute, String defaultValue);

  int geti(String attribute, int defaultValue);
}
