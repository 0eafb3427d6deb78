/*
 * A plain BeaconRegion that holds an identifier and a proximity UUID, along with a mutable
 * BeaconState that the throttled listener updates in place. Instances are made only through
 * create(), which leaves major and minor null. toQueryString builds the same parameters as
 * EstimoteRegion and adds an id taken from this object's hash code.
 */
package com.valrenix.push.proximity;

import java.io.Serializable;

public final class BeaconRegionImpl implements BeaconRegion, Serializable
{
  final String identifier;
  
  final String proximityUUID;
  
  final Integer major;
  
  final Integer minor;
  
  /**
   * Starts with UNKNOWN proximity and zone and timestamp 0, so the first zone change for this
   * region always passes the 15-second check.
   */
  BeaconState state = new BeaconState();
  
  /**
   * @param identifier
   * @param proximityUUID
   */
  private BeaconRegionImpl(String identifier, String proximityUUID)
  {
    this.identifier = identifier;
    this.proximityUUID = proximityUUID;
    // The only constructor sets major and minor to null, so toQueryString always sends them as
    // empty values.
    this.major = null;
    this.minor = null;
  }
  
  static public BeaconRegion create(String identifier, String proximityUUID)
  {
    return new BeaconRegionImpl(identifier, proximityUUID);
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getIdentifier()
   */
  @Override
  public final String getIdentifier()
  {
    return identifier;
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getProximityUUID()
   */
  @Override
  public final String getProximityUUID()
  {
    // String.valueOf turns a null UUID into the text "null" instead of returning null.
    return new StringBuilder(String.valueOf(proximityUUID)).toString();
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getMajor()
   */
  @Override
  public final Integer getMajor()
  {
    return major;
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getMinor()
   */
  @Override
  public final Integer getMinor()
  {
    return minor;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getState()
   */
  @Override
  public final BeaconState getState()
  {
    return state;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString()
  {
    // Major and minor are appended directly, so with this constructor they always print as "null".
    return new StringBuilder(String.valueOf(getIdentifier())).append("|").append(getProximityUUID()).append("|").append(major).append("|").append(minor).append("|").append(state).toString();
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#toQueryString(java.lang.String, java.lang.String)
   */
  @Override
  public final String toQueryString(String operation, String outputFormat)
  {
    // hashCode is not overridden, so the id is Object's identity hash: two regions with the same
    // UUID get different ids, and the value can change between runs.
    int id = this.hashCode();
    
    String major = this.major != null ? Integer.toHexString(this.major) : new String();

    String minor = this.minor != null ? Integer.toHexString(this.minor) : new String();

    // For example, this gives
    // op=<operation>&id=<hash>&output=<format>&bt_region_uuid=<UUID>&bt_region_major=&bt_region_minor=,
    // with both hex fields empty.
    return new StringBuilder("op=").append(operation).append("&id=").append(id).append("&output=").append(outputFormat).append("&bt_region_uuid=").append(getProximityUUID().toUpperCase())
        .append("&bt_region_major=").append(major.toUpperCase()).append("&bt_region_minor=").append(minor.toUpperCase()).toString();
  }
}
