/*
 * Builds the unregister request and clears the stored registration when the server accepts it.
 * toString sends the device os, id, uuid and current token with the key and transport settings,
 * under message name unregister. handleResponse checks the reply's structure and status code and,
 * on "0000", sets the register time, token, date, valid and expiry to null, which makes
 * PushClient.isRegistered false.
 */
package com.valrenix.push.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnregisterHandler {
    final PushApi owner;

    public UnregisterHandler(final PushApi instance) {
        super();
        this.owner = instance;
    }

    /**
     * The reply needs push.message with both a status object and a data object. A missing section,
     * or a code other than "0000", ends in the catch with nothing changed.
     */
    public final UnregisterHandler handleResponse(final String json) {
        try {
            final JSONObject pushObject = new JSONObject(json).getJSONObject("push");
            final JSONObject message = pushObject.getJSONObject("message");

            JSONObject status = message.getJSONObject("status");
            // the response must carry a data section
            message.getJSONObject("data");

            if(!"0000".equals(status.getString("code"))) {
                throw new JSONException("");
            }

            PushApi.setRegisterTime(null);
            PushApi.setToken(null);
            PushApi.setDate(null);
            PushApi.setValid(null);
            PushApi.setExpiry(null);
        } catch (JSONException exception) {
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
        final JSONObject settings = new JSONObject();
        final JSONObject session = new JSONObject();

        try {

            session.put("id", new String());
            session.put("ts", new String());

            settings.put("network", this.owner.getNetworkType()
                    .toString());
            settings.put("address", this.owner.getAddress());
            settings.put("port", this.owner.getPort());

            device.put("os", PushApi.getOs());
            device.put("id", PushApi.getId());
            device.put("uuid", PushApi.getUuid());
            // When no token is stored, put with null drops the token entry from device.
            device.put("token", PushApi.getToken());

            data.put("device", device);
            data.put("key", PushApi.key);

            message.put("name", "unregister");
            message.put("type", "request");
            message.put("data", data);

            pushObject.put("version", "1.0.0");
            pushObject.put("encoding", "utf-8");
            pushObject.put("message", message);
            pushObject.put("transport", settings);

            messageObject.put("push", pushObject);
        } catch (JSONException exception) {
        }
        return messageObject.toString();
    }
}
