/*
 * Collects order details, pushing each value into a PayPalPayment as it is set and keeping a local
 * copy for toString. The public constructor always creates a fresh PayPalPayment, so the null
 * checks only matter for the private constructor. The static URL setters instead act on the shared
 * PayPal instance through PayPalManager.
 */
package com.valrenix.pay;

import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.math.MathContext;

public final class PaymentDetails {
    public final PayPalPayment getPayment() {
	return this.payment;
    }

    public final void setSubtotal(final double n) {
	if (this.payment != null) {
	    // DECIMAL64 rounds to 16 significant digits: 19.99 becomes 19.99000000000000, and
	    // 12345678.99 becomes 12345678.99000000.
	    this.payment.setSubtotal(new BigDecimal(n, MathContext.DECIMAL64));
	}
	this.subtotal = n;
    }

    public final void setCurrency(final String currencyType) {
	if (this.payment != null) {
	    this.payment.setCurrencyType(currencyType);
	}
	this.currency = currencyType;
    }

    public final void setRecipient(final String recipient) {
	if (this.payment != null) {
	    this.payment.setRecipient(recipient);
	}
	this.recipient = recipient;
    }

    public final void setMerchantName(final String merchantName) {
	if (this.payment != null) {
	    this.payment.setMerchantName(merchantName);
	}
	this.merchantName = merchantName;
    }

    public final void setIpnUrl(final String ipnUrl) {
	if (this.payment != null) {
	    this.payment.setIpnUrl(ipnUrl);
	}
	this.ipnUrl = ipnUrl;
    }

    /**
     * Each call builds a throwaway PayPalSettings; only the URL applied to the PayPal singleton
     * persists, so the manager's static context must already be set.
     */
    public static void setCancelUrl(final String s) {
	PayPalManager.createSettings().setCancelUrl(s);
    }

    public static void setReturnUrl(final String s) {
	PayPalManager.createSettings().setReturnUrl(s);
    }

    /**
     * Example: subtotal 19.99, currency USD, merchant Shop and recipient r give 19.99:USD,Shop,r.
     */
    @Override
    public final String toString() {
	return String.valueOf(this.subtotal) + ":" + this.currency + "," + this.merchantName + "," + this.recipient;
    }

    private PayPalPayment payment;
    double subtotal;
    String currency;
    String recipient;
    String merchantName;

    String ipnUrl;

    private PaymentDetails(PayPalPayment payment) {
	super();
	this.payment = payment;
    }

    public PaymentDetails() {
	this(new PayPalPayment());
    }
}
