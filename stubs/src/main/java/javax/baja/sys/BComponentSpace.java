// Stand-in for the Niagara framework (javax.baja): the space of components under one root.
package javax.baja.sys;

public class BComponentSpace
{
  BComponentSpace(BComponent root) { this.root = root; }

  public BComponent getRootComponent() { return root; }

  private final BComponent root;
}
