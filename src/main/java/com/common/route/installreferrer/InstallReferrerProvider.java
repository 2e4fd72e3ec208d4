/*
 * Install referrer service as an IProvider: init, the utm source as a String, and events with a
 * type and a key-value map.
 */
package com.common.route.installreferrer;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.HashMap;

/**
 * Install referrer and its utm source.
 */
public interface InstallReferrerProvider extends IProvider {

    void initInstallReferrer();

    String getAdsUtmSource();

    void onEvent(Context context, int type, HashMap<String, Object> kv);
}
