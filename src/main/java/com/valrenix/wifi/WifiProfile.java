/*
 * Extends the platform WifiConfiguration with captive-portal login details and EAP credentials,
 * and stores each profile in its own SharedPreferences file. save writes a profile under the name
 * chosen by prefsName and records that name in an index file named after the class. loadAll walks
 * that index, rebuilds every listed profile with loadFromPrefs and publishes them through static
 * fields of WifiController. quoteFields adjusts double quotes on the SSID, keys and EAP strings,
 * and applyEnterpriseConfig copies the EAP strings into whichever enterprise fields the running
 * SDK level exposes. Profiles order by priority through compareTo and getPriority.
 */
package com.valrenix.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.os.Build;

import com.valrenix.wifi.security.AuthFlags;
import com.valrenix.wifi.security.CipherFlags;
import com.valrenix.wifi.security.GroupCipherFlags;
import com.valrenix.wifi.security.KeyMgmtFlags;
import com.valrenix.wifi.security.ProtocolFlags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Wifi configuration with additional web login and EAP settings, persisted in shared preferences.
 */
public class WifiProfile extends WifiConfiguration implements Ranked, Comparable {

    /**
     * Marks the open configuration. When neither notDefault nor closed is set, prefsName stores
     * the profile as the ".open" file and loadAll publishes it as WifiController.primaryConfig.
     */
    protected boolean open;

    /**
     * Marks the closed configuration. It takes precedence over open in prefsName and loadAll.
     * Together with eapEnabled, it makes the identity setters also fill eapIdentity and
     * eapPassword.
     */
    protected boolean closed;

    boolean reservedFlag;

    boolean reservedState;

    // internal
    String primaryIdentity;

    /**
     * Like primaryIdentity, this keeps the first non-null value given to its setter. copyAllFields
     * copies both identity fields, but saveToPrefs never writes them, so they do not survive a
     * save and load.
     */
    String secondaryIdentity;

    /**
     * Once set, the profile is saved under a file name built from configName, and loadAll skips it
     * when filling the primary and secondary slots.
     */
    public final void setNotDefault() {
        this.notDefault = true;
    }

