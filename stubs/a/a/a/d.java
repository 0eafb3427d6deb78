// Stand-in for the obfuscated WebSocket client library the push client was built against (not
// served by any registry): accessors of a connection's host, port and options.
package a.a.a;

public final class d {
    public static String a(g connection) { return connection.uri == null ? "" : connection.uri.getHost(); }
    public static String b(g connection) { return connection.uri == null ? "" : String.valueOf(connection.uri.getPort()); }
    public static ab c(g connection) { return connection.options; }
}
