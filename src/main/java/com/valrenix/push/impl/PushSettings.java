package com.valrenix.push.impl;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Push configuration stored with Java serialization in a private file named after the class.
 * connectionHandle is transient, so it is not written and is null after load.
 */
public final class PushSettings implements Serializable
{
    private transient OperatorInfo connectionHandle;
    NotificationSettings pushHandle;
    LocationInfo locationHandle;
    BeaconRegion beaconHandle;
    String clientId;
    private String appId;

    String region;
    String namespaceKey;
    String namespaceId;

    String locationId;
    String locationKey;

    String userId;
    private String userToken;
    String accountName;

    String deviceToken;
    String deviceId;

    String pushUrl;
    String timeout;
    String lastUpdate;
    String lastSync;
    String pubId;
    String clientSecret;
    private String appSecret;
    String beaconUuid;
    String beaconMajor;
    String beaconMinor;
    int state = 0;
    private int retryCount = 0;
    boolean locationEnabled = false;
    boolean beaconEnabled = false;
    boolean connected = false;
    boolean enabled = false;
    boolean notificationEnabled = true;
    boolean active = true;

    /**
     * Every new instance gets fresh handles built with this instance.
     */
    public PushSettings() {
        connectionHandle = new OperatorInfo(this, (byte) 0);
        pushHandle = new NotificationSettings(this);
        locationHandle = new LocationInfo(this);
        beaconHandle = new BeaconRegion(this);
        return;
    }

    /**
     * Shallow copy: handles and strings are shared with anotherContext and replace the fresh ones
     * made by this(). A null argument leaves a default instance.
     */
    PushSettings(PushSettings anotherContext) {
        this();
        if (anotherContext != null) {
            copyFrom(anotherContext);
        }
    }

    /**
     * Only null reference fields are filled from the stored copy; state, retryCount and the
     * boolean flags are always taken from this instance. The merged values stay in this object as
     * well as in the file.
     */
    final void save(Context context) throws IOException {
        PushSettings settings = new PushSettings();
        // Unset fields are filled in from the previously saved copy.
        try {
            settings.load(context);
        } catch (Exception ex) {
            // Nothing could be loaded; keep the current values.
        }
        if (pushHandle == null) pushHandle = settings.pushHandle;
        if (locationHandle == null) locationHandle = settings.locationHandle;
        if (beaconHandle == null) { beaconHandle = settings.beaconHandle; }
        if (connectionHandle == null) { connectionHandle = settings.connectionHandle; }
        if (clientId == null) { clientId = settings.clientId; }
        if (clientSecret == null) { clientSecret = settings.clientSecret; }
        if (namespaceId == null) { namespaceId = settings.namespaceId; }
        if (appId == null) { appId = settings.appId; }
        if (locationId == null) { locationId = settings.locationId; }
        if (locationKey == null) { locationKey = settings.locationKey; }
        if (region == null) { region = settings.region; }
        if (namespaceKey == null) { namespaceKey = settings.namespaceKey; }
        if (appSecret == null) { appSecret = settings.appSecret; }
        if (userId == null) { userId = settings.userId; }
        if (deviceId == null) { deviceId = settings.deviceId; }
        if (lastUpdate == null) { lastUpdate = settings.lastUpdate; }
        if (lastSync == null) { lastSync = settings.lastSync; }
        if (pushUrl == null) { pushUrl = settings.pushUrl; }
        if (pubId == null) { pubId = settings.pubId; }
        if (timeout == null) { timeout = settings.timeout; }
        if (userToken == null) { userToken = settings.userToken; }
        if (accountName == null) { accountName = settings.accountName; }
        if (deviceToken == null) { deviceToken = settings.deviceToken; }
        if (beaconUuid == null) { beaconUuid = settings.beaconUuid; }
        if (beaconMajor == null) { beaconMajor = settings.beaconMajor; }
        if (beaconMinor == null) { beaconMinor = settings.beaconMinor; }

        // The file is named "PushSettings", and MODE_PRIVATE overwrites any earlier content.
        try (FileOutputStream output = context.openFileOutput(getClass().getSimpleName(), Context.MODE_PRIVATE)) {
            ObjectOutputStream object = new ObjectOutputStream(output);
            object.writeObject(this);
            object.flush();
        }
    }

