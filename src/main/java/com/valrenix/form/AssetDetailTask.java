/*
 * Worker thread that fetches one asset's details and hands the reply to its DetailController.
 * onRunFinished posts status 0, sends the session cookie and an asset request to the second server
 * address, and lets the controller parse the bytes. A missing reply makes the task interrupt
 * itself and start the controller's interrupter. The running and succeeded flags, shared with
 * interrupt, decide what isPending and isStarted report.
 */
package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.comm.Communication;
import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class AssetDetailTask extends TrackedThread {

    final DetailController owner;
    private final String assetId;
    Communication connection;
    byte[] responseBytes;
    boolean running;
    boolean succeeded;
    private final int mode;

    @Override
    public final void onRunFinished() {
        owner.sendStatus(0);
        Hashtable requestHeaders = new Hashtable();
        requestHeaders.put("Cookie", "JSESSIONID=" + owner.owner.midlet.getCode());
        owner.owner.midlet.getSettings();
        connection = RequestHelper.request(owner.owner.midlet.serverAddress2);
        if (connection != null) {
            owner.owner.midlet.getSettings();
            byte[] response = RequestHelper.sendBytes(requestHeaders,
                    ("op=Store/GetAssetDetails&asset_id=" + assetId).getBytes(), connection);
            responseBytes = response;
            try {
                // An exception from the parser leaves succeeded false, so the task is never
                // reported pending.
                succeeded = owner.handleAssetDetails(responseBytes);
            } catch (Exception e) {
                /* silenced */
            }
        }
        // interrupt clears running and sends status 1 itself, so the status check below then stays
        // silent.
        if (responseBytes == null) {
            interrupt();
            owner.startInterrupter();
        }
        if (running) {
            owner.sendStatus(responseBytes == null ? 1 : -1);
        }
    }

    @Override
    public final void interrupt() {
        // Cleared first, so isPending turns false and isStarted true at once, whatever succeeded
        // holds.
        running = false;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            /* silenced */
        } finally {
            super.interrupt();
            owner.sendStatus(1);
        }
    }

    @Override
    public final boolean isPending() {
        return running && succeeded;
    }

    @Override
    public final boolean isStarted() {
        // Always the exact negation of isPending.
        return !running || !succeeded;
    }

    AssetDetailTask(DetailController owner, String assetId) {
        this.owner = owner;
        this.connection = null;
        this.responseBytes = null;
        this.running = true;
        this.succeeded = false;
        this.assetId = assetId;
        this.mode = 1;
    }
}
