package com.valrenix.push.estimote;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.valrenix.push.proximity.BeaconRegion;
import com.valrenix.push.proximity.BeaconScanner;
import com.estimote.sdk.BeaconManager;

public final class EstimoteScanner extends BeaconScanner
{
  /**
   * Static, so all scanners in the process share one manager, created with the first scanner's
   * context.
   */
  static BeaconManager beaconManager = null;

  private BroadcastReceiver receiver = null;

  private Context context = null;

  /**
   * Constructor.
   * 
   * @param context
   */
  public EstimoteScanner(Context context)
  {
    if (beaconManager == null)
    {
      beaconManager = new BeaconManager(context);
    }

    // Applied on each construction and again once the service is ready.
    configureScanPeriods(beaconManager);

    this.context = context;
  }

  /**
   * Sets the background and foreground scan periods of the beacon manager.
   * 
   */
  static void configureScanPeriods(BeaconManager beaconManager)
  {
    if (beaconManager != null)
    {
      // Background and foreground use the same values, 1000 and 2500 ms.
      beaconManager.setBackgroundScanPeriod(1000, 2500);

      beaconManager.setForegroundScanPeriod(1000, 2500);
    }
  }

  /**
   * Stops ranging and monitoring the region.
   * 
   * @param region
   */
  @Override
  public void stopMonitoring(BeaconRegion region)
  {
    // Failures are printed and swallowed; stopMonitoring runs only if stopRanging did not throw.
    try
    {
      beaconManager.stopRanging(new EstimoteRegion(region));
      
      beaconManager.stopMonitoring(new EstimoteRegion(region));
    }
    catch (Exception cause)
    {
      cause.printStackTrace();
    }
  }

  /**
   * Starts monitoring the region.
   * 
   * @param region
   */
  @Override
  public void startMonitoring(BeaconRegion region)
  {
    this.region = new EstimoteRegion(region);
    
    // Set before monitoring starts so that entering the region starts ranging; stopMonitoring does
    // not clear it.
    this.monitoring = true;

    try
    {
      beaconManager.startMonitoring((EstimoteRegion) this.region);
    }
    catch (Exception cause)
    {
      this.monitoring = false;

      this.region = null;

      cause.printStackTrace();
    }

  }

  /**
   * Disconnects from the beacon service and notifies the listener.
   * 
   */
  @Override
  public void stop()
  {
    beaconManager.disconnect();
    
    // Always reports error code 0.
    listener.onStopped(0);
  }

  /**
   * Registers the listeners and connects to the beacon service.
   * 
   */
  @Override
  public void start()
  {
    // Listeners are registered before connect so they are in place when the service-ready callback
    // reports start.
    beaconManager.setRangingListener(new EstimoteRangingListener(this));
    
    beaconManager.setMonitoringListener(new EstimoteMonitoringListener(this));

    beaconManager.setErrorListener(new EstimoteErrorListener(this));

    beaconManager.connect(new EstimoteServiceCallback(this));
  }

}
