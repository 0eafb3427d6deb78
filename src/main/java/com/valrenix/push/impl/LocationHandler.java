package com.valrenix.push.impl;

import android.location.Location;
import android.location.LocationManager;

import com.valrenix.push.location.LocationCallback;
import com.valrenix.push.location.LocationService;
import com.valrenix.push.location.ProviderLocationListener;
import com.valrenix.push.geocode.Geocoder2;

import java.util.Timer;

/**
 * Receives location updates for a {@link LocationInfo}.
 *
 */
final class LocationHandler implements LocationCallback {

	/** Owner instance. */
	final LocationInfo owner;
    /** The unique network location provider name. */
    final String networkProvider;
    /** The unique GPS location provider name. */
    final String gpsProvider;

    /**
	 * Constructs an instance bound to a {@link LocationInfo}.
	 *
	 * @param info the owner instance
	 */
	protected LocationHandler(final LocationInfo info) {
		// Building a handler re-arms the owner, so a stopListening that cleared active is undone
		// by the next startListening.
		super();
		owner           = info;
		networkProvider = LocationManager.NETWORK_PROVIDER;
		gpsProvider     = LocationManager.GPS_PROVIDER;
		info.active     = true;
	}

	/**
	 * Updates owner location data based on the supplied <code>LocationAddress</code> data.
	 *
	 * @param info the final <code>LocationAddress</code> object
	 */
	private synchronized void updateFromData(final com.valrenix.push.location.LocationInfo info) {
		// Reset first because the setters ignore null; without it, a field missing from the new
		// address would keep the value from an earlier fix. The lock is this handler's, and the
		// network and GPS handlers are separate objects, so each holds a different lock even
		// though both write the same owner.
		owner.resetFields();

		owner.setProviderName(info.getProvider());
		owner.setFeatureAccuracy(info.getAccuracy());

		owner.setAltitude(info.getAltitude());

		// get the latitude and longitude
		owner.setLatitude(info.getLatitude());
		owner.setLongitude(info.getLongitude());

		owner.setCountryName(info.getCountryName());
		owner.setCountryCode(info.getCountryCode());
		owner.setLocality(info.getLocality());
		owner.setLocalitySub(info.getSubLocality());
		owner.setCounty(info.getAdminArea());
		owner.setCountySub(info.getSubAdminArea());
		owner.setPremises(info.getPhone());
		owner.setAddressLine(info.getAddressLine());
		owner.setAddress(info.getFullAddress());
		owner.setZipCode(info.getPostalCode());

		// Runs after locality and countryCode are set, so it uses the new values; locality
		// "Springfield" with code "US" gives "Springfield, US", and both missing gives ", ".
		owner.setFeatureName(owner.locality+", "+owner.countryCode);
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.location.LocationCallback#onStatusUpdate(com.valrenix.push.location.ProviderLocationListener, java.lang.String, int, int)
	 */
	@Override
	public final void onStatusUpdate(final ProviderLocationListener changeListener, final String provider, final int status, final int satellites) {
		System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onStatusChanged: "+provider+" status="+status+" satellites="+satellites);
		// Only a status above 1 together with more than one satellite asks for the last known fix;
		// anything else is just logged.
		if (status > 1 && satellites > 1) {
			LocationService.requestLastKnown(changeListener, provider);
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.location.LocationCallback#onProviderToggle(com.valrenix.push.location.ProviderLocationListener, java.lang.String, boolean)
	 */
	@Override
	public final void onProviderToggle(final ProviderLocationListener changeListener, final String provider, final boolean enabled) {
		System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onProviderChanged: "+provider+" enabled="+enabled);

		// Disabling a provider cancels its pending timeout by replacing the timer; the listener
		// itself stays registered.
		if (enabled == false) {
			if (LocationInfo.networkTimer != null && this.networkProvider.equalsIgnoreCase(provider)) {
				LocationInfo.networkTimer.cancel();
				LocationInfo.networkTimer.purge();
				LocationInfo.networkTimer = new Timer();
			}
			if (LocationInfo.gpsTimer != null && this.gpsProvider.equalsIgnoreCase(provider)) {
				LocationInfo.gpsTimer.cancel();
				LocationInfo.gpsTimer.purge();
				LocationInfo.gpsTimer = new Timer();
			}
		} else if (enabled == true && provider != null) {
			// On re-enable, settings decide: location or position enabled restarts both providers,
			// otherwise updates stop. owner.settings must be bound here.
			if (owner.settings.pushHandle.isLocationOrPosition()) {
				owner.startListening(changeListener.getContext());
			} else {
				changeListener.getContext();
				owner.stopListening();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.location.LocationCallback#onLocation(android.location.Location)
	 */
	@Override
	public final void onLocation(final Location location) {
		// A fix cancels the pending timeout for its provider, so the listener stays registered
		// once fixes arrive. No new timeout is set until the next startListening.
		if (location != null && this.networkProvider.equalsIgnoreCase(location.getProvider()) && LocationInfo.networkTimer != null) {
			LocationInfo.networkTimer.cancel();
			LocationInfo.networkTimer.purge();
			LocationInfo.networkTimer = new Timer();
		}
		if (location != null && this.gpsProvider.equalsIgnoreCase(location.getProvider()) && LocationInfo.gpsTimer != null) {
			LocationInfo.gpsTimer.cancel();
			LocationInfo.gpsTimer.purge();
			LocationInfo.gpsTimer = new Timer();
		}
	}

	/* (non-Javadoc)
	 * @see com.valrenix.push.location.LocationCallback#onLocationUpdate(com.valrenix.push.location.ProviderLocationListener, android.location.Location)
	 */
	@Override
	public final void onLocationUpdate(final ProviderLocationListener changeListener, final Location location) {
		// Cancels the provider timeout before the update is processed.
		if (changeListener != null && location != null)
			onLocation(location);

		// After stopListening, the listener delivering this update removes itself; the update is
		// still processed below.
		if (owner.active == false && changeListener != null)
			LocationService.removeUpdates(changeListener);

		// build a basic object based on what is known to be true
		com.valrenix.push.location.LocationInfo locationInfo = new com.valrenix.push.location.LocationInfo(changeListener.getContext(), location);

		// now, if postal code is available, just update owner and exit
		String postalCode = locationInfo.getPostalCode();

		// A non-empty postal code counts as a complete address: the owner is updated and the
		// location task starts right away. Otherwise reverse geocoding runs and
		// LocationUpdateListener continues from the raw fix.
		if (postalCode != null && postalCode.length() > 0) {
			// update contextual information
			updateFromData(locationInfo);
			System.out.println("PushAPI:::::"+System.currentTimeMillis()+" onLocationChanged: "+owner+" listener="+changeListener.hashCode());
			// The task receives a new PushSettings built from owner.settings rather than
			// owner.settings itself.
			PushSettings settings = new PushSettings(owner.settings);

			PushManager.getInstance(changeListener.getContext()).taskFactory.setDeviceLocation(settings).start();
		} else {
			// Raw values are captured here because the owner has not been updated on this path.
			final double acc = location.getAccuracy();
			final double alt = location.getAltitude();
			final double lat = location.getLatitude();
			final double lng = location.getLongitude();

			// look for address using geo-coding!
			Geocoder2.geocode(lat, lng, new LocationUpdateListener(this, acc, alt, lat, lng, location, changeListener));
		}
	}

}
