/*
 * Parses the push block at response.notification.push of a JSON reply into string extras on the
 * intent, then runs the alert, layer and cache sub-parsers on the same reply. The order matters:
 * the layer parser runs after the base extras and overwrites text, page, type and auto when a
 * layer is present. Missing levels become empty objects, so a reply without a push block still
 * sets what the current field values allow.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushParser implements Serializable {
    final PushHolder holder;
    PushAlertParser alertParser;
    PushLayerParser layerParser;
    PushCacheParser cacheParser;
    /**
     * auto starts null so no auto extra is written unless the reply supplies one; the intent's
     * putExtra drops null values.
     */
    String auto;
    String type;
    String duration;
    String orientation;
    String subtitle;
    String title;
    String link;
    String soundLink;

    private PushParser(PushHolder holder) {
        super();
        this.holder = holder;
        this.alertParser = new PushAlertParser(this, (byte) 0);
        this.layerParser = new PushLayerParser(this, (byte) 0);
        this.cacheParser = new PushCacheParser(this, (byte) 0);
        this.auto = null;
        this.type = "";
        this.duration = "";
        this.orientation = "";
        this.subtitle = "";
        this.title = "";
        this.link = "";
        this.soundLink = "";
    }

    PushParser(PushHolder holder, byte unused) {
        this(holder);
    }

    /**
     * Returns true or throws; invalid JSON, or a level that is not an object, is rethrown as an
     * unchecked JSONException.
     */
    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            JSONObject payload = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("notification")) {
                notificationObj = responseObj.getJSONObject("notification");
            }

            if (!notificationObj.isNull("push")) {
                payload = notificationObj.getJSONObject("push");
            }

            if (!payload.isNull("auto")) {
                auto = payload.getString("auto");
            }

            if (!payload.isNull("type")) {
                type = payload.getString("type");
            }

            if (!payload.isNull("duration")) {
                duration = payload.getString("duration");
            }

            if (!payload.isNull("orientation")) {
                orientation = payload.getString("orientation");
            }

            if (!payload.isNull("subtitle")) {
                subtitle = payload.getString("subtitle");
            }

            if (!payload.isNull("title")) {
                title = payload.getString("title");
            }

            if (!payload.isNull("link")) {
                link = payload.getString("link");
            }

            if (!payload.isNull("sound_link")) {
                soundLink = payload.getString("sound_link");
            }
        } catch (JSONException error) {
            throw rethrow(error);
        }

        // Unlike the on-demand parser, link goes only to page, not to link, and full is not set
        // here.
        holder.intent.putExtra("time", duration);
        holder.intent.putExtra("mode", orientation);
        holder.intent.putExtra("info", subtitle);
        holder.intent.putExtra("text", title);
        holder.intent.putExtra("page", link);
        holder.intent.putExtra("auto", auto);
        // type is stored as a placeholder regardless of the reply's type; only the layer parser
        // puts a real one.
        holder.intent.putExtra("type", "");

        // Sub-parser results are ignored; each returns true or throws.
        alertParser.parse(response);
        layerParser.parse(response);
        cacheParser.parse(response);

        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
