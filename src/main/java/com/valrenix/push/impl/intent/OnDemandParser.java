/*
 * Extracts the on-demand notification fields from response.notification.on_demand of a JSON reply,
 * stores them as string extras on the holder's intent, then hands the same reply to the cache
 * parser. Missing levels become empty objects, so a reply without that path still succeeds with
 * the current field values. Fields are overwritten only when their key is present, so they carry
 * values over between parses of the same instance.
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnDemandParser implements Serializable {
    final OnDemandHolder holder;
    OnDemandCacheParser cacheParser;
    String auto;
    String reserved;
    String type;
    String duration;
    String orientation;
    String subtitle;
    String title;
    String link;
    String soundLink;

    private OnDemandParser(OnDemandHolder holder) {
        super();
        this.holder = holder;
        this.cacheParser = new OnDemandCacheParser(this, (byte) 0);
        // auto starts as null so that, with the intent's null-skipping putExtra, no auto extra is
        // written unless the reply has one.
        this.auto = null;
        this.reserved = "";
        this.type = "";
        this.duration = "";
        this.orientation = "";
        this.subtitle = "";
        this.title = "";
        this.link = "";
        this.soundLink = "";
    }

    OnDemandParser(OnDemandHolder holder, byte unused) {
        this(holder);
    }

    /**
     * Returns the cache parser's result, which is true unless it throws; malformed JSON surfaces
     * as an unchecked JSONException.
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

            if (!notificationObj.isNull("on_demand")) {
                payload = notificationObj.getJSONObject("on_demand");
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

        // Keys absent from the reply are still stored with their initial field values; only a null
        // value, which here can only be auto, is skipped.
        holder.intent.putExtra("time", duration);
        holder.intent.putExtra("mode", orientation);
        holder.intent.putExtra("info", subtitle);
        holder.intent.putExtra("text", title);
        holder.intent.putExtra("page", link);
        // link is written under both the page and the link keys.
        holder.intent.putExtra("link", link);
        holder.intent.putExtra("auto", auto);
        holder.intent.putExtra("type", type);
        // full is set to "true" for every on-demand reply that reaches this point.
        holder.intent.putExtra("full", "true");

        // Runs after the string extras so the cache settings come from the same reply.
        return cacheParser.parse(response);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
