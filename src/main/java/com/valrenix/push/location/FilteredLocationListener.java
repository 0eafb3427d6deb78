/*
 * Filters the fixes from one provider before they reach a LocationCallback. Each fix is stored in
 * LocationService.lastReceivedLocation and compared with the static LocationService.bestLocation,
 * which all listeners share. A fix that is better, is not a repeat and, for non-GPS providers,
 * does not imply travel at 15 m/s or more replaces bestLocation. That fix then passes through the
 * base class's accuracy and interval gate to onLocationUpdate. Every other fix goes only to
 * onLocation.
 */
package com.valrenix.push.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/** 
 * <p> 
 * 	Определение текущих геокоординат.
 * </p> 
 */

public final class FilteredLocationListener 
	extends ProviderLocationListener
{
	protected boolean persistent = false;
	final LocationService manager;

	protected FilteredLocationListener(LocationService m, LocationCallback c, Context contextParam) 
	{
		super(c, contextParam);

		manager = m;

		// With persistent true the listener stays registered after each fix. Clearing it makes the
		// next fix unregister the listener.
		persistent = true;
	}

	public final void onLocationChanged(Location location) 
	{
		long t = System.currentTimeMillis();
		
		int FORWARDSPEED = 15; // предельная скорость (м/с)
		
		LocationService.lastReceivedLocation = location;

		boolean isBetweenLocation = this.isBetterLocation(location, LocationService.bestLocation);
		String providerName = location.getProvider();

		boolean isBetter = isBetweenLocation;

		if( isBetter) 
		{
			if( ! isSameLocation(location, LocationService.bestLocation) )
			{
				boolean isWrong = false;

				// Speed is metres divided by milliseconds, times 1000: 300 m in 10000 ms is 30 m/s
				// and is rejected, while 100 m in 10000 ms is 10 m/s and passes. The division is
				// done in double, so a zero time gap with any nonzero distance gives infinity. A
				// fix older than bestLocation gives a negative speed.
				if( LocationService.bestLocation != null )
				{
					// проверка скорости движения
					if( 
						! LocationManager.GPS_PROVIDER.equals( providerName ) &&
						( 1000.0 * location.distanceTo(LocationService.bestLocation)/
						( location.getTime() - LocationService.bestLocation.getTime() ) >= FORWARDSPEED )
					)
					{ isWrong = true; }
				}

				if( ! isWrong )
				{
					LocationService.bestLocation = location;

					System.out.println("PushAPI:::::" + t + " onLocationChanged: " + location );

					super.onLocationChanged(location);
				}
				else
				{
					// Rejected, repeated and worse fixes still reach the callback, through
					// onLocation rather than onLocationUpdate, and bestLocation stays unchanged.
					super.notifyLocation(location);
					System.out.println("PushAPI:::::" + t + " onLocationChanged (isWrongLocation): " + location);
				}
			}
			else
			{
				super.notifyLocation(location);
				System.out.println("PushAPI:::::" + t + " onLocationChanged (isSameLocation): " + location);
			}
		}
		else
		{
			super.notifyLocation(location);
			System.out.println("PushAPI:::::" + t + 	" onLocationChanged (isNotBetterLocation): " + location);
		}


		if( ! persistent )
			LocationService.removeUpdates(this);

	}

	// новая точка лучше прежней: заметно новее, точнее, либо новее при допустимой точности
	private boolean isBetterLocation(Location location, Location currentBest)
	{
		if( currentBest == null )
			return true;

		// Example: a fix 30 s newer with 40 m accuracy against 25 m is less accurate by 15, under
		// 200. It wins only when both fixes come from the same provider.
		long timeDelta = location.getTime() - currentBest.getTime();
		boolean isSignificantlyNewer = timeDelta > 120000L; // 2 минуты
		boolean isSignificantlyOlder = timeDelta < -120000L;
		boolean isNewer = timeDelta > 0L;

		if( isSignificantlyNewer )
			return true;
		if( isSignificantlyOlder )
			return false;

		// The float difference is cut toward zero, so a fix 0.9 m worse counts as equally accurate
		// and wins when it is newer.
		int accuracyDelta = (int)(location.getAccuracy() - currentBest.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		boolean isFromSameProvider = location.getProvider().equals(currentBest.getProvider());

		if( isMoreAccurate )
			return true;
		if( isNewer && !isLessAccurate )
			return true;
		if( isNewer && !isSignificantlyLessAccurate && isFromSameProvider )
			return true;

		return false;
	}

	// та же точка: не старше 10 минут, почти те же координаты и высота
	private boolean isSameLocation(Location location, Location last)
	{
		if( last == null || location.getTime() - last.getTime() > 600000L )
			return false;

		double altitudeDelta = location.getAltitude() - last.getAltitude();
		double latitudeDeltaSquared = Math.pow(location.getLatitude() - last.getLatitude(), 2.0);

		// The distance is taken on raw degree differences, so 0.0005 degrees is about 55 m
		// north-south, and altitude may differ by up to 50 m. A fix older than last passes the
		// time check above.
		return Math.abs(Math.sqrt(Math.pow(location.getLongitude() - last.getLongitude(), 2.0) + latitudeDeltaSquared)) <= 0.0005
			&& Math.abs(altitudeDelta) <= 50.0;
	}
	
	public final void onProviderDisabled(String provider) 
	{ super.onProviderDisabled(provider); }
	
	public final  void onProviderEnabled(String provider) 
	{ super.onProviderEnabled(provider); }
		
	public final void onStatusChanged(String provider, int status, Bundle extras) 
	{ super.onStatusChanged(provider, status, extras); }
	
}
