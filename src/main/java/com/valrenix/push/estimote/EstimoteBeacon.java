/*
 * Wraps an SDK Beacon so it can be passed between Android components as a Parcelable and can
 * report this package's Proximity through ProximityProvider. A ranged Beacon is copied field by
 * field, and the SDK's Utils.computeProximity is asked once for its proximity, which is then
 * mapped onto the local enum. Writing to a Parcel puts the superclass fields first and then one
 * int for proximity. The Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.valrenix.push.estimote;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrenix.push.proximity.Proximity;
import com.valrenix.push.proximity.ProximityProvider;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.Utils;

import java.io.Serializable;

public final class EstimoteBeacon extends Beacon implements Parcelable, ProximityProvider, Serializable
{
  public static final Parcelable.Creator CREATOR = new EstimoteBeaconCreator();

  /**
   * Stays UNKNOWN if the switch in the Beacon constructor meets a value it does not list.
   */
  Proximity proximity = Proximity.UNKNOWN;

  private EstimoteBeacon(Parcel parcel)
  {
    // These seven reads must follow the order in which the superclass writeToParcel writes its
    // fields, because the proximity int is read straight after them.
    super(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
    
    // fromValue returns null for any int outside 0 to 3, so an unexpected value leaves proximity
    // null rather than UNKNOWN.
    proximity = Proximity.fromValue(parcel.readInt());
  }

  /**
   * @param proximityUUID
   * @param name
   * @param macAddress
   * @param major
   * @param minor
   * @param power
   * @param rssi
   */
  private EstimoteBeacon(String proximityUUID, String name, String macAddress, int major, int minor, int power, int rssi)
  {
    super(proximityUUID, name, macAddress, major, minor, power, rssi);
  }

  /**
   * Create EstimoteBeacon from Beacon.
   * 
   * @param beacon
   */
  EstimoteBeacon(Beacon beacon)
  {
    this(beacon.getProximityUUID(), beacon.getName(), beacon.getMacAddress(), beacon.getMajor(), beacon.getMinor(), beacon.getMeasuredPower(), beacon.getRssi());
    
    // The SDK works out the proximity from the passed beacon once, at construction; later changes
    // in signal are not reflected in this object.
    switch (Utils.computeProximity(beacon))
    {
      case FAR:
        this.proximity = Proximity.FAR;
        break;
      case IMMEDIATE:
        this.proximity = Proximity.IMMEDIATE;
        break;
      case NEAR:
        this.proximity = Proximity.NEAR;
        break;
      case UNKNOWN:
        this.proximity = Proximity.UNKNOWN;
        break;
    }
  }

  /**
   * The byte argument is ignored and only gives the creator a package-visible way to reach the
   * private Parcel constructor.
   */
  EstimoteBeacon(Parcel parcel, byte b)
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
    
    // Written last, after the superclass fields, because the Parcel constructor reads it last.
    parcel.writeInt(proximity.getValue());
  }

  /*
   * (non-Javadoc)
   * 
   * @see ProximityProvider#getProximity()
   */

  @Override
  public final Proximity getProximity()
  {
    return this.proximity;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString()
  {
    // Fields are pipe-separated: name, MAC, UUID, major, minor, measured power, RSSI, proximity; a
    // null name prints as "null".
    return new StringBuilder(String.valueOf(getName())).append("|").append(getMacAddress()).append("|").append(getProximityUUID()).append("|").append(super.getMajor()).append("|")
        .append(super.getMinor()).append("|").append(getMeasuredPower()).append("|").append(super.getRssi()).append("|").append(proximity).toString();
  }

}
