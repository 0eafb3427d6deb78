/*
 * Sends a registration request on a tracked background thread. onRunFinished opens a connection to
 * serverAddress2 through RequestHelper, sends an op=register form body encrypted for that
 * connection, and hands the reply to the factory's parseResponse. interrupt clears the running
 * flag and closes the connection. isPending is true only while running and after a successful
 * parse, and isStarted returns the opposite.
 */
package com.valrenix.form;

import com.valrenix.comm.Communication;
import com.valrenix.main.RequestHelper;
import com.valrenix.scheduler.worker.TrackedThread;

final class RegisterTask
extends TrackedThread {
    final ProductRequestFactory outer;
    private final String user;
    private final String password;
    private final String deviceId;
    private final String deviceInfo;
    Communication client = null;
    byte[] response = null;
    boolean running = true;
    boolean succeeded = false;

    RegisterTask(ProductRequestFactory productRequestFactory, String user, String password, String deviceId, String deviceInfo) {
        this.outer = productRequestFactory;
        this.user = user;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void onRunFinished() {
        ProductRequestFactory factory = this.outer;
        this.outer.owner.app.getSettings();
        this.client = RequestHelper.request(this.outer.owner.app.serverAddress2);
        if (this.client != null) {
            this.outer.owner.app.getSettings();
            // Only the user and the password pass through AuthenticateTask.encode; the client id
            // and the device values are appended as given.
            String body = "op=register&u=" + AuthenticateTask.encode(this.user) + "&p=" + AuthenticateTask.encode(this.password) + "&client_id=" + this.outer.owner.app.clientId + "&dev_pubid=" + this.deviceId + "&device_info=" + this.deviceInfo;
            this.response = RequestHelper.encryptBytes(body.getBytes(), this.client);
            // succeeded stays false when RequestHelper returns no connection, because
            // parseResponse is then never called.
            this.succeeded = this.outer.parseResponse(this.user, this.password, this.response, true);
        }
        if (this.running) {
            ProductRequestFactory current = this.outer;
            byte[] result = this.response;
        }
    }

    @Override
    public final void interrupt() {
        // running is cleared first, so isPending turns false even when closing the connection
        // throws.
        this.running = false;
        try {
            if (this.client != null) {
                this.client.close();
            }
        }
        catch (Exception e) {
            // The return inside catch still runs the finally block, so super.interrupt is always
            // called.
            return;
        }
        finally {
            super.interrupt();
            ProductRequestFactory factory = this.outer;
        }
    }

    @Override
    public final boolean isPending() {
        return this.running && this.succeeded;
    }

    @Override
    public final boolean isStarted() {
        // This is the negation of isPending: false only while the task is running and its parse
        // has succeeded.
        if (this.running && this.succeeded) {
            return false;
        }
        return true;
    }
}
