/*
 * Declares analytics and remote-config calls: init with a context, DMA consent, user properties,
 * remote-config init and String lookup by key, and events given as a Bundle or a map.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Firebase analytics and remote config.
 */
public interface FirebaseProvider extends IProvider {

    void firebaseInit(Context context);

    void setDMAConsent();

    void setUserProperty(String key, String data);

    void fireConfigInit();

    String getFireConfigValue(String key);

    void onEventBundle(String eventId, Bundle bundle);

    void onEventMap(String eventId, Map<String, Object> keyValue);
}
