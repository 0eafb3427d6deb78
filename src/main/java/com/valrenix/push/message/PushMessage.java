/*
 * Represents a connection reply as an Android Intent that is also Serializable. It holds transport
 * settings, a payload with device info and a status, plus token, version and encoding. toString
 * renders a connection response JSON whose status, transport and device sections come from those
 * parts' toJson, and ConnectionListener sends that text back over the socket. The putExtra and
 * putExtras overrides drop null names, values, intents and bundles instead of passing them on to
 * Intent.
 */
package com.valrenix.push.message;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessage extends Intent implements Serializable
{
  final TransportSettings transport;
  final PushPayload payload;
  final PushStatus status;

  String token;
  String version;
  String encoding;

  /**
   * token starts empty, while version and encoding match the values the request builders write.
   */
  public PushMessage()
  {
    super();
    this.transport = new TransportSettings(this);
    this.payload = new PushPayload(this);
    this.status = new PushStatus(this);
    this.token = "";
    this.version = "1.0.0";
    this.encoding = "utf-8";
  }

  @Override
  public final Intent putExtra(final String name, final String value)
  {
    if(name != null
        && value != null)
    {
      super.putExtra(name, value);
    }
    return this;
  }

  @Override
  public final Intent putExtras(final Intent source)
  {
    if(source != null)
    {
      super.putExtras(source);
    }
    return this;
  }

  @Override
  public final Intent putExtras(final Bundle bundle)
  {
    if(bundle != null)
    {
      super.putExtras(bundle);
    }
    return this;
  }

  /**
   * Each part's toJson text is parsed again into a JSONObject. If any of it is not valid JSON, the
   * JSONException leaves messageObject empty and the result is {}.
   */
  private String toJson()
  {
    final JSONObject messageObject = new JSONObject();
    final JSONObject pushObject = new JSONObject();
    final JSONObject message = new JSONObject();

    try 
    {
      final JSONObject settings = new JSONObject(this.transport.toJson());
      final JSONObject success = new JSONObject(this.status.toJson());

      final JSONObject deviceObject = new JSONObject(this.payload.device.info.toJson());

      final JSONObject payload = new JSONObject();
      payload.put("device", deviceObject);

      message.put("name", "connection");
      message.put("type", "response");
      message.put("status", success);
      message.put("data", payload);

      pushObject.put("version", this.version);
      pushObject.put("encoding", this.encoding);
      pushObject.put("message", message);
      pushObject.put("transport", settings);

      messageObject.put("push", pushObject);
    } 
    catch(JSONException exception) 
    {
    }
    return messageObject.toString();
  }

  @Override
  public final String toString()
  {
    return this.toJson();
  }
}
