/*
 * Acts as the app-wide singleton that ties forms, services, file handling and device launchers
 * together. The constructor maps form names to form classes and attaches one shared Navigator
 * listener to each form class. onCreate exits unless the manufacturer matches, records screen
 * sizes and density, deletes private files carrying any known extension, and loads saved
 * properties into the inherited session fields. It then optionally starts the web service, the
 * pull service and location tracking. Static fields keep the screen sizes and the service and
 * welcome classes so other code can read them after onCreate. One extension table drives extension
 * guessing, MIME lookup and file cleanup.
 */
package com.valrenix.main;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import com.valrenix.allview.selfcare.R;
import com.valrenix.base.FormRegistry;
import com.valrenix.base.FormStack;
import com.valrenix.base.ModuleForm;
import com.valrenix.text.TextUtils2;
import com.valrenix.form.AppsForm;
import com.valrenix.form.CategoryForm;
import com.valrenix.form.ConfigForm;
import com.valrenix.form.DetailForm;
import com.valrenix.form.DetailForm2;
import com.valrenix.form.FindForm;
import com.valrenix.form.MainForm;
import com.valrenix.form.MessageForm;
import com.valrenix.form.MessagingForm;
import com.valrenix.form.Navigator;
import com.valrenix.form.SearchForm;
import com.valrenix.form.SearchForm2;
import com.valrenix.form.SplashForm;
import com.valrenix.form.StoreForm;
import com.valrenix.form.StoreForm2;
import com.valrenix.form.TrafficForm;
import com.valrenix.form.WelcomeForm;
import com.valrenix.form.WirelessForm;
import com.valrenix.form.html.AppFormHtml;
import com.valrenix.form.service.PullService;
import com.valrenix.location.LocationAddressCallback;
import com.valrenix.location.LocationListener;
import com.valrenix.location.LocationTracker;
import com.valrenix.location.ReverseGeocoder;
import com.valrenix.location.geocode.GoogleGeocoder;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.push.PushApi;
import com.valrenix.view.youtube.PlayerOptions;
import com.valrenix.view.youtube.YoutubeLauncher;
import com.valrenix.wifi.NetworkStatusProvider;
import com.valrenix.wifi.WifiController;
import com.valrenix.wifi.WifiFactory;
import com.valrenix.wifi.WifiProfile;
import com.valrenix.wifi.WifiService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Receives resolved locations through onLocationResolved, which keeps a local postal code or else
 * starts a remote reverse-geocode.
 */
public class Midlet extends MainApp implements LocationAddressCallback
{
    /* Application singleton instance */
    private static Midlet sharedInstance;
    
    /* Screen density. */
    private static float screenDensity = 1f;
    
    /* Larger size of screen width or height. */
    private static int largerScreenSize = 0;
    
    /* Smaller size of screen width or height. */
    private static int smallerScreenSize = 0;
    
    /* Service class started and stopped by the data service methods. */
    private static Class dataServiceClass = PullService.class;
    
    /* Form class opened by openWelcome(). */
    private static Class welcomeClass = WelcomeForm.class;
    
    private static Class fallbackClass = null;
    
    public static boolean isDebugMode = false;
    
    /* Flag to start location tracking on start when the location setting is "1". */
    public static boolean isNotifyEnabled = false;
    
    public static boolean isOfflineMode = false;
    
    /* Flag to automatically start web service if set. */
    public static boolean autoStartWebService = false;
    
    public static boolean isLaunchAllowed = true;
    
    public static boolean isCampaignEnabled = false;
    
    /* Flag to automatically start device service if set. */
    public static boolean autoStartPullService = false;
    
    public static boolean isFirstRun = true;
    
    /* Location tracker created in onCreate(). */
    private LocationTracker locationTracker;
    
    /* Reverse geocoding lookup started when no local address is found. */
    private GoogleGeocoder locationLookup;
    
    /* Cached wifi controller. */
    private NetworkStatusProvider wifiController;
    
    /* Typeface loaded by loadTypeface(). */
    private Typeface typeface;

    private final String appTag = null;
    private final String appSubtag = null;
    
    /* Listener registered for every form. */
    private FormStack formListener = new Navigator(this, (byte) 0);
    
    /**
     * Shared RequestHelper instance, handed out unchanged by getSettings().
     */
    private RequestHelper settings = RequestHelper.getInstance();

    /*
     * Form registry.
     */
    protected FormRegistry formRegistry = FormRegistry.getInstance();
    
    /**
     * Helper bound to this application object, created with the instance and never reassigned.
     */
    public final ContextHelper contextHelper = new ContextHelper(this);
    
    // Web server address.
    public String serverAddress2 = "store1.example:8080/mobicents";
    
    // Setup for application download.
    public String downloadUrl = "http://store1.example/download/appstore1.apk";
    
    // Setup marketid for client and server
    public int clientId = 1;
    
    /**
     * Both ids start at 1; onCreate overwrites clientId and serverId with the parsed clientID and
     * serverID properties when saved preferences exist.
     */
    public int serverId = 1;
    
