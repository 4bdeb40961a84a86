// Stand-in for the Niagara framework (javax.baja): the spec (module:Name) of a type.
package javax.baja.util;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BSimple
{
  public static BTypeSpec make(String spec) { return new BTypeSpec(spec); }

  private BTypeSpec(String spec) { this.spec = spec; }

  /** The registered type of this spec. */
  public Type getResolvedType()
  {
    Type type = Sys.getType(spec);
    if (type == null)
      throw new IllegalStateException("Unknown type: " + spec);
    return type;
  }

  public Type getTypeInfo() { return getResolvedType(); }
  public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }
  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).spec.equals(spec); }
  public int hashCode() { return spec.hashCode(); }
  public String toString() { return spec; }

  private final String spec;
}
