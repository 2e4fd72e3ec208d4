// Stand-in for the AppsFlyer SDK's request listener (the SDK cannot run on this host): it hears whether
// a start or an event request was taken.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
