package com.jh.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.BiddingReportManager;

/**
 * The pid that MAX revenue and price reports carry for a shown ad: the child placement that
 * BiddingReportManager maps the ad's network and placement to under the ad's MAX unit.
 */
public class MaxAdRevenueUtil {
    public static String getReportPid(MaxAd ad, DAUAdzBaseConfig config, boolean isBidding) {
        String networkName = ad.getNetworkName() != null ? ad.getNetworkName() : "";
        return BiddingReportManager.getInstance().getMaxBiddingReportPid(networkName, ad.getNetworkPlacement(),
                config, ad.getAdUnitId(), isBidding);
    }
}
