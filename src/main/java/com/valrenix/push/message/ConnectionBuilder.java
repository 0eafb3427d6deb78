package com.valrenix.push.message;

public final class ConnectionBuilder {
  final PushApi owner;
  PushMessage message;

  public ConnectionBuilder(final PushApi instance) {
    super();
    this.owner = instance;
    this.message = new PushMessage();
  }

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
    final c.a.a.c_2 messageObject = new c.a.a.c_2();
    final c.a.a.c_2 pushObject = new c.a.a.c_2();
    final c.a.a.c_2 message = new c.a.a.c_2();
    final c.a.a.c_2 info = new c.a.a.c_2();
    final c.a.a.c_2 device = new c.a.a.c_2();
    final c.a.a.c_2 settings = new c.a.a.c_2();
    final c.a.a.c_2 session = new c.a.a.c_2();

    try {
      session.a("id", new String());
      session.a("ts", new String());

      settings.a("network", this.owner.getNetworkType()
          .toString());
      settings.a("address", this.owner.getAddress());
      settings.a("port", this.owner.getPort());
      
      device.a("id", PushApi.getId());
      device.a("uuid", PushApi.getUuid());
      device.a("token", PushApi.getToken());

      info.a("device", device);

      message.a("name", "connection");
      message.a("type", "request");
      message.a("data", info);

      pushObject.a("version", "1.0.0");
      pushObject.a("encoding", "utf-8");
      pushObject.a("message", message);
      pushObject.a("transport", settings);

      messageObject.a("push", pushObject);
    } catch(c.a.a.b_2 exception) {
    }
    return messageObject.toString();
  }
}
