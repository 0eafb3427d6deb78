/*
 * Groups a PushMessage's payload: a PushStatus parsed from replies, the device info, and name and
 * key strings. The status is bound to the owning message, not to this payload.
 */
package com.valrenix.push.message;

import java.io.Serializable;

public final class PushPayload implements Serializable
{

  final PushMessage client;

  PushStatus transport;
  PushInfo device;

  String name;
  String key;

  public PushPayload(final PushMessage instance) 
  {
    super();
    this.client = instance;
    this.transport = new PushStatus(instance);
    this.device = new PushInfo(this);

    this.name = new String();
    this.key = new String();
  }
}
