// Stand-in for the obfuscated WebSocket client library the push client was built against (not
// served by any registry): connection options. Java-WebSocket has no counterpart for the
// toggles the push client sets, so they change nothing.
package a.a.a;

public class ab {
    public void a() { }
    public void c() { }
    public void e() { }
    public void g() { }
    public void i() { }
    public void k() { }
    public void m() { }
    public void o() { }
    public void q() { }
}
