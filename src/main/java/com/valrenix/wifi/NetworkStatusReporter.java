package com.valrenix.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds status text from ConnectivityManager and its own WifiController.
 */
public final class NetworkStatusReporter {
    private ConnectivityManager connectivityManager = null;
    private WifiController wifiProvider = null;

    final int typeWifi = ConnectivityManager.TYPE_WIFI;
    final int typeMobile = ConnectivityManager.TYPE_MOBILE;
    final String serviceName = Context.CONNECTIVITY_SERVICE;

    public NetworkStatusReporter(Context context) {
        connectivityManager = (ConnectivityManager)context.getSystemService(serviceName);
        wifiProvider = new WifiController(context);
    }

    private boolean hasWifiNetwork(){
      NetworkInfo info = connectivityManager.getNetworkInfo(typeWifi);
      // WiFi counts as present if the platform reports it available or the controller holds a
      // WifiManager.
      return ((info != null) && info.isAvailable()) || ((wifiProvider != null) && (wifiProvider.wifiManager != null));
    }

    private boolean hasMobileNetwork(){
      NetworkInfo info = connectivityManager.getNetworkInfo(typeMobile);
      return (info != null) && (info.isAvailable());
    }

    /**
     * Checks availability first; a null status gives false.
     */
    public final boolean isWifiActive() {
        boolean result = false;
        if(wifiProvider.isAvailable()) {
            WifiDetails npi = wifiProvider.getConnectionStatus();
            if(npi != null) {
                int state = npi.getStatus();
                // Status codes counted as an active connection
                result = ((state == 5) || (state == 8));
            }
        }
        return result;
    }

    private boolean isMobileConnected(){
      NetworkInfo info = connectivityManager.getNetworkInfo(typeMobile);
      return (info != null) && (info.isConnected());
    }

    /**
     * Mobile counts only when connected, not merely available.
     */
    public final boolean isOnline() {
        return isWifiActive() || isMobileConnected();
    }

    /**
     * getMobileDataEnabled is a hidden ConnectivityManager method reached by reflection. Callers
     * treat any thrown exception as data disabled.
     */
    private boolean isMobileDataEnabled() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
      if(!m.isAccessible()) {
          m.setAccessible(true);
      }
      return (Boolean)m.invoke(connectivityManager);
    }

    public final WifiDetails getStatusDetails() {
        return wifiProvider.getConnectionStatus();
    }

    public final String getUnavailableText() {
        return describe(NetworkStatusProvider.noNetworkText);
    }

    /**
     * WiFi wins: while it is enabled the result is the prefix plus SSID, or wifiEnabledText,
     * whatever the mobile state. The data texts appear only with wifi disabled.
     */
    private String describe(String defName) {
        hasWifiNetwork();
        hasMobileNetwork();
        boolean wifiConnected = isWifiActive();
        boolean dataConnected = isMobileConnected();
        boolean wifiEnabled = wifiProvider.isAvailable();
        boolean dataEnabled = false;
        try {
            dataEnabled = isMobileDataEnabled();
        } catch(Exception ignored) {
        }

        // Stays empty when the status or its SSID is null, since the exception is swallowed.
        String ssid = new String().toString();
        try {
            WifiDetails npi = wifiProvider.getConnectionStatus();
            ssid = npi.getSsid().toString();
        } catch(Exception ignored) {
        }

        String s = defName;
        if(wifiEnabled) {
            if(wifiConnected) {
                s = NetworkStatusProvider.wifiPrefix + ssid;
            } else {
                s = NetworkStatusProvider.wifiEnabledText;
            }
        } else {
            if(dataEnabled) {
                if(dataConnected) {
                    s = "DATA";
                } else {
                    s = "No DATA";
                }
            } else {
                // Only a null defName falls back to noNetworkText.
                if(s == null) {
                    s = NetworkStatusProvider.noNetworkText;
                }
            }
        }
        return s;
    }

    @Override
    public final String toString() {
        // Three lines: availability, data state, wifi state. Wifi details are added only when
        // connected.
        boolean wifiAvailable = hasWifiNetwork();
        boolean dataAvailable = hasMobileNetwork();
        boolean wifiConnected = isWifiActive();
        boolean dataConnected = isMobileConnected();
        boolean wifiEnabled = wifiProvider.isAvailable();

        boolean dataEnabled = false;
        try {
            dataEnabled = isMobileDataEnabled();
        } catch(Exception ignored) {
        }

        String info = new String().toString();
        try {
            WifiConnectionInfo npi = wifiProvider.getConnectionStatus();
            if(npi != null) {
                info = npi.toString();
            }
        } catch(Exception ignored) {
        }

        StringBuffer sb = new StringBuffer();

        sb.append("Available:");
        if(dataAvailable) {
            sb.append(" DATA");
        }
        if(wifiAvailable) {
            // The comma appears only when both are available: "Available: DATA, WiFi".
            if(dataAvailable) {
                sb.append(',');
            }
            sb.append(" WiFi");
        }
        sb.append('\n');

        if(dataEnabled) {
            if(dataConnected) {
                sb.append(NetworkStatusProvider.dataConnectedText);
            } else {
                sb.append(NetworkStatusProvider.dataEnabledText);
            }
        } else {
            sb.append(NetworkStatusProvider.dataDisabledText);
        }
        sb.append('\n');

        if(wifiEnabled) {
            if(wifiConnected) {
                sb.append(NetworkStatusProvider.wifiConnectedText + "\n");
                sb.append(NetworkStatusProvider.wifiPrefix + info);
            } else {
                sb.append(NetworkStatusProvider.wifiEnabledText);
            }
        } else {
            sb.append(NetworkStatusProvider.wifiDisabledText);
        }
        return sb.toString();
    }
}
