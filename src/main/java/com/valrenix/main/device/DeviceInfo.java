/*
 * Collects device, build, screen, locale, time-zone and telephony facts on Android and renders
 * them as text. buildDeviceInfo produces one pipe-separated key:value record and adds operator
 * fields only when the network operator code splits into a country part and a network part.
 * buildDeviceSummary produces newline-separated labelled lines with no operator data. Both first
 * record the given context in shared static state, which toString later reuses. A configuration
 * saved through setConfiguration takes precedence over the context's own when judging large
 * screens, and getDeviceUniqueId separately hashes identifiers into a fixed-length hex string.
 */
package com.valrenix.main.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Every member is static except toString, so the class works as a static utility; its only
 * per-instance behaviour reads the shared static context.
 */
public final class DeviceInfo extends DeviceBase {

    /**
     * Set at most once, by the first initContext call that finds it null; toString reads it, so
     * toString depends on an earlier buildDeviceInfo or buildDeviceSummary call.
     */
    protected static Context appContext = null;
    /**
     * Set at most once, by setConfiguration; when present, isTablet uses it instead of the
     * context's current configuration.
     */
    protected static Configuration savedConfiguration = null;

    /**
     * Short keys that resolveService compares against its name argument; each one selects the
     * matching Build snapshot field declared below.
     */
    private static final String ANDROID_API_BOARD_FIELD = "BOARD";
    private static final String ANDROID_API_BRAND_FIELD = "BRAND";
    private static final String ANDROID_API_CPUABI_FIELD = "CPU_ABI";
    private static final String ANDROID_API_DEVICE_FIELD = "DEVICE";
    private static final String ANDROID_API_DISPLAY_FIELD = "DISPLAY";
    private static final String ANDROID_API_FINGERPRINT_FIELD = "FINGERPRINT";
    private static final String ANDROID_API_HOST_FIELD = "HOST";
    private static final String ANDROID_API_BUILDID_FIELD = "ID";
    private static final String ANDROID_API_MANUFACTUER_FIELD = "MANUFACTURER";
    private static final String ANDROID_API_MODEL_FIELD = "MODEL";
    private static final String ANDROID_API_PRODUCT_FIELD = "PRODUCT";
    private static final String ANDROID_API_TAGS_FIELD = "TAGS";
    private static final String ANDROID_API_TYPE_FIELD = "TYPE";
    private static final String ANDROID_API_USER_FIELD = "USER";

    /**
     * Version keys, matched the same way, select the Build.VERSION snapshots.
     */
    private static final String ANDROID_API_VERSION_SDK_FIELD = "VSDK";
    private static final String ANDROID_API_VERSION_CODENAME_FIELD = "VCODE";
    private static final String ANDROID_API_VERSION_RELEASE_FIELD = "VRELEASE";
    private static final String ANDROID_API_VERSION_INCREMENT_FIELD = "VINCREMENT";

    /**
     * Keys that resolveService translates into Context system-service names.
     */
    private final static String ANDROID_API_ACCESSIBILITY_SERVICE = "accessibility";
    private final static String ANDROID_API_ACCOUNT_SERVICE = "account";
    private final static String ANDROID_API_ACTIVITY_SERVICE = "activity";
    private final static String ANDROID_API_ALARM_SERVICE = "alarm";
    private final static String ANDROID_API_AUDIO_SERVICE = "audio";
    private final static String ANDROID_API_CLIPBOARD_SERVICE = "clipboard";
    private final static String ANDROID_API_CONNECTIVITY_SERVICE = "connectivity";
    private final static String ANDROID_API_DEVICE_POLICY_SERVICE = "device_policy";
    private final static String ANDROID_API_DROPBOX_SERVICE = "dropbox";
    private final static String ANDROID_API_INPUT_METHOD_SERVICE = "input_method";
    private final static String ANDROID_API_KEYGUARD_SERVICE = "keyguard";
    private final static String ANDROID_API_LAYOUT_INFLATER_SERVICE = "layout_inflater";
    private final static String ANDROID_API_LOCATION_SERVICE = "location";
    private final static String ANDROID_API_NOTIFICATION_SERVICE = "notification";
    private final static String ANDROID_API_POWER_SERVICE = "power";
    private final static String ANDROID_API_SEARCH_SERVICE = "search";
    private final static String ANDROID_API_SENSOR_SERVICE = "sensor";
    private final static String ANDROID_API_PHONE_SERVICE = "phone";
    private final static String ANDROID_API_UIMODE_SERVICE = "uimode";
    private final static String ANDROID_API_VIBRATOR_SERVICE = "vibrator";
    private final static String ANDROID_API_WALLPAPER_SERVICE = "wallpaper";
    private final static String ANDROID_API_WIFI_SERVICE = "wifi";
    private final static String ANDROID_API_WINDOW_SERVICE = "window";

