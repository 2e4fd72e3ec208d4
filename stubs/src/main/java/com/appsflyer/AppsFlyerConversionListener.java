// Stand-in for the AppsFlyer SDK's conversion listener type (the SDK cannot run on this host). The app
// hands none to init, and there is no attribution service here to report conversions.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
