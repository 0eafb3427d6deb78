// Stand-in for the Estimote SDK (not served by any registry; a device): a beacon region; a null
// UUID, major or minor matches any.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {

    private final String identifier;
    private final String proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public String getIdentifier() { return identifier; }
    public String getProximityUUID() { return proximityUUID; }
    public Integer getMajor() { return major; }
    public Integer getMinor() { return minor; }

    boolean contains(Beacon beacon) {
        return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
                && (major == null || major == beacon.getMajor()) && (minor == null || minor == beacon.getMinor());
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(identifier);
        parcel.writeString(proximityUUID);
        parcel.writeInt(major == null ? -1 : major);
        parcel.writeInt(minor == null ? -1 : minor);
    }
}