    /**
     * Like setOpen and setEapEnabled, this only ever raises the flag. In this class, only
     * copyAllFields and loadFromPrefs can lower it again.
     */
    public final void setClosed() {
        this.closed = true;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final void setOpen() {
        this.open = true;
    }

    public final boolean isOpen() {
        return this.open;
    }

    /**
     * Read by the two identity setters; applyEnterpriseConfig does not consult it.
     */
    protected boolean eapEnabled;

    public final void setEapEnabled() {
        this.eapEnabled = true;
    }

    public final boolean isEapEnabled() {
        return this.eapEnabled;
    }

    /**
     * Selects the per-name prefs file in prefsName and keeps the profile out of the primary and
     * secondary slots in loadAll.
     */
    protected boolean notDefault;

    /**
     * Suffix of the prefs file name for notDefault profiles, e.g. configName "home" gives the file
     * "WifiProfile_home".
     */
    public String configName;

    /**
     * True only for a non-null, non-empty name; a name made of spaces still counts.
     */
    public final boolean hasConfigName() {
        return this.configName != null && 0 < this.configName.length();
    }

    /**
     * Keeps the first non-null id in primaryIdentity and ignores later ones. It overwrites
     * eapIdentity on every call while closed and eapEnabled are both set. Example: calls with "a"
     * then "b" leave primaryIdentity "a" and eapIdentity "b". Raising the flags after the call
     * does not back-fill eapIdentity.
     */
    public final void setPrimaryIdentity(final String id) {
        if (this.primaryIdentity == null) {
            this.primaryIdentity = id;
        }
        if (this.closed && this.eapEnabled) {
            this.eapIdentity = id;
        }
    }

    public final String getPrimaryIdentity() {
        return this.primaryIdentity;
    }

    /**
     * Mirrors setPrimaryIdentity for the password pair. secondaryIdentity keeps the first non-null
     * value, while eapPassword follows every call made when the profile is both closed and
     * EAP-enabled.
     */
    public final void setSecondaryIdentity(final String password) {
        if (this.secondaryIdentity == null) {
            this.secondaryIdentity = password;
        }
        if (this.closed && this.eapEnabled) {
            this.eapPassword = password;
        }
    }

    public final String getSecondaryIdentity() {
        return this.secondaryIdentity;
    }

    /**
     * Ranking uses this profile's own priority, the same value compareTo orders by, so it also
     * works for profiles made by the no-arg constructor, as in loadAll.
     */
    @Override
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Reads the SSID of the wrapped configuration, not this object's own SSID field. Changes that
     * quoteFields or loadFromPrefs make to SSID therefore do not show here while a wrapped
     * configuration is set.
     */
    public final String getSsid() {
        return this.wrappedConfig.SSID;
    }

    // http login fields
    public String httpUrl = null; // Url to login via http

    public String httpsUrl = null; // Url to login via https

    public String headText = null; // Text from HTTP Head match on

    public String bodyText = null; // Text from HTTP Body match on

    public String user = null; // First user name to login

    public String pass = null; // first password to login with above user

    public String user2 = null; // Second user name to login

    public String pass2 = null; // second password to login with above user

    public String code = null; // Extra login value: code

    public String method = null; // Extra login value: method

    public String submit = null; // Extra login value: submit

    public boolean encode = false; // url encoding of the login request

    public boolean secure = false;

    public boolean domain = false;
    // Whether the last captive-portal login was answered.
    boolean responseOk = false;
    boolean lastRequestFailed = false;

    /**
     * Like ident, this int is only copied, saved and loaded within this class.
     */
    public int option = 0;

    public int ident = 0;

    // EAP login fields
    public String eapMethod = null; // Like PEAP, TLS

    public String phase2Method = null; // Like MSCHAPV2

    public String eapIdentity = null; // Username for EAP authentication.

    public String eapAnonymousIdentity = null; // Anonymous identity for EAP authentication

    public String eapPassword = null; // Password for EAP authentication

    public String eapClientCert = null; // Client certificate

    public String eapPrivateKey = null; // Private key for EAP authentication

    public String eapPrivateKeyPasswd = null; // Password for private key

    public String eapCaCert = null; // CA Certificate for EAP authentication

    public String subjectMatch = null; // Subject match string for EAP authentication

    final String separator = "_";

    final String keystoreDir = "keystore"; // $NON-NLS-1$

    final String caCertAlias = "CACERT"; // $NON-NLS-1$

    final String userCertAlias = "USRCERT"; // $NON-NLS-1$

    final String userKeyAlias = "USRPKEY"; // $NON-NLS-1$

    final String userKeyLabel = "USRKEY"; // $NON-NLS-1$

    public final int codeOne = 1;

    public final int codeTwo = 2;

    public final int codeZeroA = 0;

    public final int codeZeroB = 0;

    public final int codeOneB = 1;

    public final int codeTwoB = 2;

    public final int codeThree = 3;

    /**
     * The configuration this profile was built from; only the copy constructors set it. Being
     * transient, it is left out of Java serialization. getSsid and toString read through it, so
     * edits to this object's own SSID or BSSID do not appear there while it is set.
     */
    protected transient WifiConfiguration wrappedConfig;

    /**
     * Leaves wrappedConfig null and every field at its default; loadAll uses this form and then
     * fills the profile from its prefs file.
     */
    public WifiProfile() {
    }

    /**
     * Wraps the given configuration and copies its fields; all settings are copied when it is a
     * WifiProfile.
     */
    public WifiProfile(final WifiConfiguration base) {
        // Kept by reference, so later changes to base show through getSsid and toString.
        this.wrappedConfig = base;
        copyBaseFields(base);
        // Needed because overload resolution picks this constructor whenever the argument's static
        // type is WifiConfiguration, even when the object is actually a WifiProfile.
        if (base instanceof WifiProfile) {
            copyAllFields((WifiProfile) base);
        }
    }

    /**
     * Wraps the given profile and copies all of its settings.
     */
    public WifiProfile(final WifiProfile base) {
        this.wrappedConfig = base;
        copyAllFields(base);
    }

    /**
     * Assigns references, so the BitSets and the wepKeys array end up shared between base and this
     * profile. A later quoteFields or loadFromPrefs on either one rewrites wepKeys entries that
     * both see. A null base leaves every field untouched.
     */
    private final void copyBaseFields(final WifiConfiguration base) {
        if (base != null) {
            this.allowedAuthAlgorithms = base.allowedAuthAlgorithms;
            this.allowedGroupCiphers = base.allowedGroupCiphers;
            this.allowedKeyManagement = base.allowedKeyManagement;
            this.allowedPairwiseCiphers = base.allowedPairwiseCiphers;
            this.allowedProtocols = base.allowedProtocols;
            this.BSSID = base.BSSID;
            this.SSID = base.SSID;
            this.hiddenSSID = base.hiddenSSID;
            this.networkId = base.networkId;
            this.preSharedKey = base.preSharedKey;
            this.priority = base.priority;
            this.status = base.status;
            this.wepKeys = base.wepKeys;
            this.wepTxKeyIndex = base.wepTxKeyIndex;
        }
    }

    /**
     * Copies the platform fields first, then every flag, login and EAP field, including the two
     * identity fields that saveToPrefs never stores. Strings are shared references, which does no
     * harm because they are immutable.
     */
    private final void copyAllFields(final WifiProfile base) {
        copyBaseFields((WifiConfiguration) base);
        if (base != null) {
            this.closed = base.closed;
            this.open = base.open;
            this.eapEnabled = base.eapEnabled;
            this.notDefault = base.notDefault;
            this.configName = base.configName;
            this.eapAnonymousIdentity = base.eapAnonymousIdentity;
            this.eapCaCert = base.eapCaCert;
            this.eapClientCert = base.eapClientCert;
            this.eapMethod = base.eapMethod;
            this.eapIdentity = base.eapIdentity;
            this.eapPassword = base.eapPassword;
            this.phase2Method = base.phase2Method;
            this.eapPrivateKey = base.eapPrivateKey;
            this.eapPrivateKeyPasswd = base.eapPrivateKeyPasswd;
            this.subjectMatch = base.subjectMatch;
            this.bodyText = base.bodyText;
            this.code = base.code;
            this.domain = base.domain;
            this.encode = base.encode;
            this.headText = base.headText;
            this.httpUrl = base.httpUrl;
            this.httpsUrl = base.httpsUrl;
            this.ident = base.ident;
            this.method = base.method;
            this.option = base.option;
            this.pass = base.pass;
            this.pass2 = base.pass2;
            this.secure = base.secure;
            this.submit = base.submit;
            this.user = base.user;
            this.user2 = base.user2;
            this.primaryIdentity = base.primaryIdentity;
            this.secondaryIdentity = base.secondaryIdentity;
        }
    }

    /**
     * Applies enterprise settings if necessary. We need to use reflection for this, since the
     * available fields and classes depend on the Android SDK version.
     */
    protected final void applyEnterpriseConfig() {
        // API level 4 or lower: this branch treats the enterprise values as public fields with
        // camelCase names and assigns the strings to them directly.
        if (Build.VERSION.SDK_INT <= 4) {
            Field fanonymousId = null;
            Field fcaCert = null;
            Field fclientCert = null;
            Field feap = null;
            Field fidentity = null;
            Field fpassword = null;
            Field fphase2 = null;
            Field fprivateKey = null;
            Field fprivateKeyPasswd = null;
            // getFields returns public fields including inherited ones, so platform fields
            // declared on WifiConfiguration are found through this subclass. Any name not present
            // stays null and is skipped below.
            final Field[] fields = this.getClass().getFields();
            for (final Field f : fields) {
                final String fieldName = f.getName();
                if ("anonymousIdentity".equals(fieldName)) {
                    fanonymousId = f;
                } else if ("caCert".equals(fieldName)) {
                    fcaCert = f;
                } else if ("clientCert".equals(fieldName)) {
                    fclientCert = f;
                } else if ("eap".equals(fieldName)) {
                    feap = f;
                } else if ("identity".equals(fieldName)) {
                    fidentity = f;
                } else if ("password".equals(fieldName)) {
                    fpassword = f;
                } else if ("phase2".equals(fieldName)) {
                    fphase2 = f;
                } else if ("privateKey".equals(fieldName)) {
                    fprivateKey = f;
                } else if ("privateKeyPasswd".equals(fieldName)) {
                    fprivateKeyPasswd = f;
                }
            }
            // Assignments run in order. An exception stops at the failing field, leaves the
            // earlier ones set, and is only printed.
            try {
                if (fanonymousId != null) {
                    fanonymousId.set(this, this.eapAnonymousIdentity);
                }
                if (fcaCert != null) {
                    fcaCert.set(this, this.eapCaCert);
                }
                if (fclientCert != null) {
                    fclientCert.set(this, this.eapClientCert);
                }
                if (feap != null) {
                    feap.set(this, this.eapMethod);
                }
                if (fidentity != null) {
                    fidentity.set(this, this.eapIdentity);
                }
                if (fpassword != null) {
                    fpassword.set(this, this.eapPassword);
                }
                if (fphase2 != null) {
                    fphase2.set(this, this.phase2Method);
                }
                if (fprivateKey != null) {
                    fprivateKey.set(this, this.eapPrivateKey);
                }
                if (fprivateKeyPasswd != null) {
                    fprivateKeyPasswd.set(this, this.eapPrivateKeyPasswd);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            // Levels 5 to 17: snake_case fields each hold an object of a nested class whose value
            // is changed through its setValue method, rather than by reassigning the field.
            if (Build.VERSION.SDK_INT < 18) {
                Field fanonymousId = null;
                Field fcaCert = null;
                Field fclientCert = null;
                Field feap = null;
                Field fidentity = null;
                Field fpassword = null;
                Field fphase2 = null;
                Field fprivateKey = null;
                Field fprivateKeyPasswd = null;
                // Same lookup as the older branch, but with snake_case names.
                final Field[] fields = this.getClass().getFields();
                for (final Field f : fields) {
                    final String fieldName = f.getName();
                    if ("anonymous_identity".equals(fieldName)) {
                        fanonymousId = f;
                    } else if ("ca_cert".equals(fieldName)) {
                        fcaCert = f;
                    } else if ("client_cert".equals(fieldName)) {
                        fclientCert = f;
                    } else if ("eap".equals(fieldName)) {
                        feap = f;
                    } else if ("identity".equals(fieldName)) {
                        fidentity = f;
                    } else if ("password".equals(fieldName)) {
                        fpassword = f;
                    } else if ("phase2".equals(fieldName)) {
                        fphase2 = f;
                    } else if ("private_key".equals(fieldName)) {
                        fprivateKey = f;
                    } else if ("private_key_passwd".equals(fieldName)) {
                        fprivateKeyPasswd = f;
                    }
                }
                // getClasses lists public member classes, including inherited ones, which is how
                // the platform's nested class is found by its binary name. Without it, nothing in
                // this branch is applied.
                final Class<?>[] clazzes = this.getClass().getClasses();
                Class<?> clazz = null;
                for (final Class<?> c : clazzes) {
                    if (c.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField")) {
                        clazz = c;
                        break;
                    }
                }
                Method setValue = null;
                if (clazz != null) {
                    final Method[] methods = clazz.getMethods();
                    for (final Method m : methods) {
                        if (m.getName().trim().equals("setValue")) {
                            setValue = m;
                            setValue.setAccessible(true);
                            break;
                        }
                    }
                    final Method[] methods2 = clazz.getMethods();
                    for (final Method m : methods2) {
                        if (m.getName().trim().equals("value")) {
                            m.setAccessible(true);
                            break;
                        }
                    }
                    // Each call reads the field's current object and updates it in place; the
                    // fields themselves are never reassigned. As in the older branch, a failure
                    // leaves the earlier updates applied.
                    if (setValue != null) {
                        try {
                            if (fanonymousId != null) {
                                setValue.invoke(fanonymousId.get(this), this.eapAnonymousIdentity);
                            }
                            if (fcaCert != null) {
                                setValue.invoke(fcaCert.get(this), this.eapCaCert);
                            }
                            if (fclientCert != null) {
                                setValue.invoke(fclientCert.get(this), this.eapClientCert);
                            }
                            if (feap != null) {
                                setValue.invoke(feap.get(this), this.eapMethod);
                            }
                            if (fidentity != null) {
                                setValue.invoke(fidentity.get(this), this.eapIdentity);
                            }
                            if (fpassword != null) {
                                setValue.invoke(fpassword.get(this), this.eapPassword);
                            }
                            if (fphase2 != null) {
                                setValue.invoke(fphase2.get(this), this.phase2Method);
                            }
                            if (fprivateKey != null) {
                                setValue.invoke(fprivateKey.get(this), this.eapPrivateKey);
                            }
                            if (fprivateKeyPasswd != null) {
                                setValue.invoke(fprivateKeyPasswd.get(this), this.eapPrivateKeyPasswd);
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Level 18 and above: values go into a fresh object of the enterpriseConfig
                // field's type through its setters. Array positions are the ints passed to
                // setEapMethod and setPhase2Method, e.g. "TTLS" sends 2 and "GTC" sends 4.
                final String[] sPhase2Constants = new String[]{
                        "NULL", "PAP", "MSCHAP", "MSCHAPV2", "GTC"
                };
                final String[] sEapConstants = new String[]{
                        "PEAP", "TLS", "TTLS", "PWD", "SIM", "AKA"
                };
                try {
                    // getField finds only public fields, so if enterpriseConfig is absent it
                    // throws, and the catch below leaves the profile unchanged.
                    final Field enterpriseField = this.getClass().getField("enterpriseConfig");
                    if (!enterpriseField.isAccessible()) {
                        enterpriseField.setAccessible(true);
                    }
                    final Class<?> enterpriseClazz = enterpriseField.getType();

                    // A new instance replaces whatever enterpriseConfig held before, so any
                    // setting not applied below falls back to that type's default.
                    final Object enterpriseInstance = enterpriseClazz.newInstance();

                    final Method setAnonymousMethod = enterpriseClazz.getMethod(
                            "setAnonymousIdentity", String.class);
                    // Only non-null values are applied, so an unset value keeps the new instance's
                    // default.
                    if (this.eapAnonymousIdentity != null) {
                        setAnonymousMethod.invoke(enterpriseInstance, this.eapAnonymousIdentity);
                    }

                    final Method setEapMethodMethod = enterpriseClazz.getMethod("setEapMethod",
                            Integer.TYPE);
                    // Exact, case-sensitive match, so a quoted or lowercase method name sends
                    // nothing. quoteFields always strips quotes from eapMethod, which keeps it
                    // comparable here.
                    if (this.eapMethod != null && 0 < this.eapMethod.length()) {
                        for (int ii = 0; ii < sEapConstants.length; ii++) {
                            if (sEapConstants[ii].equals(this.eapMethod)) {
                                setEapMethodMethod.invoke(enterpriseInstance, ii);
                            }
                        }
                    }

                    final Method setIdentityMethod = enterpriseClazz.getMethod("setIdentity",
                            String.class);
                    if (this.eapIdentity != null) {
                        setIdentityMethod.invoke(enterpriseInstance, this.eapIdentity);
                    }

                    final Method setPasswordMethod = enterpriseClazz.getMethod("setPassword",
                            String.class);
                    if (this.eapPassword != null) {
                        setPasswordMethod.invoke(enterpriseInstance, this.eapPassword);
                    }

                    final Method setPhase2Method = enterpriseClazz.getMethod("setPhase2Method",
                            Integer.TYPE);
                    // Substring test with no break, so the last matching entry wins. "MSCHAPV2"
                    // first matches "MSCHAP" (2) and then "MSCHAPV2" (3), leaving 3. Quotes added
                    // by quoteFields do not affect the match.
                    if (this.phase2Method != null && 0 < this.phase2Method.length()) {
                        for (int ii = 0; ii < sPhase2Constants.length; ii++) {
                            if (this.phase2Method.contains(sPhase2Constants[ii])) {
                                setPhase2Method.invoke(enterpriseInstance, ii);
                            }
                        }
                    }

                    final Method setSubjectMethod = enterpriseClazz.getMethod("setSubjectMatch",
                            String.class);
                    if (this.subjectMatch != null) {
                        setSubjectMethod.invoke(enterpriseInstance, this.subjectMatch);
                    }
                    // Assigned last, so if any lookup or invoke above throws, the field keeps its
                    // previous object.
                    enterpriseField.set(this, enterpriseInstance);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the index file named after the class, whose keys are the prefs names recorded by save,
     * and rebuilds one profile per key. Returns those keys. If the index is empty, it returns an
     * empty array and leaves WifiController state unchanged. When setPrimary is true, the
     * controller from WifiFactory is asked to saveAll after the statics are replaced.
     */
    public static String[] loadAll(final Context c, boolean setPrimary) {
        final SharedPreferences prefs = c.getSharedPreferences(WifiProfile.class.getSimpleName(),
                0);
        // Sizing the array to the entry count lets toArray fill it in place instead of allocating
        // a new one.
        final String[] names = new String[prefs.getAll().size()];
        final String[] all = prefs.getAll().keySet().toArray(names);
        if (all != null && 0 < all.length) {
            final Vector<WifiProfile> v = new Vector<WifiProfile>();
            for (final String key : all) {
                final WifiProfile loaded = new WifiProfile();
                loaded.loadFromPrefs(c, key);
                v.add(loaded);
                // Closed is tested before open, so a profile with both flags becomes the secondary
                // config. If several profiles qualify for one slot, the one loaded last keeps it.
                // A slot with no candidate keeps its previous value.
                if (!loaded.notDefault && loaded.closed) {
                    WifiController.secondaryConfig = loaded;
                } else if (!loaded.notDefault && loaded.open) {
                    WifiController.primaryConfig = loaded;
                }
            }
            // Cleared on every non-empty load. knownNetworks is then replaced by all rebuilt
            // profiles, including notDefault ones.
            WifiController.defaultConfig = null;
            WifiController.knownNetworks = new WifiProfile[v.size()];
            v.toArray(WifiController.knownNetworks);
            if (setPrimary) {
                // The factory result is cast, so the "wifi" key must yield a WifiController or a
                // ClassCastException follows.
                final WifiController controller = (WifiController) WifiFactory.create("wifi", c); // $NON-NLS-1$
                controller.saveAll();
            }
        }
        return all;
    }

    /**
     * Picks the prefs file name: notDefault wins, then closed, then open, otherwise the custom
     * name. Examples: notDefault with configName "home" gives "WifiProfile_home"; closed alone
     * gives "WifiProfile.closed". The same string is the key that save records in the index.
     */
    private String prefsName() {
        final String className = WifiProfile.class.getSimpleName();
        return this.notDefault ? className + '_' + this.configName : this.closed ? className
                + ".closed"  // $NON-NLS-1$
                : this.open ? className + ".open" : className + ".custom"; // $NON-NLS-1$ //$NON-NLS-1$
    }

    /**
     * As a side effect, loads the stored copy of this profile into this object, then reports
     * whether its name is flagged true in the index. A missing or empty prefs file yields false
     * without the index being read.
     */
    public final boolean isStoredFlagSet(final Context c) {
        boolean set = false;
        final String profileName = this.prefsName();
        if (this.loadFromPrefs(c, profileName)) {
            final SharedPreferences listOfFlags = c.getSharedPreferences(WifiProfile.class
                    .getSimpleName(), 0);
            set = profileName != null && listOfFlags.getBoolean(profileName, false);
        }
        return set;
    }

    /**
     * Writes all fields to the profile's own file, then makes sure the index holds an entry for it
     * so that loadAll will find it. Returns true only if the file has entries after the write and
     * the index now contains the name.
     */
    public final boolean save(final Context c) {
        boolean saved = true;
        final String profileName = this.prefsName();
        if (this.saveToPrefs(c, profileName)) {
            final SharedPreferences listOfFlags = c.getSharedPreferences(WifiProfile.class
                    .getSimpleName(), 0);
            final SharedPreferences.Editor editor = listOfFlags.edit();
            // An existing entry is left as it is, so a name already flagged false stays false, and
            // isStoredFlagSet keeps reporting false for it.
            if (profileName != null && !listOfFlags.contains(profileName)) {
                editor.putBoolean(profileName, true);
            }
            // commit is synchronous and updates the in-memory map before returning, so the
            // contains check below reflects this call.
            editor.commit();
            saved = profileName != null && listOfFlags.contains(profileName);
        } else {
            saved = false;
        }
        return saved;
    }

    /**
     * Each value falls back to the current field, so keys absent from the file leave this profile
     * unchanged. The flag sets are replaced only when a stored string exists. Returns true only
     * when the file holds at least one entry, and false if reading it throws.
     */
    private boolean loadFromPrefs(Context c, String key) {
        boolean success = true;
        final SharedPreferences prefs = c.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (prefs != null) {
            this.configName = prefs.getString("configName", this.configName); //$NON-NLS-1$
            this.notDefault = prefs.getBoolean("notDefault", this.notDefault); //$NON-NLS-1$
            this.SSID = prefs.getString("SSID", this.SSID); //$NON-NLS-1$
            this.BSSID = prefs.getString("BSSID", this.BSSID); //$NON-NLS-1$
            this.hiddenSSID = prefs.getBoolean("hiddenSSID", this.hiddenSSID); //$NON-NLS-1$
            // Unlike the other fields, networkId does not fall back to its current value: a
            // missing key gives -1.
            this.networkId = -1;
            this.networkId = prefs.getInt("networkId", -1); //$NON-NLS-1$
            this.preSharedKey = prefs.getString("preSharedKey", this.preSharedKey); //$NON-NLS-1$
            this.priority = prefs.getInt("priority", this.priority); //$NON-NLS-1$
            this.status = prefs.getInt("status", this.status); //$NON-NLS-1$
            this.wepTxKeyIndex = prefs.getInt("wepTxKeyIndex", this.wepTxKeyIndex); //$NON-NLS-1$
            // Values are written into the existing array, so an array shared with another profile
            // through copyBaseFields changes there too.
            if (this.wepKeys != null && this.wepKeys.length <= 4) {
                this.wepKeys[0] = prefs.getString("wepKeys0", this.wepKeys[0]); //$NON-NLS-1$
                this.wepKeys[1] = prefs.getString("wepKeys1", this.wepKeys[1]); //$NON-NLS-1$
                this.wepKeys[2] = prefs.getString("wepKeys2", this.wepKeys[2]); //$NON-NLS-1$
                this.wepKeys[3] = prefs.getString("wepKeys3", this.wepKeys[3]); //$NON-NLS-1$
            }
            // The flag classes turn the stored token string back into a BitSet. Each set uses the
            // same class here as in saveToPrefs: GroupCipherFlags for the pairwise ciphers and
            // CipherFlags for the group ciphers. A change to either side must be mirrored on the
            // other.
            String s = prefs.getString("allowedAuthAlgorithms", null); //$NON-NLS-1$
            if (s != null) {
                this.allowedAuthAlgorithms = new AuthFlags(s).toBitSet();
            }
            s = prefs.getString("allowedGroupCiphers", null); //$NON-NLS-1$
            if (s != null) {
                this.allowedGroupCiphers = new CipherFlags(s).toBitSet();
            }
            s = prefs.getString("allowedKeyManagement", null); //$NON-NLS-1$
            if (s != null) {
                this.allowedKeyManagement = new KeyMgmtFlags(s).toBitSet();
            }
            s = prefs.getString("allowedPairwiseCiphers", null); //$NON-NLS-1$
            if (s != null) {
                this.allowedPairwiseCiphers = new GroupCipherFlags(s).toBitSet();
            }
            s = prefs.getString("allowedProtocols", null); //$NON-NLS-1$
            if (s != null) {
                this.allowedProtocols = new ProtocolFlags(s).toBitSet();
            }
            this.closed = prefs.getBoolean("closedConfig", this.closed); //$NON-NLS-1$
            this.open = prefs.getBoolean("openConfig", this.open); //$NON-NLS-1$
            this.eapEnabled = prefs.getBoolean("eapConfig", this.eapEnabled); //$NON-NLS-1$
            this.httpUrl = prefs.getString("http", this.httpUrl); // Url to login via http //$NON-NLS-1$
            this.httpsUrl = prefs.getString("https", this.httpsUrl); // Url to login via https //$NON-NLS-1$
            this.headText = prefs.getString("head", this.headText); // Text from HTTP Head match on //$NON-NLS-1$
            this.bodyText = prefs.getString("body", this.bodyText); // Text from HTTP Body match on //$NON-NLS-1$
            this.user = prefs.getString("user", this.user); // First user name to login //$NON-NLS-1$
            this.pass = prefs.getString("pass", this.pass); // first password to login with above user //$NON-NLS-1$
            this.user2 = prefs.getString("user2", this.user2); // Second user name to login //$NON-NLS-1$
            this.pass2 = prefs.getString("pass2", this.pass2); // second password to login with above user //$NON-NLS-1$
            this.code = prefs.getString("code", this.code); // Extra login value: code //$NON-NLS-1$
            this.method = prefs.getString("method", this.method); // Extra login value: method //$NON-NLS-1$
            this.submit = prefs.getString("submit", this.submit); // Extra login value: submit //$NON-NLS-1$
            this.encode = prefs.getBoolean("encode", this.encode); // url encoding of the login request //$NON-NLS-1$
            this.secure = prefs.getBoolean("secure", this.secure); //$NON-NLS-1$
            this.domain = prefs.getBoolean("domain", this.domain); //$NON-NLS-1$
            this.option = prefs.getInt("option", this.option); //$NON-NLS-1$
            this.ident = prefs.getInt("ident", this.ident); //$NON-NLS-1$
            this.eapMethod = prefs.getString("eap", this.eapMethod); // Like PEAP, TLS //$NON-NLS-1$
            this.phase2Method = prefs.getString("phase2", this.phase2Method); // Like MSCHAPV2 //$NON-NLS-1$
            this.eapIdentity = prefs.getString("identity", this.eapIdentity); // Username for EAP authentication.
            this.eapAnonymousIdentity = prefs.getString("anonymousIdentity", this.eapAnonymousIdentity); // Anonymous identity for EAP authentication
            this.eapPassword = prefs.getString("password", this.eapPassword); // Password for EAP authentication
            this.eapClientCert = prefs.getString("clientCert", this.eapClientCert); // Client certificate
            this.eapCaCert = prefs.getString("caCert", this.eapCaCert); // CA Certificate for EAP authentication
            this.eapPrivateKey = prefs.getString("privateKey", this.eapPrivateKey); // Private key for EAP authentication
            this.eapPrivateKeyPasswd = prefs.getString("privateKeyPasswd", this.eapPrivateKeyPasswd); // Password for private key
            this.subjectMatch = prefs.getString("subjectMatch", this.subjectMatch); // Subject match string for EAP authentication
        }
        if (null == prefs) {
            success = false;
        } else {
            // getAll covers the whole file, so success means that some key is stored there, not
            // that every field was found.
            try {
                success = prefs.getAll().size() > 0;
            } catch (final RuntimeException e) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Writes every persisted field into the file named key through PrefsEditorWrapper and commits
     * once at the end. Booleans and ints go in directly. Each BitSet is first wrapped in its flags
     * class and written as a string of tokens, each followed by '|'. primaryIdentity and
     * secondaryIdentity are not written. The result uses the same test as loadFromPrefs: true when
     * the file has entries afterwards.
     */
    private boolean saveToPrefs(Context c, String key) {
        final SharedPreferences mutablePrefs = c.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (mutablePrefs != null) {
            AuthFlags allAuth = new AuthFlags(this.allowedAuthAlgorithms);
            CipherFlags groupCipher = new CipherFlags(this.allowedGroupCiphers);
            KeyMgmtFlags keyMgmt = new KeyMgmtFlags(this.allowedKeyManagement);
            GroupCipherFlags groupCipherAlgo = new GroupCipherFlags(this.allowedPairwiseCiphers);
            ProtocolFlags protocolAlgo = new ProtocolFlags(this.allowedProtocols);

            PrefsEditorWrapper prefsEditor = new PrefsEditorWrapper(this, mutablePrefs.edit());
            prefsEditor.putString("configName", this.configName); //$NON-NLS-1$
            prefsEditor.putBoolean("notDefault", this.notDefault); //$NON-NLS-1$
            prefsEditor.putString("SSID", this.SSID); //$NON-NLS-1$
            prefsEditor.putString("BSSID", this.BSSID); //$NON-NLS-1$
            prefsEditor.putBoolean("hiddenSSID", this.hiddenSSID); //$NON-NLS-1$
            prefsEditor.putString("preSharedKey", this.preSharedKey); //$NON-NLS-1$
            prefsEditor.putInt("priority", this.priority); //$NON-NLS-1$
            prefsEditor.putInt("status", this.status); //$NON-NLS-1$
            prefsEditor.putInt("wepTxKeyIndex", this.wepTxKeyIndex); //$NON-NLS-1$
            if (this.wepKeys != null && this.wepKeys.length <= 4) {
                prefsEditor.putString("wepKeys0", this.wepKeys[0]); //$NON-NLS-1$
                prefsEditor.putString("wepKeys1", this.wepKeys[1]); //$NON-NLS-1$
                prefsEditor.putString("wepKeys2", this.wepKeys[2]); //$NON-NLS-1$
                prefsEditor.putString("wepKeys3", this.wepKeys[3]); //$NON-NLS-1$
            }
            // Tokens follow a fixed order per set; for example, a group cipher set holding CCMP
            // and WEP40 is stored as "CCMP|WEP40|".
            String s = new String();
            if (allAuth.leap) {
                s += "LEAP|"; //$NON-NLS-1$
            }
            if (allAuth.open) {
                s += "OPEN|"; //$NON-NLS-1$
            }
            if (allAuth.shared) {
                s += "SHARED|"; //$NON-NLS-1$
            }
            prefsEditor.putString("allowedAuthAlgorithms", s); //$NON-NLS-1$
            s = new String();
            if (groupCipher.ccmp) {
                s += "CCMP|"; //$NON-NLS-1$
            }
            if (groupCipher.tkip) {
                s += "TKIP|"; //$NON-NLS-1$
            }
            if (groupCipher.wep104) {
                s += "WEP104|"; //$NON-NLS-1$
            }
            if (groupCipher.wep40) {
                s += "WEP40|"; //$NON-NLS-1$
            }
            prefsEditor.putString("allowedGroupCiphers", s); //$NON-NLS-1$
            s = new String();
            if (keyMgmt.ieee8021x) {
                s += "IEEE8021X|"; //$NON-NLS-1$
            }
            if (keyMgmt.none) {
                s += "NONE|"; //$NON-NLS-1$
            }
            if (keyMgmt.wpaEap) {
                s += "WPA_EAP|"; //$NON-NLS-1$
            }
            if (keyMgmt.wpaPsk) {
                s += "WPA_PSK|"; //$NON-NLS-1$
            }
            prefsEditor.putString("allowedKeyManagement", s); //$NON-NLS-1$
            s = new String();
            if (groupCipherAlgo.ccmp) {
                s += "CCMP|"; //$NON-NLS-1$
            }
            if (groupCipherAlgo.none) {
                s += "NONE|"; //$NON-NLS-1$
            }
            if (groupCipherAlgo.tkip) {
                s += "TKIP|"; //$NON-NLS-1$
            }
            prefsEditor.putString("allowedPairwiseCiphers", s); //$NON-NLS-1$
            s = new String();
            if (protocolAlgo.rsn) {
                s += "RSN|"; //$NON-NLS-1$
            }
            if (protocolAlgo.wpa) {
                s += "WPA|"; //$NON-NLS-1$
            }
            prefsEditor.putString("allowedProtocols", s); //$NON-NLS-1$
            prefsEditor.putBoolean("closedConfig", this.closed); //$NON-NLS-1$
            prefsEditor.putBoolean("openConfig", this.open); //$NON-NLS-1$
            prefsEditor.putBoolean("eapConfig", this.eapEnabled); //$NON-NLS-1$
            prefsEditor.putString("http", this.httpUrl); // Url to login via http //$NON-NLS-1$
            prefsEditor.putString("https", this.httpsUrl); // Url to login via https //$NON-NLS-1$
            prefsEditor.putString("head", this.headText); // Text from HTTP Head match on //$NON-NLS-1$
            prefsEditor.putString("body", this.bodyText); // Text from HTTP Body match on //$NON-NLS-1$
            prefsEditor.putString("user", this.user); // First user name to login //$NON-NLS-1$
            prefsEditor.putString("pass", this.pass); // first password to login with above user //$NON-NLS-1$
            prefsEditor.putString("user2", this.user2); // Second user name to login //$NON-NLS-1$
            prefsEditor.putString("pass2", this.pass2); // second password to login with above user //$NON-NLS-1$
            prefsEditor.putString("code", this.code); // Extra login value: code //$NON-NLS-1$
            prefsEditor.putString("method", this.method); // Extra login value: method //$NON-NLS-1$
            prefsEditor.putString("submit", this.submit); // Extra login value: submit //$NON-NLS-1$
            prefsEditor.putBoolean("encode", this.encode); // url encoding of the login request //$NON-NLS-1$
            prefsEditor.putBoolean("secure", this.secure); //$NON-NLS-1$
            prefsEditor.putBoolean("domain", this.domain); //$NON-NLS-1$
            prefsEditor.putInt("option", this.option); //$NON-NLS-1$
            prefsEditor.putInt("ident", this.ident); //$NON-NLS-1$
            // Written late here but read early by loadFromPrefs; key order in the file does not
            // matter.
            prefsEditor.putInt("networkId", this.networkId); //$NON-NLS-1$
            prefsEditor.putString("eap", this.eapMethod); // Like PEAP, TLS //$NON-NLS-1$
            prefsEditor.putString("phase2", this.phase2Method); // Like MSCHAPV2 //$NON-NLS-1$
            prefsEditor.putString("identity", this.eapIdentity); // Username for EAP authentication.
            prefsEditor.putString("anonymousIdentity", this.eapAnonymousIdentity); // Anonymous identity for EAP authentication
            prefsEditor.putString("password", this.eapPassword); // Password for EAP authentication
            prefsEditor.putString("clientCert", this.eapClientCert); // Client certificate
            prefsEditor.putString("caCert", this.eapCaCert); // CA Certificate for EAP authentication
            prefsEditor.putString("privateKey", this.eapPrivateKey); // Private key for EAP authentication
            prefsEditor.putString("privateKeyPasswd", this.eapPrivateKeyPasswd); // Password for private key
            prefsEditor.putString("subjectMatch", this.subjectMatch); // Subject match string for EAP authentication
            prefsEditor.commit();
        }
        if (null == mutablePrefs) {
            return false;
        } else {
            try {
                return mutablePrefs.getAll().size() > 0;
            } catch (final RuntimeException e) {
                return false;
            }
        }
    }

    /**
     * Adds or strips the surrounding double quotes of the fields before the config is handed to
     * Android.
     */
    protected final void quoteFields() {
        // SSID, preSharedKey and every WEP key always get quotes added. eapMethod always loses
        // them, and the remaining EAP strings follow quoteForSdk. Certificate, key and
        // subjectMatch strings are left as they are. A second call changes nothing, since a
        // missing quote is only added once and stripping removes every quote.
        this.SSID = normalizeQuotes(this.SSID, false);
        this.preSharedKey = normalizeQuotes(this.preSharedKey, false);
        for (int ii = 0; this.wepKeys != null && ii < this.wepKeys.length; ii++) {
            this.wepKeys[ii] = normalizeQuotes(this.wepKeys[ii], false);
        }
        this.eapMethod = normalizeQuotes(this.eapMethod, true);
        this.phase2Method = quoteForSdk(this.phase2Method);
        this.eapIdentity = quoteForSdk(this.eapIdentity);
        this.eapAnonymousIdentity = quoteForSdk(this.eapAnonymousIdentity);
        this.eapPassword = quoteForSdk(this.eapPassword);
    }

    /**
     * Adds or removes the beginning and ending double quotes, depending on Android SDK version.
     */
    private static String quoteForSdk(String inp) {
        // Above API level 8 the quotes are stripped; at level 8 or below they are added.
        return normalizeQuotes(inp, Build.VERSION.SDK_INT > 8);
    }

    /**
     * Ensures that the string has or does not have double quotes at the beginning and ending string
     * position.
     */
    private static String normalizeQuotes(final String inp, final boolean strip) {
        // Add mode puts a quote only on a side that lacks one: abc becomes "abc", and a value that
        // already starts with a quote gets only the closing one. A lone quote character is left
        // alone because it both starts and ends with a quote. Strip mode removes every leading and
        // trailing quote, so two quotes, x and one quote become x. Null and empty input come back
        // unchanged.
        String outp = inp;
        if (!strip) {
            if (inp != null && 0 < inp.length()) {
                if (!inp.startsWith("\"")) //$NON-NLS-1$
                {
                    outp = '"' + outp;
                }
                if (!inp.endsWith("\"")) //$NON-NLS-1$
                {
                    outp = outp + '"';
                }
            }
        } else {
            if (inp != null && 0 < inp.length()) {
                while (outp.startsWith("\"")) //$NON-NLS-1$
                {
                    outp = outp.substring(1);
                }
                while (outp.endsWith("\"")) //$NON-NLS-1$
                {
                    outp = outp.substring(0, outp.length() - 1);
                }
            }
        }
        return outp;
    }

    /**
     * Joins BSSID, SSID, hiddenSSID, networkId, priority and status with single backslashes. It
     * reads from wrappedConfig when one is set and from this object otherwise. Example: BSSID
     * null, SSID net, hidden false, id 3, priority 1, status 0 gives null\net\false\3\1\0.
     */
    @Override
    public String toString() {
        return this.wrappedConfig != null ? (this.wrappedConfig.BSSID + "\\")
        + (this.wrappedConfig.SSID + "\\") + (this.wrappedConfig.hiddenSSID + "\\")
        + (this.wrappedConfig.networkId + "\\") + (this.wrappedConfig.priority + "\\")
        + (this.wrappedConfig.status)
        : (this.BSSID + "\\") + (this.SSID + "\\") + (this.hiddenSSID + "\\")
        + (this.networkId + "\\") + (this.priority + "\\") + (this.status);
    }

    /**
     * Ascending by priority: a profile with priority 2 sorts before one with 5, giving a negative
     * result. Null or an object that is not a WifiProfile compares as equal and returns 0.
     */
    @Override
    public int compareTo(final Object rhs) {
        int cmp = 0;
        if (rhs != null && rhs instanceof WifiProfile) {
            final WifiProfile other = (WifiProfile) rhs;
            cmp = Integer.valueOf(this.priority).compareTo(Integer.valueOf(other.priority));
        }
        return cmp;
    }

}
