package com.valrenix.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.paypal.android.MEP.PayPalActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayJobsTest {

    @Test
    public void checkoutWithoutPaymentEndsCanceled() {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        new PayPalManager(store, "en_US");
        PayPalManager.getPayPal();
        PaymentDetails details = new PaymentDetails();
        details.setSubtotal(1.99);
        details.setCurrency("USD");
        details.setRecipient("merchant@payments.example");
        Intent checkout = PayPalManager.checkout2(details.getPayment());
        assertEquals(PayPalActivity.class.getName(), checkout.getComponent().getClassName());

        PayPalActivity screen = Robolectric.buildActivity(PayPalActivity.class, checkout).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
