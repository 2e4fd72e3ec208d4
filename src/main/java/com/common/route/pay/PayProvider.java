package com.common.route.pay;

import com.fendarel.service.IProvider;

/**
 * Payment, registered in the route table.
 */
public interface PayProvider extends IProvider {
}
