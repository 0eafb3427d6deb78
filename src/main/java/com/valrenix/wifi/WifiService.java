package com.valrenix.wifi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenix.scheduler.InterruptibleTask;
import com.valrenix.scheduler.ScheduledTask;
import com.valrenix.scheduler.TaskTimer;
import com.valrenix.scheduler.worker.ArrayTaskGroup;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.Utf8String;

import java.util.Date;

/**
 * Sticky service that keeps session values from start extras, drives the wifi controller and keeps
 * one timed task on a TaskTimer.
 */
public class WifiService extends Service {
    /**
     * Applied by start2 through applyWifiState on every start.
     */
    static boolean scanEnabled; 
    static boolean reconnectEnabled; 
    static int retryIntervalMs = 2000;
    /**
     * start2 passes this value twice to the TimedTask constructor.
     */
    static int timeoutMs = 45000;

    private TaskTimer scheduler;
    private ScheduledTask scheduledTask;

    private WifiInterfaceStub binder = new ServiceCallbacks(this);

    NetworkStatusProvider wifiController;

    // The common wifi service config options
    public static String webServiceExtra = "WEBSERVICE";
    public static String sessionIdExtra = "JSESSIONID";
    public static String serviceIdExtra = "SERVICEID";
    public static String clientIdExtra = "CLIENTID";
    public static String usernameExtra = "USERNAME";
    public static String passwordExtra = "PASSWORD";
    public static String languageExtra = "LANGUAGE";
    public static String locationExtra = "LOCATION";

    // The wifi session info
    protected String webService = "";
    protected String sessionId = "";
    protected String serviceId = "";
    protected String clientId = "";
    protected String username = "";
    protected String password = "";
    protected String language = "";
    protected String location = "";

    // Status messages
    static String offlineMessage =
        "Your internet connection appears to be offline\nPlease check your network settings";
    static String onlineMessage =
        "The internet connection is online";
    static String weakSignalMessage = 
        "The WiFi connection is weak, please move closer to AP";
    static String connectionLostMessage =
        "The WiFi connection has been lost";
    static String wifiEnabledMessage =
        "WiFi enabled";
    static String wifiDisabledMessage =
        "WiFi disabled";
    static String connectingWifiMessage = 
        "Your internet connection appears to be offline\nAttempting to connect to WiFi network";
    static String disconnectingWifiMessage = 
        "The internet connection is online\nAttempting to disconnect from WiFi network";

    static String connectedMessageA =
        "Connected to network @wifi.id";
    static String connectedMessageB = 
        "Connected to network @wifi.id";
    static String connectedMessageC = 
        "Connected to network @wifi.id";
    static String disconnectedMessageA =
        "Disconnected from network @wifi.id ";
    static String disconnectedMessageB =
        "Disconnected from network @wifi.id ";
    static String disconnectedMessageC =
        "Disconnected from network @wifi.id ";
    static String welcomeMessageA =
        "Welcome on the network @wifi.id";
    static String welcomeMessageB = 
        "Welcome on the network @wifi.id";
    static String welcomeMessageC = 
        "Welcome on the network @wifi.id";
    static String networkDownMessageA =
        "@wifi.id network is disconnected";
    static String networkDownMessageB =
        "@wifi.id network is disconnected";
    static String networkDownMessageC =
        "@wifi.id network is disconnected";
    static String loginFailedMessageA =
        "Connection to your Account failed\nPlease check your credentials";
    static String loginFailedMessageB =
        "Connection to your Account failed\nPlease check your credentials";
    static String loginFailedMessageC = 
        "Connection to your Account failed\nPlease check your credentials";
    static String accountPrompt =
        "Please enter your account info";
    static String voucherPrompt =
        "Please enter your voucher code";

    static String wifiTagA =
        "WiFi";
    static String wifiTagB =
        "WiFi";
    static String wifiTagC =
        "WiFi";

    /**
     * START_STICKY lets the system recreate the service after it is killed; such a restart may
     * deliver a null intent, which readExtras skips.
     */
    @Override public int onStartCommand(Intent startIntent, int flags, int startId) {
        // Service.onStartCommand hands the intent to onStart, which reads the extras and starts.
        super.onStartCommand(startIntent, flags, startId);
        return START_STICKY;
    }
        
    @Override public void onStart(Intent startIntent, int startId) {
        super.onStart(startIntent, startId);
        readExtras(startIntent);
        start2(false);
    }

