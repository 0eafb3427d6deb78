/*
 * Builds the JSON connection request for the push server and turns a server reply into a new
 * PushMessage. toString fills push.version, push.encoding, push.message and push.transport from
 * the owner's network settings and PushApi's static device fields. applyResponse gives the raw
 * reply to the parse methods of the new message's parts, and the builder keeps that message
 * whatever the result.
 */
package com.valrenix.push.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionBuilder {
  final PushApi owner;
  PushMessage message;

  public ConnectionBuilder(final PushApi instance) {
    super();
    this.owner = instance;
    this.message = new PushMessage();
  }

  /**
   * The reply is parsed into a new PushMessage, not the current one, and the device section is
   * parsed only when the payload's PushStatus parse returns true. The finally block stores the new
   * message even when a parse throws, so after a bad reply message holds a partly filled or
   * default PushMessage; the builder is returned either way.
   */
  public final ConnectionBuilder applyResponse(final String json) {
    final PushMessage message = new PushMessage();
    try {
      TransportSettings transport = message.transport;
      transport.parse(json);
      final PushPayload payload = message.payload;
      if(payload.transport.parse(json)) {
        PushInfo info = payload.device;
        info.info.parse(json);
      }
    } catch(Exception exception) {
      return this;
    } finally {
      this.message = message;
    }
    return this;
  }

  @Override
  public final String toString() {
    final JSONObject messageObject = new JSONObject();
    final JSONObject pushObject = new JSONObject();
    final JSONObject message = new JSONObject();
    final JSONObject info = new JSONObject();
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
      
      device.put("id", PushApi.getId());
      device.put("uuid", PushApi.getUuid());
      device.put("token", PushApi.getToken());

      info.put("device", device);

      message.put("name", "connection");
      message.put("type", "request");
      message.put("data", info);

      pushObject.put("version", "1.0.0");
      pushObject.put("encoding", "utf-8");
      pushObject.put("message", message);
      pushObject.put("transport", settings);

      messageObject.put("push", pushObject);
    } catch(JSONException exception) {
    }
    // If any put throws JSONException, messageObject is still empty because push is added to it
    // last, so the result is then {}.
    return messageObject.toString();
  }
}
