// Stand-in for the old Facebook Android SDK (com.facebook.android, not served by any registry):
// an error of the sign-in dialog.
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
