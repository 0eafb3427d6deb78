package com.valrenix.wifi;

import android.os.IInterface;

/**
 * Extends IInterface, so implementations must also supply asBinder; network calls take an SSID or
 * a config string.
 */
public interface WifiControlInterface extends IInterface {
    void startScan();
    void stopScan();
    void reconnect();
    void disconnect();
    void forgetNetwork(String ssid);
    void selectNetwork(String ssid);
    void setWifiEnabled(boolean enabled);
    void addNetwork(String ssid);
    void saveNetwork(String config);
    void removeNetwork(String config);
    void setPassword(String config);
    void setSsid(String ssid);
    void clearNetworks();
    void showNetwork(String config);
    int getNetworkCount();
}
