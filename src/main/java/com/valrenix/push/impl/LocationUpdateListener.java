package com.valrenix.push.impl;

import android.location.Address;
import android.location.Location;

import com.valrenix.push.location.ProviderLocationListener;
import com.valrenix.push.geocode.GeocodeCallback;

/**
 * Copies the first geocoded address into owner.owner and starts a task that sends the location.
 */
final class LocationUpdateListener implements GeocodeCallback {
    final LocationHandler owner;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double accuracy;
    private final Location location;
    private final ProviderLocationListener listener;

    LocationUpdateListener(LocationHandler owner, double latitude, double longitude, double altitude, double accuracy, Location location, ProviderLocationListener listener) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.location = location;
        this.listener = listener;
    }

    /**
     * The lock is this listener only. info must be non-null, because its getters are called before
     * the address lines are joined.
     */
    private synchronized void updateLocation(Address info) {
        int index = 0;
        owner.owner.resetFields();
        owner.owner.accuracy = latitude;
        owner.owner.altitude = longitude;
        owner.owner.latitude = altitude;
        owner.owner.longitude = accuracy;
        owner.owner.setProviderName(location.getProvider());
        owner.owner.setCountryName(info.getCountryName());
        owner.owner.setCountryCode(info.getCountryCode());
        owner.owner.setLocality(info.getLocality());
        owner.owner.setLocalitySub(info.getSubLocality());
        owner.owner.setCounty(info.getAdminArea());
        owner.owner.setCountySub(info.getSubAdminArea());
        owner.owner.setPremises(info.getPhone());
        owner.owner.setAddressLine(info.getAddressLine(0));
        // Join all address lines, one per line.
        String address;
        if (info == null) {
            address = null;
        } else {
            StringBuffer buffer = new StringBuffer();
            // getMaxAddressLineIndex returns -1 when there are no lines, which gives an empty
            // string. Two lines "A" and "B" give "A\nB\n".
            int maxAddressLineIndex = info.getMaxAddressLineIndex();
            for (; maxAddressLineIndex >= 0 && index <= maxAddressLineIndex; index++) {
                buffer.append(info.getAddressLine(index));
                buffer.append('\n');
            }
            address = buffer.toString();
        }
        owner.owner.setAddress(address);
        owner.owner.setZipCode(info.getPostalCode());
        // Locality "Paris" with country code "FR" gives "Paris, FR", and a null locality gives
        // "null, FR".
        owner.owner.setFeatureName(new StringBuilder(String.valueOf(owner.owner.locality)).append(", ").append(owner.owner.countryCode).toString());
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " onLocationUpdated: " + owner.owner + " listener=" + listener.hashCode());
        String zipCode = owner.owner.zipCode;
        // A missing or empty zip code becomes "0", so the task below always starts.
        if (zipCode == null || zipCode.length() == 0) {
            zipCode = "0";
        }
        if (null != zipCode && zipCode.length() > 0) {
            // The task gets its own copy of the fields, but the handle objects are still shared
            // with owner.owner.settings.
            PushSettings copy = new PushSettings(owner.owner.settings);
            PushManager manager = PushManager.getInstance(listener.getContext());
            manager.taskFactory.setDeviceLocation(copy).start();
        }
    }

    @Override
    public final void onAddressesFound(Address[] addresses) {
        // Only the first address is used, and an empty array changes nothing.
        if (addresses.length > 0) {
            updateLocation(addresses[0]);
        }
    }
}
