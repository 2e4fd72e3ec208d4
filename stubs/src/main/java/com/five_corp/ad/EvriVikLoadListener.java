// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): load result.
package com.five_corp.ad;

public interface EvriVikLoadListener {
    void onEvriVikLoad(EvriVikInterface evriVik);

    void onEvriVikLoadError(EvriVikInterface evriVik, EvriVikErrorCode errorCode);
}
