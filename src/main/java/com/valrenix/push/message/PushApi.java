/*
 * Holds the state that all instances share: static device, token and namespace fields set by the
 * app or by the register and unregister handlers, per-instance flags that choose the network type,
 * and three WebSocket URLs built from host. Here register, unregister and connect do nothing and
 * isRegistered returns false; PushClient overrides them to open the socket. The handlers and
 * builders read the static fields through the protected getters when they build request JSON.
 */
package com.valrenix.push.message;

public class PushApi {

    protected static String key;
    //DEVICE INFO
    protected static String os;
    protected static String id;
    protected static String uuid;
    protected static String info;
    /**
     * RegisterHandler sets token and registerTime on an accepted reply and UnregisterHandler sets
     * them to null. PushClient.isRegistered needs both to be non-null.
     */
    protected static String token;
    protected static String registerTime;

    protected static String date;
    protected static String valid;
    protected static String expiry;

    //USER, APP AND NAMESPACE
    protected static String namespace;
    protected static String userId;
    protected static String appId;

    public boolean isRegistered()
    {
        boolean registered = false;

        return registered;
    }

    public void register()
    {
    }

    public void unregister()
    {
    }


    /**
     * In this class the connect called here does nothing; PushClient overrides reconnect so it
     * goes through scheduleRetry instead.
     */
    protected void reconnect()
    {
        connect();
    }

    public void connect()
    {
    }

    protected String getAddress() {
        return new String();
    }

    protected String getPort() {
        return new String();
    }

    /**
     * Returns the first enabled flag in the order wifi, data, blue. For example, wifi off and data
     * on gives "data", and all three off gives an empty string. All three flags start true, so the
     * default is "wifi".
     */
    protected final String getNetworkType() {
        return (useWifi
                ? "wifi"
                : useData
                ? "data"
                : useBlue
                ? "blue"
                : new String());
    }

    /**
     * Each instance has its own message, and ConnectionListener replaces it with every parsed
     * connection reply.
     */
    PushMessage message = new PushMessage();

    public final PushMessage getMessage() {
        return this.message;
    }

    //PUSH SETTINGS
    public static void setKey(String key) {
        PushApi.key = key;
    }

    protected static String getOs() {
        return os;
    }

    public static void setOs(String os) {
        PushApi.os = os;
    }

    protected static String getId() {
        return id;
    }

    public static void setId(String id) {
        PushApi.id = id;
    }

    protected static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        PushApi.uuid = uuid;
    }

    protected static String getInfo() {
        return info;
    }

    public static void setInfo(String info) {
        PushApi.info = info;
    }

    protected static String getToken() {
        return token;
    }

    protected static void setToken(String token) {
        PushApi.token = token;
    }

    protected static String getRegisterTime() {
        return registerTime;
    }

    protected static void setRegisterTime(String registerTime) {
        PushApi.registerTime = registerTime;
    }

    protected static String getDate() {
        return date;
    }

    protected static void setDate(String date) {
        PushApi.date = date;
    }

    protected static String getValid() {
        return valid;
    }

    protected static void setValid(String valid) {
        PushApi.valid = valid;
    }

    protected static String getExpiry() {
        return expiry;
    }

    protected static void setExpiry(String expiry) {
        PushApi.expiry = expiry;
    }

    //USER, APP AND NAMESPACE
    protected static String getNamespace() {
        return namespace;
    }

    public static void setNamespace(String namespace) {
        PushApi.namespace = namespace;
    }

    protected static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        PushApi.userId = userId;
    }

    protected static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        PushApi.appId = appId;
    }

    //SETTINGS
    private boolean useWifi = true;
    private boolean useData = true;
    private boolean useBlue = true;
    static int port = 8080;
    /**
     * host is read when an instance initialises its URL fields, so changing host later does not
     * change the URLs of instances already built.
     */
    public static String host = "192.168.1.45:8080";

    public final boolean isWifi() {
        return this.useWifi;
    }

    public final void setWifi(boolean state) {
        this.useWifi = state;
    }

    public final boolean isData() {
        return this.useData;
    }

    public final void setData(boolean state) {
        this.useData = state;
    }

    public final boolean isBlue() {
        return this.useBlue;
    }

    public final void setBlue(boolean state) {
        this.useBlue = state;
    }

    //URLS
    final String registerUrl = "ws://" + host + "/push-api/Device/Register";
    final String unregisterUrl = "ws://" + host + "/push-api/Device/Unregister";
    final String connectionUrl = "ws://" + host + "/push-api/Device/Connection";

    PushEventListener worker = null;

        /**
         * The constructor is private, so instances are made through PushApi(byte), which ignores
         * its argument; PushClient calls super((byte) 0).
         */
        private PushApi()
        {
            this.worker = null;
        }

        PushApi(byte unused)
        {
            this();
        }

}
