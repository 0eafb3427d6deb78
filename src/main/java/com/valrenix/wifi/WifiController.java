package com.valrenix.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Vector;

/**
 * Wraps the WifiManager: turns WiFi on and off, joins and drops the primary (open) and secondary
 * (closed) profiles, starts their captive-portal login, and polls its listeners. With persist set,
 * profiles given to it are also saved.
 */
public class WifiController extends NetworkStatusProvider {

    static Thread workerThread = null;

    public static WifiProfile primaryConfig = null;
    public static WifiProfile secondaryConfig = null;
    public static WifiProfile defaultConfig = null;
    public static WifiProfile[] knownNetworks = null;

    final Context context;
    final boolean persist;
    final WifiManager wifiManager;
    // One list for the process, polled by its one thread (workerThread, as PollLoop names it), so
    // that the Wi-Fi service's listener and the Wi-Fi screen's are polled both.
    static final List<WifiTask> listeners = new Vector<WifiTask>();
    private final PollLoop pollLoop = new PollLoop(this, ' ');

    public WifiController(Context context) {
        this(context, false);
    }

    public WifiController(Context context, boolean persist) {
        this.context = context;
        this.persist = persist;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static String getPrimarySsid() {
        return primaryConfig == null ? null : primaryConfig.SSID;
    }

    public static String getSecondarySsid() {
        return secondaryConfig == null ? null : secondaryConfig.SSID;
    }

    public static String getDefaultSsid() {
        return defaultConfig == null ? null : defaultConfig.SSID;
    }

    public static String[] getKnownSsids() {
        WifiProfile[] known = knownNetworks;
        String[] ssids = new String[known == null ? 0 : known.length];
        for (int i = 0; i < ssids.length; i++) {
            ssids[i] = known[i] == null ? null : known[i].SSID;
        }
        return ssids;
    }

    @Override
    public final boolean isAvailable() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @Override
    public final void setEnabled(boolean on) {
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(on);
        }
    }

    @Override
    public final boolean isConnected() {
        WifiConnectionInfo info = getConnectionStatus();
        return info != null && info.getNetworkId() >= 0;
    }

    @Override
    public final WifiDetails getDetails() {
        return getConnectionStatus();
    }

    public final WifiConnectionInfo getConnectionStatus() {
        return wifiManager == null || wifiManager.getConnectionInfo() == null ? null
                : new WifiConnectionInfo(wifiManager.getConnectionInfo());
    }

    // WifiManager's state as the NetworkStatusProvider state the Wi-Fi screen shows.
    public final int getStateValue() {
        switch (wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED: return STATE_CONNECTED_ALL;
            case WifiManager.WIFI_STATE_DISABLED: return STATE_WIFI_ONLY;
            case WifiManager.WIFI_STATE_ENABLING: return STATE_DATA_ONLY;
            case WifiManager.WIFI_STATE_DISABLING: return STATE_DISCONNECTED_NETWORK;
            default: return STATE_NONE;
        }
    }

    // 0..10.
    public final int getSignalLevel() {
        WifiConnectionInfo info = getConnectionStatus();
        return info == null ? 0 : WifiDetails.rssiToLevel(info.getSignalLevel());
    }

    public final List<ScanResult> getScanResults() {
        return wifiManager == null ? null : wifiManager.getScanResults();
    }

    public final void addListener(WifiTask task) {
        if (task != null && !listeners.contains(task)) {
            listeners.add(task);
        }
        pollLoop.start();
    }

    public final void removeListener(WifiTask task) {
        listeners.remove(task);
    }

    public final void clearListeners() {
        listeners.clear();
    }

    public final void setProfiles(WifiProfile[] profiles) {
        knownNetworks = profiles;
    }

    public final void setPrimaryNetwork(WifiProfile profile, boolean autoConnect) {
        primaryConfig = profile;
        if (persist && profile != null) {
            profile.save(context);
        }
        if (autoConnect) {
            reconnectPrimary();
        }
    }

    public final void setSecondaryNetwork(WifiProfile profile) {
        secondaryConfig = profile;
        if (persist && profile != null) {
            profile.save(context);
        }
    }

    public final boolean reconnectPrimary() {
        return join(primaryConfig);
    }

    public final boolean reconnectSecondary() {
        return join(secondaryConfig);
    }

    public final boolean disablePrimary() {
        return drop(primaryConfig);
    }

    public final boolean disableSecondary() {
        return drop(secondaryConfig);
    }

    // Registers every known profile with the WifiManager and saves its configuration.
    public final void saveAll() {
        for (WifiProfile profile : new WifiProfile[] {primaryConfig, secondaryConfig}) {
            register(profile);
        }
        for (int i = 0; knownNetworks != null && i < knownNetworks.length; i++) {
            register(knownNetworks[i]);
        }
        saveConfig();
    }

    public final void saveConfig() {
        if (wifiManager != null) {
            wifiManager.saveConfiguration();
        }
    }

    // The profile's network id in the WifiManager, adding the network where it is missing.
    private int register(WifiProfile profile) {
        if (profile == null || wifiManager == null || profile.SSID == null) {
            return -1;
        }
        WifiProfile config = new WifiProfile(profile);
        config.quoteFields();
        if (config.isEapEnabled()) {
            config.applyEnterpriseConfig();
        }
        profile.networkId = -1;
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        for (int i = 0; configured != null && i < configured.size(); i++) {
            if (config.SSID.equals(configured.get(i).SSID)) {
                profile.networkId = configured.get(i).networkId;
            }
        }
        if (profile.networkId < 0) {
            config.networkId = -1;
            profile.networkId = wifiManager.addNetwork(config);
        }
        return profile.networkId;
    }

    // Joins the network, then logs in to its captive portal when the profile has a login URL.
    private boolean join(WifiProfile profile) {
        int id = register(profile);
        boolean joined = id >= 0 && wifiManager.enableNetwork(id, true);
        if (joined && (profile.secure ? profile.httpsUrl : profile.httpUrl) != null) {
            new ConnectTask(profile).start();
        }
        return joined;
    }

    private boolean drop(WifiProfile profile) {
        int id = register(profile);
        return id >= 0 && wifiManager.disableNetwork(id);
    }
}
