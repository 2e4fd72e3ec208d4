package com.utils;

import android.os.Bundle;

import com.common.route.report.ReportAppPurchaseProvider;

import app.firebase.FirebaseEventHelper;

/**
 * The revenue reporter the route table registers: ad revenue accepted by ReportAppPurchaseManager
 * goes to Firebase as an ad_revenue event.
 */
public class PurchaseRevenueReport implements ReportAppPurchaseProvider {

    @Override
    public void init() {
    }

    @Override
    public void reportAdsRevenue(float revenue, int platId, String adzCode, String className, int precision) {
        FirebaseEventHelper.onEventAdsRevenue(revenue, platId, adzCode, className, precision);
    }

    /** Ad and purchase revenue together, in USD. */
    @Override
    public void reportAdsAndPayRevenue(float revenue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        FirebaseEventHelper.onEventBundle("ads_pay_revenue", bundle);
    }
}