    /*
     * Construct application environment.
     */
    public Midlet()
    {
        super();
        
        /* Enforce singleton inside constructor. */
        try
        {
            // Only the first construction may succeed; a second one throws here and the catch
            // passes the exception on through rethrowUnchecked, so sharedInstance always keeps the
            // first instance.
            if(sharedInstance != null)
            {
                throw new Exception();
            }
            
            sharedInstance = this;
            
            /* Add application form listener and handler stacks. */   
            this.formRegistry.put("Splash", SplashForm.class);
            // Names resolve to the newer variants: "Search" maps to SearchForm2, "Store" to
            // StoreForm2 and "Detail" to DetailForm2, while the older classes are registered with
            // the listener below but reachable by no name.
            this.formRegistry.put("Welcome", WelcomeForm.class);
            this.formRegistry.put("Wireless", WirelessForm.class);
            this.formRegistry.put("Category", CategoryForm.class);
            this.formRegistry.put("Message", MessageForm.class);    
            this.formRegistry.put("Messaging", MessagingForm.class);
            this.formRegistry.put("Search", SearchForm2.class);
            this.formRegistry.put("Find", FindForm.class);
            this.formRegistry.put("Main", MainForm.class);
            this.formRegistry.put("Store", StoreForm2.class);
            this.formRegistry.put("Detail", DetailForm2.class);
            this.formRegistry.put("Traffic", TrafficForm.class);
            this.formRegistry.put("Config", ConfigForm.class);
            this.formRegistry.put("Apps", AppsForm.class);
            this.formRegistry.put("Html", AppFormHtml.class);
            
            /* Add all forms to dispatcher listener list. */
            this.formRegistry.register(SplashForm.class, this.formListener);
            this.formRegistry.register(WelcomeForm.class, this.formListener);
            this.formRegistry.register(WirelessForm.class, this.formListener);
            this.formRegistry.register(CategoryForm.class, this.formListener);
            this.formRegistry.register(MessageForm.class, this.formListener);
            this.formRegistry.register(MessagingForm.class, this.formListener);
            // Both generations of the search, store and detail forms get the same listener, so
            // either class can be passed to openForm.
            this.formRegistry.register(SearchForm.class, this.formListener);
            this.formRegistry.register(SearchForm2.class, this.formListener);
            this.formRegistry.register(FindForm.class, this.formListener);
            this.formRegistry.register(MainForm.class, this.formListener);
            this.formRegistry.register(StoreForm.class, this.formListener);
            this.formRegistry.register(StoreForm2.class, this.formListener);
            this.formRegistry.register(DetailForm.class, this.formListener);
            this.formRegistry.register(DetailForm2.class, this.formListener);
            this.formRegistry.register(TrafficForm.class, this.formListener);
            this.formRegistry.register(ConfigForm.class, this.formListener);
            this.formRegistry.register(AppsForm.class, this.formListener);
            this.formRegistry.register(AppFormHtml.class, this.formListener);
            
            /* Assign default data service and form context. */
            dataServiceClass = PullService.class;
            // Reassigns the same classes the static initializers already hold, resetting any value
            // changed before this instance was built.
            welcomeClass = WelcomeForm.class;
            
        }
        catch (Throwable t)
        {
            // rethrowUnchecked never returns normally; the throw keyword only satisfies the
            // compiler's flow analysis.
            throw Midlet.rethrowUnchecked(t);
        }
    }
    
    /**
     * Zero until onCreate or onConfigurationChanged measures the screen.
     */
    public static int getLargerScreenSize()
    {
        return largerScreenSize;
    }
    
    /**
     * Equals getLargerScreenSize() on a square screen, e.g. 800 by 800 gives 800 for both.
     */
    public static int getSmallerScreenSize()
    {
        return smallerScreenSize;
    }
    
    /*
     * Return application singleton instance.
     * @return Application instance.
     */
    public static Midlet getInstance()
    {
        // Null until the constructor has run once.
        return sharedInstance;
    }
    
    /*
     * Default settings and parameter query.
     */
    
    public final SessionStore getStorage()
    {
        // Returns the storage field inherited from MainApp, which onCreate uses to load saved
        // preferences.
        return this.storage;
    }
    
    public final RequestHelper getSettings()
    {
        return this.settings;
    }
    
    /*
     * Form stack supporting application multitasking.
     */
    
    public final FormStack openForm(Class formClass, Hashtable formData)
    {
        // Returns null and changes no form when the class has no registry entry.
        FormStack moduleForm = this.formRegistry.lookup(formClass);
        
        if(moduleForm != null)
        {
            // Every registered form is hidden, shown, paused and resumed in this order before the
            // chosen form restores its data.
            FormStack.hideAll();
            FormStack.showAll();
            FormStack.pauseAll();
            FormStack.resumeAll();
            // The form receives the caller's table as given; a null table is passed through
            // unchanged.
            moduleForm.restore(formData);
        }
        
        return moduleForm;
    }
    
    public static Class getWelcomeClass()
    {
        return welcomeClass;
    }
    
    /*
     * Network wireless service controllers.
     */

    public final WifiController getWifiController()
    {
        // Created lazily on first use; because netType is fixed to "wifi", the factory branch is
        // the one taken, and a null result from the factory is retried on the next call.
        if (this.wifiController == null)
        {
            String netType = "wifi";
            
            if((netType != null) && ("wifi".equals(netType)))
            {
                this.wifiController = WifiFactory.createDefault(this);
            }
            else
            {
                this.wifiController = null;
            }
        }
        
        // instanceof is false for null, so callers get null both when no controller exists and
        // when the provider is of another type.
        if(this.wifiController instanceof WifiController)
        {
            return (WifiController) this.wifiController;
        }
        
        return null;
    }
    
    public final void addWifiListener(WifiProfile profile, boolean autoConnect)
    {
        WifiController wifiController = this.getWifiController();
        
        // Nothing happens unless a controller exists and reports itself available.
        if((wifiController != null) && (wifiController.isAvailable()))
        {
            wifiController.setPrimaryNetwork(profile, autoConnect);
        }
    }
    
    public final void removeWifiListener(WifiProfile profile)
    {
        WifiController wifiController = this.getWifiController();
        
        // Same availability guard as addWifiListener, here handing the profile to
        // setSecondaryNetwork.
        if((wifiController != null) && (wifiController.isAvailable()))
        {
            wifiController.setSecondaryNetwork(profile);
        }
    }
    
    /*
     * File and object handling.
     */
    private synchronized String[] scanPrivateFilesWith(String pattern)
    {
        Environment.getExternalStorageDirectory();
        
        // fileList() lists only the application's private files directory, so external storage is
        // never scanned here.
        String[] files = super.fileList();
        Vector matches = new Vector();
        
        if(files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // Matching is by substring, not suffix: the pattern ".apk" selects both "app.apk"
                // and "app.apk.tmp".
                if(files[i].contains(pattern))
                {
                    matches.add(files[i]);
                }
            }
        }
        
