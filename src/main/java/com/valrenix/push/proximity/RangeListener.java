/*
 * Defines the callbacks a scanner reports to: zone changes, batches of ranged beacons, and start,
 * stop and error events, each carrying an int code.
 */
package com.valrenix.push.proximity;

public abstract class RangeListener
{
  Proximity proximity = Proximity.UNKNOWN;
  
  Zone zone = Zone.UNKNOWN;

  public abstract void onZoneChanged(BeaconRegion region, Zone zone);

  public abstract void onBeaconsRanged(BeaconRegion region, ProximityProvider[] beacons);

  public abstract void onStarted(int errorCode);

  public abstract void onStopped(int errorCode);

  public abstract void onError(int errorCode);

}
