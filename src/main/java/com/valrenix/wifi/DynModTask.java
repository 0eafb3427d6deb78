package com.valrenix.wifi;

import com.valrenix.comm.Communication;
import com.valrenix.comm.HttpClient;
import com.valrenix.scheduler.worker.TrackedThread;
import java.util.Hashtable;

/**
 * Tracked thread: uploads a "dynmod" operation request to the web service.
 */
final class DynModTask extends TrackedThread {

    final WifiService service;
    Communication connection = null;


    byte[] responseBody = null;
    boolean running = true;
    boolean uploaded = false;

    DynModTask(WifiService service) {
        this.service = service;
    }

    @Override
    public final void onRunFinished() {
        // Nothing is sent unless both webService and sessionId are non-empty, and uploaded then
        // stays false.
        if (service.webService == null || service.sessionId == null || service.webService.length() == 0 || service.sessionId.length() == 0)
            return;
        Hashtable headers = new Hashtable();
        headers.put("Cookie", "JSESSIONID=" + service.sessionId);
        String operation = "op=dynmod";
        connection = new HttpClient(service.webService).connect();
        if (connection != null) {
            responseBody = new HttpClient().attach(connection).post(headers, operation.getBytes());
            try {
                // Success means isXmlResponse accepted the body. An exception leaves uploaded
                // false.
                uploaded = WifiService.isXmlResponse(responseBody);
            } catch (Exception ex) {}
        }
    }

    @Override
    public final void interrupt() {
        // running is cleared before close(), and super.interrupt() runs even if close() throws.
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
        return running && uploaded;
    }

    @Override
    public final boolean isStarted() {
        // Always the negation of isPending().
        return !running || !uploaded;
    }
}
