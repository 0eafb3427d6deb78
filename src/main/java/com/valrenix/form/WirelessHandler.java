package com.valrenix.form;

import android.os.Handler;
import android.os.Message;

import com.valrenix.allview.selfcare.R;
import com.valrenix.form.view.AppLayout;
import com.valrenix.wifi.NetworkSnapshot;
import com.valrenix.wifi.NetworkStatusProvider;
import com.valrenix.wifi.WifiDetails;

/**
 * Dispatches on message.what. -1, 0 and 1 set the title image, and other values up to 0 show
 * controller.errorMessage. Values above 1 update the details.
 */
final class WirelessHandler extends Handler {

    final WirelessController controller;

    WirelessHandler(WirelessController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        // reset subtitle
        if (controller.form.titleBar instanceof AppLayout) {
            ((AppLayout) controller.form.titleBar).setSubtitle("");
        }
        // These exact checks must come before what <= 0. Otherwise -1 and 0 would show the error
        // message, and -3 from checkResponse lands there.
        if (message.what == -1) {
            controller.form.setTitle(-1);
        } else if (message.what == 0) {
            controller.form.setTitle(R.drawable.loading);
        } else if (message.what == 1) {
            controller.form.setTitle(R.drawable.loadings);
        } else if (message.what <= 0) {
            controller.form.showMessage(controller.errorMessage, true);
        } else if (message.what > 1) {
            if (message.obj != null) {
                NetworkSnapshot snapshot = (NetworkSnapshot) message.obj;

                // traffic rates
                controller.form.downText.setText("N/A");
                controller.form.upText.setText("N/A");

                // Rates are shown only with an IP, positive link speed and a non-negative network
                // id. A rate under 10 also stays "N/A".
                if (snapshot.ipAddress != 0 && snapshot.linkSpeed > 0 && snapshot.networkId >= 0) {
                    long downRate = com.valrenix.comm.TransferStats.getAverageRate("http", 2);
                    long upRate = com.valrenix.comm.TransferStats.getAverageRate("http", 3);
                    if (downRate >= 10) {
                        controller.form.downText.setText(downRate + " Kb/s");
                    }
                    if (upRate >= 10) {
                        controller.form.upText.setText(upRate + " Kb/s");
                    }
                }

                // set controls and text
                controller.form.statusText
                        .setText(snapshot.status == 1 ? "DISCONNECTED"
                                : snapshot.status == 2 ? "INACTIVE"
                                : snapshot.status == 3 ? "SCANNING"
                                : snapshot.status == 4 ? "ASSOCIATING"
                                : snapshot.status == 5 ? "ASSOCIATED"
                                : snapshot.status == 6 ? "FOUR_WAY_HANDSHAKE"
                                : snapshot.status == 7 ? "GROUP_HANDSHAKE"
                                : snapshot.status == 8 ? "COMPLETED"
                                : snapshot.status == 9 ? "DORMANT"
                                : snapshot.status == 10 ? "UNINITIALIZED"
                                : snapshot.status == 11 ? "INVALID"
                                : "N/A");
                // Levels 0 to 10 show as percent; level 7 shows "70%". Anything outside that range
                // shows "N/A".
                int levelValue = WifiDetails.rssiToLevel(snapshot.signalLevel);
                controller.form.levelText.setText(
                        levelValue < 0 || levelValue >= 11 ? "N/A" : (levelValue
                                * 10 + "%"));
                // Speed shows "N/A" when negative or when the signal is below -100.
                controller.form.speedText.setText(
                        snapshot.linkSpeed < 0 || snapshot.signalLevel < -100 ? "N/A"
                                : (snapshot.linkSpeed + " Mbps"));
                // The lowest byte is the first octet: 0x0100A8C0 shows 192.168.0.1. The & 0xff
                // keeps the sign shift out of the top octet.
                controller.form.ipText.setText(
                        snapshot.ipAddress == 0 ? "N/A"
                                : (snapshot.ipAddress & 0xff) + "." + (snapshot.ipAddress >> 8 & 0xff)
                                        + "." + (snapshot.ipAddress >> 16 & 0xff) + "."
                                        + (snapshot.ipAddress >> 24 & 0xff));

                // The MAC is shown only while an IP is assigned.
                controller.form.macText
                        .setText(
                                (snapshot.ipAddress == 0 || snapshot.macAddress == null
                                        || snapshot.macAddress.length() <= 0) ? "N/A"
                                        : snapshot.macAddress);
                controller.form.ssidText.setText((snapshot.ssid == null
                        || snapshot.ssid.length() <= 0) ? "N/A" : snapshot.ssid);
            }

            // wifi enabled/disabled
            if (message.arg1 >= 0) {
                controller.form.stateText.setText(message.arg1 == 1 ? "ENABLED"
                        : message.arg1 == 0 ? "DISABLED" : "N/A");
                controller.form.wifiCheck.setChecked(message.arg1 == 1);
            }

            // wifi state
            if (message.arg2 >= 0) {
                controller.form.stateText
                        .setText(message.arg2 == NetworkStatusProvider.STATE_CONNECTED_ALL ? "ENABLED"
                                : message.arg2 == NetworkStatusProvider.STATE_WIFI_ONLY ? "DISABLED"
                                        : message.arg2 == NetworkStatusProvider.STATE_DATA_ONLY ? "ENABLING"
                                                : message.arg2 == NetworkStatusProvider.STATE_DISCONNECTED_NETWORK ? "DISABLING"
                                                        : "N/A");
            }

        }

    }
}
