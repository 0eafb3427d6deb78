package com.valrenix.wifi;

import android.net.wifi.WifiInfo;

import java.util.Arrays;
import java.util.List;

/**
 * WifiDetails over Android's WifiInfo; the status numbers the supplicant state as the app reads
 * it, from 1 DISCONNECTED to 11 INVALID (5 ASSOCIATED, 8 COMPLETED), and 0 for any other state.
 */
public final class WifiConnectionInfo extends WifiDetails {

    private static final List<String> STATES = Arrays.asList("DISCONNECTED", "INACTIVE", "SCANNING",
            "ASSOCIATING", "ASSOCIATED", "FOUR_WAY_HANDSHAKE", "GROUP_HANDSHAKE", "COMPLETED", "DORMANT",
            "UNINITIALIZED", "INVALID");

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
        return STATES.indexOf(info.getSupplicantState().name()) + 1;
    }

    @Override public final String toString() {
        return new NetworkSnapshot(this).toString();
    }
}
