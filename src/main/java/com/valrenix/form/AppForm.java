/*
 * Base activity for the app's forms that keeps static WifiReceiver fields in step with whether one
 * of its screens is in front. Entering lifecycle calls record the running class, and leaving calls
 * clear it. Stopping or destroying interrupts a running controller, and back presses only move the
 * task back. It shows one alert dialog at a time and gives default title keys and factories that
 * subclasses replace.
 */
package com.valrenix.form;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valrenix.base.FormEventListener;
import com.valrenix.base.FormStack;
import com.valrenix.base.FormWorker;
import com.valrenix.base.ModuleForm;
import com.valrenix.base.StringResources;
import com.valrenix.main.Midlet;
import com.valrenix.wifi.WifiReceiver;

import java.util.Hashtable;

public class AppForm extends ModuleForm {
    final Midlet app = midlet;
    private ActivityBroadcastReceiver receiver;
    /**
     * Holds the last dialog shown, so a new one is refused while it is still visible.
     */
    private Dialog dialog;

    public AppForm() {
        this.receiver = new ActivityBroadcastReceiver(this);
    }

    public AppForm(final Midlet midlet) {
        super(midlet);
        this.receiver = new ActivityBroadcastReceiver(this);
    }

    public AppForm(final Midlet midlet, final FormStack formStack) {
        super(midlet, formStack);
        this.receiver = new ActivityBroadcastReceiver(this);
    }

    public AppForm(final Midlet midlet, final Hashtable hashtable) {
        super(midlet, hashtable);
        this.receiver = new ActivityBroadcastReceiver(this);
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        final boolean autoStartWebService = Midlet.autoStartWebService;
        // getClass gives the runtime subclass, so WifiReceiver records AppsForm rather than
        // AppForm for that screen. Here startAppOnChange is only ever set, and only when auto
        // start is on.
        WifiReceiver.activityClass = this.getClass();
        if (autoStartWebService) {
            WifiReceiver.startAppOnChange = true;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final boolean autoStartWebService = Midlet.autoStartWebService;
        WifiReceiver.activityClass = this.getClass();
        if (autoStartWebService) {
            WifiReceiver.startAppOnChange = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final boolean autoStartWebService = Midlet.autoStartWebService;
        WifiReceiver.activityClass = this.getClass();
        if (autoStartWebService) {
            WifiReceiver.startAppOnChange = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean onResume = Midlet.autoStartWebService;
        WifiReceiver.activityClass = this.getClass();
        if (onResume) {
            WifiReceiver.startAppOnChange = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a controller that is still running is interrupted; a null or idle one is left
        // alone.
        if (super.controller != null && super.controller.isRunning()) {
            super.controller.startInterrupter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (super.controller != null && super.controller.isRunning()) {
            super.controller.startInterrupter();
        }
    }

    @Override
    public void onDetachedFromWindow() {
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        final boolean autoStartWebService = Midlet.autoStartWebService;
        // The user is leaving, so the recorded class is cleared whatever the flag is.
        // startAppOnChange is reset only when auto start is on.
        WifiReceiver.activityClass = null;
        if (autoStartWebService) {
            WifiReceiver.startAppOnChange = false;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(super.midlet.localizeConfiguration(configuration));
    }

    /**
     * These are no-op hooks here; subclasses override setTitle and setLabel to update their own
     * views.
     */
    @Override
    public void setTitle(final int n) {
    }

    public void setLabel(final String s) {
    }

    @Override
    public boolean moveTaskToBack(final boolean b) {
        // The same clearing as in onUserLeaveHint runs before the task moves back.
        final boolean autoStartWebService = Midlet.autoStartWebService;
        WifiReceiver.activityClass = null;
        if (autoStartWebService) {
            WifiReceiver.startAppOnChange = false;
        }
        return super.moveTaskToBack(b);
    }

    @Override
    public void onBackPressed() {
        // This calls the superclass directly, so the WifiReceiver clearing above is skipped. With
        // false, the task moves only if this activity is its root.
        super.moveTaskToBack(false);
    }

    private static boolean isAscii(final String s) {
        // Encoding turns characters outside US-ASCII into '?', so "café" comes back as "caf?" and
        // fails the comparison. Null or an encoding failure yields false.
        boolean b = false;
        if (s != null) {
            try {
                b = new String(s.getBytes("US-ASCII"), "US-ASCII").equals(s);
            }
            catch (Exception ex) {}
        }
        return b;
    }

    public boolean showDialog(final String s, final String message) {
        final AlertDialog create = new AlertDialog.Builder(this).create();
        create.setButton("OK", new AlertDismissListener(this, create));
        // A null or empty title or message returns false, and the built dialog is never shown.
        if (message == null || s == null || message.length() <= 0 || s.length() <= 0) {
            return false;
        }
        // Messages that cannot be shown as plain ASCII are replaced by a generic text
        create.setMessage(isAscii(message) ? message : StringResources.errorTitle);
        create.setTitle(s);
        // If the previous dialog is still showing, this call returns false and the new one is
        // dropped.
        if ((this.dialog == null || !this.dialog.isShowing()) && !create.isShowing()) {
            this.dialog = create;
            create.show();
            return true;
        }
        return false;
    }

    public final boolean showMessage(final String s, final boolean b) {
        // true picks the error title and false the info title.
        return this.showDialog(b ? StringResources.errorTitle : StringResources.infoTitle, s);
    }

    @Override
    public String getTitleKey() {
        return StringResources.okLabel;
    }

    @Override
    public String getSubtitleKey() {
        return StringResources.cancelLabel;
    }

    @Override
    protected FormWorker createController() {
        return new ProductRequestFactory(this);
    }

    @Override
    protected FormEventListener createListener() {
        return null;
    }

    @Override
    protected StringResources createPresenter(final Hashtable hashtable) {
        return null;
    }
}
