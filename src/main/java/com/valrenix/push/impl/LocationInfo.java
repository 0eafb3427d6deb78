package com.valrenix.push.impl;

import android.content.Context;
import android.location.LocationManager;

import com.valrenix.push.location.LocationRequest;
import com.valrenix.push.location.LocationService;
import com.valrenix.push.location.ProviderLocationListener;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Saves the current user location.
 *
 */
public final class LocationInfo extends PushBase implements Serializable {

	/**
	 * Network and GPS requests use identical arguments, so only the provider differs; both are
	 * passed through withoutAccuracyLimit() before use in startListening.
	 */
	private static final LocationRequest gpsConfig = new LocationRequest(LocationManager.GPS_PROVIDER, 15 * 60 * 1000, 1000.0F, 2.1474836E9F);
	private static final LocationRequest networkConfig = new LocationRequest(LocationManager.NETWORK_PROVIDER, 15 * 60 * 1000, 1000.0F, 2.1474836E9F);

	/**
	 * Timers and listeners are static, so every LocationInfo shares them; startListening on one
	 * instance cancels and replaces what another instance started. A cancelled Timer rejects new
	 * tasks, which is why each cancel below is followed by a new Timer.
	 */
	static Timer networkTimer = new Timer();
	static Timer gpsTimer     = new Timer();
	/**
	 * Null until the first startListening for that provider; afterwards holds only the most
	 * recently registered listener.
	 */
	static ProviderLocationListener networkListener = null;
	static ProviderLocationListener gpsListener     = null;

	/** Full locality name. */
	String featureName  = "";
	/** Premises name. */
	String premises     = "";
	/** Locality's country. */
	String countryName  = "";
	/** Locality's country code. */
	String countryCode  = "";
	/** Locality's county. */
	String county       = "";
	/** Locality's county subset. */
	String countySub    = "";
	/** Locality name. */
	String locality     = "";
	/** Sub-locality name. */
	String localitySub  = "";
	/** Full address text. */
	String addressLine  = "";
	/** Full address details. */
	String address      = "";
	/** The name of the provider used. */
	String providerName = "";
	/** Full zip code. */
	String zipCode      = "";

	/** Decoded feature accuracy. */
	double accuracy  = 0.0;
	/** Decoded feature altitude. */
	double altitude  = 0.0;
	/** Decoded latitude coordinate. */
	double latitude  = 0.0;
	/** Decoded longitude coordinate. */
	double longitude = 0.0;

	/** The <code>PushSettings</code> instance associated with this instance. */
	transient PushSettings settings = null;

	/** The locale associated with this info. */
	transient Locale locale = null;

	/** The time of the last update. */
	transient Date lastUpdate = null;

	/** Flag that indicates whether location providers were enabled when updating the info. */
	transient boolean providerEnabled = true;

	/** A trigger flag that indicates whether we should keep listening for location updates. */
	transient boolean active = true;

	/**
	 * Constructs an empty class instance.
	 */
	LocationInfo() {
		// Gives the same state the field initializers already set; resetFields must stay in step
		// with those initializers.
		resetFields();
	}

	/**
	 * Constructs an instance bound to a <code>PushSettings</code> instance.
	 *
	 * @param settings the settings associated with this instance
	 */
	LocationInfo(final PushSettings settings) {
		// Only this constructor binds settings; LocationHandler reads owner.settings when a
		// provider is re-enabled and when publishing a location.
		this.settings = settings;
	}

	/**
	 * Resets all field to their default values.
	 */
	final void resetFields() {
		// Strings go back to empty, never null, so toString and LocationQuery always print a
		// value. Transient state (settings, locale, lastUpdate, providerEnabled, active) is left
		// untouched.
		featureName = "";
		premises    = "";
		countryName = "";
		countryCode = "";
		county      = "";
		countySub   = "";
		locality    = "";
		localitySub = "";
		addressLine = "";
		address     = "";
		providerName= "";
		zipCode     = "";
		accuracy    = 0.0;
		altitude    = 0.0;
		latitude    = 0.0;
		longitude   = 0.0;
	}

	/**
	 * Sets the feature full name.
	 *
	 * @param name the feature name
	 */
	public final void setFeatureName(final String name) {
		// Null is ignored and the previous value kept; every string setter below follows this
		// rule, which is why updateFromData calls resetFields first.
		if (name != null) featureName = name;
	}

	/**
	 * Sets the feature's premises.
	 *
	 * @param premises the feature's premises.
	 */
	protected final void setPremises(final String premises) {
		if (premises != null) this.premises = premises;
	}

	/**
	 * Sets the feature country name.
	 *
	 * @param country the country name
	 */
	public final void setCountryName(final String country) {
		if (country != null) countryName = country;
	}

	/**
	 * Sets the feature country code.
	 *
	 * @param countryCode the country code
	 */
	public final void setCountryCode(final String countryCode) {
		if (countryCode != null) this.countryCode = countryCode;
	}

	/**
	 * Sets the feature county.
	 *
	 * @param county the feature county
	 */
	public final void setCounty(final String county) {
		if (county != null) this.county = county;
	}

	/**
	 * Sets the feature inner county.
	 *
	 * @param countySub the feature inner county
	 */
	public final void setCountySub(final String countySub) {
		if (countySub != null) this.countySub = countySub;
	}

	/**
	 * Sets the feature locality.
	 *
	 * @param locality the feature locality
	 */
	public final void setLocality(final String locality) {
		if (locality != null) this.locality = locality;
	}

