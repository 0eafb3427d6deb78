// Stand-in for the push server the app talks to (not available here), beside the store stand-in
// and with its users: the JSON API at /push-api on the store's port, the devices' WebSocket
// (Device/Register, Device/Unregister, Device/Connection) on a port of its own, and the pull op
// (op=push) of the store. It keeps each user's preferences, locations, beacon positions and
// notifications in memory, and sends a notification to the user's connected devices.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushSide {

    static final String[] PREFERENCES = {"location", "position", "mobile_data", "push", "push_op", "push_3p", "odnotif",
            "odnotif_op", "odnotif_3p", "push_srv", "push_slt"};

    private final StandInServer store;
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    // The token of each registered device, and its user.
    final Map<String, String> devices = new ConcurrentHashMap<>();
    // The open connection of each device, by token: a device that connects again replaces it.
    public final Map<String, WebSocket> connected = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> preferences = new ConcurrentHashMap<>();
    // The last location (SetDeviceLocation) and beacon position (SetDevicePosition) of each user.
    public final Map<String, Map<String, String>> locations = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> positions = new ConcurrentHashMap<>();
    // Each user's notifications: id, kind (push or ondemand), title, text, link, type, pulled.
    final Map<String, List<String[]>> notifications = new ConcurrentHashMap<>();
    final WebSocketServer socket;

    PushSide(StandInServer store, int port) {
        this.store = store;
        this.socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                connected.values().remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                try {
                    device(conn, new JSONObject(text).getJSONObject("push").getJSONObject("message").getJSONObject("data"));
                } catch (JSONException e) {
                    conn.close();
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        this.socket.setReuseAddr(true);
    }

    // The host and port of the devices' WebSocket.
    public String socketHost() {
        return "127.0.0.1:" + this.socket.getPort();
    }

    // A message of the WebSocket protocol, with its status and data.
    static String message(String code, JSONObject data) throws JSONException {
        return new JSONObject().put("push", new JSONObject().put("message",
                new JSONObject().put("status", new JSONObject().put("code", code)).put("data", data))).toString();
    }

    final void device(WebSocket conn, JSONObject data) throws JSONException {
        String path = conn.getResourceDescriptor();
        JSONObject device = data.getJSONObject("device");
        if (path.endsWith("/Device/Register")) {
            String user = data.optJSONObject("user") == null ? "" : data.getJSONObject("user").optString("id");
            if (!this.store.passwords.containsKey(user)) {
                conn.send(message("0018", new JSONObject()));
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                this.devices.put(token, user);
                conn.send(message("0000", new JSONObject().put("device", new JSONObject().put("token",
                        new JSONObject().put("id", token).put("date", java.time.LocalDate.now().toString()).put("valid", "1").put("expiry", "")))));
            }
            conn.close();
        } else if (path.endsWith("/Device/Unregister")) {
            conn.send(message(this.devices.remove(device.optString("token")) == null ? "0018" : "0000", new JSONObject()));
            conn.close();
        } else if (path.endsWith("/Device/Connection") && this.devices.containsKey(device.optString("token"))) {
            WebSocket old = this.connected.put(device.optString("token"), conn);
            if (old != null && old != conn) {
                old.close();
            }
        }
    }

    /**
     * Keeps a notification for the user (kind "push" or "ondemand"; type as the app knows it,
     * such as .txt, .htm or .img) and sends a push to each of the user's connected devices.
     * Returns its id.
     */
    public String notify(String user, String kind, String title, String text, String link, String type) throws JSONException {
        String id = "N" + UUID.randomUUID().toString().substring(0, 8);
        this.notifications.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(new String[] {id, kind, title, text, link, type, ""});
        if ("push".equals(kind)) {
            String pushed = message("0000", new JSONObject().put("payload", payload(this.notifications.get(user).get(
                    this.notifications.get(user).size() - 1))));
            for (Map.Entry<String, WebSocket> device : this.connected.entrySet()) {
                if (user.equals(this.devices.get(device.getKey()))) {
                    device.getValue().send(pushed);
                }
            }
        }
        return id;
    }

    // Whether a pushed notification opens at once, or waits in the status bar.
    public volatile boolean autoOpen = true;

    // What a notification shows: its page (link), or with a type its layer (the text and its
    // count of lines, or the picture at link), or else its title and text alone.
    final JSONObject payload(String[] n) throws JSONException {
        JSONObject payload = new JSONObject().put("public_id", n[0]).put("title", n[2]).put("subtitle", n[3])
                .put("auto", String.valueOf(this.autoOpen));
        return n[5].isEmpty() ? payload.put("link", n[4])
                : payload.put("layer", new JSONObject().put("type", n[5]).put("text", n[3]).put("lines", String.valueOf(n[3].split("\n").length))
                        .put("link", n[4]).put("image_link", n[4]).put("image_url", n[4]));
    }

    // The reply of the JSON API: its status, and the given parts.
    static String reply(String code, JSONObject parts) throws JSONException {
        return "{\"response\":" + parts.put("status", new JSONObject().put("error_code", code)
                .put("error_message", code.equals("0000") ? "OK" : "Error")) + "}";
    }

    final void api(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> f = StandInServer.form(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes;
            try {
                bytes = answer(f.getOrDefault("op", ""), f, exchange).getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    final String answer(String op, Map<String, String> f, HttpExchange exchange) throws JSONException {
        String u = f.get("usr_uname");
        JSONObject system = new JSONObject().put("release", "5.1.0");
        JSONObject device = new JSONObject().put("app_id", "1");
        if (op.equals("UserManagement/Register") || op.equals("DeviceManagement/RegisterDevice") || op.equals("UserManagement/Authenticate")) {
            if (u == null || !this.store.passwords.getOrDefault(u, "").equals(f.get("usr_pass"))) {
                return reply("0001", new JSONObject());
            }
            if (!op.equals("UserManagement/Authenticate")) {
                return reply("0000", new JSONObject().put("system", system).put("device", device));
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            this.sessions.put(session, u);
            JSONObject preferences = new JSONObject().put("theme", "").put("language", "en");
            for (String name : PREFERENCES) {
                preferences.put(name, this.preferences.getOrDefault(u, Map.of()).getOrDefault(name, "1"));
            }
            return reply("0000", new JSONObject().put("system", system.put("sessionid", session)).put("device", device)
                    .put("user", new JSONObject().put("preferences", preferences)));
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        String user = this.sessions.get(cookie.replaceFirst("^JSESSIONID=", ""));
        if (user == null) {
            return reply("0002", new JSONObject());
        }
        List<String[]> mine = this.notifications.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
        String kind = op.contains("OnDemand") ? "ondemand" : "push";
        String id = f.getOrDefault("public_id", f.getOrDefault("notification_key", ""));
        switch (op) {
            case "UserManagement/SetUserPreferences":
                this.preferences.put(user, f);
                return reply("0000", new JSONObject());
            case "DeviceManagement/SetDeviceLocation":
                this.locations.put(user, f);
                return reply("0000", new JSONObject());
            case "DeviceManagement/SetDevicePosition":
                this.positions.put(user, f);
                return reply("0000", new JSONObject());
            case "NotificationManagement/GetPushNotificationsList":
            case "NotificationManagement/GetOnDemandCampaignsList":
                JSONArray list = new JSONArray();
                for (String[] n : mine) {
                    if (n[1].equals(kind)) {
                        list.put(new JSONObject().put("public_id", n[0]).put("title", n[2]));
                    }
                }
                return reply("0000", new JSONObject().put("notification", new JSONObject().put(kind, list)));
            case "NotificationManagement/GetPushNotification":
            case "NotificationManagement/GetOnDemandNotification":
                for (String[] n : mine) {
                    if (n[1].equals(kind) && (n[0].equals(id) || id.isEmpty() || "null".equals(id))) {
                        return reply("0000", new JSONObject().put("notification",
                                new JSONObject().put(kind.equals("push") ? "push" : "on_demand", payload(n))));
                    }
                }
                return reply("0017", new JSONObject());
            case "NotificationManagement/DeletePushNotification":
            case "NotificationManagement/DeleteOnDemandCampaign":
                mine.removeIf(n -> n[1].equals(kind) && (id.isEmpty() || n[0].equals(id)));
                return reply("0000", new JSONObject());
            default:
                return reply("0012", new JSONObject());
        }
    }

    // The pull op of the store: the user's first notification not pulled yet, as
    // "push|0003|message|kind|text|page|time", or "push|0000|No message".
    final String pull(Map<String, String> f) {
        if (!this.store.passwords.getOrDefault(f.getOrDefault("u", ""), "").equals(f.get("p"))) {
            return "push|0001|Invalid username or password";
        }
        for (String[] n : this.notifications.getOrDefault(f.get("u"), List.of())) {
            if (n[6].isEmpty()) {
                n[6] = "pulled";
                return String.join("|", "push", "0003", "Message", "1", n[2], n[4], "10");
            }
        }
        return "push|0000|No message";
    }
}
