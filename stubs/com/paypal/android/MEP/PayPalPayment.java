// Stand-in for the PayPal Mobile Payments Library (MEP, not served by any registry): a simple
// payment to one recipient.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class PayPalPayment {

    BigDecimal subtotal;
    String currencyType;
    String recipient;
    String merchantName;
    String ipnUrl;

    public void setSubtotal(BigDecimal subtotal) { this.subtotal = subtotal; }
    public void setCurrencyType(String currencyType) { this.currencyType = currencyType; }
    public void setRecipient(String recipient) { this.recipient = recipient; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public void setIpnUrl(String ipnUrl) { this.ipnUrl = ipnUrl; }
}
