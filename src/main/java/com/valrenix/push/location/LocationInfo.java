/*
 * Wraps one Location, which may be null, and answers coordinate queries directly and address
 * queries through Android's Geocoder. When no Location is held, the coordinate getters return 0
 * and getProvider returns an empty string. Each address getter calls resolveAddress, which runs a
 * fresh lookup for one Address, so reading several fields repeats the query. Only the constructor
 * that takes a Context creates a geocoder; without one, every address getter returns null.
 */
package com.valrenix.push.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/**
 * <p> 
 * Контейнер геоданных.
 * <br/>
 * Использует для получения адреса по геоданным геокодер. Вобоще, получение геоданных
 * независимо никак не связано с геокодером.
 * </p><br/>
 * 
 * @see Location
 * @see Geocoder
 * @see Address
 */

public final class LocationInfo 
{
	
	private Location location;
	private	Geocoder geocoder;
	
	/**
	 * The Geocoder is bound to this context and created once for each LocationInfo.
	 */
	public LocationInfo(Context context, Location location)
	{
		geocoder = new Geocoder(context);
		this.location = location;
	}
	
	public LocationInfo(Location location)
	{ this.location = location; }
	
	public final double getLatitude()
	{ return (location == null) ? 0 : location.getLatitude(); }

	public final double getLongitude()
	{ return (location == null) ? 0 : location.getLongitude(); }

	public final double getAltitude()
	{ return (location == null) ? 0 : location.getAltitude(); }

	public final float getAccuracy()
	{ return (location == null) ? 0 : location.getAccuracy(); }
	
	public final String getProvider()
	{ return (location == null) ? new String() : location.getProvider(); }
	
	/**
	 * Returns null when there is no location, no geocoder or an empty result, and on any exception
	 * from the lookup, including one raised when the geocoder returns no list.
	 */
	private Address resolveAddress()
	{
		double lat = 0, lng = 0;
		
		Address resolveAddr = null;
		List<Address> addresses = null;
		
		if( location != null )
		{
			lat = location.getLatitude();
			lng = location.getLongitude();
			
			try
			{
				if(geocoder != null)
				{
					addresses = geocoder.getFromLocation(lat, lng, 1);
					
					if( addresses.size() > 0 )
						resolveAddr = addresses.get(0); 
				}
			}
			catch(Exception e) 
			{ }
		}
		
		return resolveAddr;
	}
	
	public final String getCountryName() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getCountryName();
	}
	
	public final String getCountryCode() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getCountryCode();
	}
	
	public final String getAdminArea() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getAdminArea();
	}
	
	public final String getSubAdminArea() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getSubAdminArea();
	}
	
	public final String getLocality() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getLocality();
	}

	public final String getSubLocality() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getSubLocality();
	}
	
	public final String getPhone() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getPhone();
	}

	public final String getPostalCode() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getPostalCode();
	}
	
	public final String getAddressLine() 
	{
		Address resolveAddr = resolveAddress();
		return (resolveAddr == null) ? null : resolveAddr.getAddressLine(0);
	}
	
	/**
	 * getMaxAddressLineIndex is -1 when the Address has no lines, which gives an empty string.
	 * Otherwise every line is followed by a newline, the last one included.
	 */
	public final String getFullAddress() 
	{
		Address resolveAddr = resolveAddress();
		String fullAddress = null;
		StringBuffer result;
		int addrLen = 0;
		if( resolveAddr != null )
		{
			result = new StringBuffer();
				
			addrLen = resolveAddr.getMaxAddressLineIndex();
			for(int i = 0; i <= addrLen; i++) 
			{
				result.append( resolveAddr.getAddressLine(i) );
				result.append('\n');
			}
			
			fullAddress = result.toString();
		}
		
		return fullAddress;
	}
	
	// служебные методы
	public final String toString()
	{ return (location == null) ? null : location.toString(); }

}
