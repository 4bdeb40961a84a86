// Stand-in for the Niagara framework (javax.baja): what a command leaves behind (for undo).
package javax.baja.ui;

public interface CommandArtifact
{
}
