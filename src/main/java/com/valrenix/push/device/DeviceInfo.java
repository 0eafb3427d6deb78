/*
 * Builds a pipe-separated key:value description of an Android device, and a hashed device
 * identifier, from Build constants, system services, locale, time zone and telephony data.
 * describe is the main path. It caches the first context it sees in appContext and reads the
 * screen size through lookupService and getScreenHeight. It gets the manufacturer through the
 * inherited detectManufacturer, and adds an operator section only when the network operator code
 * yields both a country code and a network code. A configuration passed once to setConfiguration
 * takes precedence over the context's own for the tablet flag, and toString replays describe with
 * the cached context.
 */
package com.valrenix.push.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Extends the MIDP description class to reuse its static manufacturer matching; its own toString
 * replaces the MIDP one.
 */
public final class DeviceInfo extends MidpDeviceInfo {
	
	/**
	 * Set by the first describe call and never replaced afterwards; toString has nothing to
	 * describe until it is set.
	 */
	protected static Context appContext = null;
	/**
	 * Copy of the first configuration given to setConfiguration; when present, describe uses it
	 * instead of the context's current configuration for the tablet check.
	 */
	protected static Configuration appConfiguration = null;
			
	/**
	 * Build values read once when the class loads; describe reads them directly, and lookupService
	 * maps upper-case keys such as BOARD or VSDK onto them.
	 */
	protected static final String
	board = Build.BOARD, brand = Build.BRAND,
	cpuAbi = Build.CPU_ABI, device = Build.DEVICE,
	display = Build.DISPLAY, fingerprint = Build.FINGERPRINT,
	host = Build.HOST, buildId = Build.ID,
	manufacturer = Build.MANUFACTURER, model = Build.MODEL,
	product = Build.PRODUCT, tags = Build.TAGS,
	buildType = Build.TYPE, buildUser = Build.USER,
	sdkVersion = Build.VERSION.SDK, codename = Build.VERSION.CODENAME,
	release = Build.VERSION.RELEASE, incremental = Build.VERSION.INCREMENTAL;