    /**
     * A field changes only for a non-null, non-empty extra, so a later start without that extra
     * keeps the earlier value.
     */
    private void readExtras(Intent startIntent) {
        if((startIntent != null) && (startIntent.getExtras() != null)) {
            String webServiceValue = startIntent.getStringExtra(webServiceExtra);
            String sessionIdValue = startIntent.getStringExtra(sessionIdExtra);
            String serviceIdValue = startIntent.getStringExtra(serviceIdExtra);
            String clientIdValue = startIntent.getStringExtra(clientIdExtra);
            String usernameValue = startIntent.getStringExtra(usernameExtra);
            String passwordValue = startIntent.getStringExtra(passwordExtra);
            String languageValue = startIntent.getStringExtra(languageExtra);
            String locationValue = startIntent.getStringExtra(locationExtra);

            if((webServiceValue != null) && (webServiceValue.length() > 0)) webService = webServiceValue;
            if((sessionIdValue != null) && (sessionIdValue.length() > 0)) sessionId = sessionIdValue;
            if((serviceIdValue != null) && (serviceIdValue.length() > 0)) serviceId = serviceIdValue;
            if((clientIdValue != null) && (clientIdValue.length() > 0)) clientId = clientIdValue;
            if((usernameValue != null) && (usernameValue.length() > 0)) username = usernameValue;
            if((passwordValue != null) && (passwordValue.length() > 0)) password = passwordValue;
            if((languageValue != null) && (languageValue.length() > 0)) language = languageValue;
            if((locationValue != null) && (locationValue.length() > 0)) location = locationValue;
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        // reCreate is true here and in restart(), the two places that build the scheduler and the
        // controller.
        start2(true);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        stopTasks();
    }

    @Override public IBinder onBind(Intent startIntent) {
        return binder;
    }

    protected final void restart() {
        stopTasks();
        start2(true);
    }

    /**
     * reCreate true builds the timer and controller; false reuses them, so the scheduler must
     * already exist.
     */
    private void start2(boolean reCreate) {
        Context appContext = getApplicationContext();
        if(reCreate) {
            scheduler = new TaskTimer();

            // create returns null for any name but "wifi"; the null check then skips listener
            // registration.
            wifiController = WifiFactory.create("wifi", appContext);
            WifiController wc = (WifiController)wifiController;
            if(wc != null) {
                wc.addListener(new ScanResultHandler(this, wc));
            }
        }

        // Applied before the timed task is scheduled.
        applyWifiState(scanEnabled, reconnectEnabled);

        InterruptibleTask task = new TimedTask(this, "Service", new Date(), timeoutMs, timeoutMs);
        task.setTarget(createSchedulerCallback());
        scheduledTask = task;
        // cancelAll before addTask keeps exactly one timed task, however often start2 runs.
        scheduler.cancelAll();
        scheduler.addTask(scheduledTask);

        WifiProfile.loadAll(appContext, false);
    }

    protected final void refresh() {
        start2(false);
    }

    /**
     * Cancels the task before the timer and nulls both, then stops the service.
     */
    protected final void stopTasks() {
        if(scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
        if(scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
        stopSelf();
    }

    protected static void onIdle() {
    }

    /**
     * Always scans, which turns wifi on when it is unavailable; connect only adds the isConnected
     * call.
     */
    static void enableWifi(WifiService service, boolean connect) {
        service.applyWifiState(true, connect);
    }

    /**
     * A null controller does nothing. When wifi is unavailable and scan is set, the message is
     * shown and wifi is enabled.
     */
    private void applyWifiState(boolean scan, boolean connect) {
        if((wifiController != null) && !wifiController.isAvailable()) {
            if(scan) {
                showMessage(connectingWifiMessage);
            }
            if(scan) {
                wifiController.setEnabled(true);
            }
            if(connect) {
                wifiController.isConnected();
            }
        } else {
            if((wifiController != null) && wifiController.isAvailable()) {
                if(connect) {
                    wifiController.isConnected();
                }
            }
        }
    }

    final void setWifiEnabled(boolean enabled) {
        if(enabled) enableWifi(this, false); else disableWifi(this);
    }

    // Forgets the profiles in use; stored ones come back with the next start.
    final void clearNetworks() {
        WifiController.primaryConfig = null;
        WifiController.secondaryConfig = null;
        WifiController.knownNetworks = null;
    }

    /**
     * Acts only while wifi is available, so a second call before re-enabling shows no message.
     */
    static void disableWifi(WifiService service) {
        if((service.wifiController != null) && service.wifiController.isAvailable()) {
            service.wifiController.setEnabled(false);
            service.showMessage(disconnectingWifiMessage);
        }
    }

    // scheduler
    protected final TrackedThread createSchedulerCallback() {
        // Both tasks are wrapped in one group that becomes the timed task's target.
        return new ArrayTaskGroup(
            new TrackedThread[] { new DynModTask(this), new ConnectionInfoTask(this) }, true, true);
    }

    /**
     * Decodes the body as UTF-8 and looks for "|0000|OK" anywhere in it; null or empty content
     * gives false.
     */
    public static boolean isOkResponse(byte[] content) {
        boolean result = false;
        if((content != null) && (content.length != 0)) {
            String s = new Utf8String(content).toString();
            result = s.contains("|0000|OK");
        }
        return result;
    }
    
    /**
     * Leading whitespace before the XML declaration makes this false; null or empty gives false.
     */
    public static boolean isXmlResponse(byte[] content) {
        boolean result = false;
        if((content != null) && (content.length != 0)) {
            String s = new Utf8String(content).toString();
            result = s.startsWith("<?xml version=");
        }
        return result;
    }
    
    private void showMessage(String message) {
        showToastInThread(getApplicationContext(), message, -1);
    }

    public final void showToast(String message, int toastKind) {
        showToastInThread(getApplicationContext(), message, toastKind);
    }

    /**
     * Every toast gets its own new ToastThread2; showMessage passes kind -1.
     */
    private void showToastInThread(Context context, String message, int kind) {
        ToastThread2 theThread = new ToastThread2(this, message, context, kind);
        theThread.start();
    }

    // Shrinks the text of a toast's first text view
    static void setToastTextSize(Toast toast) {
        // A null view fails the instanceof check, so the toast is left unchanged.
        View view = toast.getView();
        if(view instanceof ViewGroup) {
            View child = ((ViewGroup)view).getChildAt(0);
            if(child instanceof TextView) {
                ((TextView)child).setTextSize(13.0f);
            }
        }
    }
}
