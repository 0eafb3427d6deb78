/*
 * Turns SDK region enter and exit events into INSIDE and OUTSIDE zone changes for the scanner's
 * listener. While the scanner's monitoring flag is set, entering a region also starts ranging on
 * it and leaving stops ranging. The zone event is always sent first, so the throttled listener
 * records the zone and timestamp before any ranging results arrive.
 */
package com.valrenix.push.estimote;

import com.valrenix.push.proximity.Zone;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;

final class EstimoteMonitoringListener implements BeaconManager.MonitoringListener
{
  final EstimoteScanner scanner;

  EstimoteMonitoringListener(EstimoteScanner scanner)
  {
    this.scanner = scanner;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.estimote.sdk.BeaconManager.MonitoringListener#onEnteredRegion(com.estimote
   * .sdk.Region)
   */
  @Override
  public final void onEnteredRegion(Region region)
  {
    // An SDK region that is not already an EstimoteRegion gets a new wrapper with a fresh
    // BeaconState, timestamp 0, so no throttling state carries over from earlier callbacks.
    EstimoteRegion estimoteRegion = region instanceof EstimoteRegion ? (EstimoteRegion) region : new EstimoteRegion(region);

    scanner.listener.onZoneChanged(estimoteRegion, Zone.INSIDE);

    // startMonitoring sets this flag and clears it if starting fails; without it, entering a
    // region starts no ranging.
    if (scanner.monitoring)
    { 
      try
      {
        scanner.beaconManager.startRanging(estimoteRegion);
      }
      catch (Exception cause)
      {
        // A failure to start ranging is only printed; the INSIDE zone change has already been sent
        // and is not undone.
        cause.printStackTrace();
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.estimote.sdk.BeaconManager.MonitoringListener#onExitedRegion(com.estimote
   * .sdk.Region)
   */
  @Override
  public final void onExitedRegion(Region region)
  {
    EstimoteRegion estimoteRegion = region instanceof EstimoteRegion ? (EstimoteRegion) region : new EstimoteRegion(region);

    scanner.listener.onZoneChanged(estimoteRegion, Zone.OUTSIDE);

    if (scanner.monitoring)
    {
      try
      {
        scanner.beaconManager.stopRanging(estimoteRegion);
      }
      catch (Exception cause)
      {
        cause.printStackTrace();
      }
    }
  }
}
