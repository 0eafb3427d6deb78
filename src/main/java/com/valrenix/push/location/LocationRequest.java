/*
 * Settings for one location subscription: provider name, minimum time in milliseconds and minimum
 * distance in metres. LocationService.requestUpdates passes these to
 * LocationManager.requestLocationUpdates. The accuracy limit is checked by
 * ProviderLocationListener before it forwards a fix. No field changes after construction, so any
 * number of listeners can share the static presets, and withoutAccuracyLimit builds a new object.
 */
package com.valrenix.push.location;

import android.location.LocationManager;

public final class LocationRequest
{
	private float minDistance = LocationService.minAccuracy;
	private float minAccuracy = LocationService.minDistance;
	private int intervalMs = LocationService.minIntervalMs;
	
	private String provider = null;
	
	// наиболее часто вызываемые наборы
	
	// LocationManager.GPS_PROVIDER
	public static final LocationRequest gpsMinute = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 60 * 1, // 1 минута
			100f,
			250);
	
	/**
	 * Presets of a minute or longer use 100 m of distance per minute of interval and accept GPS
	 * fixes up to 250 m accuracy.
	 */
	public static final LocationRequest gpsTenMinutes = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 60 * 10, // 10 минута
			1000f,
			250);

	public static final LocationRequest gpsFiveMinutes = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 60 * 5, // 5 минута
			500f,
			250);

	public static final LocationRequest gpsHour = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 60 * 60, // 60 минута
			10000f,
			250);

	/**
	 * Presets of 20 s or less use 1 m of distance per second of interval and a 100 m accuracy
	 * limit for both providers.
	 */
	public static final LocationRequest gpsTenSeconds = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 10, // 10 секунд
			10f,
			100);
	public static final LocationRequest gpsTwentySeconds = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000 * 20, // 20 секунд
			20f,
			100);

	public static final LocationRequest gpsSecond = new LocationRequest(
			LocationManager.GPS_PROVIDER,
			1000, // 1 секунда
			1f,
			100);
	
	// LocationManager.NETWORK_PROVIDER
	public static final LocationRequest networkMinute = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 60 * 1, // 1 минута
			100f,
			2500);
	
	/**
	 * Network presets of a minute or longer accept fixes up to 2500 m.
	 */
	public static final LocationRequest networkTenMinutes = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 60 * 10, // 10 минута
			1000f,
			2500);

	public static final LocationRequest networkFiveMinutes = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 60 * 5, // 5 минута
			500f,
			2500);

	public static final LocationRequest networkHour = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 60 * 60, // 60 минута
			10000f,
			2500);

	public static final LocationRequest networkTenSeconds = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 10, // 10 секунд
			10f,
			100);
	public static final LocationRequest networkTwentySeconds = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000 * 20, // 20 секунд
			20f,
			100);

	public static final LocationRequest networkSecond = new LocationRequest(
			LocationManager.NETWORK_PROVIDER,
			1000, // 1 секунда
			1f,
			100);
	
	/**
	 * Arguments come as time, then distance, then accuracy. The listener forwards a fix only when
	 * its accuracy is within the limit and the time since the last forwarded fix plus 1000 ms
	 * reaches the interval. With gpsMinute, a 200 m fix arriving 59.5 s later passes.
	 */
	public LocationRequest(String providerName, int time, float distance, float accuracy)
	{
		provider = providerName;
		
		minDistance = distance;
		minAccuracy = accuracy;
		intervalMs = time;
	}
	
	// геттеры
	
	public final String getProvider()
	{ return provider; }
	
	// дистанция обновления (в метрах)
	public final float getMinDistance()
	{ return minDistance; }
	
	// принимаемая отернность (в метрах)
	public final float getMinAccuracy()
	{ return minAccuracy; }
	
	public final int getIntervalMs() 
	{ return intervalMs; }
	
	/**
	 * A copy of this request without the accuracy limit; a shared static preset stays as it is.
	 * 0x7FFFFFFF as a float is about 2.1e9 m.
	 */
	public final LocationRequest withoutAccuracyLimit()
	{
		return new LocationRequest(provider, intervalMs, minDistance, 0x7FFFFFFF);
	}
	
	/**
	 * Example output for gpsMinute: gps/100.0/250.0/60000.
	 */
	public final String toString()
	{
		return provider + "/" + minDistance + "/" + minAccuracy + "/" + intervalMs;
	}
	
}
