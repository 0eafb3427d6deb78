/*
 * Base class for scanners. It holds the listener that scanner callbacks report to, the flag that
 * ties ranging to monitoring, and the region currently being monitored.
 */
package com.valrenix.push.proximity;

public abstract class BeaconScanner
{  
  public RangeListener listener;
  
  public boolean monitoring;

  protected BeaconRegion region;

  public BeaconScanner()
  {
    // Installs a throttling wrapper with a null delegate, so events are dropped rather than
    // causing NullPointerException until setListener is given a real listener.
    setListener((RangeListener) null);
  }

  final public void setListener(RangeListener listener)
  {
    // Every listener is wrapped, so all events from a subclass pass through
    // ThrottledRangeListener's 15-second and proximity rules.
    this.listener = new ThrottledRangeListener(listener);
  }

  abstract public void startMonitoring(BeaconRegion region);

  abstract public void stopMonitoring(BeaconRegion region);
  
  abstract public void start();

  abstract public void stop();

}
