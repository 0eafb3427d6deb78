// Stand-in for the PayPal Mobile Payments Library (MEP, not served by any registry): the checkout
// screen. It takes no payment: it ends canceled, or paid with the pay key a test set through
// PayPal.approveNextCheckoutForTest (used once).
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PayPalActivity extends Activity {

    static String approvedPayKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payKey = approvedPayKey;
        approvedPayKey = null;
        if (payKey == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", payKey));
        }
        finish();
    }
}
