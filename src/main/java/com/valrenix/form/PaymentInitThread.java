package com.valrenix.form;

import com.valrenix.main.Midlet;
import com.valrenix.pay.PayPalManager;

/**
 * Loads the payment manager.
 */
final class PaymentInitThread extends Thread {
	
	/** The parent navigator. */
	final Navigator host;
	
	/** The parent midlet. */
	private final Midlet midlet;
	
	/**
	 * Creates a new payment initializer. 
	 * @param presenter the parent navigator.
	 * @param midlet the parent midlet.
	 */
	PaymentInitThread(Navigator presenter, Midlet midlet) {
		super();
		this.host = presenter;
		this.midlet = midlet;
	}
	
	@Override
	public final void run() {
		// The navigator's paymentManager stays unset until this thread has run. The locale is
		// fixed to en_US.
		this.host.paymentManager = new PayPalManager(this.midlet, "en_US");
		PayPalManager.getPayPal();
	}
	
}
