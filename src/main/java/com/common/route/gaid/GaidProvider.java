/*
 * GAID service as an IProvider: an init call and a String getter for the id.
 */
package com.common.route.gaid;

import com.fendarel.service.IProvider;

/**
 * Google advertising id.
 */
public interface GaidProvider extends IProvider {

    void initGaid();

    String getGAID();
}
