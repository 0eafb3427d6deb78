// Stand-in for the obfuscated WebSocket client library the push client was built against (not
// served by any registry), handing on to Java-WebSocket: one connection at a time to a ws:// URL,
// its events handed to a k on the main thread.
package a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class g {

    URI uri;
    ab options = new ab();
    private k handler;
    private WebSocketClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    // Connected.
    public boolean a() {
        return client != null && client.isOpen();
    }

    // Sends a text message.
    public void a(String text) {
        if (a()) {
            client.send(text);
        }
    }

    public void a(String url, k handler) throws Exception {
        a(url, handler, new ab());
    }

    public void a(String url, k handler, ab options) throws Exception {
        b();
        this.uri = new URI(url);
        this.handler = handler;
        this.options = options;
        open();
    }

    // Disconnects.
    public void b() {
        WebSocketClient current = client;
        client = null;
        if (current != null) {
            current.close();
        }
    }

    // Connects again to the last URL.
    public void c() {
        b();
        if (uri != null) {
            open();
        }
    }

    private void open() {
        final k events = handler;
        client = new WebSocketClient(uri) {
            private boolean opened = false;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                main.post(events::a);
            }

            @Override
            public void onMessage(String text) {
                main.post(() -> events.a(text));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                main.post(() -> events.a(data));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                int status = !opened ? 2 : code == CloseFrame.NORMAL ? 1 : code == CloseFrame.ABNORMAL_CLOSE ? 3 : 6;
                main.post(() -> events.a(status, reason));
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }
}
