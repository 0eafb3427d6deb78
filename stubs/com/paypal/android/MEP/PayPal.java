// Stand-in for the PayPal Mobile Payments Library (MEP, not served by any registry). Billing is
// not rebuilt: checkout opens PayPalActivity, which ends every payment canceled (unpaid) unless a
// test's own call to approveNextCheckoutForTest sets the outcome.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

public final class PayPal {

    private static PayPal instance = null;

    private boolean initialized = false;
    private String language = "en_US";
    private String cancelUrl;
    private String returnUrl;

    public static PayPal getInstance() {
        return instance;
    }

    // The library reports itself initialized once set up.
    public static synchronized PayPal initWithAppID(Context context, String appId, int server) {
        if (instance == null) {
            instance = new PayPal();
            instance.initialized = true;
        }
        return instance;
    }

    // For tests only: the next checkout is paid with this pay key.
    public static void approveNextCheckoutForTest(String payKey) {
        PayPalActivity.approvedPayKey = payKey;
    }

    public void setLanguage(String language) { this.language = language; }
    public void setLibraryInitialized(boolean initialized) { this.initialized = initialized; }
    public boolean isLibraryInitialized() { return initialized; }
    public void setCancelUrl(String url) { cancelUrl = url; }
    public void setReturnUrl(String url) { returnUrl = url; }

    public Intent checkout(PayPalPayment payment, Context context) {
        return new Intent(context, PayPalActivity.class)
                .putExtra("subtotal", String.valueOf(payment.subtotal))
                .putExtra("currency", payment.currencyType)
                .putExtra("recipient", payment.recipient)
                .putExtra("merchant", payment.merchantName)
                .putExtra("ipn", payment.ipnUrl)
                .putExtra("cancel", cancelUrl)
                .putExtra("return", returnUrl);
    }

    public LinearLayout getCheckoutButton(Context context, int style, int textType) {
        LinearLayout layout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("Pay with PayPal");
        // A touch on the button is one on the checkout button the app listens to.
        button.setOnClickListener(v -> layout.performClick());
        layout.addView(button);
        return layout;
    }
}
