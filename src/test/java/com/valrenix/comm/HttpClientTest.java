package com.valrenix.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] reply = ("label|0000|OK|" + ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Cookie")
                    + "|" + new String(body, "UTF-8")).getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.createContext("/big", ex -> {
            try { Thread.sleep(100); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(200, 300000);
            ex.getResponseBody().write(new byte[300000]);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postSendsHeadersAndBodyAndReturnsReply() throws Exception {
        Communication connection = new HttpClient(base + "/echo").connect();
        Hashtable headers = new Hashtable();
        headers.put("Cookie", "JSESSIONID=abc");
        byte[] reply = new HttpClient().attach(connection).post(headers, "op=dynmod".getBytes());
        assertEquals("label|0000|OK|POST|JSESSIONID=abc|op=dynmod", new String(reply, "UTF-8"));
        assertEquals("label|0000|OK|GET|null|", new HttpClient(base + "/echo").readResponse());
    }

    @Test
    public void unopenableUrlGivesNoConnection() {
        assertNull(new HttpClient("store1.example:8080/mobicents").connect());
    }

    @Test
    public void replyStatusIsReadableAsHeader() {
        HttpConnection conn = new HttpConnection(base + "/missing");
        conn.post(new Properties(), "a=b".getBytes());
        assertEquals("404", conn.getResponseHeaders().get("HTTP Status"));
    }

    @Test
    public void downloadFillsLogOutputCountsBytesAndRecordsRate() {
        HttpTransfer transfer = new HttpTransfer(base + "/big");
        Communication com = transfer.openCommunication("GET");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        com.setLogOutput(file);
        transfer.execute();
        assertEquals(300000, file.size());
        assertEquals(300000, com.getCode());
        assertEquals(300000, com.getStatus());
        assertTrue(TransferStats.getAverageRate("http", 2) > 0);
    }

    @Test
    public void thePushClientReadsTheWholeReplyWithoutWaitingOnTheConnection() throws Exception {
        com.valrenix.push.http.socket.HttpClient client = new com.valrenix.push.http.socket.HttpClient(new URL(base + "/big"));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        long asked = System.currentTimeMillis();
        client.writeTo(file);
        assertEquals(300000, file.size());
        // Well within the 10 s the socket waits for more.
        assertTrue(System.currentTimeMillis() - asked < 5000);
    }

    @Test
    public void rateIsKilobytesPerSecondOfLatestRecord() {
        Transfer ftp = () -> "ftp";
        TransferStats.record(ftp, 2, false, true, 1000, 1024);
        TransferStats.record(ftp, 2, false, true, 2000, 8192);
        TransferStats.record(ftp, 2, false, false, 1, 8192);
        assertEquals(4, TransferStats.getLastRate("ftp"));
        assertEquals(3, TransferStats.getAverageRate("ftp", 2));
    }
}
