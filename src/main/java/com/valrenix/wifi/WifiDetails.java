package com.valrenix.wifi;

public abstract class WifiDetails {
    public abstract int getNetworkId();
    public abstract Object getRawInfo();
    public abstract String getSsid();
    public abstract boolean isHiddenSsid();
    public abstract String getBssid();
    public abstract int getSignalLevel();
    public abstract int getIpAddress();
    public abstract String getMacAddress();
    public abstract int getLinkSpeed();
    public abstract int getStatus();

    /**
     * Maps RSSI in dBm to 0..10. At or below -100 gives 0 and at or above -55 gives 10. In between
     * it is (rssi+100)/4.5 truncated, e.g. -70 -> 30/4.5 = 6.67 -> 6.
     */
    public static int rssiToLevel(int rssi) {
        if(rssi <= -100) {
            return 0;
        } else if(rssi >= -55) {
            return 10;
        }
        float b = (float)rssi;
        b += 100.0f;
        b /= 4.5f;
        return (int)b;
    }

    /**
     * false adds missing outer quotes: abc -> "abc". true strips every leading and trailing quote.
     * Null or empty input is returned unchanged.
     */
    public static String normalizeSsid(String ssid, boolean stripQuotes) {
        String newRet = ssid;
        if(!stripQuotes) {
            if((ssid != null) && (ssid.length() > 0)) {
                if(!ssid.startsWith("\"")) {
                    newRet = "\"" + ssid;
                }
                if(!newRet.endsWith("\"")) {
                    newRet = newRet + "\"";
                }
            }
        } else {
            if((ssid != null) && (ssid.length() > 0)) {
                while(ssid.startsWith("\"")) {
                    ssid = ssid.substring(1);
                }
                while(ssid.endsWith("\"")) {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
                newRet = ssid;
            }
        }
        return newRet;
    }
}
