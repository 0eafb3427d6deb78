package com.valrenix.push.impl;

import android.content.Context;

import java.util.Hashtable;

import com.valrenix.push.Brand;
import com.valrenix.push.PullService;
import com.valrenix.push.PushRequester;
import com.valrenix.push.connection.Communication;
import com.valrenix.push.scheduler.thread.RunnableWrapper;
import com.valrenix.push.impl.intent.OnDemandIntent;
import com.valrenix.push.impl.intent.ResponseIntent;

/**
 * Fetches one on-demand notification and hands it to OnDemandPullService when the response
 * validates.
 */
final class OnDemandNotificationTask extends RunnableWrapper {
    final TaskScheduler owner;
    private final boolean inFlag;
    private final boolean outFlag;
    Communication connection = null;
    byte bytes[] = null;
    boolean running = true;
    boolean succeeded = false;

    OnDemandNotificationTask(TaskScheduler owner, boolean inAlert) {
        this.owner = owner;
        inFlag = inAlert;
        outFlag = false;
    }

    @Override
    public final void run() {
        if (PushManager.brand != null) {
            Brand brand = PushManager.brand;
        }
        Hashtable header = new Hashtable();
        header.put("Cookie", new StringBuilder("JSESSIONID=").append(owner.context.getResult()).toString());
        // The loop runs once, and break leads to error 5.
        do {
            new PushRequester(owner.context);
            connection = PushRequester.fetchResponse(PushManager.settings);
            if (connection == null || connection.isExpired()) {
                break;
            }
            new PushRequester(owner.context);
            bytes = PushRequester.postBytesWithHeaders(header, "op=NotificationManagement/GetOnDemandNotification&output=json".getBytes(), connection);
            ResponseIntent responseIntent = new OnDemandIntent();
            try {
                // A null response makes new String throw a NullPointerException, which is reported
                // as error 20.
                this.succeeded = responseIntent.isValid(new String(bytes));
            } catch (Exception ex) {
                PushManager.notifyError(20, "20");
                return;
            }
            finally
            {
                // Only a completed isValid sets succeeded, so the intent is dispatched only for a
                // valid response. It is dispatched before the error checks below.
                if (this.succeeded) {
                    // outFlag is always false, so this task can add only the "in" extra.
                    PullService handler = new OnDemandPullService(this, outFlag, inFlag);
                    Context context = responseIntent.wrapContext(owner.context.getContext());
                    handler.handlePushIntent(context, responseIntent.asIntent());
                }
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