    /**
     * Any failure, including a missing file, is rethrown unchecked, so callers must catch
     * Exception even though nothing is declared.
     */
    final void load(Context context) {
        try (FileInputStream input = context.openFileInput(getClass().getSimpleName())) {
            PushSettings settings = (PushSettings) new ObjectInputStream(input).readObject();
            if (settings == null) {
                throw new Exception();
            }
            copyFrom(settings);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Every field is copied by reference; the handles are shared, not cloned.
     */
    private void copyFrom(PushSettings anotherContext) {
        pushHandle = anotherContext.pushHandle;
        locationHandle = anotherContext.locationHandle;
        beaconHandle = anotherContext.beaconHandle;
        connectionHandle = anotherContext.connectionHandle;
        clientId = anotherContext.clientId;
        clientSecret = anotherContext.clientSecret;
        namespaceId = anotherContext.namespaceId;
        appId = anotherContext.appId;
        locationId = anotherContext.locationId;
        locationKey = anotherContext.locationKey;
        region = anotherContext.region;
        namespaceKey = anotherContext.namespaceKey;
        appSecret = anotherContext.appSecret;
        userId = anotherContext.userId;
        deviceId = anotherContext.deviceId;
        lastUpdate = anotherContext.lastUpdate;
        lastSync = anotherContext.lastSync;
        pushUrl = anotherContext.pushUrl;
        pubId = anotherContext.pubId;
        timeout = anotherContext.timeout;
        userToken = anotherContext.userToken;
        accountName = anotherContext.accountName;
        deviceToken = anotherContext.deviceToken;
        beaconUuid = anotherContext.beaconUuid;
        beaconMajor = anotherContext.beaconMajor;
        beaconMinor = anotherContext.beaconMinor;
        state = anotherContext.state;
        retryCount = anotherContext.retryCount;
        locationEnabled = anotherContext.locationEnabled;
        beaconEnabled = anotherContext.beaconEnabled;
        connected = anotherContext.connected;
        enabled = anotherContext.enabled;
        notificationEnabled = anotherContext.notificationEnabled;
        active = anotherContext.active;
    }

    /**
     Gets client id.

     @return	{@link String}
     */
    public final String getClientId() { return clientId; }

    /**
     Sets client id.

     @param	{@link String}
     */
    public final void setClientId(String clientId) { this.clientId = clientId; }

    /**
     Gets client secret.

     @return	{@link String}
     */
    public final String getClientSecret() { return clientSecret; }

    /**
     Sets client secret.

     @param	{@link String}
     */
    public final void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }

    /**
     Gets user token.

     @return	{@link String}
     */
    public final String getUserToken() { return userToken; }

    /**
     Sets user id.

     @param	{@link String}
     */
    public final void setUserId(String userId) { this.userId = userId; }

    /**
     Gets device id.

     @return	{@link String}
     */
    public final String getDeviceId() { return deviceId; }

    /**
     Sets device id.

     @param	{@link String}
     */
    public final void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    /**
     Sets device public id.

     @param	{@link String}
     */
    protected final void setPubId(String pubId) { this.pubId = pubId; }

    /**
     Gets push url.

     @return	{@link String}
     */
    public final String getPushUrl() { return pushUrl; }

    /**
     Indicates whether push settings is ready.

     @return	Boolean
     */
    protected final boolean isReady() { return this.state >= 0; }

    /**
     Resets the state flag.
     */
    public final void resetState() { this.state = 0; }

    protected final boolean isConnected() { return this.connected; }

    protected final boolean isEnabled() { return this.enabled; }

    protected final boolean isActive() { return this.active; }

    // Checks that the fields required by the current state are set.
    static boolean isConfigured(PushSettings settings) {
        boolean valid = false;
        // userId and deviceId must be non-empty in every state. State 0 also needs clientId and
        // clientSecret, and state 1 needs namespaceId plus a non-null namespaceKey, which may be
        // empty. State 2 needs accountName, locationKey and locationId, state 3 needs deviceToken,
        // and state 10 needs at least one beacon field. Any other state needs only the first two.
        if (settings.userId != null && settings.userId.length() != 0 && settings.deviceId != null && settings.deviceId.length() != 0) {
            switch (settings.state) {
                case 0:
                    if (settings.clientId != null && settings.clientId.length() != 0 && settings.clientSecret != null && settings.clientSecret.length() != 0) {
                        break;
                    }
                    return valid;
                case 1:
                    if (settings.namespaceId != null && settings.namespaceId.length() != 0 && settings.namespaceKey != null && settings.namespaceKey.length() >= 0) {
                        break;
                    }
                    return valid;
                case 2:
                    if (settings.accountName != null && settings.accountName.length() != 0 && settings.locationKey != null && settings.locationKey.length() != 0 && settings.locationId != null
                            && settings.locationId.length() != 0) {
                        break;
                    }
                    return valid;
                case 3:
                    if (settings.deviceToken != null && settings.deviceToken.length() != 0) {
                        break;
                    }
                    return valid;
                case 10:
                    // && binds tighter than ||, so each field is checked with its own null test,
                    // and one non-empty beacon field is enough.
                    if (settings.beaconUuid != null && settings.beaconUuid.length() > 0 || settings.beaconMajor != null && settings.beaconMajor.length() > 0
                            || settings.beaconMinor != null && settings.beaconMinor.length() > 0) {
                        break;
                    }
                    return valid;
                default:
                    break;
            }
            valid = true;
        }
        return valid;
    }

    static String buildQuery(PushSettings settings, String operation, String output) {
        return new RequestParams(settings, operation, output).toString();
    }

    // Throws the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so checked exceptions pass through
        // undeclared. The cast is erased and never fails, and the return type lets callers write
        // throw rethrow(e).
        throw (T) thrown;
    }
}