    /**
     * Keys that resolveService translates into PackageManager feature names.
     */
    private final static String ANDROID_API_BLUETOOTH_SERVICE = "bluetooth";
    private final static String ANDROID_API_CAMERA_SERVICE = "camera";
    private final static String ANDROID_API_CAMERA_AUTOFOCUS_SERVICE = "camera_autofocus";
    private final static String ANDROID_API_CAMERA_FLASH_SERVICE = "camera_flash";
    private final static String ANDROID_API_LIVE_WALLPAPER_SERVICE = "live_wallpaper";
    private final static String ANDROID_API_LOCATION_SERVICE2 = "location";
    private final static String ANDROID_API_LOCATION_GPS_SERVICE = "location_gps";
    private final static String ANDROID_API_LOCATION_NETWORK_SERVICE = "location_network";
    private final static String ANDROID_API_MICROPHONE_SERVICE = "microphone";
    private final static String ANDROID_API_SENSOR_ACCELEROMETER_SERVICE = "sensor_accelerometer";
    private final static String ANDROID_API_SENSOR_COMPASS_SERVICE = "sensor_compass";
    private final static String ANDROID_API_SENSOR_LIGHT_SERVICE = "sensor_light";
    private final static String ANDROID_API_SENSOR_PROXIMITY_SERVICE = "sensor_proximity";
    private final static String ANDROID_API_TELEPHONY_SERVICE2 = "telephony";
    private final static String ANDROID_API_TELEPHONY_CDMA_SERVICE = "telephony_cdma";
    private final static String ANDROID_API_TELEPHONY_GSM_SERVICE = "telephony_gsm";
    private final static String ANDROID_API_TOUCHSCREEN_SERVICE = "touchscreen";
    private final static String ANDROID_API_TOUCHSCREEN_MULTITOUCH_SERVICE = "touchscreen_multitouch";
    private final static String ANDROID_API_TOUCHSCREEN_MULTITOUCH_DISTINCT_SERVIC = "touchscreen_multitouch_distinct";
    private final static String ANDROID_API_WIFI_SERVICE2 = "wifi";

    /**
     * Build values copied once, when the class is initialized, and fixed for the rest of the
     * process.
     */
    protected static final String BOARD = Build.BOARD;
    protected static final String BRAND = Build.BRAND;
    protected static final String CPUABI = Build.CPU_ABI;
    protected static final String DEVICE = Build.DEVICE;
    protected static final String DISPLAY = Build.DISPLAY;
    protected static final String FINGERPRINT = Build.FINGERPRINT;
    protected static final String HOST = Build.HOST;
    protected static final String ID = Build.ID;
    protected static final String MANUFACTURER = Build.MANUFACTURER;
    protected static final String MODEL = Build.MODEL;
    protected static final String PRODUCT = Build.PRODUCT;
    protected static final String TAGS = Build.TAGS;
    protected static final String TYPE = Build.TYPE;
    protected static final String USER = Build.USER;

    protected static final String VERSION_CODENAME = Build.VERSION.CODENAME;
    protected static final String VERSION_INCREMENTAL = Build.VERSION.INCREMENTAL;
    protected static final String VERSION_RELEASE = Build.VERSION.RELEASE;
    protected static final String VERSION_SDK = Build.VERSION.SDK;

