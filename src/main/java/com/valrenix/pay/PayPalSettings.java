/*
 * Records cancel and return URLs and forwards each to the wrapped PayPal instance when there is
 * one; toString gives name:attempts,enabled,verbose, e.g. pay:3,true,false.
 */
package com.valrenix.pay;

import com.paypal.android.MEP.PayPal;

public final class PayPalSettings {
    protected final void setCancelUrl(final String s) {
	if (this.paypal != null) {
	    this.paypal.setCancelUrl(s);
	}
	this.cancelUrl = s;
    }

    protected final void setReturnUrl(final String s) {
	if (this.paypal != null) {
	    this.paypal.setReturnUrl(s);
	}
	this.returnUrl = s;
    }

    @Override
    public final String toString() {
	return String.valueOf(this.name) + ":" + this.attempts + "," + this.enabled + "," + this.verbose;
    }

    private PayPal paypal;
    boolean enabled;
    int attempts;
    boolean verbose;
    String name;
    String cancelUrl;
    String returnUrl;

    /**
     * Built by PayPalManager.createSettings around the instance returned from initPayPal.
     */
    PayPalSettings(PayPal paypal) {
	super();
	this.paypal = paypal;
    }
}
