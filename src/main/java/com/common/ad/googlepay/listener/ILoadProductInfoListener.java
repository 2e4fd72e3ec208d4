/*
 * Callback that hands back the loaded product details as ProductInfo objects.
 */
package com.common.ad.googlepay.listener;

import com.common.ad.ProductInfo;

import java.util.List;

public interface ILoadProductInfoListener {
    void onProductDetailsResponse(List<ProductInfo> productInfoList);
}
