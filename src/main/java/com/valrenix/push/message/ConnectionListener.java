/*
 * Handles the connection socket's events for a PushClient. The no-argument callback reports code 1
 * to the client's PushEventListener and sends a ConnectionBuilder request. A text reply replaces
 * the client's message with the parsed reply, and when a token is stored and the reply has a
 * public id, that message is sent back with the current transport settings. Binary data reports
 * code 0, and the close callback reports code 2 and asks the client to reconnect for close codes
 * 6, 2 and 3.
 */
package com.valrenix.push.message;

final class ConnectionListener extends a.a.a.k {

    final PushClient owner;

    ConnectionListener(final PushClient instance) {
        super();
        this.owner = instance;
    }

    @Override
    public final void a() {
        //Device Connected
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_CONNECTION.onOpen: ");

        if(this.owner.listener != null)
        {
            this.owner.listener.onConnectionEvent(1, new String());
        }

        PushClient.socketClient.a(new ConnectionBuilder(this.owner).toString());
    }

    @Override
    public final void a(final String json) {
        //Handled by onTextMessage event
        ConnectionBuilder connection = new ConnectionBuilder(this.owner);
        // applyResponse always sets its message and returns the builder, so owner.message is
        // replaced on every text reply, even one that failed to parse.
        this.owner.message = connection.applyResponse(json).message;

        // The echo needs both a stored token and a non-empty publicId. If either is missing
        // nothing is sent, but the listener still hears code 0 below.
        if(this.owner.getToken() != null) {
            this.owner.message.token = this.owner.getToken();
            String id = this.owner.message.payload.device.info.publicId;

            if(id != null
                    && id.length() > 0) {
                this.owner.message.transport.network = this.owner.getNetworkType();
                // These are the same values that PushClient.getAddress and getPort return.
                this.owner.message.transport.address = a.a.a.d.a(PushClient.socketClient);
                this.owner.message.transport.port = a.a.a.d.b(PushClient.socketClient);

                PushClient.socketClient.a(this.owner.message.toString());
            }
        }

        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_CONNECTION.onTextMessage: " + json);

        if(this.owner.listener != null) {
            this.owner.listener.onConnectionEvent(0, new String());
        }
    }

    @Override
    public final void a(final byte[] data) {
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_CONNECTION.onBinaryMessage: " + data);

        if(this.owner.listener != null) {
            this.owner.listener.onConnectionEvent(0, new String());
        }
    }

    @Override
    public final void a(final int code, final String description) {
        //Disconnected with status code and description
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + "WS_CONNECTION.onClose: " + code);

        if(this.owner.listener != null) {
            this.owner.listener.onConnectionEvent(2, description);
        }

        // Only codes 6, 2 and 3 reconnect. On PushClient, reconnect goes through scheduleRetry,
        // which calls connect when registered and register otherwise.
        if(code == 6
                || code == 2
                || code == 3) {
            this.owner.reconnect();
        }
    }
}
