package com.valrenix.push.message;

public final class UnregisterHandler {
    final PushApi owner;

    public UnregisterHandler(final PushApi instance) {
        super();
        this.owner = instance;
    }

    public final UnregisterHandler handleResponse(final String json) {
        try {
            final c.a.a.c_2 pushObject = new c.a.a.c_2(json).a("push");
            final c.a.a.c_2 message = pushObject.a("message");

            c.a.a.c_2 status = message.a("status");
            // the response must carry a data section
            message.a("data");

            if(!"0000".equals(status.b("code"))) {
                throw new c.a.a.b_2("");
            }

            PushApi.setRegisterTime(null);
            PushApi.setToken(null);
            PushApi.setDate(null);
            PushApi.setValid(null);
            PushApi.setExpiry(null);
        } catch (c.a.a.b_2 exception) {
            // a failed response leaves the stored token untouched
        }
        return this;
    }

    @Override
    public final String toString() {
        final c.a.a.c_2 messageObject = new c.a.a.c_2();
        final c.a.a.c_2 pushObject = new c.a.a.c_2();
        final c.a.a.c_2 message = new c.a.a.c_2();
        final c.a.a.c_2 data = new c.a.a.c_2();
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

            device.a("os", PushApi.getOs());
            device.a("id", PushApi.getId());
            device.a("uuid", PushApi.getUuid());
            device.a("token", PushApi.getToken());

            data.a("device", device);
            data.a("key", PushApi.key);

            message.a("name", "unregister");
            message.a("type", "request");
            message.a("data", data);

            pushObject.a("version", "1.0.0");
            pushObject.a("encoding", "utf-8");
            pushObject.a("message", message);
            pushObject.a("transport", settings);

            messageObject.a("push", pushObject);
        } catch (c.a.a.b_2 exception) {
        }
        return messageObject.toString();
    }
}
