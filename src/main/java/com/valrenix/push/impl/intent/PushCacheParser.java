/*
 * Reads cache settings from response.notification.push.cache of a JSON reply and puts them as
 * typed extras on the push intent via the holder chain. The switch key here is enable, not enabled
 * as in the on-demand reply. Missing levels become empty objects, so absent settings add no extra.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushCacheParser implements Serializable {
    final PushParser holder;
    /**
     * Strings from the last parse; they persist when a later reply omits the key.
     */
    String enable;
    String external;
    String lifetime;

    private PushCacheParser(PushParser holder) {
        super();
        this.holder = holder;
        this.enable = "";
        this.external = "";
        this.lifetime = "";
    }

    PushCacheParser(PushParser holder, byte unused) {
        this(holder);
    }

    /**
     * Returns true after writing extras; invalid JSON or a non-object level is rethrown unchecked.
     */
    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            JSONObject pushObj = new JSONObject();
            JSONObject cacheObj = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("notification")) {
                notificationObj = responseObj.getJSONObject("notification");
            }

            if (!notificationObj.isNull("push")) {
                pushObj = notificationObj.getJSONObject("push");
            }

            if (!pushObj.isNull("cache")) {
                cacheObj = pushObj.getJSONObject("cache");
            }

            if (!cacheObj.isNull("enable")) {
                enable = cacheObj.getString("enable");
            }

            if (!cacheObj.isNull("protected")) {
                external = cacheObj.getString("protected");
            }

            if (!cacheObj.isNull("lifetime")) {
                lifetime = cacheObj.getString("lifetime");
            }
        } catch (JSONException error) {
            throw rethrow(error);
        }

        // cache.enabled is a boolean extra, read back with getBooleanExtra by the context; values
        // other than 1, 0, true or false add nothing.
        if ("1".equals(enable) || "true".equals(enable)) {
            holder.holder.intent.putExtra("cache.enabled", true);
        } else if ("0".equals(enable) || "false".equals(enable)) {
            holder.holder.intent.putExtra("cache.enabled", false);
        }

        // Inverted mapping: protected "1" or "true" gives cache.external 0, and "0" or "false"
        // gives 1, read back with getIntExtra.
        if ("1".equals(external) || "true".equals(external)) {
            holder.holder.intent.putExtra("cache.external", 0);
        } else if ("0".equals(external) || "false".equals(external)) {
            holder.holder.intent.putExtra("cache.external", 1);
        }

        // lifetime must parse as an int, e.g. "600" becomes 600; a non-numeric string throws
        // NumberFormatException.
        if (lifetime != null && lifetime.length() > 0) {
            holder.holder.intent.putExtra("cache.lifetime", Integer.parseInt(lifetime));
        }

        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
