package com.valrenix.push.proximity;

/**
 * Supplies the Proximity of one ranged beacon to RangeListener.onBeaconsRanged.
 */
public interface ProximityProvider
{
  /**
   * Returns the proximity of this beacon.
   * 
   * @return Proximity
   */
  public Proximity getProximity();
}
