// Stand-in for the old Facebook Android SDK (com.facebook.android, not served by any registry).
// A sign-in service is not rebuilt: authorize signs the user in at once with a session token made
// here, and request keeps what is posted to a feed in this process, answering with the new
// post's id.
package com.facebook.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {

    public static final List<Bundle> posts = new ArrayList<Bundle>();

    private final String appId;
    private String accessToken = null;
    private long accessExpires = 0;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = appId + "|" + UUID.randomUUID();
        accessExpires = 0;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public String request(String graphPath, Bundle parameters, String httpMethod) {
        if (!isSessionValid()) {
            throw new FacebookError("no valid session");
        }
        synchronized (posts) {
            Bundle post = new Bundle(parameters);
            post.putString("path", graphPath);
            post.putString("method", httpMethod);
            posts.add(post);
            return "{\"id\":\"" + posts.size() + "\"}";
        }
    }

    public String getAccessToken() { return accessToken; }
    public long getAccessExpires() { return accessExpires; }
    public void setAccessToken(String token) { accessToken = token; }
    public void setAccessExpires(long time) { accessExpires = time; }

    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
        void onCancel(DialogInterface dialog);
        void onDismiss(DialogInterface dialog);
    }
}
