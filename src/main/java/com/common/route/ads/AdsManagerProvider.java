package com.common.route.ads;

import com.fendarel.service.IProvider;

/**
 * The ad manager, registered in the route table.
 */
public interface AdsManagerProvider extends IProvider {
}
