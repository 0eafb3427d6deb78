// Stand-in for the obfuscated WebSocket client library the push client was built against (not
// served by any registry), handing on to Java-WebSocket: the event handler that the push
// listeners extend. Its callbacks run on the main thread. Close codes: 1 closed normally,
// 2 could not connect, 3 connection lost, 6 closed by the server with an error.
package a.a.a;

public class k {
    public void a() { }
    public void a(String text) { }
    public void a(byte[] data) { }
    public void a(int code, String reason) { }
}