    // Maps a short key to a value and always finishes by asking the context for the system service of that value.
    private static Object resolveService(Context context, String name) {
        // Stays null when context is null, because the whole lookup, including the final
        // getSystemService call, sits inside the null check.
        Object service = null;
        String serviceType = null;

        if (context != null) {
            // Keys are compared with equals in this order and the first match wins; the chained
            // assignment gives both locals the mapped string, and an unmatched name leaves
            // serviceType null.
            if (ANDROID_API_BOARD_FIELD.equals(name)) {
                service = serviceType = BOARD;
            } else if (ANDROID_API_BRAND_FIELD.equals(name)) {
                service = serviceType = BRAND;
            } else if (ANDROID_API_CPUABI_FIELD.equals(name)) {
                service = serviceType = CPUABI;
            } else if (ANDROID_API_DEVICE_FIELD.equals(name)) {
                service = serviceType = DEVICE;
            } else if (ANDROID_API_DISPLAY_FIELD.equals(name)) {
                service = serviceType = DISPLAY;
            } else if (ANDROID_API_FINGERPRINT_FIELD.equals(name)) {
                service = serviceType = FINGERPRINT;
            } else if (ANDROID_API_HOST_FIELD.equals(name)) {
                service = serviceType = HOST;
            } else if (ANDROID_API_BUILDID_FIELD.equals(name)) {
                service = serviceType = ID;
            } else if (ANDROID_API_MANUFACTUER_FIELD.equals(name)) {
                service = serviceType = MANUFACTURER;
            } else if (ANDROID_API_MODEL_FIELD.equals(name)) {
                service = serviceType = MODEL;
            } else if (ANDROID_API_PRODUCT_FIELD.equals(name)) {
                service = serviceType = PRODUCT;
            } else if (ANDROID_API_TAGS_FIELD.equals(name)) {
                service = serviceType = TAGS;
            } else if (ANDROID_API_TYPE_FIELD.equals(name)) {
                service = serviceType = TYPE;
            } else if (ANDROID_API_USER_FIELD.equals(name)) {
                service = serviceType = USER;
            } else if (ANDROID_API_VERSION_SDK_FIELD.equals(name)) {
                service = serviceType = VERSION_SDK;
            } else if (ANDROID_API_VERSION_CODENAME_FIELD.equals(name)) {
                service = serviceType = VERSION_CODENAME;
            } else if (ANDROID_API_VERSION_RELEASE_FIELD.equals(name)) {
                service = serviceType = VERSION_RELEASE;
            } else if (ANDROID_API_VERSION_INCREMENT_FIELD.equals(name)) {
                service = serviceType = VERSION_INCREMENTAL;
            } else if (ANDROID_API_ACCESSIBILITY_SERVICE.equals(name)) {
                service = serviceType = Context.ACCESSIBILITY_SERVICE;
            } else if (ANDROID_API_ACCOUNT_SERVICE.equals(name)) {
                service = serviceType = Context.ACCOUNT_SERVICE;
            } else if (ANDROID_API_ACTIVITY_SERVICE.equals(name)) {
                service = serviceType = Context.ACTIVITY_SERVICE;
            } else if (ANDROID_API_ALARM_SERVICE.equals(name)) {
                service = serviceType = Context.ALARM_SERVICE;
            } else if (ANDROID_API_AUDIO_SERVICE.equals(name)) {
                service = serviceType = Context.AUDIO_SERVICE;
            } else if (ANDROID_API_CLIPBOARD_SERVICE.equals(name)) {
                service = serviceType = Context.CLIPBOARD_SERVICE;
            } else if (ANDROID_API_CONNECTIVITY_SERVICE.equals(name)) {
                service = serviceType = Context.CONNECTIVITY_SERVICE;
            } else if (ANDROID_API_DEVICE_POLICY_SERVICE.equals(name)) {
                service = serviceType = Context.DEVICE_POLICY_SERVICE;
            } else if (ANDROID_API_DROPBOX_SERVICE.equals(name)) {
                service = serviceType = Context.DROPBOX_SERVICE;
            } else if (ANDROID_API_INPUT_METHOD_SERVICE.equals(name)) {
                service = serviceType = Context.INPUT_METHOD_SERVICE;
            } else if (ANDROID_API_KEYGUARD_SERVICE.equals(name)) {
                service = serviceType = Context.KEYGUARD_SERVICE;
            } else if (ANDROID_API_LAYOUT_INFLATER_SERVICE.equals(name)) {
                service = serviceType = Context.LAYOUT_INFLATER_SERVICE;
            } else if (ANDROID_API_LOCATION_SERVICE.equals(name)) {
                service = serviceType = Context.LOCATION_SERVICE;
            } else if (ANDROID_API_NOTIFICATION_SERVICE.equals(name)) {
                service = serviceType = Context.NOTIFICATION_SERVICE;
            } else if (ANDROID_API_POWER_SERVICE.equals(name)) {
                service = serviceType = Context.POWER_SERVICE;
            } else if (ANDROID_API_SEARCH_SERVICE.equals(name)) {
                service = serviceType = Context.SEARCH_SERVICE;
            } else if (ANDROID_API_SENSOR_SERVICE.equals(name)) {
                service = serviceType = Context.SENSOR_SERVICE;
            } else if (ANDROID_API_PHONE_SERVICE.equals(name)) {
                service = serviceType = Context.TELEPHONY_SERVICE;
            } else if (ANDROID_API_UIMODE_SERVICE.equals(name)) {
                service = serviceType = Context.UI_MODE_SERVICE;
            } else if (ANDROID_API_VIBRATOR_SERVICE.equals(name)) {
                service = serviceType = Context.VIBRATOR_SERVICE;
            } else if (ANDROID_API_WALLPAPER_SERVICE.equals(name)) {
                service = serviceType = Context.WALLPAPER_SERVICE;
            } else if (ANDROID_API_WIFI_SERVICE.equals(name)) {
                service = serviceType = Context.WIFI_SERVICE;
            } else if (ANDROID_API_WINDOW_SERVICE.equals(name)) {
                service = serviceType = Context.WINDOW_SERVICE;
            } else if (ANDROID_API_BLUETOOTH_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_BLUETOOTH;
            } else if (ANDROID_API_CAMERA_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_CAMERA;
            } else if (ANDROID_API_CAMERA_AUTOFOCUS_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_CAMERA_AUTOFOCUS;
            } else if (ANDROID_API_CAMERA_FLASH_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_CAMERA_FLASH;
            } else if (ANDROID_API_LIVE_WALLPAPER_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_LIVE_WALLPAPER;
            } else if (ANDROID_API_LOCATION_SERVICE2.equals(name)) {
                service = serviceType = PackageManager.FEATURE_LOCATION;
            } else if (ANDROID_API_LOCATION_GPS_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_LOCATION_GPS;
            } else if (ANDROID_API_LOCATION_NETWORK_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_LOCATION_NETWORK;
            } else if (ANDROID_API_MICROPHONE_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_MICROPHONE;
            } else if (ANDROID_API_SENSOR_ACCELEROMETER_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_SENSOR_ACCELEROMETER;
            } else if (ANDROID_API_SENSOR_COMPASS_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_SENSOR_COMPASS;
            } else if (ANDROID_API_SENSOR_LIGHT_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_SENSOR_LIGHT;
            } else if (ANDROID_API_SENSOR_PROXIMITY_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_SENSOR_PROXIMITY;
            } else if (ANDROID_API_TELEPHONY_SERVICE2.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TELEPHONY;
            } else if (ANDROID_API_TELEPHONY_CDMA_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TELEPHONY_CDMA;
            } else if (ANDROID_API_TELEPHONY_GSM_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TELEPHONY_GSM;
            } else if (ANDROID_API_TOUCHSCREEN_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TOUCHSCREEN;
            } else if (ANDROID_API_TOUCHSCREEN_MULTITOUCH_SERVICE.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH;
            } else if (ANDROID_API_TOUCHSCREEN_MULTITOUCH_DISTINCT_SERVIC.equals(name)) {
                service = serviceType = PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT;
            } else if (ANDROID_API_WIFI_SERVICE2.equals(name)) {
                service = serviceType = PackageManager.FEATURE_WIFI;
            }
            // This overwrites whatever the branch stored in service, so the returned object is
            // solely the result of this lookup.
            service = context.getSystemService(serviceType);
        }
        return service;
    }

