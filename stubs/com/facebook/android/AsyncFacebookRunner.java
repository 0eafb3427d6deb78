// Stand-in for the old Facebook Android SDK (com.facebook.android, not served by any registry):
// runs a Facebook request on its own thread and reports to a RequestListener.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(facebook.request(graphPath, parameters, httpMethod), state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                }
            }
        }.start();
    }

    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }
}
