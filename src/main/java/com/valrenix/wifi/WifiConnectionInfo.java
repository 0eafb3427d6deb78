package com.valrenix.wifi;

import android.net.wifi.WifiInfo;

/**
 * WifiDetails over Android's WifiInfo; the status is the ordinal of the connection's detailed
 * state (5 connected).
 */
public final class WifiConnectionInfo extends WifiDetails {

    private final WifiInfo info;

    public WifiConnectionInfo(WifiInfo info) {
        this.info = info;
    }

    @Override public final Object getRawInfo() { return info; }
    @Override public final int getNetworkId() { return info == null ? -1 : info.getNetworkId(); }
    @Override public final String getSsid() { return info.getSSID(); }
    @Override public final boolean isHiddenSsid() { return info.getHiddenSSID(); }
    @Override public final String getBssid() { return info.getBSSID(); }
    @Override public final int getSignalLevel() { return info.getRssi(); }
    @Override public final int getIpAddress() { return info.getIpAddress(); }
    @Override public final String getMacAddress() { return info.getMacAddress(); }
    @Override public final int getLinkSpeed() { return info.getLinkSpeed(); }

    @Override public final int getStatus() {
        return WifiInfo.getDetailedStateOf(info.getSupplicantState()).ordinal();
    }

    @Override public final String toString() {
        return new NetworkSnapshot(this).toString();
    }
}
