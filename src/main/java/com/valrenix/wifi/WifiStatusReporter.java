package com.valrenix.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Same report format as NetworkStatusReporter, read straight from WifiManager and
 * ConnectivityManager with its own texts.
 */
public final class WifiStatusReporter {
    protected static String wifiNotConnected = "WiFi not connected";
    protected static String dataNotConnected = "DATA not connected";
    protected static String wifiConnectedOk = "WiFi network connected";
    protected static String dataConnectedOk = "DATA network connected";
    protected static String wifiDisabledMsg = "WiFi network disabled";
    protected static String dataDisabledMsg = "DATA network disabled";
    protected static String wifiEnabledMsg = "WiFi network enabled";
    protected static String dataEnabledMsg = "DATA network enabled";
    protected static String wifiConnectedPrefix = "WiFi connected: ";
    protected static String dataConnectedPrefix = "DATA connected: ";
    protected static String noNetworks = "No networks available";
    protected static String noWifiNetwork = "No WiFi network available";
    protected static String noDataNetwork = "No DATA network available";

    final int typeWifi = ConnectivityManager.TYPE_WIFI;
    final int typeMobile = ConnectivityManager.TYPE_MOBILE;
    final String connectivityServiceName = Context.CONNECTIVITY_SERVICE;
    final String wifiServiceName = Context.WIFI_SERVICE;

    private WifiManager wifiManager = null;
    private ConnectivityManager connectivityManager = null;

    public WifiStatusReporter(Context context) {
        connectivityManager = (ConnectivityManager)context.getSystemService(connectivityServiceName);
        wifiManager = (WifiManager)context.getSystemService(wifiServiceName);
    }

    /**
     * Counts supplicant ASSOCIATED or COMPLETED while wifi is enabled; no IP address is required.
     */
    public final boolean isWifiAssociated() {
        boolean result = false;
        if(wifiManager.isWifiEnabled()) {
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            if(wInfo != null) {
                SupplicantState state = wInfo.getSupplicantState();
                result = ((state == state.ASSOCIATED) || (state == state.COMPLETED));
            }
        }
        return result;
    }

    public final boolean isDataConnected(){
        NetworkInfo info = connectivityManager.getNetworkInfo(typeMobile);
        if((info != null) && (info.isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True if any reported network is connected; a null array gives false.
     */
    public final boolean isAnyNetworkConnected() {
        boolean result = false;
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        for(int i = 0; ((info != null) && (i < info.length)); i++) {
            if(info[i].isConnected()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        boolean wifiAvailable = connectivityManager.getNetworkInfo(typeWifi).isAvailable();
        boolean dataAvailable = connectivityManager.getNetworkInfo(typeMobile).isAvailable();
        boolean wifiConnected = isWifiAssociated();
        boolean dataConnected = isDataConnected();
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        boolean dataEnabled = false;
        try {
            // Hidden method reached by reflection; any failure leaves dataEnabled false.
            Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            if(!m.isAccessible()) {
                m.setAccessible(true);
            }
            dataEnabled = (Boolean)m.invoke(connectivityManager);
        } catch(Exception ignored) {
        }

        // Stays empty if getConnectionInfo is null or throws.
        String info = new String().toString();
        try {
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            if(wInfo != null) {
                info = wInfo.toString();
            }
        } catch(Exception ignored) {
        }

        StringBuffer sb = new StringBuffer();

        // The comma appears only when both are available: "Available: DATA, WiFi".
        sb.append("Available:");
        if(dataAvailable) {
            sb.append(" DATA");
        }
        if(wifiAvailable) {
            if (dataAvailable) {
                sb.append(',');
            }
            sb.append(" WiFi");
        }
        sb.append('\n');

        if(dataEnabled) {
            if(dataConnected) {
                sb.append(dataConnectedOk);
            } else {
                sb.append(dataEnabledMsg);
            }
        } else {
            sb.append(dataDisabledMsg);
        }
        sb.append('\n');

        // Connection info is appended only when wifi is both enabled and associated.
        if(wifiEnabled) {
            if(wifiConnected) {
                sb.append(wifiConnectedOk + "\n");
                sb.append(wifiConnectedPrefix + info);
            } else {
                sb.append(wifiEnabledMsg);
            }
        } else {
            sb.append(wifiDisabledMsg);
        }
        return sb.toString();
    }
}