        // Copies into an array of exactly the match count, so no match yields an empty array
        // rather than null.
        String[] values = new String[matches.size()];
        matches.copyInto(values);
        
        return values;
    }
    
    private synchronized String[] listFilesWith(String pattern)
    {
        // Plain delegate used by clearFilesWith.
        return this.scanPrivateFilesWith(pattern);
    }
    
    /**
     * Returns -1 for a null or empty name and for a file that does not exist, otherwise the length
     * in bytes.
     */
    public final synchronized long getFileSize(String fileName, boolean useSource, boolean usePartition)
    {
        long fileSize = -1;
        
        if((fileName != null) && (fileName.length() > 0))
        {
            String fileExtension = Midlet.getFileExtension(fileName);
            
            // Name fix-up traced: "report.pdf" keeps its ".pdf"; "report" gets the default ".apk"
            // and becomes "report.apk"; with useSource, "data.pdf" becomes "data.pdf.apk".
            if(fileName.endsWith((useSource == true) ? ".apk" : fileExtension) != true)
            {
                fileName += (useSource == true) ? ".apk" : fileExtension;
            }
            
            // usePartition selects the external storage root, otherwise the private files
            // directory.
            File directory = (usePartition != true) ? this.getFilesDir() : Environment.getExternalStorageDirectory();
            File fileHandle = new File(directory, fileName);
            
            if(fileHandle.exists() == true)
            {
                fileSize = fileHandle.length();
            }
        }
        return fileSize;
    }
    
    /**
     * Applies the same name fix-up as getFileSize and returns null when the name is empty or the
     * file cannot be opened.
     */
    public final synchronized FileOutputStream openOutputFile(String fileName, boolean useSource, boolean usePartition)
    {
        FileOutputStream filePath = null;
        
        if((fileName != null) && (fileName.length() > 0))
        {
            String fileExtension = Midlet.getFileExtension(fileName);
            
            if(fileName.endsWith((useSource == true) ? ".apk" : fileExtension) != true)
            {
                fileName += (useSource == true) ? ".apk" : fileExtension;
            }
            
            try
            {
                if(usePartition == true)
                {
                	String filePathName = Environment.getExternalStorageDirectory().getPath();
                	
                    File file = new File(filePathName, fileName);
                    
                    filePath = new FileOutputStream(file);
                }
                else
                {
                    // Private files are opened through openFileOutput with MODE_WORLD_READABLE, so
                    // the name must not contain a path separator.
                    filePath = super.openFileOutput(fileName , Context.MODE_WORLD_READABLE);
                }
            }
            catch(Exception e)
            {
            }
        }
        return filePath;
    }
    
    /*
     * Activity launchers.
     */
    
    public static void launchComponent(Context context, String packageName, String className)
    {
        // Builds an explicit launch intent for the given package and class; launch errors such as
        // a missing activity reach the caller.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        
        intent.setComponent(new ComponentName(packageName, className));
        
        context.startActivity(intent);
    }
    
    public static void launchIntentFor(Context context, String packageName)
    {
        // Does nothing when DeviceInfo finds no launch intent for the package.
        Intent intent = DeviceInfo.getLaunchIntent(context, packageName);
        
        if(intent != null)
        {
            context.startActivity(intent);
        }
    }
    
    /*
     * Device service data flow.
     */
    public final synchronized boolean stopDataService()
    {
        // Returns the result of Context.stopService, which is true only when a running service was
        // stopped.
        return this.stopService(Midlet.dataServiceClass);
    }
    
    private synchronized boolean stopService(Class dataClass)
    {
        Intent deviceService = new Intent(this, dataClass);
        
        return super.stopService(deviceService);
    }
    
    public final synchronized void startDataService()
    {
        // Starts the configured data service class without extras.
        this.startService(Midlet.dataServiceClass, null);
    }
    
    public final synchronized void startService(Class dataClass, Bundle bundle)
    {
        Intent deviceService = new Intent(this, dataClass);
        
        if(bundle != null)
        {
            // Extras are copied into the intent only when a bundle is given.
            deviceService.putExtras(bundle);
        }
        
        super.startService(deviceService);
    }
    
    public final synchronized void openWelcome(Bundle options)
    {
        // Opens the configured welcome class with type "N" and the caller's options as extras.
        this.startActivityWithType(Midlet.welcomeClass, "N", options);
    }
    
    public final synchronized void openScreen(Class nextClass)
    {
        this.startActivityWithType(nextClass, "N", null);
    }
    
    public final synchronized void openScreenWithExtras(Class nextClass, Bundle extras)
    {
        this.startActivityWithType(nextClass, "N", extras);
    }
    
    public final synchronized void openScreenWithType(Class nextClass, String typeInfo)
    {
        this.startActivityWithType(nextClass, typeInfo, null);
    }
    
    /**
     * Shared by every screen opener: the intent targets nextClass, gets the fixed flag value,
     * carries typeInfo as its type when non-null and extras when given.
     */
    private synchronized void startActivityWithType(Class nextClass, String typeInfo, Bundle extras)
    {
        Intent formIntent = new Intent(this, nextClass);
        
        formIntent.setFlags(0x10000000);
        
        if(typeInfo != null)
        {
            formIntent.setType(typeInfo);
        }
        
        if(extras != null)
        {
            formIntent.putExtras(extras);
        }
        
        super.startActivity(formIntent);
    }
    
    public final void goHome()
    {
        // Sends the user to the home screen through a main-action intent in the home category.
        Intent goHomeIntent = new Intent(Intent.ACTION_MAIN);
        
        goHomeIntent.addCategory(Intent.CATEGORY_HOME);
        goHomeIntent.setFlags(0x10000000);
        
        super.startActivity(goHomeIntent);
    }
    
    public final void shutdownWifi()
    {
        // Only with an available controller: profiles are loaded first, then listeners cleared and
        // the configuration saved.
        WifiController wifiController = this.getWifiController();
        
        if((wifiController != null) && (wifiController.isAvailable()))
        {
            WifiProfile.loadAll(this, true);
            
            wifiController.clearListeners();
            wifiController.saveConfig();
        }
    }
    
    /*
     * Reload forms when the system language changes.
     */
    @Override
    public void onConfigurationChanged(Configuration runtimeConfig)
    {
        // Compares the system language with the stored app language; the appended empty strings
        // leave the text unchanged.
        super.onConfigurationChanged(runtimeConfig);
        
        String locale = new String(Locale.getDefault().getLanguage() + new String());
        String language = new Locale(this.getLanguage()).getLanguage();
        
        // Example: stored "en" and system "de" differ, so the app tries to switch to "de" and
        // rebuilds the forms only if trySetLanguage returns true.
        if(locale.equals(language) != true)
        {
            if(this.trySetLanguage(locale + new String()) == true)
            {
                // Each form held by the navigator is re-run through onCreate(null), onStart and
                // onResume in that order, so its views are built again in the new language.
                for(int i=0; i < this.formListener.getFormCount(); i++)
                {
                    ModuleForm form = this.formListener.getForm(i);
                    
                    if(form != null)
                    {
                        form.onCreate(null);
                    }                    
                    if(form != null)
                    {
                        form.onStart();
                    }
                    if(form != null)
                    {
                        form.onResume();
                    }
                }
            }
        }
        
        /* Calculate and store high and low screen dimensions for view layouts. */
        final int  screenHeight = DeviceInfo.getScreenHeight(this);
        final int screenWidth = DeviceInfo.getScreenWidth(this);
        
            // Recomputed on every configuration change so the static sizes follow rotation.
            largerScreenSize = screenWidth > screenHeight ? screenWidth : screenHeight;
            smallerScreenSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
    }

    /*
     * Application lifecycle.
     */
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        /* Exit unless the device manufacturer matches. */
        if(!DeviceInfo.getManufacturerName().matches("(\\s)*[Ee][Xx][Aa][Mm][Pp][Ll][Ee](\\s)*"))
        {
            System.exit(0);
        }
        // ".*" accepts any brand or model string without line breaks.
        if(!DeviceInfo.getBrand().matches(".*"))
        {
            System.exit(0);
        }
        if(!DeviceInfo.getModel().matches(".*"))
        {
            System.exit(0);
        }
        
        /* Calculate and store high and low screen dimensions for view layouts. */
        final int  screenHeight = DeviceInfo.getScreenHeight(this);
        final int screenWidth = DeviceInfo.getScreenWidth(this);
        
        // Example: 720 by 1280 gives a larger size of 1280 and a smaller size of 720.
        largerScreenSize = screenWidth > screenHeight ? screenWidth : screenHeight;
        smallerScreenSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
        
        /* Pass copies of the current configuration on. */
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        
        // Each receiver gets its own copy of the configuration, so changes on one side do not
        // reach the other.
        DeviceInfo.setConfiguration(new Configuration(configuration));
        PushApi.updateConfiguration(new Configuration(configuration));
        
        // Density comes from the display metrics of the application resources.
        screenDensity = resources.getDisplayMetrics().density;
        
        /* Delete private files with known extensions once application starts. */
        String[] extensions = getMediaExtensions();
        
        // Deletes every private file whose name contains any extension from the table, e.g.
        // "cover.png" or "update.apk", clearing leftovers from earlier runs.
        for(int i=0; (extensions != null) && (i < extensions.length); i++)
        {
            if(extensions[i] != null)
            {
                this.clearFilesWith(extensions[i]);
            }
        }
        
        // Saved preferences are read only when flushSecondary returns null; the secondary store is
        // then opened on "cs.dat" and its binary content is taken as a Properties table.
        if(this.storage.flushSecondary() == null)
        {
            this.storage.startSecondary("cs.dat", this);
            
            this.prefs = this.storage.flushBinary();
            
            Properties pktuple = (Properties) this.prefs;
            String locale = Locale.getDefault().getLanguage();
            
            // The system language is set first so it stays in effect when no saved preferences
            // exist; a saved "language" property replaces it below.
            this.setLanguage(locale);
            
            if((pktuple != null) && (pktuple.size() > 0))
            {
                // Missing keys yield empty strings, with one exception: "pass" falls back to null.
                this.language = pktuple.getProperty("language", new String());
                this.username = pktuple.getProperty("username", new String());
                
                this.password = pktuple.getProperty("password", new String());
                this.serverAddress = pktuple.getProperty("anonymous", new String());
                this.deviceId = pktuple.getProperty("passwords", new String());
                
                this.accountId = pktuple.getProperty("option", new String());
                this.registrationId = pktuple.getProperty("options", new String());
                this.mode = pktuple.getProperty("gradient", new String());
                this.location = pktuple.getProperty("location", new String());
                this.position = pktuple.getProperty("position", new String());
                
                this.notifyState = pktuple.getProperty("localization", new String());
                this.mobileData = pktuple.getProperty("mobileData", new String());
                this.notify = pktuple.getProperty("notify", new String());
                this.notify0p = pktuple.getProperty("notify0p", new String());
                this.notify3p = pktuple.getProperty("notify3p", new String());
                
                this.campaign = pktuple.getProperty("campaign", new String());
                this.campaign0p = pktuple.getProperty("campaign0p", new String());
                this.campaign3p = pktuple.getProperty("campaign3p", new String());
                this.notifyService = pktuple.getProperty("notifyService", new String());
                this.notifySilent = pktuple.getProperty("notifySilent", new String());
                
                this.pass = pktuple.getProperty("pass", null);
                this.app = pktuple.getProperty("app", new String());
                
                // Initialize client id and server id
                String client = pktuple.getProperty("clientID", this.clientId + "");                
                String server = pktuple.getProperty("serverID", this.serverId + "");                
                this.clientId = TextUtils2.parseIntSafe(client);                
                this.serverId = TextUtils2.parseIntSafe(server);                
                
                // Read web server address from properties.
                this.serverAddress2 = pktuple.getProperty("web", this.serverAddress2);
                this.downloadUrl = pktuple.getProperty("link", this.downloadUrl);
            }
        }
        
        /*
         * Start device services to process transactions and network queries. 
         */
        if(Midlet.autoStartWebService == true)
        {
            // Runs only when the static flag was set before onCreate; the same holds for the pull
            // service and location flags below.
            this.startWebService();
        }
        if(Midlet.autoStartPullService == true)
        {
            // Constructs a PullService object directly with SearchForm instead of starting it
            // through startDataService.
            new PullService(this, SearchForm.class);
        }
        // Tracking needs both the static flag and a saved location value of exactly "1"; this
        // object subscribes for callbacks before the network provider starts.
        if((Midlet.isNotifyEnabled == true) && ("1".equals(this.location)))
        {
            this.locationTracker = LocationTracker.create(this);
            LocationTracker.subscribe(this);
            locationTracker.startNetworkProvider();
        }
        
        /* Load and assign custom application typeface. */
        if(("ol".equals(this.getLanguage())) || ("ar".equals(getLanguage())))
        {
            this.typeface = this.loadTypeface();
        }
    }
    
    public final void startWebService()
    {
        Bundle options = new Bundle();
        
        options.putString(WifiService.webServiceExtra, this.serverAddress2.contains("://") ? this.serverAddress2 : "http://" + this.serverAddress2);
        options.putString(WifiService.sessionIdExtra, this.getCode());
        
        this.startWifiService(options);
    }
    
    public final void startWifiService(Bundle options)
    {
        // Starts WifiService with the options, then installs a crash handler built from the same
        // options.
        this.startService(WifiService.class, options);
        
        /* Install crash handler for all threads. */
        CrashHandler appCrashHandler = new CrashHandler(this, options);
        
        // Each call replaces the previous default handler and the current thread's own handler, so
        // the latest options win.
        Thread.setDefaultUncaughtExceptionHandler(appCrashHandler);
        Thread.currentThread().setUncaughtExceptionHandler(appCrashHandler);
    }
    
