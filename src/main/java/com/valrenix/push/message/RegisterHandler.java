/*
 * Builds the register request and stores the token from the server's reply. toString fills
 * push.message with name register, type request, and data holding the device, the app with its
 * namespace, the user and the key, all taken from PushApi's static fields, plus the owner's
 * transport settings. handleResponse reads the reply's status and token and, only when the status
 * code is "0000", records the register time and the token's id, date, valid and expiry.
 */
package com.valrenix.push.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterHandler {
    final PushApi owner;

    public RegisterHandler(final PushApi instance) {
        super();
        this.owner = instance;
    }

    /**
     * Every lookup runs before the code check, so a reply missing push, message, status or
     * data.device.token throws and stores nothing. A code other than "0000" is turned into a
     * JSONException so that the same catch handles it.
     */
    public final RegisterHandler handleResponse(final String json) {
        try {
            final JSONObject pushObject = new JSONObject(json).getJSONObject("push");
            final JSONObject message = pushObject.getJSONObject("message");

            JSONObject status = message.getJSONObject("status");
            JSONObject token = message.getJSONObject("data").getJSONObject("device").getJSONObject("token");

            if(!"0000".equals(status.getString("code"))) {
                throw new JSONException("");
            }

            // registerTime is the local clock in milliseconds as decimal text. Together with the
            // token it makes PushClient.isRegistered true.
            PushApi.setRegisterTime(System.currentTimeMillis() + "");
            PushApi.setToken(token.getString("id"));
            PushApi.setDate(token.getString("date"));
            PushApi.setValid(token.getString("valid"));
            PushApi.setExpiry(token.getString("expiry"));
        }
        catch (JSONException exception) {
            // a failed response leaves the stored token untouched
        }
        return this;
    }

    @Override
    public final String toString() {
        final JSONObject messageObject = new JSONObject();
        final JSONObject pushObject = new JSONObject();
        final JSONObject message = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject device = new JSONObject();
        final JSONObject app = new JSONObject();
        final JSONObject user = new JSONObject();
        final JSONObject namespace = new JSONObject();
        final JSONObject settings = new JSONObject();
        final JSONObject session = new JSONObject();

        try {
            session.put("id", new String());
            session.put("ts", new String());

            settings.put("network", this.owner.getNetworkType()
                .toString());
            settings.put("address", this.owner.getAddress());
            settings.put("port", this.owner.getPort());

            // A static field that is still null is left out, because org.json's put with a null
            // value removes the key.
            device.put("os", PushApi.getOs());
            device.put("id", PushApi.getId());
            device.put("uuid", PushApi.getUuid());
            device.put("info", PushApi.getInfo());

            user.put("id", PushApi.getUserId());
            // opt only reads, so the user, namespace and app objects get no name entry.
            user.opt("name");

            namespace.put("id", PushApi.getNamespace());
            namespace.opt("name");

            app.put("id", PushApi.getAppId());
            app.opt("name");

            data.put("device", device);
            data.put("app", app);
            data.put("user", user);

            // namespace is nested inside app, not placed directly in data. JSONObject keeps the
            // reference, so adding namespace after app is already in data still shows in the
            // output.
            app.put("namespace", namespace);
            data.put("key", PushApi.key);

            message.put("name", "register");
            message.put("type", "request");
            message.put("data", data);

            pushObject.put("version", "1.0.0");
            pushObject.put("encoding", "utf-8");
            pushObject.put("message", message);
            pushObject.put("transport", settings);

            messageObject.put("push", pushObject);
        } catch(JSONException exception) {
        }
        // If any put throws, push was never added and the result is {}.
        return messageObject.toString();
    }
}
