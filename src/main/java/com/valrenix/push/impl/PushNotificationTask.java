package com.valrenix.push.impl;

import java.util.Hashtable;

import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.RunnableWrapper;
import com.valrenix.push.impl.intent.ResponseIntent;

/**
 * Requests one push notification by key. When the key is a ResponseIntent, the key itself checks
 * the response; any other key is checked by ResponseParser.
 */
final class PushNotificationTask extends RunnableWrapper {
    final TaskScheduler owner;
    private final PushSettings settings;
    private final String devPubId;
    private final Object notificationKey;
    Communication connection = null;
    byte bytes[] = null;
    boolean running = true;
    boolean succeeded = false;

    PushNotificationTask(TaskScheduler owner, PushSettings settings, String devPubId, Object notificationKey) {
        this.owner = owner;
        this.settings = settings;
        this.devPubId = devPubId;
        this.notificationKey = notificationKey;
    }

    @Override
    public final void run() {
        Hashtable header = new Hashtable();
        header.put("Cookie", new StringBuilder("JSESSIONID=").append(owner.context.getResult()).toString());
        do {
            new PushRequester(owner.context);
            connection = PushRequester.fetchResponse(PushManager.settings);
            if (connection == null || connection.isExpired()) {
                break;
            }
            new PushRequester(owner.context);
            String opt = PushSettings.buildQuery(settings, "NotificationManagement/GetPushNotification", "json");
            // Values are appended as they are, and a null becomes the text "null".
            StringBuilder bb = new StringBuilder(String.valueOf(opt)).append("&client_id=");
            bb.append(PushManager.clientId);
            bb.append("&namespace_id=");
            bb.append(settings.getDeviceId());
            bb.append("&dev_pubid=");
            bb.append(devPubId);
            bb.append("&notification_key=");
            // A ResponseIntent key is sent as its toString text.
            bb.append(notificationKey);
            bytes = PushRequester.postBytesWithHeaders(header, bb.toString().getBytes(), connection);
            if (notificationKey instanceof ResponseIntent) {
                ResponseIntent responseIntent =(ResponseIntent)notificationKey;
                try {
                    // A null response makes new String throw, which is reported as error 20.
                    this.succeeded = responseIntent.isValid(new String(bytes));
                } catch (Exception ex) {
                    PushManager.notifyError(20, "20");
                    return;
            }} else {
                try {
                    // parseStatus gets no settings object for this request.
                    succeeded = (new ResponseParser(owner.context)).parseStatus(bytes, null);
                } catch (Exception ex) {
                    PushManager.notifyError(20, "20");
                    return;
            }}
            if (!this.succeeded) {
                PushManager.notifyError(13, "13");
                return;
            }
            // A successful check of a null response still falls through to error 5.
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
