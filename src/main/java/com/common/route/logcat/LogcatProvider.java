package com.common.route.logcat;

import com.fendarel.service.IProvider;

/**
 * Logcat recorder, registered in the route table.
 */
public interface LogcatProvider extends IProvider {
}
