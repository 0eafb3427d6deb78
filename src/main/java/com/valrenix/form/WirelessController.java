package com.valrenix.form;

import android.os.Handler;
import android.view.View;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.scheduler.worker.TaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.TextUtils2;
import com.valrenix.text.Utf8String;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.wifi.WifiController;
import com.valrenix.wifi.WifiTask;

/**
 * Wireless form controller.
 */
public final class WirelessController extends FormWorker {

    WifiTask listener;
    final WirelessForm form;
    Handler handler;
    String errorMessage;

    public WirelessController(WirelessForm form) {
        super(form);
        this.form = form;
    }

    /**
     * Creates the WirelessStateListener on the first call only; later calls keep the existing
     * listener.
     */
    protected final void ensureListener() {
        if (listener == null) {
            listener = new WirelessStateListener(this);
        }
    }

    @Override
    protected final void createHandler() {
        // The handler is created once. Until then sendStatus drops every status.
        if (handler == null) {
            handler = new WirelessHandler(this);
        }
    }

    public final void sendStatus(int status) {
        if (handler != null) {
            handler.sendEmptyMessage(status);
        }
    }

    public final void onClick(View view) {
        if (view == form.menuButton) {
            form.openOptionsMenu();
        } else if (view == form.backButton) {
            form.stack.onDismiss(form);
        } else if (view == form.saveButton) {
            // nothing
        } else if (view == form.wifiCheck || view == form.wifiOpenCheck
                || view == form.wifiClosedCheck) {
            // wifi controls
            WifiController controller = form.midlet.getWifiController();
            // The result of isAvailable is not checked. The toggles below run either way.
            controller.isAvailable();
            // check controls
            if (view == form.wifiCheck) {
                // wifiCheck switches wifi itself. The open and closed checks reconnect or disable
                // the primary and secondary networks.
                if (form.wifiCheck.isChecked() == true) {
                    controller.setEnabled(true);
                } else {
                    controller.setEnabled(false);
                }
            } else if (view == form.wifiOpenCheck) {
                if (form.wifiOpenCheck.isChecked() == true) {
                    controller.reconnectPrimary();
                } else {
                    controller.disablePrimary();
                }
            } else if (view == form.wifiClosedCheck) {
                if (form.wifiClosedCheck.isChecked() == true) {
                    controller.reconnectSecondary();
                } else {
                    controller.disableSecondary();
                }
            }
        }
    }

    public final void handleClick(View view) {
        onClick(view);
    }

    public final Thread startTasks(String bssid, String hssid, String cssid, int wifiPriority,
            int wifiLevel, int wifiSpeed, long wifiDown, long wifiUp) {
        // A WelcomeForm on the stack supplies the controller. Otherwise this form's own controller
        // is used.
        WelcomeForm welcomeForm = (WelcomeForm) form.stack.findForm(WelcomeForm.class);
        FormWorker welcomeController = form.getController();
        if (welcomeForm != null) {
            welcomeController = welcomeForm.createController();
        }
        TrackedThread pendingWelcome = null;
        if (welcomeController != null) {
            String username = form.midlet.getUsername();
            String password = form.midlet.getPassword();
            // pendingWelcome stays null when no controller is found, and is still placed in
            // group2.
            pendingWelcome =
                    welcomeController.findFallback(username, password,
                            DeviceInfo.buildDeviceInfo(form.midlet));
        }

        Thread delay = createDelayedPush(100);

        form.midlet.getCode();

        // report wifi details to server
        ConnectionInfoTask connectionInfo =
                new ConnectionInfoTask(this, cssid, bssid, hssid, wifiPriority, wifiLevel,
                        wifiSpeed, wifiDown, wifiUp);
        TaskGroup group1 = new TaskGroup(new Thread[] {
                connectionInfo
        }, true, false);
        TaskGroup group2 = new TaskGroup(new Thread[] {
                pendingWelcome, delay
        }, true, false);
        // The wifi report runs in group1, and the fallback task with the delayed push runs in
        // group2. groupAll holds both and is the thread returned.
        TaskGroup groupAll = new TaskGroup(new Thread[] {
                group1, group2
        }, false, false);

        // start tasks
        startAttached(groupAll);

        // thread that was executed
        return groupAll;
    }

    /**
     * Splits the UTF-8 reply on '|'. A non-pending status stores its text in errorMessage and
     * sends -3, which the handler shows. A null reply returns false.
     */
    public final boolean checkResponse(byte[] response) {
        boolean status = false;
        if (response != null) {
            String responseString = new Utf8String(response).toString();
            VersionInfo messageStatus =
                    new VersionInfo(TextUtils2.split(responseString, '|'));
            if (messageStatus.isPending() == false) {
                errorMessage = messageStatus.getValueOrEmpty();
                sendStatus(-3);
                status = false;
            } else {
                TextUtils2.split(responseString, '|');
                status = true;
            }

        }
        return status;
    }
}
