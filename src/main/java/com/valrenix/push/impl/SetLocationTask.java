package com.valrenix.push.impl;

import java.util.Hashtable;

import com.valrenix.push.Brand;
import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.RunnableWrapper;

/**
 * Posts the device location query built from location and checks the returned status against it.
 */
final class SetLocationTask extends RunnableWrapper {
    final TaskScheduler owner;
    private final LocationInfo location;
    Communication connection = null;
    byte[] bytes = null;
    boolean running = true;
    boolean succeeded = false;

    SetLocationTask(TaskScheduler owner, LocationInfo location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public final void run() {
        if (PushManager.brand != null) {
            Brand brand = PushManager.brand;
        }
        Hashtable header = new Hashtable();
        header.put("Cookie", new StringBuilder("JSESSIONID=").append(owner.context.getResult()).toString());
        do {
            new PushRequester(owner.context);
            connection = PushRequester.fetchResponse(PushManager.settings);
            // Only a null connection leads to error 5; an expired connection is still used.
            if (connection == null) {
                break;
            }
            new PushRequester(owner.context);
            String query = location.buildQuery("DeviceManagement/SetDeviceLocation", "json");
            bytes = PushRequester.postBytesWithHeaders(header, query.getBytes(), connection);
            try {
                succeeded = (new ResponseParser(owner.context)).parseStatus(bytes, location);
            } catch (Exception ex) {
                PushManager.notifyError(20, "20");
            }
            if (!this.succeeded) {
                PushManager.notifyError(13, "13");
                return;
            }
            // A successful parse of a null response falls through to error 5.
            if (bytes != null) {
                return;
            }
        } while (false);
        PushManager.notifyError(5, "5");
    }

    @Override
    public final boolean isOk() {
        return ((running) && (succeeded));
    }

    @Override
    public final boolean isFailed() {
        return ((!running) || (!succeeded));
    }
}
