package com.valrenix.main;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the device is on when the session starts: its SSID and BSSID, or null.
 */
public final class SessionState {

	private final WifiInfo info;

	SessionState(Context context) {
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.info = manager == null ? null : manager.getConnectionInfo();
	}

	public final String getMessage() {
		return this.info == null || this.info.getNetworkId() < 0 ? null : this.info.getSSID();
	}

	public final String getLink() {
		return this.info == null || this.info.getNetworkId() < 0 ? null : this.info.getBSSID();
	}
}
