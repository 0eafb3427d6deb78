/*
 * Turns three custom broadcast actions into calls on one AppForm: finishing it, sending its task
 * to the background, or running its back handling. Any other action is ignored.
 */
package com.valrenix.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityBroadcastReceiver extends BroadcastReceiver
{
    final AppForm activity;
    
    public ActivityBroadcastReceiver(final AppForm activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getAction may return null, and then each constant-first equals check simply fails.
        final String action = intent.getAction();
        if ("com.valrenix.FINISH_ACTIVITY_ACTION".equals(action)) {
            this.activity.finish();
        }
        else if ("com.valrenix.HIDE_ACTIVITY_ACTION".equals(action)) {
            this.activity.moveTaskToBack(true);
        }
        else if ("com.valrenix.BACK_ACTIVITY_ACTION".equals(action)) {
            this.activity.onBackPressed();
        }
    }
}
