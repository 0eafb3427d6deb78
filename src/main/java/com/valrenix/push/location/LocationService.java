package com.valrenix.push.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import java.util.List;
import java.util.Objects;

/**
 * <p> 
 * Обертка системных провайдеров и диспетчера определения местоположения
 * {@link android.location.LocationProvider} c возможностью мониторинга и фильтрации
 * полученной геоинформации
 * <p>
 * @see LocationManager
 * @see LocationProvider
 * @see LocationRequest
 * @see FilteredLocationListener
 */

public final class LocationService
{
	public static int minIntervalMs = 1000 * 60 * 1; // 1 минута
	public static float minDistance = 100f; //metres
	public static float minAccuracy = 100f;

	protected static Location bestLocation; // лучший из полученных
	protected static Location lastReceivedLocation;
	protected LocationProvider provider; // интерфейс с конкретным провайдером
	
	private final String providerName;
	
	protected static LocationManager manager;
	
	private static Context appContext = null;
	
	/**
	 * A missing location permission makes getLastKnownLocation throw SecurityException, which is a
	 * RuntimeException. It is printed here, not rethrown.
	 */
	private LocationService(Context context, String name)
	{	
		providerName = name;
		appContext = context;
		
		if( context != null )
			manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		if( manager != null )
		{
			provider = manager.getProvider(name);
			if( provider != null )
				try
				{
					lastReceivedLocation = manager.getLastKnownLocation(name);
				}
				catch(RuntimeException re)
				{ System.out.println(re); }
		}
	}
	
	public static LocationService create(Context context, String providerName)
	{ return new LocationService(context, providerName); }

	/**
	 * true only when the provider name is among the enabled providers.
	 */
	private static boolean isProviderEnabled(Context context, String providerName)
	{
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		boolean allowed = false;
		List providerList = locationManager.getProviders(true);
		
		if( providerList != null && providerList.size() != 0 )
			allowed = providerList.contains( providerName );
		
		return allowed;
	}
	
	/**
	 * @param ctx 			контекст приложения
	 * @return boolean		признак активности сервиса определения местоположения по GPS
	 */	
	public static boolean isGpsEnabled(Context ctx)
	{ return isProviderEnabled(ctx, LocationManager.GPS_PROVIDER); }
	
	/**
	 * @param ctx 			контекст приложения
	 * @return boolean		признак активности сервиса определения местоположения по сотовым сигналам
	 */	
	
	public static boolean isNetworkEnabled(Context ctx)
	{ return isProviderEnabled(ctx, LocationManager.NETWORK_PROVIDER); }
	
	/** 
	* <p> 
	* 	Запрос об мгновенной информации о местоположении. Возвращает синхронно полученный результат и 
	* одновременно сообщает слушателю.
	* </p>
	* 
	* @param locationister 		слушатель события получения информации о месторасположении. Может быть null
	* @return LocationInfo  	объект полученной информации о местоположении.
	* @see LocationInfo
	*/
	
	public static LocationInfo requestLastKnown(ProviderLocationListener locationister, String providerName)
	{
		Location location = null;
		
		// The LocationManager is set only after an instance has been created. Before that, this
		// returns null.
		if( manager != null && locationister != null && providerName != null )
		{
			// сначала запрашивает последнюю точку перед стартом
			try
			{ location = manager.getLastKnownLocation(providerName); }
			catch(RuntimeException re)
			{ System.out.println(re); }
			
			// The cached fix is passed through the listener, so it gets the same filtering as a
			// live update.
			if(	location != null && 
				location.getTime() >= 0L )
			{
				locationister.onLocationChanged(location);
				return new LocationInfo(location);
			}
		}
		return null;
	}
	
	/**
	 * <p> 
	 * 	Установка запроса получения информации о местоположении.
	 * </p>
	 * 
	 * @param requestFilter  	фильтр - усиливвает слушателя, добавляет задание и параметры фильтрации.
	 * @return ProviderLocationListener  	один из производных классов {@link ProviderLocationListener}
	 * @see 					ProviderLocationListener
	 */
	
	public static ProviderLocationListener requestUpdates(LocationCallback handler, LocationRequest requestFilter)
	{ 
		FilteredLocationListener filteredLocationListener;
		
		// в фильтр добавим обработчика - в нем будут вызываться все интерестующие события
		
		filteredLocationListener = new FilteredLocationListener( 
			Objects.requireNonNull(new LocationService(appContext, requestFilter.getProvider()) ), 
			handler, 
			appContext);
		
		// дадим возможность использовать данные фильтра
		filteredLocationListener.setRequest( requestFilter );
		
		// запросим
		String locationProvider = requestFilter.getProvider();
		int minTime = requestFilter.getIntervalMs();
		float minDistance = requestFilter.getMinDistance();
			
		if( manager != null )
		{
			// последнее полученное по стартовому запросу
			requestLastKnown(filteredLocationListener, locationProvider);
	
			try
			{ 
				// регистрация на основной провайдер
				manager.requestLocationUpdates(locationProvider, minTime, minDistance, filteredLocationListener);
			}
			catch(RuntimeException re)
			{ System.out.println(re); }
		}
		
		return filteredLocationListener;
	}
	
	/**
	 * <p> 
	 * 	Аннулирует запросы к поставщику услуг об информации о местоположении.
	 * </p>
	 * 
	 * @param locationister  	слушатель местоположения.
	 * @see 					ProviderLocationListener
	 */
	
	public static void removeUpdates(ProviderLocationListener locationister)
	{
		if( manager != null && locationister != null )
			manager.removeUpdates(locationister);
	}
}
