/*
 * Holds the device section of a PushPayload as a PushMessage2 created with this object as its
 * parent.
 */
package com.valrenix.push.message;

import java.io.Serializable;

public final class PushInfo implements Serializable {

  final PushPayload owner;

  PushMessage2 info;

  public PushInfo(final PushPayload instance) 
  {
    super();
    this.owner = instance;
    this.info = new PushMessage2(this);
  }
}
