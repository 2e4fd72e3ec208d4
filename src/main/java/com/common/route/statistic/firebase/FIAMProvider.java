/*
 * Declares in-app messaging calls: triggering a named event, setting an open-state flag,
 * registering a listener.
 */
package com.common.route.statistic.firebase;

import com.fendarel.service.IProvider;

/**
 * Firebase in-app messaging.
 */
public interface FIAMProvider extends IProvider {

    void triggerEvent(String eventName);

    void setWelbeViaOpenState(boolean state);

    void registerFIAMListener();
}
