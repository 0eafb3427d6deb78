/*
 * Wraps an SDK Region so it can be parcelled, serialized and used through BeaconRegion, and
 * attaches a BeaconState holding the last proximity, zone and event time. Built from an SDK
 * Region, it starts with a fresh state. Built from another BeaconRegion, it shares that region's
 * state object, so the throttling record kept by ThrottledRangeListener carries over. In the
 * Parcel, the superclass fields come first, then proximity, zone and timestamp. toQueryString
 * renders the UUID, major and minor as upper-case query parameters.
 */
package com.valrenix.push.estimote;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrenix.push.proximity.BeaconRegion;
import com.valrenix.push.proximity.BeaconState;
import com.valrenix.push.proximity.Proximity;
import com.valrenix.push.proximity.Zone;
import com.estimote.sdk.Region;

import java.io.Serializable;

public final class EstimoteRegion extends Region implements Parcelable, BeaconRegion, Serializable
{
  public static final Parcelable.Creator CREATOR = new EstimoteRegionCreator();

  /**
   * The default BeaconState has UNKNOWN proximity and zone and timestamp 0.
   */
  BeaconState state = new BeaconState();
  
  /**
   * Private Constructor
   * @param parcel
   */
  private EstimoteRegion(Parcel parcel)
  {
    // These four reads must match the order in which the superclass writeToParcel writes its
    // fields, because the state values follow them directly.
    super(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt());
    
    // Reads proximity, zone and timestamp in the order writeToParcel wrote them; an int outside an
    // enum's range gives a null proximity or zone.
    state = new BeaconState(Proximity.fromValue(parcel.readInt()), Zone.fromValue(parcel.readInt()), parcel.readLong());
  }

  /**
   * Constructor.
   * 
   * @param identifier
   * @param proximityUUID
   * @param major
   * @param minor
   */
  private EstimoteRegion(String identifier, String proximityUUID, Integer major, Integer minor)
  {
    super(identifier, proximityUUID, major, minor);
  }

  EstimoteRegion(Region region)
  {
    this(region.getIdentifier(), region.getProximityUUID(), region.getMajor(), region.getMinor());
  }

  EstimoteRegion(BeaconRegion region)
  {
    this(region.getIdentifier(), region.getProximityUUID(), region.getMajor(), region.getMinor());
    
    // The same BeaconState object is shared, not copied, so state changes made through either
    // region are seen by both.
    this.state = region.getState();
  }

  /**
   * The byte argument is ignored; it only lets the creator call the private Parcel constructor
   * from within the package.
   */
  EstimoteRegion(Parcel parcel, byte b)
  {
    this(parcel);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    super.writeToParcel(parcel, flags);
    
    // Written after the superclass fields, in the order proximity, zone, timestamp; a null
    // proximity or zone in the state throws NullPointerException here.
    parcel.writeInt(state.getProximity().getValue());
    
    parcel.writeInt(state.getZone().getValue());
    
    parcel.writeLong(state.getTimestamp());
  }

  /*
   * Returns proximity UUID of this region.
   * 
   * @return String
   */
  @Override
  public final String getProximityUUID()
  {
    // Built through String.valueOf, so a null UUID comes back as the text "null" rather than null.
    return new StringBuilder(String.valueOf(super.getProximityUUID())).toString();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getMajor()
   */
  @Override
  public final Integer getMajor()
  {
    return super.getMajor();
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#getMinor()
   */
  @Override
  public final Integer getMinor()
  {
    return super.getMinor();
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
    return new StringBuilder(String.valueOf(getIdentifier())).append("|").append(getProximityUUID()).append("|").append(super.getMajor()).append("|").append(super.getMinor()).append("|").append(state)
        .toString();
  }

  /*
   * (non-Javadoc)
   * 
   * @see BeaconRegion#toQueryString(java.lang.String, java.lang.String)
   */
  @Override
  public final String toQueryString(String operation, String outputFormat)
  {
    // Major is converted to lower-case hex here and upper-cased below, or left empty when null;
    // for example, 43981 gives "abcd", which is then sent as "ABCD".
    String major = this.getMajor() != null ? Integer.toHexString(this.getMajor()) : new String();

    String minor = this.getMinor() != null ? Integer.toHexString(this.getMinor()) : new String();

    // Gives
    // op=<operation>&output=<format>&bt_region_uuid=<UUID>&bt_region_major=<hex>&bt_region_minor=<hex>,
    // with no id parameter, unlike BeaconRegionImpl.
    return new StringBuilder("op=").append(operation).append("&output=").append(outputFormat).append("&bt_region_uuid=").append(getProximityUUID().toUpperCase()).append("&bt_region_major=")
        .append(major.toUpperCase()).append("&bt_region_minor=").append(minor.toUpperCase()).toString();
  }
}
