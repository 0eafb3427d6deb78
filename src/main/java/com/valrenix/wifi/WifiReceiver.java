package com.valrenix.wifi;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.List;

/**
 * Routes connectivity broadcasts. While this app's own process is foreground or visible, the event
 * goes to an activity. Otherwise WifiService is started once.
 */
public class WifiReceiver extends BroadcastReceiver {
    /**
     * One-shot target: onReceive clears it after every broadcast, so it must be set again before
     * each event it should handle.
     */
    public static Class activityClass = null;
    public static Class serviceClass = null;
    /**
     * Also one-shot: reset to false at the end of every broadcast.
     */
    public static boolean startAppOnChange = false;
    /**
     * Cleared after the first service start, so later background broadcasts start nothing until
     * this is set to true again.
     */
    public static boolean needsServiceStart = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the callback method to handle the network connectivity events
        ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        boolean foreground = false;
        if(processes != null && !processes.isEmpty()) {
            for(ActivityManager.RunningAppProcessInfo i: processes) {
                // 100 and 200 are RunningAppProcessInfo IMPORTANCE_FOREGROUND and
                // IMPORTANCE_VISIBLE; every other importance counts as background.
                if((i.importance == 200) || (i.importance == 100)) {
                    // Only a process whose name equals the package name qualifies.
                    if(i.processName.equalsIgnoreCase(context.getPackageName())) {
                        foreground = true;
                        break;
                    }
                }
            }
        }
        // The three handled actions behave the same way: a set activityClass takes precedence over
        // launching the app's launch intent.
        if(foreground && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ) {
            if(activityClass != null) { 
                launchActivity(context, intent.getExtras(), activityClass);
            } else {
                if(startAppOnChange) { 
                    launchApp(context, intent.getExtras());
                }
            }
        } else if(foreground && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if(activityClass != null) { 
                launchActivity(context, intent.getExtras(), activityClass);
            } else {
                if(startAppOnChange) { 
                    launchApp(context, intent.getExtras());
                }
            }
        } else if(foreground && WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            if(activityClass != null) { 
                launchActivity(context, intent.getExtras(), activityClass);
            } else {
                if(startAppOnChange) { 
                    launchApp(context, intent.getExtras());
                }
            }
        } else if(foreground && WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Supplicant changes are ignored in the foreground
        } else if(foreground && WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(intent.getAction())) {
            // Supplicant changes are ignored in the foreground
        } else {
            // Reached for any background broadcast and for unlisted foreground actions, but not
            // for the two ignored supplicant actions.
            if(needsServiceStart) {
                // With the server and session it reports to, as the app starts it.
                ((com.valrenix.main.Midlet) context.getApplicationContext()).startWebService();
                needsServiceStart = false;
                serviceClass = null;
            }
        }
        // Runs on every path, including after a service start.
        startAppOnChange = false;
        activityClass = null;
    }

    private static void launchApp(Context context, Bundle extras) {
        String pkg = context.getPackageName();
        if((context != null) && (pkg != null) && (pkg.length() > 0)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Empty bundles are not copied into the launch intent.
            if((extras != null) && (extras.size() > 0)) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }

    private static void launchActivity(Context context, Bundle extras, Class activity) {
        // Launch our activity which will handle this
        if((context != null) && (activity != null)) {
            Intent intent = new Intent(context, activity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if((extras != null) && (extras.size() > 0)) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
        }
    }
}
