package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.main.RequestHelper;
import com.valrenix.main.SessionState;

/**
 * Background task that sends a register request and passes the reply to form.handleAuthResponse
 * with the register flag set to true.
 */
final class RegisterTask2 extends TrackedThread {

    final FormController form;

    private final String username;
    private final String password;
    private final String devicePubId;
    private final String deviceInfo;

    Communication connection = null;
    byte[] response = null;
    boolean running = true;
    boolean success = false;

    RegisterTask2(FormController form, String username, String password, String devicePubId,
            String deviceInfo) {
        this.form = form;
        this.username = username;
        this.password = password;
        this.devicePubId = devicePubId;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void onRunFinished() {
        // report running status
        form.sendMessage(0);

        // retrieve wifi information
        SessionState session = form.welcomeForm.midlet.getSessionState();
        String ssid = session.getMessage();
        String bssid = session.getLink();
        String wifiInfo = new String();
        // Wifi fields are added only when both SSID and BSSID are known. Otherwise wifiInfo stays
        // empty and the request ends at device_info.
        if (ssid != null && bssid != null) {
            wifiInfo = "&wifi_ap_mac=" + bssid + "&wifi_ap_ssid=" + ssid;
        }

        // connect
        form.welcomeForm.midlet.getSettings();
        connection = RequestHelper.request(form.welcomeForm.midlet.serverAddress2);
        if (connection != null) {
            form.welcomeForm.midlet.getSettings();
            String authUrl = "op=register&" + "u=" + AuthenticateTask.encode(username) + "&" + "p=" + AuthenticateTask.encode(password) + "&"
                    + "client_id=" + form.welcomeForm.midlet.clientId + "&" + "dev_pubid="
                    + devicePubId + "&" + "device_info=" + deviceInfo + wifiInfo;
            response = RequestHelper.encryptBytes(authUrl.getBytes(), connection);
            success = form.handleAuthResponse(username, password, response, true);
        }
        if (running) {
            // Sends 1 when no reply arrived and -1 when one did. This is skipped after interrupt()
            // clears running, because interrupt already sends 1.
            form.sendMessage(response == null ? 1 : -1);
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
            // This return does not skip the finally block, so super.interrupt() and sendMessage(1)
            // run even when close() throws.
            return;
        } finally {
            super.interrupt();
            form.sendMessage(1);
        }
    }

    @Override
    public final boolean isStarted() {
        // isStarted is the exact complement of isPending. The task is pending only while running
        // and after handleAuthResponse accepted the reply.
        return !running || !success;
    }

    @Override
    public final boolean isPending() {
        return running && success;
    }
}