	/**
	 * Sets the feature inner locality.
	 *
	 * @param localitySub the inner locality
	 */
	public final void setLocalitySub(final String localitySub) {
		if (localitySub != null) this.localitySub = localitySub;
	}

	/**
	 * Sets the address of the feature latest position.
	 *
	 * @param address the address to set
	 */
	public final void setAddressLine(final String address) {
		if (address != null) addressLine = address;
	}

	/**
	 * Sets the address of the feature latest position (full address details).
	 *
	 * @param address the address
	 */
	public final void setAddress(final String address) {
		if (address != null) this.address = address;
	}

	/**
	 * Specifies the provider name that detected the feature position.
	 *
	 * @param provider the provider name
	 */
	public final void setProviderName(final String provider) {
		if (provider != null) providerName = provider;
	}

	/**
	 * Sets the feature zip code.
	 *
	 * @param zipCode the zip code
	 */
	public final void setZipCode(final String zipCode) {
		if (zipCode != null) this.zipCode = zipCode;
	}

	/**
	 * Sets the feature accuracy.
	 *
	 * @param accuracy the feature accuracy.
	 */
	public final void setFeatureAccuracy(final double accuracy) {
		// Numeric setters take the value as given, with no range check.
		this.accuracy = accuracy;
	}

	/**
	 * Sets the feature altitude.
	 *
	 * @param altitude the feature altitude
	 */
	public final void setAltitude(final double altitude) {
		this.altitude = altitude;
	}

	/**
	 * Sets the device latitude coordinate.
	 *
	 * @param latitude the feature latitude coordinate
	 */
	public final void setLatitude(final double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Sets the device longitude coordinate.
	 *
	 * @param longitude the feature longitude coordinate
	 */
	public final void setLongitude(final double longitude) {
		this.longitude = longitude;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		StringBuffer b = new StringBuffer();
		b.append( " countryName: "  + this.countryName  )
		 .append( " countryCode: "  + this.countryCode  )
		 .append( " county: "       + this.county       )
		 .append( " countySub: "    + this.countySub    )
		 .append( " locality: "     + this.locality     )
		 .append( " localitySub: "  + this.localitySub  )
		 .append( " addressLine: "  + this.addressLine  )
		 .append( " address: "      + this.address      )
		 .append( " provider: "     + this.providerEnabled    )
		 .append( " providerName: " + this.providerName )
		 .append( " zipCode: "      + this.zipCode      )
		 .append( " accuracy: "     + this.accuracy     )
		 .append( " altitude: "     + this.altitude     )
		 .append( " latitude: "     + this.latitude     )
		 .append( " longitude: "    + this.longitude    );

		return b.toString();
	}

   /**
	 * Builds a query string from this info.
	 *
	 * @param type   the type of operation to perform
	 * @param output the output method to use
	 *
	 * @return the query string
	 */
	final String buildQuery(final String type, final String output) {
		// The query reads this instance's fields at call time, so it reflects the latest update.
		return new LocationQuery(this, type, output).toString();
	}

	/**
	 * Stops listening for location updates.
	 */
	protected final void stopListening() {
		// Cleared first so that a listener whose update is already in flight removes itself in
		// LocationHandler.onLocationUpdate. Pending timeout timers are not cancelled here, and
		// creating a new LocationHandler sets active back to true.
		active = false;
		if (networkListener != null)
			LocationService.removeUpdates(networkListener);
		if (gpsListener != null)
			LocationService.removeUpdates(gpsListener);
	}

	/**
	 * Starts a periodical location updates task for all location providers.
	 *
	 * @param context the execution context
	 */
	protected final void startListening(final Context context) {
		// Each enabled provider gets its own LocationHandler, so network and GPS fixes are handled
		// independently for the same owner.
		if ( (providerEnabled = LocationService.isNetworkEnabled(context))) {
			LocationService.create(context, LocationManager.NETWORK_PROVIDER);
			LocationHandler locHand  = new LocationHandler(this);

			// Replacing the timer also drops any timeout pending from an earlier call, so at most
			// one timeout per provider is pending. The timeout scheduled next fires after 5 * 60 *
			// 1000 = 300000 ms, five minutes, unless a network fix cancels it first.
			if (networkTimer != null) {
				networkTimer.cancel();
				networkTimer.purge();
				networkTimer = new Timer();
			}
			(new ProviderTimeoutTask(locHand, context, false)).schedule(networkTimer, 5 * 60 * 1000L);

			// The earlier listener must be removed before the static reference is overwritten, or
			// it would keep receiving updates with nothing left to remove it.
			if (networkListener != null)
				LocationService.removeUpdates(networkListener);
			networkListener = LocationService.requestUpdates(locHand, networkConfig.withoutAccuracyLimit());
		}

		if ( (providerEnabled = LocationService.isGpsEnabled(context))) {
			LocationService.create(context, LocationManager.GPS_PROVIDER);
			LocationHandler locHand  = new LocationHandler(this);

			// Same pattern as the network branch, with a 100 * 1000 = 100000 ms (100 second)
			// timeout.
			if (gpsTimer != null) {
				gpsTimer.cancel();
				gpsTimer.purge();
				gpsTimer = new Timer();
			}
			(new ProviderTimeoutTask(locHand, context, true)).schedule(gpsTimer, 100 * 1000L);

			if (gpsListener != null)
				LocationService.removeUpdates(gpsListener);
			gpsListener = LocationService.requestUpdates(locHand, gpsConfig.withoutAccuracyLimit());
		}
	}

}
