/*
 * Reads the cache settings under response.notification.on_demand.cache of a JSON reply and copies
 * them as typed extras onto the owning parser's intent. Each missing level is replaced with an
 * empty object, so an absent path leaves the fields at their current values. Flags accept "1" or
 * "true" and "0" or "false"; any other value adds no extra.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnDemandCacheParser implements Serializable {
    final OnDemandParser owner;
    /**
     * Raw strings from the last parse; a key missing from a later reply keeps the earlier value.
     */
    String enabled;
    String external;
    String lifetime;

    private OnDemandCacheParser(OnDemandParser owner) {
        super();
        this.owner = owner;
        this.enabled = "";
        this.external = "";
        this.lifetime = "";
    }

    OnDemandCacheParser(OnDemandParser owner, byte unused) {
        this(owner);
    }

    /**
     * Returns true once the extras are set; a reply that is not JSON, or a level that is not an
     * object, throws the JSONException unchecked.
     */
    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            JSONObject payload = new JSONObject();
            JSONObject cacheObj = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("notification")) {
                notificationObj = responseObj.getJSONObject("notification");
            }

            if (!notificationObj.isNull("on_demand")) {
                payload = notificationObj.getJSONObject("on_demand");
            }

            if (!payload.isNull("cache")) {
                cacheObj = payload.getJSONObject("cache");
            }

            if (!cacheObj.isNull("enabled")) {
                enabled = cacheObj.getString("enabled");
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

        if ("1".equals(enabled) || "true".equals(enabled)) {
            owner.holder.intent.putExtra("cache.enabled", true);
        } else if ("0".equals(enabled) || "false".equals(enabled)) {
            owner.holder.intent.putExtra("cache.enabled", false);
        }

        // The protected flag is inverted into an int: "1" or "true" stores cache.external 0, and
        // "0" or "false" stores 1.
        if ("1".equals(external) || "true".equals(external)) {
            owner.holder.intent.putExtra("cache.external", 0);
        } else if ("0".equals(external) || "false".equals(external)) {
            owner.holder.intent.putExtra("cache.external", 1);
        }

        // A non-empty lifetime must be a decimal integer, e.g. "3600" becomes 3600; text like "1h"
        // makes Integer.parseInt throw NumberFormatException.
        if (lifetime != null && lifetime.length() > 0) {
            owner.holder.intent.putExtra("cache.lifetime", Integer.parseInt(lifetime));
        }

        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
