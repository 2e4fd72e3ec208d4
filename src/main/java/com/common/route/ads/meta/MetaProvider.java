package com.common.route.ads.meta;

import com.fendarel.service.IProvider;

/**
 * Meta ad revenue events.
 */
public interface MetaProvider extends IProvider {

    void meteInit();

    void logEvent(double revenue);
}