    /**
     * Returns the default display's width in pixels, taken from the window manager that
     * resolveService returns for the window key, or -1 when that lookup yields null, as it does
     * for a null context.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm;
        int width = -1;
        wm = (WindowManager) resolveService(context, ANDROID_API_WINDOW_SERVICE);
        if (wm != null) {
            width = wm.getDefaultDisplay().getWidth();
        }
        return width;
    }

    /**
     * Same path as getScreenWidth, but reads the height; -1 signals that no window manager was
     * obtained.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm;
        int height = -1;
        wm = (WindowManager) resolveService(context, ANDROID_API_WINDOW_SERVICE);
        if (wm != null) {
            height = wm.getDefaultDisplay().getHeight();
        }
        return height;
    }

    /**
     * True only when the location manager lists the GPS provider among all of its providers; a
     * null or empty provider list leaves it false. The context must be non-null.
     */
    private static boolean hasGpsProvider(Context context) {
        boolean hasGps = false;
        LocationManager lm;
        {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final List<String> providers = lm.getAllProviders();
            if (providers != null && providers.size() != 0) {
                hasGps = providers.contains(LocationManager.GPS_PROVIDER);
            }
        }
        return hasGps;
    }

    /**
     * Gives the telephony manager's network operator string, or a fresh empty string when no
     * telephony manager is returned; buildDeviceInfo splits its leading digits into country and
     * network codes.
     */
    private static String getNetworkOperator(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tel == null ? new String() : tel.getNetworkOperator();
    }