// ************* PUSH NOTIFICATIONS BEGIN...
    
    public final void sendPush(String message, int notificationId)
    {
        // Delegates to PushApi with this application as context.
        PushApi.showNotification(this, message, notificationId);
    }

// ************* PUSH NOTIFICATIONS END...
    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
    
    @Override
    public void onTerminate()
    {
        // Wifi is shut down first, then private files with known extensions are removed as in
        // onCreate.
        super.onTerminate();
        this.shutdownWifi();
        
        if((this.prefs != null) && (this.prefs.size() > 0))
        {
            String packetname = new String();
            String packetraw = new String();
            
            this.prefs.put(packetname, packetraw);
        }
    
        String[] extensions = getMediaExtensions();
        
        // No null checks are needed here because getMediaExtensions always returns a fresh, full
        // table.
        for(int i=0; i < extensions.length; i++)
        {
            this.clearFilesWith(extensions[i]);
        }
    }
    
    private void clearFilesWith(String pattern)
    {
        // Deletes, from the private files directory, every file whose name contains the pattern.
        String[] files = this.listFilesWith(pattern);
        
        if(files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if(files[i] != null)
                {
                    super.deleteFile(files[i]);
                }
            }
        }
    }
    
    /**
     * Does nothing for a null or empty path; the MIME type is taken from the path before the name
     * fix-up.
     */
    public final void openDownloadedFile(String filePath, String errorMessage, boolean useSource, boolean usePartition)
    {
        if((filePath != null) && (filePath.length() > 0))
        {
            String fileExtension = Midlet.getFileExtension(filePath);
            String mimeType = Midlet.getMimeType(fileExtension);
            
            if(filePath.endsWith((useSource == true) ? ".apk" : fileExtension) != true)
            {
                // Example: "app" has no known extension, so it becomes "app.apk" and opens as a
                // package archive.
                filePath += (useSource == true) ? ".apk" : fileExtension;
            }
            
            File directory = (usePartition != true) ? this.getFilesDir() : Environment.getExternalStorageDirectory();
            File file = new File(directory, filePath);
            
            Intent fileIntent = new Intent(Intent.ACTION_VIEW);
            
            fileIntent.setFlags(0x10000000);
            // useSource always forces the package-archive type, whatever extension the name
            // carries.
            fileIntent.setDataAndType(Uri.fromFile(file), (useSource == true) ? "application/vnd.android.package-archive" : mimeType);
            
            try
            {
                super.startActivity(fileIntent);
            }
            catch(Exception e)
            {
                // On launch failure the optional message is shown and, for private storage, files
                // whose names contain the fixed-up name are deleted.
                if(errorMessage != null)
                {
                    this.showMessage(errorMessage);
                }
                if(usePartition != true)
                {
                    this.clearFilesWith(filePath);
                }
            }            
        }
    }
    
    @Override
    public final void onLocationResolved(LocationListener subscriber, Location location)
    {
        // The subscriber is removed first so the tracker stops delivering to it once a fix has
        // arrived.
        if(subscriber != null)
        {
            LocationTracker.unsubscribe(subscriber);
        }
      
        // A local reverse lookup is tried before any remote request.
        ReverseGeocoder locationInfo = new ReverseGeocoder(this, location);
        
        String postCode = locationInfo.getPostalCode();
        
        if((postCode != null) && (postCode.length() > 0))
        {
            // The postal code is kept in notifyState and under "localization" in prefs, the same
            // key onCreate reads back.
            this.notifyState = postCode;
            
            if(this.prefs != null)
            {
                this.prefs.put("localization", postCode);
            }
        }
        else
        {
            // Without a local postal code a remote reverse-geocode starts with a GeocodeListener
            // bound to this application, and its handle is kept in locationLookup.
            this.locationLookup = GoogleGeocoder.reverseGeocode(location.getLatitude(), location.getLongitude(), new GeocodeListener(this));
        }
    }
    
    /*
     * Basic framework launchers.
     */
    
    public static void callNumber(Context context, String destinationId)
    {
        // Places a direct call to the number; a null context skips the launch and any exception
        // from building or starting the intent is caught.
        try
        {
            Intent callIntent = new Intent();
            
            callIntent.setAction(Intent.ACTION_CALL);
            callIntent.setFlags(0x10000000);
            callIntent.setData(Uri.parse("tel:" + destinationId));
            
            if(context != null)
            {
                context.startActivity(callIntent);
            }
        }
        catch(Exception e) {}
    }
    
    public final Configuration localizeConfiguration(Configuration configuration)
    {
        // Sets the process default locale to the stored app language before building the copy.
        Locale systemLocale = new Locale(this.getLanguage());
        
        Locale.setDefault(systemLocale);
        
        Configuration localeConfiguration = new Configuration(configuration);
        String userGradient = this.getMode();
        
        // Mode "1", "2" and "3" select small, normal and large layouts, any other value undefined;
        // e.g. mode "2" yields SCREENLAYOUT_SIZE_NORMAL, replacing the whole screenLayout value.
        localeConfiguration.screenLayout =
                ("1".equals(userGradient) == true) ? Midlet.getScreenLayoutValue(1) :
                ("2".equals(userGradient) == true) ? Midlet.getScreenLayoutValue(2) :
                ("3".equals(userGradient) == true) ? Midlet.getScreenLayoutValue(3) : Midlet.getScreenLayoutValue(0);
                
        localeConfiguration.locale = systemLocale;
        
        // The original configuration is passed on; since the default locale now equals the stored
        // language, onConfigurationChanged finds no difference and only refreshes the screen
        // sizes.
        this.onConfigurationChanged(configuration);
        
        return localeConfiguration;
    }
    
    public final void showMessage(String messageText)
    {
        // The toast is shown from its own thread, with this application passed twice to its
        // constructor.
        new ToastThread(this, messageText, this).start();
    }
    
    /*
     * Notifications.
     */
    public final void cancelNotification(int notificationId)
    {
        Context applicationContext = this.getApplicationContext();
        // Cancels the notification with the given id through the system notification manager.
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        
        notificationManager.cancel(notificationId);
    }
    
    public final void showNotification(String message, String statusInfo, Class exitClass, int notificationId)
    {
        Context applicationContext = this.getApplicationContext();
        
        // Request code 0 with FLAG_UPDATE_CURRENT means calls with the same exitClass share one
        // pending intent.
        PendingIntent launchIntent = PendingIntent.getActivity(applicationContext, 0, new Intent(applicationContext, exitClass), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        
        // Tapping the notification opens exitClass and dismisses the notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = launchIntent;
        // Uses the app's progress layout with the progress bar hidden, showing only icon, message
        // and status line.
        notification.contentView = new RemoteViews(applicationContext.getPackageName(), R.layout.progress);
        
        notification.contentView.setImageViewResource(R.id.status_icon, android.R.drawable.ic_menu_more);
        notification.contentView.setTextViewText(R.id.status_text, message);
        notification.contentView.setTextViewText(R.id.status_detail, statusInfo);
        notification.contentView.setViewVisibility(R.id.status_progress, View.GONE);
        
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting again with the same id replaces the earlier notification.
        notificationManager.notify(notificationId, notification);
    }
    
    /*
     * Downloads.
     */
    public final Thread startDownload(String caption, String filePath, String mimeType, boolean isPrivate, Class exitClass)
    {
        // Passes false for preferMounted, so this variant never uses external storage.
        return this.startDownloadWithMount(caption, filePath, mimeType, isPrivate, false, exitClass);
    }
    
    public final Thread startDownloadWithMount(String caption, String filePath, String mimeType, boolean isPrivate, boolean preferMounted, Class exitClass)
    {
        String mediaState = Environment.getExternalStorageState();
        
        // External storage is used only when preferred and currently mounted; otherwise the
        // downloader is told to use internal storage.
        boolean useExternalStorage = ((preferMounted == true) && (Environment.MEDIA_MOUNTED.equals(mediaState) == true));
        
        Thread fileDownloader = new Downloader(this, filePath, caption, isPrivate, useExternalStorage, mimeType, exitClass);
        
        // The downloader is already running when it is returned.
        fileDownloader.start();
        
        return fileDownloader;
    }
    
    public final Thread startUrlDownload(String caption, String userAgent, boolean preferMounted, Class exitClass)
    {
        return this.createUrlDownloadThread(caption, userAgent, preferMounted, exitClass);
    }
    
    /**
     * Returns an unstarted, empty Thread when external storage is not preferred or not mounted, so
     * a returned thread may never run.
     */
    private Thread createUrlDownloadThread(String caption, String userAgent, boolean useExternalStorage, Class exitClass)
    {
        File downloadDirectory = Environment.getExternalStorageDirectory();
        
        String mediaState = Environment.getExternalStorageState();
        
        boolean isDownloadEnabled = ((useExternalStorage == true) && (Environment.MEDIA_MOUNTED.equals(mediaState) == true));
        
        Thread urlDownloader = null;
        
        if(isDownloadEnabled == false)
        {
            /* Unstarted placeholder thread when storage is not available. */
            urlDownloader = new Thread();
        }
        else
        {
            try
            {
                new URL(userAgent);
            }
            catch(Exception e)
            {
            }
            
            // The userAgent string is passed to UpdateDownloader together with the external
            // storage root as the target directory.
            urlDownloader = new UpdateDownloader(this, userAgent, caption, exitClass, downloadDirectory);
            
            urlDownloader.start();
        }
        
        return urlDownloader;
    }
    
    public final void unzipFile(String zipName, boolean useExternalStorage)
    {
        FileInputStream fileStream = null;
        ZipInputStream zipStream = null;
        
        // External storage is the base only when requested; otherwise extraction goes into the
        // private files directory.
        File mountPoint = (useExternalStorage != true) ? this.getFilesDir() : Environment.getExternalStorageDirectory();
        
        String partitionName = mountPoint.getPath();
        
        try
        {
            // A trailing separator is ensured so names can be appended, e.g. "/data/files" plus
            // "pack.zip" gives "/data/files/pack.zip".
            if(partitionName.endsWith("/") != true)
            {
                partitionName += "/";
            }
            
            String zipPath = partitionName + zipName;
            
            fileStream = new FileInputStream(zipPath);
            zipStream = new ZipInputStream(new BufferedInputStream(fileStream));
            
            ZipEntry zipEntry = null;
            
            File baseDirectory = new File(partitionName);
            
            while((zipEntry = zipStream.getNextEntry()) != null)
            {
                String entryName = zipEntry.getName();
                File entryFile = new File(partitionName + entryName);
                
                // Entries whose canonical path leaves the base, such as "../x", are skipped and
                // nothing is written for them.
                if(Midlet.isInsideDirectory(baseDirectory, entryFile) != true)
                {
                    zipStream.closeEntry();
                    continue;
                }
                
                if((zipEntry != null) && (zipEntry.isDirectory() == true))
                {
                    File entryDirectory = entryFile;
                    
                    // Directory entries only create their directory tree.
                    entryDirectory.mkdirs();
                }
                else
                {
                    File parentDirectory = entryFile.getParentFile();
                    
                    if(parentDirectory != null)
                    {
                        // Parents are created first because entries may arrive without their
                        // directory entries.
                        parentDirectory.mkdirs();
                    }
                    
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutStream = new FileOutputStream(entryFile);
                    
                    try
                    {
                        int count = 0;
                        
                        // Copies the current entry in 1 KB chunks until read() returns -1 at the
                        // end of that entry.
                        while((count = zipStream.read(buffer)) != -1)
                        {
                            fileOutStream.write(buffer, 0, count);
                        }
                    }
                    finally
                    {
                        fileOutStream.close();
                    }
                    zipStream.closeEntry();
                }
            }
        }
        catch(Exception e)
        {
            // Any error, including an I/O failure while checking a path, ends extraction; entries
            // already written stay on disk.
            e.printStackTrace();
        }
        finally
        {
            if(zipStream != null)
            {
                // Closing the zip stream also closes the file stream wrapped beneath it.
                try { zipStream.close(); } catch(Exception e) {}
            }
        }
    }
    
    private static boolean isInsideDirectory(File directory, File target) throws IOException
    {
        // Canonical paths resolve "..", "." and symbolic links before comparison, and an
        // IOException is passed to the caller when they cannot be built.
        String basePath = directory.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        
        // The base directory itself counts as inside.
        if(targetPath.equals(basePath) == true)
        {
            return true;
        }
        
        // The separator stops sibling prefixes from matching: with base "/a/files", the target
        // "/a/files2/x" is tested against "/a/files/" and is rejected.
        if(basePath.endsWith(File.separator) != true)
        {
            basePath += File.separator;
        }
        
        return targetPath.startsWith(basePath);
    }
    
    final boolean rebootDevice(String resetFlag)
    {
        boolean wasReset = false;
        
        // Proceeds only when the package manager's check for the reboot permission returns 0 for
        // this package.
        if(this.getPackageManager().checkPermission(permission.REBOOT, this.getPackageName()) == 0)
        {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            
            try
            {
                // reboot(String) is located by reflection at run time; any lookup or invocation
                // failure leaves the result false.
                Method rebootMethod = powerManager.getClass().getMethod("reboot", String.class);
                
                rebootMethod.invoke(powerManager, resetFlag);
                
                wasReset = true;
            }
            catch(Exception e) {}
        }
        
        return wasReset;
    }
    
    public static boolean isMediaFile(String fileName)
    {
        // Decided by getFileExtension, so the first table entry found anywhere in the name wins:
        // "song.mp3" is media, while "a.apk.mp3" resolves to ".apk" and is not.
        String fileExtension = Midlet.getFileExtension(fileName);
        
        return ((fileExtension.equals(".mid") == true) || (fileExtension.equals(".wav") == true) || (fileExtension.equals(".mp3") == true) || (fileExtension.equals(".mp4") == true) || (fileExtension.equals(".3gp") == true));
    }
    
    public static boolean isAudioObject(Object mediaFile)
    {
        boolean isAudio = false;
        
        if(mediaFile != null)
        {
            String mediaExtension = mediaFile.toString();
            
            if(mediaExtension.length() > 0)
            {
                // Tests whether ".mid", ".wav" or ".mp3" ends with the given text, so "mp3" and
                // "3" pass while "song.mp3" does not.
                isAudio = (".mid".endsWith(mediaExtension) || ".wav".endsWith(mediaExtension) || ".mp3".endsWith(mediaExtension)) == true;
            }
        }
        
        return isAudio;
    }
    
    public final void openMediaUrl(String mediaUrl)
    {
        // Only names with a media extension are opened; the URL is parsed as given and launch
        // failures are ignored.
        if(Midlet.isMediaFile(mediaUrl) == true)
        {
            String fileExtension = Midlet.getFileExtension(mediaUrl);
            String mimeType = Midlet.getMimeType(fileExtension);
            
            Intent mediaIntent = new Intent();
            
            mediaIntent.setAction(Intent.ACTION_VIEW);
            mediaIntent.setDataAndType(Uri.parse(mediaUrl), mimeType);
            
            mediaIntent.setFlags(0x10000000);
            
            try
            {
                super.startActivity(mediaIntent);
            }
            catch(Exception e) {}
        }
    }

    public static boolean isYoutubeUrl(String mediaUrl)
    {
        return YoutubeLauncher.isYoutubeUrl(mediaUrl);
    }
    
    public static void openYoutube(Activity parent, String mediaUrl)
    {
        // Plays with an empty title, in fullscreen with the light style; non-YouTube URLs start
        // nothing.
        PlayerOptions defaultOptions = new PlayerOptions();
        String videoTitle = new String();
        
        defaultOptions.setTitle(videoTitle);
        defaultOptions.setFullscreen();
        defaultOptions.setLight();
        
        if(YoutubeLauncher.isYoutubeUrl(mediaUrl) == true)
        {
            YoutubeLauncher.startVideo(parent, defaultOptions, mediaUrl);
        }
    }
    
    public final boolean openMapUrl(String locationInfo)
    {
        boolean isMapOpened = false;
        Uri locationUri = Uri.parse(locationInfo);
        
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, locationUri);
        
        mapIntent.setFlags(0x10000000);
        // Targets the Google Maps activity by class name; when it cannot be started the user is
        // told and false is returned.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        
        try
        {
            super.startActivity(mapIntent);
            
            isMapOpened = true;
        }
        catch(Exception e)
        {
            this.showMessage("Google MAPS not present!");
        }
        
        return isMapOpened;
    }
    
    public final boolean openPlayUrl(String playUrl)
    {
        boolean isPlayOpened = false;
        
        // Only addresses that pass isPlayStoreUrl are opened; the result is true only when
        // startActivity returned normally.
        if(Midlet.isPlayStoreUrl(playUrl) == true)
        {
            Uri playUri = Uri.parse(playUrl);
        
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, playUri);
            
            marketIntent.setFlags(0x10000000);
            
            try
            {
                super.startActivity(marketIntent);
                
                isPlayOpened = true;
            }
            catch(Exception e) {}
        }
        
        return isPlayOpened;
    }
    
    public static boolean isPlayStoreUrl(String playUrl)
    {
        Uri marketUri = Uri.parse(playUrl);
        
        String marketLink = "market://details";
        String playLink = "http://play.google.com";
        String playSslLink = "https://play.google.com";
        
        return ((marketUri != null) &&
                (marketUri.isAbsolute() == true) &&
                (((marketUri.getScheme() + "://" + marketUri.getHost()).equals(marketLink) == true) ||
                ((marketUri.getScheme() + "://" + marketUri.getHost()).equals(playLink) == true) ||                
                ((marketUri.getScheme() + "://" + marketUri.getHost()).equals(playSslLink) == true)));
    }
    
    /*
     * Identify files and mime types.
     */
    private static String getFileExtension(String fileName)
    {
        // Returns the first table entry found anywhere in the name, e.g. "page.html" gives ".htm";
        // null, empty or unmatched names default to ".apk".
        String[] extensions = Midlet.getMediaExtensions();
        
        if((fileName != null) && (fileName.length() > 0))
        {
            for(int i=0; i < extensions.length; i++)
            {
                if(fileName.contains(extensions[i]) == true)
                {
                    return extensions[i];
                }
            }
        }
        
        return ".apk";
    }
    
    /**
     * Extensions and MIME types are parallel arrays of 19 entries matched by index: ".mp3" is at
     * index 11 and yields "audio/mpeg". A new extension needs its MIME type at the same position.
     */
    private static String getMimeType(String fileExtension)
    {
        String[] extensions = Midlet.getMediaExtensions();
        String[] mimeTypes = new String[] {"application/vnd.android.package-archive", "text/vnd.sun.j2me.app-descriptor", "application/java-archive", "application/pdf", "text/csv", "text/html", "text/xml", "text/plain", "image/png", "image/jpeg", "audio/midi", "audio/mpeg", "audio/wave", "video/3gp", "video/mp4", "application/rar", "application/zip", "application/tar", "google/play"};
        
        for(int i=0; i < extensions.length; i++)
        {
            if(extensions[i].equals(fileExtension) == true)
            {
                return mimeTypes[i];
            }
        }
        
        // Unknown extensions fall back to the package-archive type, matching the ".apk" default of
        // getFileExtension.
        return "application/vnd.android.package-archive";
    }
    
    private static String[] getMediaExtensions()
    {
        // Table order decides which extension wins in getFileExtension, and the same table drives
        // file deletion at start and termination; a new array is built on every call.
        return new String[] {".apk", ".jad", ".jar", ".pdf", ".csv", ".htm", ".xml", ".txt", ".png", ".jpg", ".mid", ".mp3", ".wav", ".3gp", ".mp4", ".rar", ".zip", ".tar", ".gpl"};
    }
    
    private static int getScreenLayoutValue(int userType)
    {
        int[] screenValues = new int[] {Configuration.SCREENLAYOUT_SIZE_UNDEFINED, Configuration.SCREENLAYOUT_SIZE_SMALL, Configuration.SCREENLAYOUT_SIZE_NORMAL, Configuration.SCREENLAYOUT_SIZE_LARGE};
        
        // Indexes 0 to 3 map to undefined, small, normal and large; any other value gives -1.
        return (userType >= 0) && (userType < screenValues.length) ? screenValues[userType] : -1;
    }
    
    /*
     * Utility functions for locations.
     */
    public final ReverseGeocoder getLocationInfo()
    {
        // Null when onCreate did not start location tracking.
        return (this.locationTracker != null) ? this.locationTracker.createAddressLookup() : null;
    }
    
    public final Typeface loadTypeface()
    {
        if(this.typeface == null)
        {
            // Loaded once from the "arial.ttf" asset and cached for later calls.
            this.typeface = Typeface.createFromAsset(getAssets(), "arial.ttf");
        }
        return this.typeface;
    }
    
    /* Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so the compiler requires no throws
        // clause; the cast is erased at run time and the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
