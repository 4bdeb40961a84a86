// Stand-in for the Niagara framework (javax.baja): a block of bytes.
package javax.baja.sys;

public final class BBlob extends BSimple
{
  public static BBlob make(byte[] bytes) { return new BBlob(bytes.clone()); }

  private BBlob(byte[] bytes) { this.bytes = bytes; }

  public byte[] copyBytes() { return bytes.clone(); }
  public int size() { return bytes.length; }

  private final byte[] bytes;
}