  /**
   * Maps a short key to a name and passes that name to getSystemService of the given context; a
   * null context returns null without any lookup. Upper-case keys resolve to the Build strings
   * above, and lower-case keys resolve to Context service names or PackageManager feature names.
   * In the if-else chain the first matching branch decides the name.
   */
  private static Object lookupService(Context context, String key) {
    if (context == null) 
      return null;
    String name = null;
    if ("BOARD".equals(key))
      name = board;
    else if ("BRAND".equals(key))
      name = brand;
    else if ("CPU_ABI".equals(key))
      name = cpuAbi;
    else if ("DEVICE".equals(key))
      name = device;
    else if ("DISPLAY".equals(key))
      name = display;
    else if ("FINGERPRINT".equals(key))
      name = fingerprint;
    else if ("HOST".equals(key))
      name = host;
    else if ("ID".equals(key))
      name = buildId;
    else if ("MANUFACTURER".equals(key))
      name = manufacturer;
    else if ("MODEL".equals(key))
      name = model;
    else if ("PRODUCT".equals(key))
      name = product;
    else if ("TAGS".equals(key))
      name = tags;
    else if ("TYPE".equals(key))
      name = buildType;
    else if ("USER".equals(key))
      name = buildUser;
    else if ("VSDK".equals(key))
      name = sdkVersion;
    else if ("VCODE".equals(key))
      name = codename;
    else if ("VRELEASE".equals(key))
      name = release;
    else if ("VINCREMENT".equals(key))
      name = incremental;
    else if ("accessibility".equals(key)) 
      name = Context.ACCESSIBILITY_SERVICE;
    else if ("account".equals(key)) 
      name = Context.ACCOUNT_SERVICE;
    else if ("activity".equals(key)) 
      name = Context.ACTIVITY_SERVICE;
    else if ("alarm".equals(key)) 
      name = Context.ALARM_SERVICE;
    else if ("audio".equals(key)) 
      name = Context.AUDIO_SERVICE;
    else if ("clipboard".equals(key)) 
      name = Context.CLIPBOARD_SERVICE;
    else if ("connectivity".equals(key)) 
      name = Context.CONNECTIVITY_SERVICE;
    else if ("device_policy".equals(key)) 
      name = Context.DEVICE_POLICY_SERVICE;
    else if ("dropbox".equals(key)) 
      name = Context.DROPBOX_SERVICE;
    else if ("input_method".equals(key)) 
      name = Context.INPUT_METHOD_SERVICE;
    else if ("keyguard".equals(key)) 
      name = Context.KEYGUARD_SERVICE;
    else if ("layout_inflater".equals(key)) 
      name = Context.LAYOUT_INFLATER_SERVICE;
    else if ("location".equals(key)) 
      name = Context.LOCATION_SERVICE;
    else if ("notification".equals(key)) 
      name = Context.NOTIFICATION_SERVICE;
    else if ("power".equals(key)) 
      name = Context.POWER_SERVICE;
    else if ("search".equals(key)) 
      name = Context.SEARCH_SERVICE;
    else if ("sensor".equals(key)) 
      name = Context.SENSOR_SERVICE;
    else if ("phone".equals(key)) 
      name = Context.TELEPHONY_SERVICE;
    else if ("uimode".equals(key)) 
      name = Context.UI_MODE_SERVICE;
    else if ("vibrator".equals(key)) 
      name = Context.VIBRATOR_SERVICE;
    else if ("wallpaper".equals(key)) 
      name = Context.WALLPAPER_SERVICE;
    else if ("wifi".equals(key)) 
      name = Context.WIFI_SERVICE;
    else if ("window".equals(key)) 
      name = Context.WINDOW_SERVICE;
    else if ("bluetooth".equals(key))
      name = PackageManager.FEATURE_BLUETOOTH;
    else if ("camera".equals(key)) 
      name = PackageManager.FEATURE_CAMERA;
    else if ("camera_autofocus".equals(key)) 
      name = PackageManager.FEATURE_CAMERA_AUTOFOCUS;
    else if ("camera_flash".equals(key)) 
      name = PackageManager.FEATURE_CAMERA_FLASH;
    else if ("live_wallpaper".equals(key)) 
      name = PackageManager.FEATURE_LIVE_WALLPAPER;
    else if ("location".equals(key)) 
      name = PackageManager.FEATURE_LOCATION;
    else if ("location_gps".equals(key)) 
      name = PackageManager.FEATURE_LOCATION_GPS;
    else if ("location_network".equals(key)) 
      name = PackageManager.FEATURE_LOCATION_NETWORK;
    else if ("microphone".equals(key)) 
      name = PackageManager.FEATURE_MICROPHONE;
    else if ("sensor_accelerometer".equals(key)) 
      name = PackageManager.FEATURE_SENSOR_ACCELEROMETER;
    else if ("sensor_compass".equals(key)) 
      name = PackageManager.FEATURE_SENSOR_COMPASS;
    else if ("sensor_light".equals(key)) 
      name = PackageManager.FEATURE_SENSOR_LIGHT;
    else if ("sensor_proximity".equals(key)) 
      name = PackageManager.FEATURE_SENSOR_PROXIMITY;
    else if ("telephony".equals(key)) 
      name = PackageManager.FEATURE_TELEPHONY;
    else if ("telephony_cdma".equals(key)) 
      name = PackageManager.FEATURE_TELEPHONY_CDMA;
    else if ("telephony_gsm".equals(key)) 
      name = PackageManager.FEATURE_TELEPHONY_GSM;
    else if ("touchscreen".equals(key)) 
      name = PackageManager.FEATURE_TOUCHSCREEN;
    else if ("touchscreen_multitouch".equals(key)) 
      name = PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH;
    else if ("touchscreen_multitouch_distinct".equals(key)) 
      name = PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT;
    else if ("wifi".equals(key)) 
      name = PackageManager.FEATURE_WIFI;
    // Every key, known or not, ends in a system service lookup.
    return context.getSystemService(name);
  }

	/**
	 * Height in pixels of the default display, or -1 when lookupService returns no window manager,
	 * as it does for a null context.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager windowMngr = (WindowManager)lookupService(context, "window");    
    
		if (windowMngr != null) {
			return windowMngr.getDefaultDisplay().getHeight();
		}
		else {
			return -1;
		}
	}
  
  /**
   * Combined country and network code as reported by the telephony service, or an empty string
   * when that service is unavailable; describe splits it into mcc and mnc.
   */
  private static String getNetworkOperator(Context context) {
    TelephonyManager mngr = (TelephonyManager)context.
        getSystemService(Context.TELEPHONY_SERVICE);
        
    return (mngr == null) ? new String() : mngr.getNetworkOperator();
  }

