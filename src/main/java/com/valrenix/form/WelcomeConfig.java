package com.valrenix.form;

import java.util.Hashtable;

import com.valrenix.base.StringResources;

/**
 * Public class that holds customizable configuration parameters.
 */
public final class WelcomeConfig extends StringResources {

    // form labels
    public static String labelName = "Email";
    /**
     * Labels are static and not final so applyOverrides can replace them. A replacement then
     * applies to every instance.
     */
    public static String labelPass = "Parola";
    public static String labelTitle = "AplyStore";
    public static String labelWelcome = " Bine ati venit la AplyStore! ";
    public static String labelAbout = "Va rugam introduceti adresa de email si alegeti o parola:";
    public static String labelEmpty = "Adresa de email sau parola nu pot fi vide";
    public static String labelEmail = "Adresa de email nu poate fi invalida";
    public static String labelReset = "Un e-mail a fost trimis la adresa introdusa.";
    public static String labelLogin = "Conectare la AplyStore...";
    public static String labelWait = "Creare cont utilizator, va rugam asteptati.";
    public static String labelWaiting = "Conectare la contul dvs., va rugam asteptati.";
    public static String labelNew =
            "AplyStore se va minimiza. \nO noua versiune a aplicatiei va fi descarcata...";

    // supported locales and names
    public static final String[] locales = {
        "en", "fr", "ro", "de", "it", "es"
    };
    /**
     * The first entry of locales is the default.
     */
    public static final String defaultLocale = locales[0];
    /**
     * Parallel to locales: the same index gives the display name, so both arrays must keep the
     * same order and length.
     */
    public static final String[] localeNames = {
            " English", " Francais", " Romana", " Deutsch", " Italiano", " Espanol"
    };

    // user input
    private String email = null;
    private String password = null;

    // application data
    private String token = null;
    private String server = null;
    /**
     * These fields have no setters or getters here and keep their zero defaults.
     */
    private int statusCode = 0;
    private int retryCount = 0;
    private int timeoutMs = 0;
    private int maxRetries = 0;
    private int lastError = 0;
    private int loadState = 0;
    private int pageIndex = 0;
    private int pageSize = 0;
    private int displayMode = 0;
    private int orientation = 0;
    private int selectedIndex = 0;

    // shared defaults
    private String defaultVersion = "0";
    private String defaultLevel = "1";
    private String defaultTimeout = "100";

    // generic data slots
    private Object cachedData = null;
    private Object cachedResult = null;
    private Object extra = null;
    private Object tag = null;

    /**
     * Default constructor, initializing all fields to default values.
     */
    public WelcomeConfig() {
        super();
    }

    public WelcomeConfig(Hashtable rms) {
        super(rms);
    }

    public final void setExtra(Object item) {
        extra = item;
    }

    public final Object getExtra() {
        return extra;
    }

    public final void setTag(Object item) {
        tag = item;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setServer(String serverUrl) {
        server = serverUrl;
    }

    public final void setToken(String authToken) {
        token = authToken;
    }

    public final void setEmail(String emailAddress) {
        email = emailAddress;
    }

    public final void setPassword(String passWord) {
        password = passWord;
    }

    @Override
    public final String toString() {
        // Joins email, password and defaultVersion with ':'. Unset fields print as "null"; email
        // "x" and password "y" give "x:y:0".
        return email + ":" + password + ":" + defaultVersion;
    }

    @Override
    protected final void applyOverrides(Hashtable rms) {
        // Each label changes only if the map holds a value for its key. A missing key keeps the
        // current text, including an earlier override.
        String value = (String) rms.get("WELCOME_LABEL_NAME");
        labelName = (value == null) ? labelName : value;
        value = (String) rms.get("WELCOME_LABEL_PASS");
        labelPass = (value == null) ? labelPass : value;
        value = (String) rms.get("WELCOME_LABEL_TITLE");
        labelTitle = (value == null) ? labelTitle : value;
        value = (String) rms.get("WELCOME_LABEL_WELCOME");
        labelWelcome = (value == null) ? labelWelcome : value;
        value = (String) rms.get("WELCOME_LABEL_ABOUT");
        labelAbout = (value == null) ? labelAbout : value;
        value = (String) rms.get("WELCOME_LABEL_EMPTY");
        labelEmpty = (value == null) ? labelEmpty : value;
        value = (String) rms.get("WELCOME_LABEL_EMAIL");
        labelEmail = (value == null) ? labelEmail : value;
        value = (String) rms.get("WELCOME_LABEL_RESET");
        labelReset = (value == null) ? labelReset : value;
        value = (String) rms.get("WELCOME_LABEL_LOGIN");
        labelLogin = (value == null) ? labelLogin : value;
        value = (String) rms.get("WELCOME_LABEL_WAIT");
        labelWait = (value == null) ? labelWait : value;
        value = (String) rms.get("WELCOME_LABEL_WAITING");
        labelWaiting = (value == null) ? labelWaiting : value;
        value = (String) rms.get("WELCOME_LABEL_NEW");
        labelNew = (value == null) ? labelNew : value;
    }

}
