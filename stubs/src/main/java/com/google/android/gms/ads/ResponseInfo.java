// Stand-in for the Google Mobile Ads SDK (AdMob): the answer to one ad request. The stand-in fills
// every request itself, so the filling adapter is always the AdMob network's own.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.UUID;

public final class ResponseInfo {
    static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo loadedAdapterResponseInfo = new AdapterResponseInfo(ADMOB_ADAPTER, new Bundle());

    public ResponseInfo() {
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return loadedAdapterResponseInfo.getAdapterClassName();
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    @Override
    public String toString() {
        return "{responseId=" + responseId + ", adapter=" + getMediationAdapterClassName() + "}";
    }
}
