// Stand-in for the Niagara framework (javax.baja): the type of a Niagara class, named module:Name.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import javax.baja.util.BTypeSpec;

public final class Type
{
  Type(Class<?> cls, String module, String name) { this.cls = cls; this.module = module; this.name = name; }

  public String getTypeName() { return name; }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(toString()); }
  public boolean is(Type type) { return type.cls.isAssignableFrom(cls); }
  public String toString() { return module + ":" + name; }

  /** A new instance; for a frozen enum its default value. */
  public BObject getInstance()
  {
    try
    {
      if (BFrozenEnum.class.isAssignableFrom(cls))
        return BFrozenEnum.defaultOf(cls);
      if (Modifier.isAbstract(cls.getModifiers()))
        throw new IllegalStateException("Cannot make an instance of abstract type " + this);
      // Simples other than enums are constructed here too, so BString throws; Niagara returns a
      // simple's DEFAULT instead.
      Constructor<?> constructor = cls.getDeclaredConstructor();
      constructor.setAccessible(true);
      return (BObject)constructor.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make an instance of " + this, e);
    }
  }

  private final Class<?> cls;
  private final String module;
  private final String name;
}
