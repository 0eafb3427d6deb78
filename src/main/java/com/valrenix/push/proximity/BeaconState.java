/*
 * A mutable record of a region's last proximity, zone and event time in milliseconds.
 * ThrottledRangeListener reads and updates these values in place to decide whether to forward an
 * event.
 */
package com.valrenix.push.proximity;

public final class BeaconState
{
  Proximity proximity = Proximity.UNKNOWN;
  
  Zone zone = Zone.UNKNOWN;
  
  /**
   * Every constructor overwrites this initializer, so a default-constructed state has timestamp 0,
   * not its creation time.
   */
  long timestamp = System.currentTimeMillis();
  
  public BeaconState(Proximity proximity, Zone zone, long timestamp)
  {
    this.proximity = proximity;
    this.zone = zone;
    this.timestamp = timestamp;
  }
  
  public BeaconState()
  {
    this(Proximity.UNKNOWN, Zone.UNKNOWN, 0L);
  }

  /**
   * @return the proximity
   */
  public final Proximity getProximity()
  {
    return proximity;
  }

  /**
   * @return the zone
   */
  public final Zone getZone()
  {
    return zone;
  }

  /**
   * @return the timestamp
   */
  public final Long getTimestamp()
  {
    // The long is boxed on return and callers unbox it; it is never null because the field is
    // primitive.
    return timestamp;
  }
  
  /**
   * @param timestamp the timestamp to set
   */
  final void setTimestamp(Long timestamp)
  {
    this.timestamp = timestamp;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString()
  {
    return proximity + "|" + zone + "|" + timestamp;
  }

}
