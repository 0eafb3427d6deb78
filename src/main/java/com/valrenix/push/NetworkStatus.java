/*
 * Reports the device's network state through the connectivity and Wi-Fi system services, which the
 * constructor fetches once. Each boolean check answers one question. toString combines them with
 * the availability of each network and the mobile-data switch into a multi-line status text built
 * from the static messages. Bluetooth is checked statically, without an instance.
 */
package com.valrenix.push;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public final class NetworkStatus {
	/**
	 * Shared texts; toString picks among the connected, enabled and disabled messages and the
	 * Wi-Fi prefix.
	 */
	protected static String wifiNotConnectedMsg = "WiFi not connected";
	protected static String cellularNotConnectedMsg = "Cellular not connected";
	protected static String wifiConnectedMsg = "WiFi network connected";
	protected static String cellularConnectedMsg = "Cellular network connected";
	protected static String wifiDisabledMsg = "WiFi network disabled";
	protected static String cellularDisabledMsg = "Cellular network disabled";
	protected static String wifiEnabledMsg = "WiFi network enabled";
	protected static String cellularEnabledMsg = "Cellular network enabled";
	protected static String wifiConnectedPrefix = "WiFi connected: ";
	protected static String cellularConnectedPrefix = "Cellular connected: ";
	protected static String noNetworksMsg = "No networks available";
	protected static String noWifiMsg = "No WiFi network available";
	protected static String noCellularMsg = "No Cellular network available";
	private WifiManager wifiManager = null;
	final int cellularType = 1;
	final int wifiType = 0;
	/**
	 * These names equal Context.CONNECTIVITY_SERVICE and Context.WIFI_SERVICE, so the
	 * constructor's casts match the returned managers.
	 */
	final String connectivityServiceName = "connectivity";
	final String wifiServiceName = "wifi";
	private ConnectivityManager connectivityManager = null;

	public NetworkStatus(Context context) {
		this.connectivityManager = (ConnectivityManager) context.getSystemService(this.connectivityServiceName);
		this.wifiManager = (WifiManager) context.getSystemService(this.wifiServiceName);
	}

	public static boolean isBluetoothEnabled() {
		// getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isEnabled()) {
			return true;
		}
		return false;
	}

	public final boolean isWifiConnected() {
		boolean isConnected = false;
		// A disabled radio is reported as not connected without reading connection info.
		// ASSOCIATED counts as well as COMPLETED, so the check can return true before the
		// supplicant has finished.
		if (this.wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				SupplicantState supplicantState = wifiInfo.getSupplicantState();
				if (supplicantState == SupplicantState.ASSOCIATED || supplicantState == SupplicantState.COMPLETED) {
					isConnected = true;
				}
			}
		}
		return isConnected;
	}

	public final boolean isCellularConnected() {
		// A null NetworkInfo, as on a device with no mobile network type, yields false.
		NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo == null || !networkInfo.isConnected()) {
			return false;
		}
		return true;
	}

	public final boolean isAnyNetworkConnected() {
		boolean isConnected = false;
		NetworkInfo[] networkInfoArray = this.connectivityManager.getAllNetworkInfo();
		// A null array yields false; the scan stops at the first connected entry.
		for (int i = 0; networkInfoArray != null && i < networkInfoArray.length; i++) {
			if (networkInfoArray[i].isConnected()) {
				isConnected = true;
				break;
			}
		}
		return isConnected;
	}

	@Override
	public final String toString() {
		// Availability, shown on the first line, is read separately from connection and enabled
		// state; a missing NetworkInfo counts as unavailable.
		boolean wifiAvailable = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
		boolean cellularAvailable = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable();
		boolean wifiConnected = isWifiConnected();
		boolean cellularConnected = isCellularConnected();
		boolean wifiEnabled = this.wifiManager.isWifiEnabled();
		boolean cellularEnabled = false;
		// Mobile data state is only reachable through a hidden method
		try {
			Method getMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			if (!getMobileDataEnabled.isAccessible()) {
				getMobileDataEnabled.setAccessible(true);
			}
			// If the method is missing or the call fails, cellularEnabled stays false and cellular
			// is reported as disabled.
			cellularEnabled = (Boolean) getMobileDataEnabled.invoke(this.connectivityManager);
		} catch (Exception ignored) {
		}
		// Starts empty so the Wi-Fi line has no details when connection info is missing or its
		// lookup throws.
		String wifiInfo = new String().toString();
		try {
			WifiInfo ctx = this.wifiManager.getConnectionInfo();
			if (ctx != null) {
				wifiInfo = ctx.toString();
			}
		} catch (Exception ignored) {
		}
		// Example with both networks available, mobile data on but not connected and Wi-Fi
		// connected: "Available: Cellular, WiFi", then "Cellular network enabled", then "WiFi
		// network connected", and a last line with the Wi-Fi prefix and the connection details.
		StringBuffer statusBuilder = new StringBuffer();
		statusBuilder.append("Available:");
		if (cellularAvailable) {
			statusBuilder.append(" Cellular");
		}
		if (wifiAvailable) {
			if (cellularAvailable) {
				statusBuilder.append(',');
			}
			statusBuilder.append(" WiFi");
		}
		statusBuilder.append('\n');
		// The connected text appears only when mobile data is switched on; with it off, the
		// connection state is not consulted.
		if (cellularEnabled) {
			if (cellularConnected) {
				statusBuilder.append(cellularConnectedMsg);
			} else {
				statusBuilder.append(cellularEnabledMsg);
			}
		} else {
			statusBuilder.append(cellularDisabledMsg);
		}
		statusBuilder.append('\n');
		if (wifiEnabled) {
			if (wifiConnected) {
				statusBuilder.append(new StringBuilder(String.valueOf(wifiConnectedMsg)).append("\n").toString());
				statusBuilder.append(new StringBuilder(String.valueOf(wifiConnectedPrefix)).append(wifiInfo).toString());
			} else {
				statusBuilder.append(wifiEnabledMsg);
			}
		} else {
			statusBuilder.append(NetworkStatus.wifiDisabledMsg);
		}
		return statusBuilder.toString();
	}
}
