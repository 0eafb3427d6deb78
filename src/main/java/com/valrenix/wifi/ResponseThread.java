package com.valrenix.wifi;

import com.valrenix.comm.HttpConnection;
import java.util.Properties;

/**
 * Background worker for ConnectTask: posts the buffered form data and records the HTTP status it gets back.
 */
final class ResponseThread extends Thread {

    final ConnectTask task;
    private final StringBuffer responseBuffer;


    ResponseThread(ConnectTask task, StringBuffer responseBuffer) {
        this.task = task;
        this.responseBuffer = responseBuffer;
    }

    @Override
    public final void run() {
        HttpConnection conn = new HttpConnection(
                task.config.secure ? task.config.httpsUrl : task.config.httpUrl);

        // Preparation runs only when domain is set, and any failure in it is ignored so the post
        // below still goes ahead.
        if (task.config.domain) {
            try { conn.prepare(); } catch (Exception ignored) {}
        }

        Properties headers = ConnectTask.parseProperties(task.config.headText);
        String body = ConnectTask.buildQuery(responseBuffer.toString());
        byte[] data = conn.post(headers, body.getBytes());

        // A non-empty body adds its byte length to transferCount and sets responseOk before the
        // status is checked. A 4xx or 5xx status below can still clear both.
        if (data != null && data.length > 0) {
            task.transferCount += data.length;
            task.config.responseOk = true;
        }

        // Check response status
        String code = (String) conn.getResponseHeaders().get("HTTP Status");

        // Only the first two characters are compared, so "204" counts as 200 and "302" as 300. A
        // missing header or any other code leaves statusCode and the flags as the body check left
        // them.
        if (code != null && code.startsWith("20")) {
            task.statusCode = 200;
            task.config.responseOk = true;
            task.config.lastRequestFailed = false;
            task.transferCount++;
        }
        else if (code != null && code.startsWith("30")) {
            task.statusCode = 300;
            task.config.responseOk = true;
            task.config.lastRequestFailed = false;
            task.transferCount++;
        }
        else if (code != null && code.startsWith("40")) {
            // lastRequestFailed is left unchanged here and in the 5xx branch.
            task.statusCode = 400;
            task.config.responseOk = false;
            task.transferCount = 0;
        }
        else if (code != null && code.startsWith("50")) {
            task.statusCode = 500;
            task.config.responseOk = false;
            task.transferCount = 0;
        }
    }
}
