/*
 * Handles the unregister socket's events for a PushClient, following the register listener's
 * pattern. The no-argument callback reports code 1 and sends UnregisterHandler's request. A text
 * reply goes to handleResponse and then code 0 is reported, binary data reports code 0, and the
 * close callback reports code 2 with its description. Closing this socket starts no further
 * connection.
 */
package com.valrenix.push.message;

final class UnregisterListener extends a.a.a.k {
    final PushClient owner;

    UnregisterListener(final PushClient instance) {
        super();
        this.owner = instance;
    }
    
    @Override
    public final void a() {
        //Device Connection Opened
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_UNREGISTER.onOpen: ");

        
        if(this.owner.listener != null)
        {
            this.owner.listener.onUnregisterEvent(1, new String());
        }

        PushClient.socketClient.a(new UnregisterHandler(this.owner).toString());
    }
    
    @Override
    public final void a(final String json) {
        //Message Received
    	UnregisterHandler handler = new UnregisterHandler(this.owner);
    	// onUnregisterEvent(0) follows whether or not the reply was accepted; isRegistered shows
    	// which.
    	handler.handleResponse(json);

        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_UNREGISTER.onTextMessage: " + json);

        if(this.owner.listener != null) {
            this.owner.listener.onUnregisterEvent(0, new String());
        }
    }
    
    @Override
    public final void a(final byte[] data) {
        //Raw Data Received
    	System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_UNREGISTER.onBinaryMessage: " + data);

        if(this.owner.listener != null) {
            this.owner.listener.onUnregisterEvent(0, new String());
        }
    }
    
    @Override
    public final void a(final int code, final String description) {
        //Disconnected
    	System.out.println("PushAPI:::::" + System.currentTimeMillis() + " WS_UNREGISTER.onClose: " + code);

        if(this.owner.listener != null) {
            this.owner.listener.onUnregisterEvent(2, description);
        }
    }
}
