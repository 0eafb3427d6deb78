package com.valrenix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The image cache lives in the app's own cache directory.
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class RequestHelperTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void aServerAddressWithoutSchemeIsReachedOverHttp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobicents", ex -> {
            byte[] reply = ("catlist|0000|OK|" + ex.getRequestHeaders().getFirst("Cookie") + "|"
                    + new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            Hashtable headers = new Hashtable();
            headers.put("Cookie", "JSESSIONID=C1");
            byte[] reply = RequestHelper.sendBytes(headers, "op=catlist".getBytes(),
                    RequestHelper.request("127.0.0.1:" + server.getAddress().getPort() + "/mobicents"));
            assertEquals("catlist|0000|OK|JSESSIONID=C1|op=catlist", new String(reply, "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cachedImageServesOnlyItsOwnDate() {
        byte[] icon = {7, 8, 9};
        RequestHelper.processMessage(2, 41, 3, 1000L, icon);
        assertArrayEquals(icon, RequestHelper.buildMessage(2, 41, 3, 1000L));
        assertNull(RequestHelper.buildMessage(2, 41, 3, 2000L));
        assertNull(RequestHelper.buildMessage(2, 41, 4, 1000L));
    }
}
