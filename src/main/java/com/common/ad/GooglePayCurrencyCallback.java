package com.common.ad;

/**
 * Told the currency code of the product being bought.
 */
public interface GooglePayCurrencyCallback {
    void onGetCurrency(String currencyCode);
}
