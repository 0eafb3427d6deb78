// Stand-in for the Estimote SDK (not served by any registry; a device): one beacon as a scan sees
// it.
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {

    private final String proximityUUID;
    private final String name;
    private final String macAddress;
    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int rssi;

    public Beacon(String proximityUUID, String name, String macAddress, int major, int minor, int measuredPower, int rssi) {
        this.proximityUUID = proximityUUID;
        this.name = name;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    public String getProximityUUID() { return proximityUUID; }
    public String getName() { return name; }
    public String getMacAddress() { return macAddress; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
    public int getMeasuredPower() { return measuredPower; }
    public int getRssi() { return rssi; }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(proximityUUID);
        parcel.writeString(name);
        parcel.writeString(macAddress);
        parcel.writeInt(major);
        parcel.writeInt(minor);
        parcel.writeInt(measuredPower);
        parcel.writeInt(rssi);
    }
}
