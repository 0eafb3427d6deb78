package com.valrenix.wifi;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Captive-portal login of a profile: posts its login form (the user and pass fields with the
 * profile's identities, then code, method and submit) on a ResponseThread, which records the
 * outcome here and in the profile.
 */
final class ConnectTask {

    final WifiProfile config;
    int transferCount = 0;
    int statusCode = 0;

    ConnectTask(WifiProfile config) {
        this.config = config;
    }

    final Thread start() {
        StringBuffer form = new StringBuffer();
        append(form, config.user, config.getPrimaryIdentity());
        append(form, config.pass, config.getSecondaryIdentity());
        append(form, "code", config.code);
        append(form, "method", config.method);
        append(form, "submit", config.submit);
        Thread thread = new ResponseThread(this, form);
        thread.start();
        return thread;
    }

    private static void append(StringBuffer form, String name, String value) {
        if (name != null && value != null) {
            form.append(name).append('=').append(value).append('\n');
        }
    }

    // "Name: value" or "name=value" lines.
    static Properties parseProperties(String text) {
        Properties properties = new Properties();
        try {
            if (text != null) {
                properties.load(new StringReader(text));
            }
        } catch (IOException ignored) {
        }
        return properties;
    }

    // "name=value" lines to a form-encoded query.
    static String buildQuery(String lines) {
        StringBuffer query = new StringBuffer();
        for (String line : lines.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                query.append(query.length() > 0 ? "&" : "").append(encode(line.substring(0, eq)))
                        .append('=').append(encode(line.substring(eq + 1)));
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }
}
