// Stand-in for the Mintegral SDK's interstitial handler without bidding (the SDK is not served by a registry
// here): only the request id that the app's event forwarder reads. This stand-in loads no ads through it, so
// there is no request id (null).
package com.mbridge.msdk.newinterstitial.out;

public class MBNewInterstitialHandler {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }
}
