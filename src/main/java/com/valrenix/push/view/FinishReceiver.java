package com.valrenix.push.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * FinishReceiver class for handling broadcast events to finish an activity.
 */
final class FinishReceiver extends BroadcastReceiver {

    final PushViewWeb activity;

    /**
     * Any broadcast delivered here finishes the activity; the intent's contents are not checked.
     */
    FinishReceiver(PushViewWeb activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