  /**
   * Derives a 64-character upper-case hex id. The Android id and the device id are each hashed
   * with UUID.nameUUIDFromBytes, and each UUID string of 36 characters loses its four dashes,
   * leaving 32 hex digits per id before the two are joined.
   */
  public static String getUniqueId(Context context) {
	  String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	  String deviceId = telephony != null ? telephony.getDeviceId() : null;
Field field;
	  String serial = null;   
    // Reads Build.SERIAL by reflection; any exception leaves serial null, so the placeholder below
    // takes its place.
    try {
      field = android.os.Build.class.getDeclaredField("SERIAL");
      if (field != null) {
        field.setAccessible(true);
        serial = field.isAccessible() ? (String)field.get(null) : null;
      }  
    }
    catch (Exception exc) {
      serial = null;
    }
    // Fall back to the serial when there is no device id.
    deviceId = deviceId == null ? serial : deviceId.length() == 0 ? serial : deviceId;

    // In case any id is empty replace it with a fixed placeholder.
    androidId = androidId == null || androidId.length() == 0 ? "0123456789ABCDEF" : androidId;
    // With no device id the serial stands in, and with neither the placeholder is hashed, so the
    // result still has the full 64 characters.
    deviceId = deviceId == null || deviceId.length() == 0 ? "0123456789ABCDEF" : deviceId;
    serial = serial == null || serial.length() == 0 ? "0123456789ABCDEF" : serial;
    // Just be sure to hex format and to uppercase
    String temp1 = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    String temp2 = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
    String temp3 = UUID.nameUUIDFromBytes(serial.getBytes()).toString();
    String retval = (temp1+temp2).replaceAll("-", "").toUpperCase();
    return retval;
  }

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Label from the package manager, turned into a String by concatenation with an empty string.
	 */
	public static String getAppName(Context context) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    return "" + context.getPackageManager().getApplicationLabel(applicationInfo);
	}

  /**
   * True for large and extra large screen layouts: the size bits are masked out of screenLayout
   * and compared with SCREENLAYOUT_SIZE_LARGE. A null configuration gives false.
   */
  private static boolean isTablet(Configuration config) {
    return (config != null && (config.screenLayout & 
        Configuration.SCREENLAYOUT_SIZE_MASK) >= 
        Configuration.SCREENLAYOUT_SIZE_LARGE);
  }
  
  public static boolean isScreenOn2(Context context) {
    PowerManager pwrMngr = (PowerManager)context.
        getSystemService(Context.POWER_SERVICE);
    
    return pwrMngr.isScreenOn();
  }

   public static String getOsName() {
       return "ANDROID";
   }

    /**
     * Upper-case vendor from the MidpDeviceInfo list found inside Build.MANUFACTURER, or an empty
     * string; a manufacturer of samsung gives SAMSUNG.
     */
    private static String getManufacturer() {
        return detectManufacturer( manufacturer );
    }

   /**
    * Only the first call takes effect and later calls are ignored. The stored value is a copy, so
    * later changes to the passed object do not reach describe.
    */
   public static void setConfiguration(Configuration config) {
     if (appConfiguration == null)
       appConfiguration = new Configuration(config);
   }
        
   public static String describe(Context context) {
       int offset;
       boolean bTablet;
       
       if (appContext == null)
         appContext = context;
       
       TimeZone timeZone = TimeZone.getDefault();
       // Raw offset in milliseconds; the daylight saving amount is added below only if daylight
       // time is in effect at this moment.
       offset = timeZone.getRawOffset();
       // note that we're getting the offset for
       // the current moment in time per se, you
       // might want to test for legacy and future
       // timezones and daylight savings
       if(timeZone.inDaylightTime(new Date()))
         offset += timeZone.getDSTSavings();
    
       // Hours, keeping fractions such as half-hour zones
       float floatOffset = offset / 1000L / 3600.0F;

       // Whole-hour offsets print as integers and others as floats: 7200000 ms gives 2.0 and
       // prints 2, while 19800000 ms gives 19800 s / 3600 = 5.5 and prints 5.5.
       String timezone = floatOffset == (int)floatOffset ?
           String.format("%d", (int)floatOffset) : String.format("%s", floatOffset);
    
       // The configuration stored by setConfiguration wins over the context's current one, so the
       // tablet flag follows the first configuration recorded.
       if (appConfiguration != null)
         bTablet = isTablet(appConfiguration);
       else
         bTablet = isTablet(context.getResources().getConfiguration());

        String tablet = bTablet ? "true" : "false";

        String build = buildId;

        String os_version = release;

        String os_build = display;

        String lm = Context.LOCATION_SERVICE;

        LocationManager lMngr = (LocationManager) context.getSystemService(lm);

        List<String> providers = lMngr.getAllProviders();

        // Reports true only when the provider list is non-empty and contains the GPS provider; a
        // null or empty list gives false.
        String gps_support = String.valueOf((providers == null || providers.size() == 0 ) ? false : providers.contains(LocationManager.GPS_PROVIDER));

        String model1 = model;

        String brand1 = brand;

        String localization = Locale.getDefault().getLanguage();

        String manuf = getManufacturer();

        WindowManager windowMngr = (WindowManager)lookupService(context, "window");

        // Always reported as true, with no hardware check.
        String touchscreen = "true";

        // Width comes from the default display and height from getScreenHeight, for example
        // 1080x1920; either side is -1 when no window manager is found.
        String resolution = String.valueOf(windowMngr == null ? -1 : windowMngr.getDefaultDisplay().getWidth()) + "x" + String.valueOf(getScreenHeight(context));
       
        // Pairs are joined as key:value separated by |, in this order. The build key carries
        // Build.DISPLAY, while os_build carries Build.ID.
        String info = "manufacturer:" + manuf + "|model:" + model1 + "|brand:" + brand1 + "|build:" +
                   os_build + "|os:" + getOsName() + "|os_build:" + build + "|os_version:" + os_version
                   + "|gps_support:" + gps_support
                   + "|timezone:" + timezone
                   + "|tablet:" + tablet
                   + "|resolution:" + resolution
                  + "|touchscreen:" + touchscreen  
                  + "|localization:" + localization;
    
        String rm_code = getNetworkOperator(context);//mcc + mnc
    
        String mcc = null;
        String mnc = null;
        // The first three digits are the country code, zero-padded to three: operator 310260 gives
        // mcc 310.
        if (rm_code != null && rm_code.length() >= 3 && !"null".equals(rm_code) && !"NULL".equals(rm_code))
        	mcc = String.format("%03d", Integer.parseInt(rm_code.substring(0, 3)));
        rm_code = getNetworkOperator(context);//mcc + mnc
        // The remaining digits are the network code, padded back to their original width so
        // leading zeros survive. For 22801 the substring 01 parses as 1 and %02d formats it as 01.
        // A code of exactly three digits leaves mnc null.
        if (rm_code != null && rm_code.length() > 3 && !"null".equals(rm_code) && !"NULL".equals(rm_code))
        	mnc = String.format("%0"+(rm_code.length() - 3)+"d", Integer.parseInt(rm_code.substring( 3 )));

        String operatorSection = new String();
        // The operator section is added only when both codes were parsed; otherwise the
        // description ends at localization.
        if (mcc != null && mnc != null) {
                
        	TelephonyManager countryMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	operatorSection = "|operator_country:" +
        		(countryMngr == null ? new String() : countryMngr.getNetworkCountryIso()) +
        		"|operator_name:";
        	TelephonyManager nameMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	operatorSection += (nameMngr == null ? new String() : nameMngr.getNetworkOperatorName()) +
        		"|operator_code:" + getNetworkOperator(context) +
        		"|operator_mcc:" + mcc +
        		"|operator_mnc:" + mnc +
        		"|device_sw:";
        	TelephonyManager swMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	operatorSection += (swMngr == null ? new String() : swMngr.getDeviceSoftwareVersion()) +
        		"|device_id:";
        	TelephonyManager idMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	// The section ends with the telephony device id, or an empty string when no telephony
        	// manager is available.
        	operatorSection += (idMngr == null ? new String() : idMngr.getDeviceId());
        }
    
        return info + operatorSection;
    }
   
   @Override
   public final String toString() {
  	 // Uses the context cached by the first describe call; empty until then.
  	 if (appContext == null)
  	   return "";
  	 return describe(appContext);
   }
}
