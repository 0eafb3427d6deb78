package com.valrenix.push.impl;

import java.util.Hashtable;

import com.valrenix.push.Brand;
import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.RunnableWrapper;

/**
 * Posts the device position query and checks the returned status against position.
 */
final class SetPositionTask extends RunnableWrapper {
    final TaskScheduler owner;
    private final BeaconRegion position;
    Communication connection = null;
    byte bytes[] = null;
    boolean running = true;
    boolean succeeded = false;

    SetPositionTask(TaskScheduler owner, BeaconRegion position) {
        this.owner = owner;
        this.position = position;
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
            String query = position.toQueryString("DeviceManagement/SetDevicePosition", "json");
            bytes = PushRequester.postBytesWithHeaders(header, query.getBytes(), connection);
            try {
                succeeded = (new ResponseParser(owner.context)).parseStatus(bytes, position);
            } catch (Exception ex) {
                PushManager.notifyError(20, "20");
            }
            if (!this.succeeded) {
                PushManager.notifyError(13, "13");
                return;
            }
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
