package com.valrenix.form;

import android.os.Message;

import com.valrenix.wifi.NetworkSnapshot;
import com.valrenix.wifi.WifiDetails;
import com.valrenix.wifi.WifiTask;

/**
 * Forwards wifi callbacks to the controller's handler as what=100. An arg1 or arg2 of -1 tells the
 * handler to skip that field.
 */
final class WirelessStateListener extends WifiTask {

    final WirelessController controller;

    WirelessStateListener(WirelessController controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected final boolean onConnectionChanged(WifiDetails wifi, boolean state) {
        // Nothing is sent before the handler exists, but the callback still returns true.
        if (controller.handler != null) {
            Message message = Message.obtain(controller.handler);
            // arg1 1 means connected and 0 not; the handler shows ENABLED or DISABLED.
            message.arg1 = (state == true) ? 1 : 0;
            message.arg2 = -1;
            message.obj = null;
            message.what = 100;
            controller.handler.sendMessage(message);
        }
        return true;
    }

    @Override
    protected final boolean onStateChanged(WifiDetails wifi, int state) {
        if (controller.handler != null) {
            Message message = Message.obtain(controller.handler);
            message.obj = null;
            // The state goes in arg2, which the handler maps through the NetworkStatusProvider
            // constants.
            message.arg2 = state;
            message.arg1 = -1;
            message.what = 100;
            controller.handler.sendMessage(message);
        }
        return true;
    }

    @Override
    protected final boolean onEvent(NetworkSnapshot snapshot) {
        if (controller.handler != null) {
            Message message = Message.obtain(controller.handler);
            // The snapshot rides in obj; both args are -1 so only the detail fields update.
            message.obj = snapshot;
            message.arg1 = -1;
            message.arg2 = -1;
            message.what = 100;
            controller.handler.sendMessage(message);
        }
        return true;
    }

}
