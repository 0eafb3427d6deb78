package com.valrenix.wifi;

import android.view.Gravity;
import java.util.Objects;

/**
 * Listener that shows toasts when WiFi is switched on or off, a known network is joined or the signal gets weak.
 */
final class ScanResultHandler extends WifiTask {

    final WifiService service;
    private final WifiController owner;


    /**
     * Records whether the enabled toast was shown since WiFi was last unavailable, so it appears
     * once per enable.
     */
    boolean wasConnected = false;


    /**
     * Lets the disabled toast appear once per unavailable period.
     */
    boolean notifiedDisconnect = false;


    /**
     * The three per-SSID flags below reset whenever there is no network id or WiFi is unavailable.
     */
    boolean notifiedWarning = false;
    boolean notifiedLowSignal = false;
    boolean notifiedSecure = false;
    boolean notifiedOpen = false;
    boolean notifiedPersonal = false;

    long lastWarningTime = 0;
    long lastCheckTime = 0;

    ScanResultHandler(WifiService service, WifiController owner) {
        this.service = service;
        this.owner = owner;
    }

    @Override
    protected final boolean onConnectionChanged(WifiDetails details, boolean available) {
        // Null details throw NullPointerException.
        NetworkSnapshot snapshot = new NetworkSnapshot(Objects.requireNonNull(details));

        int strength = snapshot.getSignalPercent();
        if (snapshot.networkId >= 0 && available) {
			if (snapshot.networkId >= 0 && available) {
				String ssidB = WifiController.getPrimarySsid();
				String ssidC = WifiController.getDefaultSsid();
				String[] ssidB_Soft = WifiController.getKnownSsids();
				String ssidD = WifiController.getSecondarySsid();

				String ssid = WifiDetails.normalizeSsid(snapshot.ssid, true);


				// The checks run in order: primary, default, secondary, then the known list. Each
				// toast is shown once until the flags are reset.
				if (ssid.equals(WifiDetails.normalizeSsid(ssidB, true)) && !notifiedPersonal) {
					String message = WifiService.connectedMessageA.replace("@wifi.id", ssid);
					service.showToast(message, 0);
					notifiedPersonal = true;
				} else if (ssid.equals(WifiDetails.normalizeSsid(ssidC, true)) && !notifiedOpen) {
					String message = WifiService.connectedMessageB.replace("@wifi.id", ssid);
					service.showToast(message, 0);
					notifiedOpen = true;
				} else if (ssid.equals(WifiDetails.normalizeSsid(ssidD, true)) && !notifiedSecure) {
					String message = WifiService.connectedMessageC.replace("@wifi.id", ssid);
					service.showToast(message, 0);
					notifiedSecure = true;
				} else {
					// Check against the list of known SSIDs
					for (int i = 0; ssidB_Soft != null && i < ssidB_Soft.length; i++) {
						// Known SSIDs share notifiedOpen with the default SSID, so one toast
						// covers the whole group.
						if (ssid.equals(WifiDetails.normalizeSsid(ssidB_Soft[i], true)) && !notifiedOpen) {
							String message = WifiService.connectedMessageB.replace("@wifi.id", ssid);
							service.showToast(message, 0);
							notifiedOpen = true;
						}
					}
				}
			}
        } else {
			notifiedSecure = false;
			notifiedOpen = false;
			notifiedPersonal = false;
        }

        // The disabled toast returns early and skips the enable and weak-signal checks for this
        // call.
        if (available) {
			notifiedDisconnect = false;
        } else if (!available && !notifiedDisconnect) {
			service.showToast(WifiService.wifiDisabledMessage, 0);
			notifiedDisconnect = true;
			return true;
        }

        if (!available) {
			wasConnected = false;
        } else if (available && !wasConnected) {
			service.showToast(WifiService.wifiEnabledMessage, 0);
			wasConnected = true;
			return true;
        }

        // The weak-signal warning needs status 8, a strength of at most 40 percent and a joined
        // known SSID. It shows once per episode, at least 5000 ms after the previous one.
        if (snapshot.status == 8 && strength <= 40 && available &&
					(notifiedPersonal || notifiedOpen || notifiedSecure)) {
				long now = System.currentTimeMillis();
				if (!notifiedWarning && now - lastWarningTime > 5000) {
					service.showToast(WifiService.weakSignalMessage, Gravity.TOP);
					lastWarningTime = now;
					notifiedWarning = true;
				}
		} else {
			notifiedWarning = false;
        }

        // This always returns true, so PollLoop never clears scanEnabled for this handler.
        return true;
    }
}
