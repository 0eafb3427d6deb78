/*
 * A PushClient whose scheduleRetry posts a RetryTask to the main thread's looper, so retry() runs
 * on the main thread 30 seconds later.
 */
package com.valrenix.push.message;

import android.os.Handler;
import android.os.Looper;

final class DelayedRetry extends PushClient {
	
	final PushManager owner;
	
	DelayedRetry(final PushManager conf, final PushEventListener l) {
		super(l);
		
		owner = conf;
	}
	
	@Override
	public final void scheduleRetry() {
		Handler h = new Handler(Looper.getMainLooper());
		h.postDelayed(new RetryTask(this), 30000);
	}

}
