package com.valrenix.pay.demo;

import android.os.Handler;
import android.os.Message;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so activity callbacks
 * run on that thread.
 */
final class PaymentHandler extends Handler {

	PaymentHandler(PayActivity activity) {
	    super();
	    this.activity = activity;
	}

	
    /**
     * Forwards message codes 0 and 1 to the activity; other codes are ignored.
     */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.onInitializeSuccess();
			break;        
		case 1:
			activity.onInitializeFailure();
			break;
		default:
			break;
		}
	}
	
	private final PayActivity activity;
	
}
