package com.valrenix.wifi;

import android.content.Context;

public final class WifiFactory {
    public static NetworkStatusProvider create(String name, Context context) {
        // Only the name "wifi" yields a controller; any other name, including null, gives null.
        return "wifi".equals(name) ? new WifiController(context) : null;
    }

    public static NetworkStatusProvider createDefault(Context appContext) {
        final boolean persist = true;
        return new WifiController(appContext, persist);
    }
}
