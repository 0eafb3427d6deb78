/*
 * Form worker for an app form that builds login tasks and reads their replies. findEntry and
 * findFallback both look up the device's unique id and pass it with the credentials to a
 * registering or an authenticating task. parseResponse decodes a pipe-separated reply, stores the
 * credentials, session code and app value, and compares the reply's version field with a built-in
 * one. A mismatch starts an app download and returns home instead of reporting success.
 */
package com.valrenix.form;

import com.valrenix.base.FormWorker;
import com.valrenix.base.VersionInfo;
import com.valrenix.main.device.DeviceInfo;
import com.valrenix.scheduler.worker.TrackedThread;
import com.valrenix.text.Utf8String;
import com.valrenix.text.TextUtils2;

public final class ProductRequestFactory extends FormWorker {

    /**
     * Outcome of the last parseResponse: errorMessage and failed mark a server error, needsUpdate
     * a version mismatch.
     */
    private String errorMessage = null;
    private boolean failed = false;
    private boolean needsUpdate = false;

    final AppForm owner;

    protected ProductRequestFactory(AppForm owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final TrackedThread findEntry(String username, String password, String deviceInfo) {
        String deviceId = DeviceInfo.getDeviceUniqueId(owner.midlet);
        return new RegisterTask(this, username, password, deviceId, deviceInfo);
    }

    @Override
    public final TrackedThread findFallback(String username, String password, String deviceInfo) {
        String deviceId = DeviceInfo.getDeviceUniqueId(owner.midlet);
        return new AuthenticateTask(this, username, password, deviceId, deviceInfo);
    }

    public final boolean parseResponse(String username, String password, byte[] bytes, boolean useNewFormat) {
        boolean success = true;
        if (bytes == null) {
            success = false;
        } else {
            String responseText = new Utf8String(bytes).toString();
            String[] responseParts = TextUtils2.split(responseText, '|');
            VersionInfo version = new VersionInfo(responseParts);
            // A non-empty error message also clears the stored session code and password, so they
            // cannot be reused on the next attempt.
            if (!version.isPending()) {
                errorMessage = version.getValueOrEmpty();
                failed = true;
                if ((errorMessage != null) && (errorMessage.length() > 0)) {
                    owner.midlet.setCode((String) null);
                    owner.midlet.clearPass();
                }
                success = false;
            } else {
                String[] parts = TextUtils2.split(responseText, '|');
                owner.midlet.setUsername(username);
                owner.midlet.setPassword(password);
                if (parts != null) {
                    // The two reply layouts differ: the old one has code at 2, version at 3 and
                    // app at 4; the new one has app at 3 and version at 4. Example: old reply
                    // a|b|C|V|P stores code C and app P, and checks version V.
                    if ((parts.length > 2) && (useNewFormat == false)) {
                        owner.midlet.setCode(parts[2]);
                        if (parts.length > 4) {
                            owner.midlet.setApp(parts[4]);
                        }
                    }
                    if ((parts.length > 3) && (useNewFormat == true)) {
                        owner.midlet.setApp(parts[3]);
                    }
                    // A reply too short to hold a version field keeps the built-in value and
                    // counts as current.
                    String currentVersion = "4.8.0";
                    if ((parts.length > 3) && (useNewFormat == false)) {
                        currentVersion = parts[3];
                    } else if ((parts.length > 4) && (useNewFormat == true)) {
                        currentVersion = parts[4];
                    }
                    // A mismatch returns false with failed false and an empty message, which tells
                    // an update apart from an error.
                    if (!"4.8.0".equals(currentVersion)) {
                        owner.midlet.startDownload("Demo App", owner.midlet.downloadUrl, null, true, AppForm.class);
                        owner.midlet.goHome();
                        errorMessage = new String();
                        failed = false;
                        needsUpdate = true;
                        success = false;
                    }
                }
            }
        }
        return success;
    }
}
