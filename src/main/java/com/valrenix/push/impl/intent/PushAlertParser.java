/*
 * Reads the alert switches vibrate, lights, sound and all from response.notification.push.alert of
 * a JSON reply and marks each enabled one as a push.* extra on the push intent, reached through
 * the parser's holder chain. Missing levels become empty objects, so an absent alert block adds
 * nothing.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushAlertParser implements Serializable {
    final PushParser holder;
    /**
     * Raw strings of the last parse; a key absent from a later reply keeps its previous value.
     */
    String vibrate;
    String lights;
    String sound;
    String all;

    private PushAlertParser(PushParser holder) {
        super();
        this.holder = holder;
        this.vibrate = "";
        this.lights = "";
        this.sound = "";
        this.all = "";
    }

    PushAlertParser(PushParser holder, byte unused) {
        this(holder);
    }

    /**
     * Returns true after setting extras; non-JSON input or a non-object level throws the
     * JSONException unchecked.
     */
    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            JSONObject pushObj = new JSONObject();
            JSONObject alertObj = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("notification")) {
                notificationObj = responseObj.getJSONObject("notification");
            }

            if (!notificationObj.isNull("push")) {
                pushObj = notificationObj.getJSONObject("push");
            }

            if (!pushObj.isNull("alert")) {
                alertObj = pushObj.getJSONObject("alert");
            }

            if (!alertObj.isNull("vibrate")) {
                vibrate = alertObj.getString("vibrate");
            }

            if (!alertObj.isNull("lights")) {
                lights = alertObj.getString("lights");
            }

            if (!alertObj.isNull("sound")) {
                sound = alertObj.getString("sound");
            }

            if (!alertObj.isNull("all")) {
                all = alertObj.getString("all");
            }
        } catch (JSONException error) {
            throw rethrow(error);
        }

        // Only enabling values are written, and the stored extra is the raw text, e.g. vibrate "1"
        // stores push.vibrate = "1"; "0", "false" or anything else leaves any existing extra
        // untouched.
        if ("1".equals(vibrate) || "true".equals(vibrate)) {
            holder.holder.intent.putExtra("push.vibrate", vibrate);
        }

        if ("1".equals(lights) || "true".equals(lights)) {
            holder.holder.intent.putExtra("push.lights", lights);
        }

        if ("1".equals(sound) || "true".equals(sound)) {
            holder.holder.intent.putExtra("push.sound", sound);
        }

        // all is handled like the other three switches and does not set them itself.
        if ("1".equals(all) || "true".equals(all)) {
            holder.holder.intent.putExtra("push.all", all);
        }

        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
