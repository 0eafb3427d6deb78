// Stand-in for the store server and the push server the app talks to (not available here), with
// the reverse geocoding service (/geocode) and the Twitter API (/twitter/) the app calls. It
// keeps its users and sessions in memory and serves its catalog from the data files beside it,
// on loopback only. Run: java server.StandInServer [port] (0 picks a free port, printed).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {

    /** The version it reports: the client expects 4.8.0, and another one makes it download an update. */
    public volatile String version = "4.8.0";

    final Map<String, String> passwords = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    // The Twitter stand-in: the account of each access token, and the statuses each account posted.
    final Map<String, String> twitterAccounts = new ConcurrentHashMap<>();
    public final Map<String, List<String>> tweets = new ConcurrentHashMap<>();
    // The callback of each request token, and the verifier its authorization gave.
    final Map<String, String> twitterRequests = new ConcurrentHashMap<>();
    final Map<String, String> twitterVerifiers = new ConcurrentHashMap<>();
    // The bytes each user was sent, against the data plan of every user.
    final Map<String, Long> traffic = new ConcurrentHashMap<>();
    public volatile long plan = 1 << 20;
    // The last Wi-Fi connection each user reported, and how often each user asked for the modules.
    public final Map<String, Map<String, String>> connections = new ConcurrentHashMap<>();
    public final Map<String, Integer> modules = new ConcurrentHashMap<>();
    // The messages users sent, in their order: id, text, the message replied to, date, sender,
    // recipient.
    final List<String[]> messages = new CopyOnWriteArrayList<>();
    // The assets each user downloaded, by id: their apps.
    final Map<String, Set<String>> owned = new ConcurrentHashMap<>();
    // The purchases, by transaction id: the user, the asset, and its status (pending, then
    // completed, canceled or failed).
    public final Map<String, String[]> purchases = new ConcurrentHashMap<>();
    private final Path data;
    private final HttpServer http;
    // The push server: its JSON API on this port, the devices' WebSocket on the next (or a free one).
    public final PushSide push;

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.push = new PushSide(this, port == 0 ? 0 : port + 1);
        this.http.createContext("/push-api", this.push::api);
        this.http.createContext("/mobicents", this::store);
        this.http.createContext("/download", this::download);
        this.http.createContext("/icons", this::download);
        this.http.createContext("/pages", this::download);
        this.http.createContext("/geocode", this::geocode);
        this.http.createContext("/twitter", this::twitter);
        this.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    public final StandInServer start() throws InterruptedException {
        this.http.start();
        this.push.socket.start();
        while (this.push.socket.getPort() == 0) {
            Thread.sleep(10);
        }
        return this;
    }

    public final void stop() throws InterruptedException {
        this.http.stop(0);
        this.push.socket.stop(100);
    }

    public final String host() {
        return "127.0.0.1:" + this.http.getAddress().getPort();
    }

    // The body's form fields, decoded.
    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    // The user of the request's session cookie, or null.
    final String user(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.startsWith("JSESSIONID=")) {
            return null;
        }
        return this.sessions.get(cookie.substring("JSESSIONID=".length()));
    }

    final String file(String name) throws IOException {
        return Files.readString(this.data.resolve(name)).replace("HOST", host());
    }

    private void store(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> f = form(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String reply = answer(f.getOrDefault("op", ""), f, exchange);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            if (user(exchange) != null) {
                this.traffic.merge(user(exchange), (long) bytes.length, Long::sum);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    // The files of data/download (the app's update and the assets), data/icons and data/pages;
    // an asset fetched with a session (/download/<session>/<file>) becomes one of the user's apps.
    private void download(HttpExchange exchange) throws IOException {
        Path asked = Path.of(exchange.getRequestURI().getPath());
        String session = asked.getNameCount() > 2 ? asked.getName(1).toString() : "";
        String[] a = asset(asked.getFileName().toString().replaceFirst("\\.[^.]*$", ""));
        if (this.sessions.containsKey(session) && a != null) {
            this.owned.computeIfAbsent(this.sessions.get(session), k -> ConcurrentHashMap.newKeySet()).add(a[1]);
        }
        Path file = this.data.resolve(asked.getName(0).toString()).resolve(asked.getFileName().toString());
        byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // The Twitter API at /twitter/ (its OAuth steps, the account, and status updates, where the
    // same status twice from one account is refused as a duplicate).
    private void twitter(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        java.util.regex.Matcher token = java.util.regex.Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth);
        String account = token.find() ? this.twitterAccounts.get(token.group(1)) : null;
        int code = 200;
        String reply;
        if (path.endsWith("oauth/request_token")) {
            java.util.regex.Matcher callback = java.util.regex.Pattern.compile("oauth_callback=\"([^\"]*)\"").matcher(auth);
            String request = "RT" + UUID.randomUUID().toString().substring(0, 8);
            // The app's callback comes in the Authorization header or in the body.
            this.twitterRequests.put(request, callback.find() ? URLDecoder.decode(callback.group(1), StandardCharsets.UTF_8)
                    : form(body).getOrDefault("oauth_callback", "oob"));
            reply = "oauth_token=" + request + "&oauth_token_secret=RS&oauth_callback_confirmed=true";
        } else if (path.endsWith("oauth/authorize")) {
            // The user allows the app: the page sends the browser on to the app's callback with
            // the verifier that the access token step takes.
            String request = form(String.valueOf(exchange.getRequestURI().getRawQuery())).getOrDefault("oauth_token", "");
            String verifier = "V" + UUID.randomUUID().toString().substring(0, 8);
            this.twitterVerifiers.put(request, verifier);
            String next = this.twitterRequests.getOrDefault(request, "oob") + "?oauth_token=" + request + "&oauth_verifier=" + verifier;
            code = this.twitterRequests.containsKey(request) ? 302 : 401;
            if (code == 302) {
                exchange.getResponseHeaders().add("Location", next);
            }
            reply = "<html><body><a href=\"" + next + "\">Authorize the app</a></body></html>";
        } else if (path.endsWith("oauth/access_token")) {
            java.util.regex.Matcher verifier = java.util.regex.Pattern.compile("oauth_verifier=\"([^\"]*)\"").matcher(auth);
            token.reset();
            boolean allowed = token.find() && (verifier.find() ? verifier.group(1) : form(body).getOrDefault("oauth_verifier", ""))
                    .equals(this.twitterVerifiers.remove(token.group(1)));
            String access = "AT" + UUID.randomUUID().toString().substring(0, 8);
            if (allowed) {
                this.twitterAccounts.put(access, "member");
            }
            code = allowed ? 200 : 401;
            reply = allowed ? "oauth_token=" + access + "&oauth_token_secret=AS&user_id=1&screen_name=member" : "Invalid request token";
        } else if (account == null) {
            code = 401;
            reply = "{\"errors\":[{\"message\":\"Could not authenticate you.\",\"code\":32}]}";
        } else if (path.endsWith("statuses/update.json")) {
            String status = form(body).getOrDefault("status", "");
            List<String> posted = this.tweets.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>());
            code = posted.contains(status) ? 403 : 200;
            reply = code == 403 ? "{\"errors\":[{\"message\":\"Status is a duplicate.\",\"code\":187}]}"
                    : "{\"id\":" + (posted.size() + 1) + ",\"text\":\"" + status.replace("\"", "'") + "\",\"user\":{\"id\":1,\"name\":\"" + account + "\"}}";
            if (code == 200) {
                posted.add(status);
            }
        } else {
            reply = "{\"id\":1,\"name\":\"" + account + "\",\"screen_name\":\"" + account + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // Reverse geocoding (?latlng=lat,lng): the place of data/places.txt nearest to it, in the
    // results of a geocoding web service.
    private void geocode(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String[] at = query.substring(query.indexOf("latlng=") + 7).split("[,&]");
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String line : file("places.txt").split("\n")) {
            String[] p = line.split("\\|");
            double d = line.startsWith("#") ? best : Math.hypot(Double.parseDouble(p[0]) - Double.parseDouble(at[0]),
                    Double.parseDouble(p[1]) - Double.parseDouble(at[1]));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        String component = "{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"%s\"]}";
        byte[] bytes = ("{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + nearest[2] + " " + nearest[3] + ", " + nearest[6]
                + "\",\"types\":[\"locality\"],\"address_components\":[" + String.format(component, nearest[2], nearest[2], "postal_code") + ","
                + String.format(component, nearest[3], nearest[3], "locality") + "," + String.format(component, nearest[4], nearest[4],
                "administrative_area_level_1") + "," + String.format(component, nearest[6], nearest[5], "country") + "]}]}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    final String answer(String op, Map<String, String> f, HttpExchange exchange) throws IOException {
        String u = f.get("u");
        String p = f.get("p");
        switch (op) {
            case "register":
                if (u == null || u.isEmpty() || p == null || p.isEmpty()) {
                    return "register|0020|Invalid parameters values";
                }
                String known = this.passwords.putIfAbsent(u, p);
                return known == null || known.equals(p) ? "register|0000|OK|" + host() + "|" + this.version
                        : "register|0010|User already exists";
            case "Store/Authenticate":
                if (p == null || !p.equals(this.passwords.get(u))) {
                    return "auth|0001|Invalid username or password";
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                this.sessions.put(token, u);
                return "auth|0000|" + token + "|" + this.version + "|" + host() + "|0|0";
            case "newpasswd":
                if (!this.passwords.containsKey(u)) {
                    return "newpasswd|0018|User ID not found";
                }
                this.passwords.put(u, UUID.randomUUID().toString().substring(0, 8));
                return "newpasswd|0000|OK";
            case "push":
                return this.push.pull(f);
            case "chpasswd":
                String newPassword = f.get("p_new");
                if (p == null || !p.equals(this.passwords.get(u)) || newPassword == null || newPassword.isEmpty()) {
                    return "chpasswd|0001|Invalid username or password";
                }
                this.passwords.put(u, newPassword);
                return "chpasswd|0000|OK";
            default:
                break;
        }
        if (user(exchange) == null) {
            return op + "|0002|User not authenticated";
        }
        switch (op) {
            case "catlist":
                return file("categories.xml");
            case "dynmod":
                this.modules.merge(user(exchange), 1, Integer::sum);
                return file("modules.xml");
            case "Store/GetAssetList":
            case "applist":
            case "myapps":
            case "appsearch":
                if (op.equals("appsearch") && f.getOrDefault("key", "").isEmpty()) {
                    return op + "|0020|Invalid parameters values";
                }
                return assets(op, f, this.owned.getOrDefault(user(exchange), Set.of()));
            case "Store/GetAssetDetails":
                return details(op, f.getOrDefault("asset_id", ""), exchange);
            case "details":
                return details(op, f.getOrDefault("app_id", ""), exchange);
            case "Store/GetAssetImages":
                return images(op, f.getOrDefault("asset_id", ""));
            case "Store/ConnectionInfo":
                this.connections.put(user(exchange), f);
                return op + "|0000|OK";
            case "msg-new":
                if (f.getOrDefault("msg", "").isEmpty() || f.getOrDefault("rid", "").isEmpty()) {
                    return op + "|0020|Invalid parameters values";
                }
                this.messages.add(new String[] {String.valueOf(this.messages.size() + 1), f.get("msg"), f.getOrDefault("msg_pid", ""),
                        java.time.LocalDate.now().toString(), user(exchange), f.get("rid")});
                return op + "|0000|OK";
            case "buyapp":
                // Pending opens a transaction for the asset, and its outcome is kept with it; a
                // completed purchase makes the asset one of the user's apps.
                if ("pending".equals(f.get("status"))) {
                    String[] a = asset(f.getOrDefault("app_id", ""));
                    if (a == null) {
                        return op + "|0018|Asset not found";
                    }
                    String id = UUID.randomUUID().toString().substring(0, 8);
                    this.purchases.put(id, new String[] {user(exchange), a[1], "pending"});
                    return op + "|0000|OK|" + id;
                }
                String[] purchase = this.purchases.get(f.getOrDefault("tr_id", ""));
                if (purchase == null || !purchase[0].equals(user(exchange))) {
                    return op + "|0018|Transaction not found";
                }
                purchase[2] = f.getOrDefault("status", "");
                if ("completed".equals(purchase[2])) {
                    this.owned.computeIfAbsent(purchase[0], k -> ConcurrentHashMap.newKeySet()).add(purchase[1]);
                }
                return op + "|0000|OK";
            case "msg-list":
                return inbox(op, user(exchange));
            case "consumption":
                long used = this.traffic.getOrDefault(user(exchange), 0L);
                return "consumption|0000|OK|Data traffic of " + user(exchange) + "|http://" + host() + "/traffic|https://"
                        + host() + "/traffic|" + Math.min(100, used * 100 / this.plan) + "|?u=" + user(exchange);
            default:
                return op + "|0012|Invalid operation";
        }
    }

    // The assets of data/assets.txt that are the user's (op=myapps), featured (featured=y) or in the
    // category cat_id (or all) with the key in their name (op=appsearch), from start, at most
    // count: a header, then each record after "APP|".
    final String assets(String op, Map<String, String> f, Set<String> mine) throws IOException {
        StringBuilder records = new StringBuilder();
        int total = 0;
        int start = Integer.parseInt(f.getOrDefault("start", "0"));
        int count = Integer.parseInt(f.getOrDefault("count", "10"));
        for (String line : file("assets.txt").split("\n")) {
            String[] fields = line.split("\\|", 3);
            if (line.startsWith("#") || fields.length < 3) {
                continue;
            }
            String category = fields[2].split("\\|")[7];
            boolean wanted = "myapps".equals(op) ? mine.contains(fields[1]) : "y".equals(f.get("featured")) ? "y".equals(fields[0])
                    : (f.getOrDefault("cat_id", "").isEmpty() || within(category, f.get("cat_id")))
                            && fields[2].split("\\|")[0].toLowerCase().contains(f.getOrDefault("key", "").toLowerCase());
            if (wanted && total++ >= start && total <= start + count) {
                records.append("APP|").append(fields[1]).append('|')
                        .append(String.join("|", java.util.Arrays.copyOf(fields[2].split("\\|"), 10))).append('|');
            }
        }
        return op + "|0000|OK|" + total + "|" + count + "|" + records;
    }

    // The line of data/assets.txt of the asset with this id or code, in fields, or null.
    final String[] asset(String id) throws IOException {
        for (String line : file("assets.txt").split("\n")) {
            String[] a = line.split("\\|");
            if (!line.startsWith("#") && a.length > 15 && (a[1].equals(id) || a[3].equals(id))) {
                return a;
            }
        }
        return null;
    }

    // The listing of an asset: title, name, icon, description, text, author, price, rating, size,
    // category, download URL (with the session, ending with the file's name), currency, extension,
    // and the contact that chat writes to.
    final String details(String op, String id, HttpExchange exchange) throws IOException {
        String[] a = asset(id);
        String session = exchange.getRequestHeaders().getFirst("Cookie").substring("JSESSIONID=".length());
        return a == null ? op + "|0018|Asset not found"
                : String.join("|", op, "0000", "OK", a[2], a[3], a[8], a[15], a[2] + " (" + a[7] + ")", a[13],
                        a[5], a[6], a[7], a[9], a[4].replace("/download/", "/download/" + session + "/"), "", "", "", a[11], "0", a[12], a[14]);
    }

    // The pictures of an asset (its icon, as the only one): the asset, the count, then the
    // columns ids, names, links, image URLs and texts.
    final String images(String op, String id) throws IOException {
        String[] a = asset(id);
        return a == null ? op + "|0018|Asset not found"
                : String.join("|", op, "0000", "OK", a[1], a[2], "1", a[1] + "-1", a[2], a[4], a[8], a[2]);
    }

    // The messages the user sent or was sent, each after "MSG|": id, text, the message replied
    // to, date, folder, sender, subject, the other party (a reply goes to), its name, subject and
    // thumbnail URL.
    final String inbox(String op, String u) {
        StringBuilder records = new StringBuilder();
        for (String[] m : this.messages) {
            if (u.equals(m[4]) || u.equals(m[5])) {
                String other = u.equals(m[4]) ? m[5] : m[4];
                String subject = "From " + m[4] + " to " + m[5];
                records.append(String.join("|", "MSG", m[0], m[1], m[2], m[3], u.equals(m[4]) ? "sent" : "inbox", m[4], subject,
                        other, other, subject, "http://" + host() + "/icons/message.png")).append('|');
            }
        }
        return op + "|0000|OK|" + records;
    }

    // Whether the category is the given one or one of its class in data/categories.xml.
    final boolean within(String category, String given) throws IOException {
        String tree = file("categories.xml");
        int from = tree.indexOf("<categoryClass id=\"" + given + "\"");
        return category.equals(given)
                || from >= 0 && tree.substring(from, tree.indexOf("</categoryClass>", from)).contains(" id=\"" + category + "\"");
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(port, Path.of(args.length > 1 ? args[1] : "stubs/server/data")).start();
        System.out.println("stand-in server on " + server.host() + ", push socket on " + server.push.socketHost());
    }
}
