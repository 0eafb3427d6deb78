package com.valrenix.push.impl;

import java.util.Hashtable;

import com.valrenix.push.Brand;
import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.MonitoredThread;

/**
 * Posts the notification preferences built by urlBuilder and reports one error code for the stage
 * that fails: 5 when no usable connection is obtained, 20 when parsing throws, and 13 when the
 * status is not a success.
 */
final class SetPreferencesTask extends MonitoredThread {
    final TaskScheduler owner;
    private final NotificationSettings urlBuilder;
    Communication connection = null;
    byte bytes[] = null;
    boolean running = true;
    boolean succeeded = false;

    SetPreferencesTask(TaskScheduler owner, NotificationSettings urlBuilder) {
        this.owner = owner;
        this.urlBuilder = urlBuilder;
    }

    @Override
    public final void onRun() {
        if (PushManager.brand != null) {
            Brand brand = PushManager.brand;
        }
        Hashtable header = new Hashtable();
        header.put("Cookie", new StringBuilder("JSESSIONID=").append(owner.context.getResult()).toString());
        // The do/while(false) runs once, and break jumps straight to the error 5 report at the
        // end.
        do {
            new PushRequester(owner.context);
            connection = PushRequester.fetchResponse(PushManager.settings);
            if (connection == null || connection.isExpired()) {
                break;
            }
            new PushRequester(owner.context);
            // Every post carries the session cookie, and the body is the SetUserPreferences query
            // built by urlBuilder.
            bytes = PushRequester.postBytesWithHeaders(header, urlBuilder.buildQuery("UserManagement/SetUserPreferences", "json").getBytes(), connection);
            try {
                ResponseParser parsers = new ResponseParser(owner.context);
                succeeded = parsers.parseStatus(bytes, urlBuilder);
            } catch (Exception ex) {
                PushManager.notifyError(20, "20");
                return;
            }
            if (!succeeded) {
                PushManager.notifyError(13, "13");
                return;
            }
            // A successful parse of a null response still falls through to error 5.
            if (bytes != null) {
                return;
            }
        } while (false);
        PushManager.notifyError(5, "5");
    }

    @Override
    public final void interrupt() {
        running = false;
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
            return;
        } finally {
            super.interrupt();
        }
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
