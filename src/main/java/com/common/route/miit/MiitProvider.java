/*
 * Device id service as an IProvider: init with a context and a String getter for the OAID.
 */
package com.common.route.miit;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Device ids (OAID).
 */
public interface MiitProvider extends IProvider {

    void initIds(Context context);

    String getOAID();
}
