/*
 * Rebuilds EstimoteBeacon objects from a Parcel for the public CREATOR field, passing a dummy byte
 * to reach the package-visible constructor, and supplies typed EstimoteBeacon arrays when Android
 * unparcels arrays or lists of them.
 */
package com.valrenix.push.estimote;

import android.os.Parcel;
import android.os.Parcelable;

final class EstimoteBeaconCreator implements Parcelable.Creator
{
  /*
   * (non-Javadoc)
   * 
   * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
   */
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new EstimoteBeacon(parcel, (byte) 0);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.os.Parcelable.Creator#newArray(int)
   */
  @Override
  public final Object[] newArray(int size)
  {
    return new EstimoteBeacon[size];
  }
}
