/*
 * The three socket listeners pass 1 after the no-argument callback sends its request, 0 for each
 * message, and 2 with the close description.
 */
package com.valrenix.push.message;

public interface PushEventListener {
    public void onRegisterEvent(int code, String description);
    public void onUnregisterEvent(int code, String description);
    public void onConnectionEvent(int code, String description);
}
