// Stand-in for the Niagara framework (javax.baja): an iteration over objects.
package javax.baja.sys;

public interface Cursor<T>
{
  boolean next();

  T get();

  void close();
}
