/*
 * Declares an init step and two revenue reports: a combined float total, and ad revenue with type,
 * placement, network and precision.
 */
package com.common.route.report;

import com.fendarel.service.IProvider;

/**
 * Reports ad and purchase revenue.
 */
public interface ReportAppPurchaseProvider extends IProvider {

    void init();

    void reportAdsAndPayRevenue(float revenue);

    void reportAdsRevenue(float revenue, int extAdType, String placement, String adNetwork, int adPrecision);
}
