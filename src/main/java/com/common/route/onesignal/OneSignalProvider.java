/*
 * OneSignal push service as an IProvider with a single init call.
 */
package com.common.route.onesignal;

import com.fendarel.service.IProvider;

/**
 * OneSignal push.
 */
public interface OneSignalProvider extends IProvider {

    void initSDK();
}
