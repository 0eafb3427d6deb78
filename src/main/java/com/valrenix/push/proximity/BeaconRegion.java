package com.valrenix.push.proximity;

/**
 * Region description shared by the scanners. getState returns the mutable state that
 * ThrottledRangeListener reads and writes, so implementations should return the same instance on
 * every call.
 */
public interface BeaconRegion
{
  /**
   * Returns the identifier associated with the Region.
   * 
   * @return Identifier associated with Region.
   */
  public String getIdentifier();

  /**
   * Returns the proximity UUID associated with the Region.
   * 
   * @return Proximity UUID associated with the Region.
   */
  public String getProximityUUID();

  /**
   * Returns the major value associated with the Region.
   * 
   * @return Major value associated with the Region or null.
   */
  public Integer getMajor();

  /**
   * Returns the minor value associated with the Region.
   * 
   * @return Minor value associated with the Region or null.
   */
  public Integer getMinor();
  
  /**
   * Returns BeaconState of this region.
   * 
   * @return BeaconState object
   */
  BeaconState getState();
  
  /**
   * Returns this region as a query string for the given operation and output format.
   * 
   * @return query string
   */
  String toQueryString(String operation, String outputFormat);
}