    /**
     * Builds a 64-character uppercase hex id from two sources: the secure Android id, and a
     * telephony id that falls back to the build serial. Each source is hashed into a name-based
     * UUID, so the same inputs always give the same result.
     */
    public static String getDeviceUniqueId(Context context) {
        String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        String telephonyId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // getDeviceId can throw SecurityException when the caller lacks the permission; that
            // case is treated the same as having no id.
            try {
                telephonyId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                telephonyId = null;
            }
        }
        String serialNumber = null;
        try {
            // Reads Build.SERIAL reflectively; any exception, including a missing field, is
            // swallowed and leaves serialNumber null.
            Field serialNumberField = Build.class.getDeclaredField("SERIAL");
            if (serialNumberField != null) {
                serialNumberField.setAccessible(true);
                serialNumber = serialNumberField.isAccessible() ? (String) serialNumberField.get(null) : null;
            }
        } catch (Exception e) {
            // ignore
        }
        // A null or empty telephony id is replaced by the serial number, which may itself still be
        // null at this point.
        if (telephonyId == null) {
            telephonyId = serialNumber;
        } else if (telephonyId.length() == 0) {
            telephonyId = serialNumber;
        }
        // Each source that is still null or empty is replaced by the same fixed constant, so none
        // of the getBytes calls below ever sees null.
        if (androidId == null || androidId.length() == 0) {
            androidId = "0123456789ABCDEF";
        }
        if (telephonyId == null || telephonyId.length() == 0) {
            telephonyId = "0123456789ABCDEF";
        }
        if (serialNumber == null || serialNumber.length() == 0) {
            serialNumber = "0123456789ABCDEF";
        }
        // nameUUIDFromBytes hashes the bytes, encoded with the platform default charset, with MD5
        // into a version-3 UUID whose string form has 36 characters, four of them hyphens.
        final String d1 = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        final String d2 = UUID.nameUUIDFromBytes(telephonyId.getBytes()).toString();
        final String d3 = UUID.nameUUIDFromBytes(serialNumber.getBytes()).toString();
        // Only the first two UUIDs are joined: 36 + 36 characters minus 8 hyphens leaves 64 hex
        // digits, which are then uppercased.
        return (new StringBuilder(d1).append(d2).toString()).replaceAll("-", "").toUpperCase();
    }

    /**
     * The result is exactly what PackageManager.getLaunchIntentForPackage returns for packageName,
     * which is null when that package declares no launcher activity.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Prefers the configuration stored by setConfiguration; only when none was saved does it read
     * the context's current resources configuration, which needs a non-null context.
     */
    private static boolean isTablet(Context context) {
        boolean largeScreen = false;
        if (savedConfiguration != null) {
            largeScreen = isLargeScreen(savedConfiguration);
        }
        else {
            largeScreen = isLargeScreen(context.getResources().getConfiguration());
        }
        return largeScreen;
    }

    /**
     * Test if the device's screen size is considered large.
     *
     * @param configuration current configuration
     * @return true if large screen, false otherwise
     */
    private static boolean isLargeScreen(Configuration configuration) {
        boolean largeScreen = false;
        if (configuration != null) {
            // Masking keeps only the screen-size bits of screenLayout; since the size constants
            // rise from small to xlarge, the >= test counts both large and xlarge screens as
            // large.
            final int screenSizeMask = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            largeScreen = screenSizeMask >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return largeScreen;
    }

    /**
     * Measures a fixed run of printable ASCII characters with a default Paint at text size 11 and
     * returns the height of their combined bounding box. The height spans the highest ascender to
     * the lowest descender, and it needs no context.
     */
    public static int getTextHeight() {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(11);
        String text = " !\"#$%&'()*+,-.//0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        return textHeight;
    }

    public static String getBrand() {
        return BRAND;
    }

    /**
     * Normalizes Build.MANUFACTURER to one entry of a fixed display list, in uppercase, and
     * returns an empty string when the value is null, empty or matches nothing.
     */
    public static String getManufacturerName() {
        String manufacturer = MANUFACTURER;
        String[] manufacturerDisplay = { "Viaroom", "Viaroom Networks", "Sony-Ericsson", "Sony Ericsson",
                "Alcatel", "AllView", "Apple", "Asus", "Benq", "BlackBerry",
                "Ericsson", "Eten", "Garmin", "Gigabyte", "Haier", "Hp", "Htc", "Huawei",
                "Lg", "Microsoft", "Motorola", "Nek", "Nokia", "O2", "Palm", "Panasonic", "Pantech",
                "Philips", "Sagem", "Samsung", "Sharp", "Siemens", "Sony", "SonyEricsson", "Sun",
                "Toshiba", "Vertu", "Zte", "Celkon", "Gionee", "Lava", "Lenovo", "Micromax",
                "Plum", "Prestigio", "Spice", "Vivo", "Xiaomi", "Xolo", "Yezz", "Orange",
                "Vodafone", "Telekom" };
        if (manufacturer != null && manufacturer.length() > 0) {
            for (int i = 0; i < manufacturerDisplay.length; i++) {
                // A case-insensitive substring test scanned in array order, so the first listed
                // entry that appears anywhere in the value wins. A value containing both the third
                // and the thirtieth entries returns the third, and a longer entry placed after a
                // shorter one it contains can never be returned for values holding both.
                if (manufacturer.toUpperCase().indexOf(manufacturerDisplay[i].toUpperCase()) >= 0) {
                    return manufacturerDisplay[i].toUpperCase();
                }
            }
        }
        return new String();
    }

    public static String getModel() {
        return MODEL;
    }

    /**
     * Uses the default zone's raw offset in milliseconds and adds the daylight saving amount only
     * when the current instant falls in daylight time, then truncates to seconds. A raw offset of
     * 19,800,000 ms with no daylight saving gives 19800.
     */
    private static long getUtcOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        long offsetFromUtc = tz.getRawOffset();
        if (tz.inDaylightTime(now)) {
            offsetFromUtc += tz.getDSTSavings();
        }
        return offsetFromUtc / 1000;
    }

    /**
     * First caller wins: once appContext is non-null, later contexts are ignored, while a null
     * argument leaves it open to be set by a later call.
     */
    private static void initContext(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    /**
     * Keeps a copy, made with the Configuration copy constructor, of only the first configuration
     * passed in; later calls have no effect. A null config would reach that constructor, so
     * callers pass a real configuration.
     */
    public static void setConfiguration(Configuration config) {
        if (savedConfiguration == null) {
            savedConfiguration = new Configuration(config);
        }
    }

    /**
     * Builds one line of "key:value" pairs joined by "|" in a fixed key order; the seven operator
     * keys are appended only when both the country and network codes can be taken from the network
     * operator string.
     */
    public static String buildDeviceInfo(Context appCtx) {
        StringBuilder info = new StringBuilder();

        initContext(appCtx);

        String timezone = null;
        // Hours as a float: 7200 seconds gives 2.0, which prints as "2", and 19800 seconds gives
        // 5.5, which fails the integer test and prints as "5.5". Negative offsets keep their sign,
        // so -18000 gives "-5".
        final float offset = (float) getUtcOffsetSeconds() / 3600;
        if (offset == (int) offset) {
            timezone = String.format("%d", (int) offset);
        } else {
            timezone = String.format("%s", offset);
        }
        
        String tabletString = null;
        // Tablet means a large or extra-large screen layout, as judged by isTablet, rendered as
        // the literal strings "true" or "false".
        tabletString = isTablet(appCtx) ? "true" : "false";

        String manufacturerName = getManufacturerName();
        String manufacturerNameString = new StringBuilder(manufacturerName).toString();
        
        String model = getModel();

        String brand = getBrand();
        
        String os = "ANDROID";

        String display = DISPLAY;
        
        String os_build = ID;

        String os_version = VERSION_RELEASE;
        
        String hasGps = String.valueOf(hasGpsProvider(appCtx));

        // Written as width "x" height in pixels, for example "1080x1920"; when no window manager
        // is found both sides are -1, giving "-1x-1".
        String screenSize = new StringBuilder(String.valueOf(getScreenWidth(appCtx))).append("x").append(getScreenHeight(appCtx)).toString();

        String localization = Locale.getDefault().getLanguage();

        info.append("manufacturer:").append(manufacturerNameString);
        info.append("|model:").append(model);
        info.append("|brand:").append(brand);
        info.append("|build:").append(display);
        info.append("|os:").append(os);
        info.append("|os_build:").append(os_build);
        info.append("|os_version:").append(os_version);
        info.append("|gps_support:").append(hasGps);
        info.append("|timezone:").append(timezone);
        info.append("|tablet:").append(tabletString);
        info.append("|resolution:").append(screenSize);
        // The touchscreen value is the constant "true" and is not queried from the device.
        info.append("|touchscreen:").append("true");
        info.append("|localization:").append(localization);
        
        String ITUOperatorCode = null;
        {
            // The first three digits become the country code, zero-padded back to three places
            // because parseInt drops leading zeros; for "26201", substring "262" gives "262". A
            // string shorter than three characters, including the empty fallback, leaves it null.
            String networkOperator = getNetworkOperator(appCtx);
            if (networkOperator != null) {
                if (networkOperator.length() >= 3) {
                    if (!"null".equals(networkOperator) && !"NULL".equals(networkOperator)) {
                        ITUOperatorCode = String.format("%03d", Integer.parseInt(networkOperator.substring(0, 3)));
                    }
                }

            }
        }
        
        String operatorMnc = null;
        {
            // The digits after the first three become the network code, padded to their original
            // length. For "26201" the remainder "01" parses to 1 and "%02d" restores "01"; for
            // "310260", "%03d" of 260 gives "260". A string of exactly three characters leaves
            // this null, which suppresses the whole operator block.
            String networkOperator = getNetworkOperator(appCtx);
            if (networkOperator != null) {
                if (networkOperator.length() > 3) {
                    if (!"null".equals(networkOperator) && !"NULL".equals(networkOperator)) {
                        operatorMnc = String.format("%0" + (networkOperator.length() - 3) + "d", Integer.parseInt(networkOperator.substring(3)));
                    }
                }
            }
        }
        
        // Both codes must be present; otherwise no operator, software-version or device-id keys
        // appear in the output at all.
        if (ITUOperatorCode != null && operatorMnc != null) {
            String operator_country = null;
            {
                TelephonyManager tel = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE); {
                    operator_country = tel == null ? new String() : tel.getNetworkCountryIso();
                }
            }
            
            String operator_name = null; {
                TelephonyManager tel = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE); {
                    operator_name = tel == null ? new String() : tel.getNetworkOperatorName();
                }
            }
            
            // This re-queries the raw operator string rather than reusing the earlier value, so it
            // appears unsplit, for example "26201", alongside the padded parts.
            String operator_code = getNetworkOperator(appCtx);

            String operator_mcc = ITUOperatorCode;

            String operator_mnc = operatorMnc;

            String device_sw = null; {
                TelephonyManager tel = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE); {
                    device_sw = tel == null ? new String() : tel.getDeviceSoftwareVersion();
                }
            }
            
            String device_id = null; {
                TelephonyManager tel = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE); {
                    try {
                        // A SecurityException from getDeviceId, like a missing telephony manager,
                        // produces an empty device_id value instead of propagating.
                        device_id = tel == null ? new String() : tel.getDeviceId();
                    } catch (SecurityException e) {
                        device_id = new String();
                    }
                }
            }

            info.append("|operator_country:").append(operator_country);
            info.append("|operator_name:").append(operator_name);
            info.append("|operator_code:").append(operator_code);
            info.append("|operator_mcc:").append(operator_mcc);
            info.append("|operator_mnc:").append(operator_mnc);
            info.append("|device_sw:").append(device_sw);
            info.append("|device_id:").append(device_id);
        }
        
        return info.toString();
    }

    @Override
    public final String toString() {
        // Uses whatever context the first initContext call stored, so the record reflects that
        // context rather than any instance state.
        return buildDeviceInfo(appContext);
    }

    /**
     * Produces one "Label: value" line per fact, joined by newlines, with labels taken from
     * DeviceInfo2; it carries no operator or device-id data, unlike buildDeviceInfo.
     */
    public static String buildDeviceSummary(Context appCtx) {
        StringBuilder info = new StringBuilder();

        initContext(appCtx);

        String timezone = null;
        final float offset = (float) getUtcOffsetSeconds() / 3600;
        if (offset == (int) offset) {
            timezone = String.format("%d", (int) offset);
        } else {
            timezone = String.format("%s", offset);
        }
        
        String touchscreenString = null;
        {
            // Unlike buildDeviceInfo, the touchscreen and tablet values here use DeviceInfo2's
            // true and false labels instead of literal strings.
            touchscreenString = DeviceInfo2.getTrueLabel();
        }
        
        String tabletString = null;
        {
            tabletString = isTablet(appCtx) ? DeviceInfo2.getTrueLabel() : DeviceInfo2.getFalseLabel();
        }
        
        String manufacturerName = getManufacturerName();
        
        String model = getModel();

        String brand = getBrand();
        
        String build = DISPLAY;
        
        String os = "ANDROID";

        String os_number = ID;

        String os_version = VERSION_RELEASE;
        
        // GPS support is still printed as String.valueOf of the boolean, so it reads "true" or
        // "false" whatever labels DeviceInfo2 supplies.
        String hasGps = String.valueOf(hasGpsProvider(appCtx));

        String screenSize = new StringBuilder(String.valueOf(getScreenWidth(appCtx))).append("x").append(getScreenHeight(appCtx)).toString();

        String localization = Locale.getDefault().getLanguage();

        // Lines follow the same field order as the keys in buildDeviceInfo; the first has no
        // leading newline, and the result has no trailing newline.
        info.append(DeviceInfo2.getManufacturerLabel()).append(": ").append(manufacturerName);
        info.append("\n").append(DeviceInfo2.getModelLabel()).append(": ").append(model);
        info.append("\n").append(DeviceInfo2.getBrandLabel()).append(": ").append(brand);
        info.append("\n").append(DeviceInfo2.getBuildLabel()).append(": ").append(build);
        info.append("\n").append(DeviceInfo2.getOsLabel()).append(": ").append(os);
        info.append("\n").append(DeviceInfo2.getOsNumberLabel()).append(": ").append(os_number);
        info.append("\n").append(DeviceInfo2.getOsVersionLabel()).append(": ").append(os_version);
        info.append("\n").append(DeviceInfo2.getGpsSupportLabel()).append(": ").append(hasGps);
        info.append("\n").append(DeviceInfo2.getTimezoneLabel()).append(": ").append(timezone);
        info.append("\n").append(DeviceInfo2.getTabletLabel()).append(": ").append(tabletString);
        info.append("\n").append(DeviceInfo2.getResolutionLabel()).append(": ").append(screenSize);
        info.append("\n").append(DeviceInfo2.getTouchscreenLabel()).append(": ").append(touchscreenString);
        info.append("\n").append(DeviceInfo2.getLanguageLabel()).append(": ").append(localization);
        
        return info.toString();
    }
}
