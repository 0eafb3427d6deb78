package com.valrenix.wifi;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Thread with its own Looper that shows a short toast, optionally with a gravity.
 */

final class ToastThread2 extends Thread {

    final WifiService service;

    private final Context context;
    private final String message;
    private final int duration;
    private final int gravity;

    ToastThread2(WifiService service, String message, Context context, int gravity) {
        this.service = service;
        // duration is always LENGTH_SHORT, so the duration test in run() always passes.
        this.duration = Toast.LENGTH_SHORT;
        this.message = message;
        this.context = context;
        this.gravity = gravity;
    }

    @Override
    public final void run() {
        // Toast needs a Looper on the thread that creates it, so one is prepared here.
        Looper.prepare();

        if ((duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) && message != null && message.length() > 0) {
            Toast toast = Toast.makeText(context, message, duration);
            // A gravity of 0 or less keeps the default placement.
            if (gravity > 0) {
                toast.setGravity(gravity, 0, 0);
            }
            WifiService.setToastTextSize(toast);
            toast.show();
        }

        // loop() does not return until the looper quits, which keeps this thread alive while the
        // toast is shown.
        Looper.loop();
    }
}
