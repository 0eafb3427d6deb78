/*
 * Payment result callback type; it adds nothing to PayPalResultDelegate's methods.
 */
package com.valrenix.pay;

import com.paypal.android.MEP.PayPalResultDelegate;

public interface PaymentResultListener extends PayPalResultDelegate {

}
