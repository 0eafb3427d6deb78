/*
 * Reads the optional layer block at response.notification.push.layer of a JSON reply and writes
 * its display settings onto the push intent, replacing several extras PushParser set just before.
 * Without a layer block it returns at once and the intent keeps the plain push values. With one,
 * it forces full and auto to "true".
 */
package com.valrenix.push.impl.intent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushLayerParser implements Serializable {
    final PushParser holder;
    String enabled;
    String reserved;
    /**
     * Fields keep their previous values when a later reply omits a key.
     */
    String type;
    String text;
    String link;
    String imageUrl;
    String lines;
    String position;
    String background;
    String foreground;

    private PushLayerParser(PushParser holder) {
        super();
        this.holder = holder;
        this.enabled = null;
        this.reserved = "";
        this.type = "";
        this.text = "";
        this.link = "";
        this.imageUrl = "";
        this.lines = "";
        this.position = "";
        this.background = "";
        this.foreground = "";
    }

    PushLayerParser(PushParser holder, byte unused) {
        this(holder);
    }

    public final boolean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseObj = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            JSONObject pushObj = new JSONObject();
            JSONObject layerObj = new JSONObject();

            if (!root.isNull("response")) {
                responseObj = root.getJSONObject("response");
            }

            if (!responseObj.isNull("notification")) {
                notificationObj = responseObj.getJSONObject("notification");
            }

            if (!notificationObj.isNull("push")) {
                pushObj = notificationObj.getJSONObject("push");
            }

            // isNull is also true for a JSON null, so "layer": null counts as no layer.
            if (pushObj.isNull("layer")) {
                return true;
            }

            // A layer value that is not an object makes getJSONObject throw, which is rethrown
            // unchecked.
            layerObj = pushObj.getJSONObject("layer");

            if (!layerObj.isNull("type")) {
                type = layerObj.getString("type");
            }

            if (!layerObj.isNull("text")) {
                text = layerObj.getString("text");
            }

            if (!layerObj.isNull("link")) {
                link = layerObj.getString("link");
            }

            if (!layerObj.isNull("image_url")) {
                imageUrl = layerObj.getString("image_url");
            }

            if (!layerObj.isNull("lines")) {
                lines = layerObj.getString("lines");
            }

            if (!layerObj.isNull("position")) {
                position = layerObj.getString("position");
            }

            if (!layerObj.isNull("background")) {
                background = layerObj.getString("background");
            }

            if (!layerObj.isNull("foreground")) {
                foreground = layerObj.getString("foreground");
            }
        } catch (JSONException error) {
            throw rethrow(error);
        }

        // image_url replaces the link extra, the layer link replaces page, and text overrides the
        // title PushParser wrote. Empty values are skipped so the push's own values survive, e.g.
        // a layer with only an image keeps the push title as text.
        if (imageUrl != null && imageUrl.length() > 0) {
            holder.holder.intent.putExtra("link", imageUrl);
        }

        if (link != null && link.length() > 0) {
            holder.holder.intent.putExtra("page", link);
        }

        if (text != null && text.length() > 0) {
            holder.holder.intent.putExtra("text", text);
        }

        // These are written even when empty, so type replaces the placeholder PushParser stored,
        // and line, area, back and fore appear only for layered pushes.
        holder.holder.intent.putExtra("type", type);
        holder.holder.intent.putExtra("line", lines);
        holder.holder.intent.putExtra("area", position);
        holder.holder.intent.putExtra("back", background);
        holder.holder.intent.putExtra("fore", foreground);
        // A layered push is marked full and auto, overriding any auto value from the push block.
        holder.holder.intent.putExtra("full", "true");
        holder.holder.intent.putExtra("auto", "true");

        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
