package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;

/**
 * Reports wifi details with op=Store/ConnectionInfo&type=wifi and the session cookie. The reply is
 * checked by controller.checkResponse.
 */
final class ConnectionInfoTask extends TrackedThread {

    final WirelessController controller;

    private final String ssid;
    private final String bssid;
    private final String hssid;
    private final int priority;
    private final int signalLevel;
    private final int linkSpeed;
    private final long downRate;
    private final long upRate;

    Communication connection = null;
    byte[] response = null;
    boolean running = true;
    boolean success = false;

    ConnectionInfoTask(WirelessController controller, String ssid, String bssid, String hssid,
            int priority, int signalLevel, int linkSpeed, long downRate, long upRate) {
        this.controller = controller;
        this.ssid = ssid;
        this.bssid = bssid;
        this.hssid = hssid;
        this.priority = priority;
        this.signalLevel = signalLevel;
        this.linkSpeed = linkSpeed;
        this.downRate = downRate;
        this.upRate = upRate;
    }

    @Override
    public final void onRunFinished() {
        // report running status
        controller.sendStatus(0);

        // connect
        Hashtable headers = new Hashtable();
        headers.put("Cookie", "JSESSIONID=" + controller.form.midlet.getCode());
        controller.form.midlet.getSettings();
        connection = RequestHelper.request(controller.form.midlet.serverAddress2);
        if (connection != null) {
            controller.form.midlet.getSettings();
            response =
                    RequestHelper.sendBytes(headers, ("op=Store/ConnectionInfo&type=wifi&"
                            + "ssid=" + ssid + "&" + "bssid=" + bssid + "&" + "hssid=" + hssid
                            + "&" + "priority=" + priority + "&" + "signal_level=" + signalLevel
                            + "&" + "link_speed=" + linkSpeed + "&" + "down_rate=" + downRate + "&"
                            + "up_rate=" + upRate).getBytes(), connection);
            // Any exception from checkResponse is swallowed and leaves success false. The status
            // below is still sent.
            try {
                success = controller.checkResponse(response);
            } catch (Exception e) {
            }
        }
        // With no reply, interrupt() clears running and sends 1. handleFailure runs after the
        // connection is closed, and the final status is skipped.
        if (response == null) {
            interrupt();
            controller.startInterrupter();
        }
        if (running) {
            controller.sendStatus(response == null ? 1 : -1);
        }
    }

    @Override
    public final void interrupt() {
        running = false;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            // The finally block still runs after this return.
            return;
        } finally {
            super.interrupt();
            controller.sendStatus(1);
        }
    }

    @Override
    public final boolean isStarted() {
        // isStarted is the exact complement of isPending.
        return !running || !success;
    }

    @Override
    public final boolean isPending() {
        return running && success;
    }
}
