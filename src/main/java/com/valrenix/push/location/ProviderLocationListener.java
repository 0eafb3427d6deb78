package com.valrenix.push.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * <p>
 * 	Квази интрфейс <b>LocationListener</b>
 * 	Обертка для реализации в производных классах получения уведоиемлений об измениях
 * 	местоположения.
 * </p>
 * 
 * @see LocationListener
 * @see Location
 *
 */

public class ProviderLocationListener extends Object
	implements LocationListener
{
	private LocationCallback 	callback = null;
	private Context 			context = null;
	private LocationRequest		request = null;
	
	private long	lastUpdateTime = 0;

	/**
	 * <p>
	 * 	Простой конструктор - первоначально устанавливает точки обратного вызова и контекста
	 * </p>
	 * 
	 * @param c 			точка обратного вызова
	 * @param contextParam	контекст
	 * @see 				ProviderLocationListener
	 */
	
	protected ProviderLocationListener(LocationCallback c, Context contextParam)
	{
		callback = c;
		context = contextParam;
	}
	
	/**
	 * <p>
	 * 	Сеттер установки запроса
	 * </p>
	 * 
	 * @param r 			запрос местоположения
	 * @see 				LocationRequest
	 */
	
	protected final void setRequest(LocationRequest r)
	{ request = r; }
	
	// -- Реализация LocationListener
	
	/**
	 * @return Контекст приложения Android
	 */
	public final Context getContext()
	{ return context; }
	
	/**
	 * Goes to onLocation without any interval or accuracy filter. A null location is dropped.
	 */
	public final void notifyLocation(Location location)
	{
		if( callback != null && location != null )
			callback.onLocation( location );
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onLocationChanged(android.location.Location)
	 */
	public void onLocationChanged(Location location) 
	{
		// The 1000 ms slack lets a fix arriving a little early still pass. With a 60000 ms
		// interval, a fix is accepted once 59000 ms have passed since the last accepted one.
		long t = System.currentTimeMillis();
		int dt = 1000;
		
		// Without a request, every fix is forwarded. With one, accuracy must be at most
		// minAccuracy metres. lastUpdateTime starts at 0, so the first fix passes the interval
		// test.
		if( callback != null && 
			( request == null || 
			 ( location.getAccuracy() <= request.getMinAccuracy() &&
			   t - lastUpdateTime + dt >= request.getIntervalMs()
			 )		
			)
		  ) {
			callback.onLocationUpdate( this, location );
			lastUpdateTime = t; // время последнего обновления
		}
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		if( extras == null ) extras = new Bundle();
		// Negative status values are dropped. visibility is -1 when the extras have no
		// "satellites" entry.
		if( callback != null && status >= 0 )
		{
			int visibility = extras.getInt("satellites", -1);
			callback.onStatusUpdate(this, provider, status, visibility); 
		}
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	public void onProviderEnabled(String provider) 
	{
		if( callback != null && provider != null )
			callback.onProviderToggle(this, provider, true); 
	}

	/* (non-Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	public void onProviderDisabled(String provider) 
	{
		if( callback != null && provider != null ) {
			callback.onProviderToggle(this, provider, false); }
	}

}
