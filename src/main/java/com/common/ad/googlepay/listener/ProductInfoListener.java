package com.common.ad.googlepay.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface ProductInfoListener {
    /**
     * @param billingResult  the BillingResult of the product query.
     * @param productDetails list of {@link ProductDetails} objects representing products for sale.
     */
    void onProductDetailsResponse(@NonNull BillingResult billingResult,
            @NonNull List<ProductDetails> productDetails);
}
