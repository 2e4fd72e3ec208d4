package com.common.route.ads.track;

import com.fendarel.service.IProvider;

/**
 * Operation tracking of game stages and ad purchases.
 */
public interface OpTrackProvider extends IProvider {

    void reportGameInfo(String stage);

    void reportAdmobPurchase(double revenue, String uuid);

    void reportMaxPurchase(double revenue, String uuid);
}
