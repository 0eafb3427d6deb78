package com.valrenix.wifi;

/**
 * Base for connection providers that adds access to WifiDetails; WifiService casts its instance to
 * WifiController.
 */
public abstract class NetworkStatusProvider implements ConnectionController {
    /**
     * Public and non-final, so these are not compile-time constants and cannot serve as switch
     * labels.
     */
    public static int STATE_NONE = 0;
    public static int STATE_WIFI_ONLY = 1;
    public static int STATE_DISCONNECTED_NETWORK = 2;
    public static int STATE_DATA_ONLY = 3;
    public static int STATE_CONNECTED_ALL = 4;
    public static int STATE_ONLINE = 5;

    public abstract WifiDetails getDetails();

    /**
     * Each table holds the indices 0..n-1 for a 10-, 5-, 3- or 2-step scale.
     */
    protected static final int[] levelsTen = new int[] {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9
        };

    protected static final int[] levelsFive = new int[] {
        0, 1, 2, 3, 4
        };

    protected static final int[] levelsThree = new int[] {
        0, 1, 2
        };

    protected static final int[] levelsTwo = new int[] {
        0, 1
        };

    /**
     * Texts used by NetworkStatusReporter to build its status strings.
     */
    protected static String wifiNotConnectedText = "WiFi not connected";
    protected static String dataNotConnectedText = "DATA not connected";
    protected static String wifiConnectedText = "WiFi connected";
    protected static String dataConnectedText = "DATA connected";
    protected static String wifiDisabledText = "WiFi disabled";
    protected static String dataDisabledText = "DATA disabled";
    protected static String wifiEnabledText = "WiFi enabled";
    protected static String dataEnabledText = "DATA enabled";
    protected static String wifiPrefix = "WiFi: ";
    protected static String dataPrefix = "DATA: ";
    protected static String noNetworkText = "No network";
    protected static String noWifiNetworkText = "No WiFi network";
    protected static String noDataNetworkText = "No DATA network";
}
