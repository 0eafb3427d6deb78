package com.valrenix.wifi;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpClient;
import com.valrenix.comm.TransferStats;
import com.valrenix.scheduler.worker.TrackedThread;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Objects;

/**
 * Tracked thread: uploads current network details to the configured web service.
 */
final class ConnectionInfoTask extends TrackedThread {

    final WifiService service;
    Communication connection = null;


    byte[] responseBody = null;
    boolean running = true;
    boolean uploaded = false;

    ConnectionInfoTask(WifiService service) {
        this.service = service;
    }

    @Override
    public final void onRunFinished() {
        // Without both webService and sessionId nothing is sent, and uploaded stays false.
        if (service.webService == null || service.sessionId == null || service.webService.length() == 0 || service.sessionId.length() == 0) {
            return;
        }

        Hashtable headers = new Hashtable();
        // The session is sent as a JSESSIONID cookie.
        headers.put("Cookie", "JSESSIONID=" + service.sessionId);

        WifiController svc = (WifiController) service.wifiController;
        WifiDetails details = svc.getDetails();

        // Uploads happen only while a network is joined (id 0 or higher).
        if (details != null && details.getNetworkId() >= 0) {
            NetworkSnapshot info = new NetworkSnapshot(Objects.requireNonNull(details));

            connection = new HttpClient(service.webService).connect();
            if (connection != null) {
                // All text fields are form-encoded. For example, the SSID "Cafe & Bar" is sent as
                // "ssid=Cafe+%26+Bar", so it cannot split into extra parameters. The priority
                // field carries networkId.
                String operation = "op=Store/ConnectionInfo&type=wifi&ssid=";
                operation = operation + encode(info.ssid);
                operation = operation + "&bssid=" + encode(info.bssid);
                operation = operation + "&hssid=" + encode(info.hiddenSsid);
                operation = operation + "&priority=" + info.networkId;
                operation = operation + "&signal_level=" + info.getSignalPercent();
                operation = operation + "&link_speed=" + info.getValidLinkSpeed();
                operation = operation + "&down_rate=" + TransferStats.getAverageRate("http", 2);
                operation = operation + "&up_rate=" + TransferStats.getAverageRate("http", 3);

                responseBody = new HttpClient().attach(connection).post(headers, operation.getBytes());
                try {
                    // Any exception from the response check is ignored and leaves uploaded false.
                    uploaded = WifiService.isOkResponse(responseBody);
                } catch (Exception ex) {}
            }
        }
    }

    // Form-encodes a value so that characters like '&' or '=' in an SSID cannot add parameters
    private static String encode(Object value) {
        try {
            // A null value is sent as the text "null". UTF-8 is always supported by Java, so the
            // catch below is not reached in practice.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return String.valueOf(value);
        }
    }

    @Override
    public final void interrupt() {
        // running is cleared first, so isPending() turns false even if close() throws. The finally
        // block makes sure super.interrupt() always runs.
        running = false;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception ex) {} finally {
            super.interrupt();
        }
    }

    @Override
    public final boolean isPending() {
        // Pending only while still running and the server accepted the upload. isStarted() is the
        // exact negation.
        return running && uploaded;
    }

    @Override
    public final boolean isStarted() {
        return !running || !uploaded;
    }
}
