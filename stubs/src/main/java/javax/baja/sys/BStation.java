// Stand-in for the Niagara framework (javax.baja): the station, the root component; starting it starts every
// component, then brings them to steady state.
package javax.baja.sys;

public class BStation extends BComponent
{
  public void startStation()
  {
    Sys.station = this;
    start();
    steadyState();
    Sys.steadyState = true;
  }

  public void stopStation()
  {
    stop();
    Sys.steadyState = false;
    Sys.station = null;
  }
}
