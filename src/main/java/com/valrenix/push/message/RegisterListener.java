/*
 * Handles the register socket's events for a PushClient. The no-argument callback reports code 1
 * and sends RegisterHandler's request. A text reply goes to RegisterHandler.handleResponse and
 * then code 0 is reported, and binary data also reports code 0. The close callback connects with
 * the stored token when registration succeeded, then reports code 2.
 */
package com.valrenix.push.message;

final class RegisterListener extends a.a.a.k {
    final PushClient owner;

    RegisterListener(final PushClient instance) {
        super();
    this.owner = instance;
    }

    @Override
    public final void a() {
        //Device Connection Opened
        System.out.println("PushAPI:::::" + System.currentTimeMillis()  + " WS_REGISTER.onOpen: ");

        if(this.owner.listener != null)
        {
            this.owner.listener.onRegisterEvent(1, new String());
        }

        PushClient.socketClient.a(new RegisterHandler(this.owner).toString());
    }

    @Override
    public final void a(final String json) {
        //Message Received

        RegisterHandler handler = new RegisterHandler(this.owner);
        // Code 0 follows whether or not the reply was accepted; isRegistered shows which.
        handler.handleResponse(json);

        // the response carries the device token, so its content is not printed
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_REGISTER.onTextMessage");

        if(this.owner.listener != null) {
            this.owner.listener.onRegisterEvent(0, new String());
        }
    }

    @Override
    public final void a(final byte[] data) {
        //Raw Data Received
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_REGISTER.onBinaryMessage: " + data);

        if(this.owner.listener != null) {
            this.owner.listener.onRegisterEvent(0, new String());
        }
    }

    @Override
    public final void a(final int code, final String description) {
        //Disconnected
        if(this.owner.isRegistered()) {
            this.owner.connect();
        }

        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_REGISTER.onClose: " + code);

        if(this.owner.listener != null) {
            this.owner.listener.onRegisterEvent(2, description);
        }
    }
}
