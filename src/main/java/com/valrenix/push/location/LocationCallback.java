package com.valrenix.push.location;

import android.location.Location;

/**
 * <p> 
 * Интерфейс обратного вызова геоданных.
 * <br/>
 * Устанавливается как точка уведомлений об окончании операции асинхронного вызова.
 * <b>LocationService</b> использует его для определения потребителя данных, в том числе из асинхронных событий.
 * </p><br/><br/>
 * 
 * @see LocationService
 * @see ProviderLocationListener
 * @see FilteredLocationListener
 */

public interface LocationCallback
{
	/**
	 * Receives fixes that a filter rejected or bypassed.
	 */
	public void onLocation(Location location);
	public void onStatusUpdate(ProviderLocationListener source, String name, int status, int visibility);
	public void onProviderToggle(ProviderLocationListener source, String name, boolean enabled);
	/**
	 * Receives fixes that passed both the FilteredLocationListener checks and the request's
	 * accuracy and interval limits.
	 */
	public void onLocationUpdate(ProviderLocationListener source, Location location);
	
}
