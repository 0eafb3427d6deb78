package com.valrenix.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.valrenix.pay.PayPalManager;

/**
 * Demo pay screen: sets the PayPal library up off the UI thread, then shows its checkout button,
 * or closes when the library is not there.
 */
public class PayActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new PayPalManager(this, "en_US");
		final PaymentHandler handler = new PaymentHandler(this);
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(PayPalManager.getPayPal() != null ? 0 : 1);
			}
		}.start();
	}

	final void onInitializeSuccess() {
		LinearLayout button = PayPalManager.getCheckoutButton2(this);
		if (button != null) {
			setContentView(button);
		}
	}

	final void onInitializeFailure() {
		finish();
	}
}
