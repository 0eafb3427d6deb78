/*
 * Wraps the PayPal library singleton for checkout. The two-argument constructor stores the context
 * and language in static fields shared by every method and instance, so it must run before
 * getPayPal, createSettings or checkout2 rely on them. initPayPal reuses an existing PayPal
 * instance and only initializes a new one when none exists. checkout2 and getCheckoutButton2
 * return null until isAvailable reports an initialized library.
 */
package com.valrenix.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

public final class PayPalManager implements PayService {
	private static boolean libraryReady = false;
	private static Context context = null;
	private static String language = null;

	public PayPalManager(final Context context, final String language) {
		PayPalManager.context = context;
		PayPalManager.language = language;
	}

	public PayPalManager() {
	}

	public static PayPal getPayPal() {
		return initPayPal(context);
	}

	private static PayPal initPayPal(Context context2) {
		Context context = context2;
		String language_ = PayPalManager.language;
		final boolean ready = libraryReady;
		PayPal pp = PayPal.getInstance();
		if (pp == null) {
			pp = PayPal.initWithAppID(context, "YOUR_PAYPAL_APP_ID", 0);
			// A language shorter than two characters is skipped and setLanguage is not called.
			if ((language_ != null) && language_.length() >= 2) {
				pp.setLanguage(language_);
			}
			if ((pp != null) && ready) {
				pp.setLibraryInitialized(true);
			}
		}
		return pp;
	}

	public static PayPalSettings createSettings() {
		return new PayPalSettings(PayPalManager.initPayPal(context));
	}

	public static Intent checkout2(PayPalPayment pp) {
		if (!isAvailable()) {
			return null;
		} else {
			Context context = PayPalManager.context;
			PayPal paypal = PayPalManager.initPayPal(context);
			Intent intent = paypal.checkout(pp, context);

			return intent;
		}
	}

	public static LinearLayout getCheckoutButton2(Context context) {
		// Any exception while building the button is swallowed and reported as null, the same
		// result as an unavailable library.
		try {
			if (!isAvailable()) {
				return null;
			} else {
				PayPal paypal = PayPalManager.initPayPal(context);
				LinearLayout linearlayout = paypal
						.getCheckoutButton(context, 0, 0);

				return linearlayout;
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static boolean isAvailable() {
		final PayPal pp = PayPal.getInstance();
		return pp == null ? false : pp.isLibraryInitialized();
	}

}
