/*
 * Converts each SDK Beacon in a ranging result into an EstimoteBeacon that carries its own
 * computed proximity. It then passes the batch to the scanner's listener, with the region wrapped
 * as an EstimoteRegion. Results with no beacons are dropped.
 */
package com.valrenix.push.estimote;

import com.valrenix.push.proximity.ProximityProvider;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;

import java.util.List;

final class EstimoteRangingListener implements BeaconManager.RangingListener
{
  final EstimoteScanner scanner;

  EstimoteRangingListener(EstimoteScanner scanner)
  {
    this.scanner = scanner;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.estimote.sdk.BeaconManager.RangingListener#onBeaconsDiscovered(com.
   * estimote.sdk.Region, java.util.List)
   */
  @Override
  public final void onBeaconsDiscovered(Region region, List list)
  {
    ProximityProvider[] ranged = new ProximityProvider[list.size()]; 
    
    for (int i = 0; list != null && i < list.size(); i++)
    {
      // Each element must be an SDK Beacon; the cast fails otherwise. Proximity is fixed at this
      // point.
      ranged[i] = new EstimoteBeacon((Beacon) list.get(i));
    }
    
    // An empty scan produces no callback, so the listener never receives a zero-length batch.
    if (ranged.length > 0)
    {
      // A region that is not already an EstimoteRegion gets a fresh BeaconState here. The throttle
      // then sees timestamp 0 and UNKNOWN zone for that wrapper, which blocks ranging
      // notifications for it, since those require INSIDE.
      EstimoteRegion estimoteRegion = region instanceof EstimoteRegion ? (EstimoteRegion) region : new EstimoteRegion(region);
      
      scanner.listener.onBeaconsRanged(estimoteRegion, ranged);
    }
  }
}
