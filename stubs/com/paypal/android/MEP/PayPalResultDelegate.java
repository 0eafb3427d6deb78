// Stand-in for the PayPal Mobile Payments Library (MEP, not served by any registry): the payment
// outcome callbacks.
package com.paypal.android.MEP;

import java.io.Serializable;

public interface PayPalResultDelegate extends Serializable {
    void onPaymentSucceeded(String transactionId, String psTransactionId);
    void onPaymentFailed(String transactionId, String psTransactionId, String reason, String description, String message);
    void onPaymentCanceled(String transactionId);
}
