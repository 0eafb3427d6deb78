// Stand-in for the old Facebook Android SDK (com.facebook.android, not served by any registry):
// an error the service reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
