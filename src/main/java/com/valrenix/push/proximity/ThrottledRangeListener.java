/*
 * Sits between a scanner and the caller's listener. It forwards start, stop and error events
 * unchanged but holds back zone and ranging events. The timing and last values it uses are stored
 * in the region's BeaconState, not in this object, so throttling follows each state object. A zone
 * change is forwarded only if at least 15 000 ms have passed since the last recorded event. A
 * ranging batch is forwarded only when proximity first turns IMMEDIATE while the zone is INSIDE
 * and at least 15 000 ms have passed.
 */
package com.valrenix.push.proximity;

public final class ThrottledRangeListener extends RangeListener
{
  final RangeListener delegate;
  
  ThrottledRangeListener(RangeListener delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public final void onZoneChanged(BeaconRegion region, Zone zone)
  {
    long now = System.currentTimeMillis();
    
    // Time since the previous event, taken before the timestamp is updated
    long elapsed = now - Long.valueOf(region.getState().timestamp);
    
    // The timestamp and zone are updated even when the event is held back, so closely spaced
    // events keep pushing the window forward. For example, with events at 0 s, 10 s and 20 s, the
    // last two are each only 10 s after the one before, so both are suppressed.
    region.getState().setTimestamp(Long.valueOf(now));
    
    region.getState().zone = zone;
    
    // With the default timestamp 0, elapsed equals the current epoch milliseconds, so the first
    // event for a fresh state always passes.
    if (elapsed >= 15000)
    {
      if (delegate != null)
      {
        delegate.onZoneChanged(region, zone);
      }
    }
  }

  @Override
  public final void onBeaconsRanged(BeaconRegion region, ProximityProvider[] beacons)
  {
    Proximity old = region.getState().proximity;
    
    // Starting at FAR's value with a <= comparison lets any known proximity become the first
    // candidate.
    int max = Proximity.FAR.getValue();

    Proximity now = Proximity.UNKNOWN;

    // Keeps the lowest-valued known proximity seen, with ties going to the later beacon; a null or
    // empty array, or one with only UNKNOWN beacons, leaves UNKNOWN.
    for (int i = 0; beacons != null && i < beacons.length; i++)
    {
      // For example, with NEAR, UNKNOWN, IMMEDIATE, max goes from 3 to 2 (NEAR), UNKNOWN is
      // skipped, and then max goes to 1, so now becomes IMMEDIATE.
      if (beacons[i].getProximity() != Proximity.UNKNOWN && beacons[i].getProximity().getValue() <= max)
      {
        max = (now = beacons[i].getProximity()).getValue();
      }
    }
    
    // Because zone changes also reset the timestamp, IMMEDIATE within 15 s of entering does not
    // notify. Once this scan's IMMEDIATE is recorded below, staying IMMEDIATE never notifies
    // later; proximity has to drop and return first.
    if (Proximity.IMMEDIATE == now && old != now && Zone.INSIDE == region.getState().zone && System.currentTimeMillis() - Long.valueOf(region.getState().timestamp) >= 15000)
    {
      long timestamp = System.currentTimeMillis();
      
      // The timestamp moves only when a batch is forwarded, unlike onZoneChanged, which moves it
      // on every call.
      region.getState().setTimestamp(Long.valueOf(timestamp));
      
      region.getState().proximity = now;
      
      if (delegate != null && beacons != null)
      {
        delegate.onBeaconsRanged(region, beacons);
      }
      
    }// Notify only at max strength
    
    // Recorded whether or not the batch was forwarded, so the next call compares against this
    // scan's result.
    region.getState().proximity = now;

  }
  
  @Override
  public final void onStopped(int errorCode)
  {
    // Start, stop and error events are not throttled; they are dropped only when there is no
    // delegate.
    if (delegate != null)
    {
      delegate.onStopped(errorCode);
    }
  }

  @Override
  public final void onStarted(int errorCode)
  {
    if (delegate != null)
    {
      delegate.onStarted(errorCode);
    }
  }

  @Override
  public final void onError(int errorCode)
  {
    if (delegate != null)
    {
      delegate.onError(errorCode);
    }
  }

}
