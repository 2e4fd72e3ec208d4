/*
 * Forwards interstitial lifecycle callbacks from the MBridge new-interstitial listener to a Google
 * Mobile Ads mediation listener, and records each event through ReportManager. Load success also
 * reads the request id from the handler, and the later click and show reports reuse it. The
 * placement id is supplied after construction through setPlacementId. Instances keep no other
 * state.
 */
package app.ads.interstitial;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.jh.report.ReportManager;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class InterstitialEventForwarder implements NewInterstitialListener {

    String logTag = this.getClass().getName();

    MBNewInterstitialHandler interstitialHandler;
    private MediationInterstitialListener mediationListener;
    private MediationInterstitialAdapter mediationAdapter;
    private String adUnitId;
    private String placementId;
    /**
     * Null until onResourceLoadSuccess reads it from a non-null handler. Click and show reports
     * send whatever value was last read.
     */
    String requestId;

    /**
     * The placement id is not a constructor argument, so every report sent before setPlacementId
     * passes null for it.
     */
    public InterstitialEventForwarder(MediationInterstitialListener mediationAdapterListener,
                                      MBNewInterstitialHandler interstitialHandler,
                                      MediationInterstitialAdapter mediationAdapter, String adUnitId) {
        this.interstitialHandler = interstitialHandler;
        this.mediationListener = mediationAdapterListener;
        this.mediationAdapter = mediationAdapter;
        this.adUnitId = adUnitId;

    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        // The mediation listener is told that the user left the app before it receives the click
        // itself.
        mediationListener.onAdLeftApplication(mediationAdapter);
        mediationListener.onAdClicked(mediationAdapter);
        ReportManager.getInstance().reportClickAd(placementId, requestId, adUnitId);
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo ri) {
        ReportManager.getInstance().reportCloseAd(placementId, adUnitId);
        // The close is reported before the mediation listener is told, so the report does not wait
        // on the listener's handling.
        mediationListener.onAdClosed(mediationAdapter);
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo ri) {
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        // The open notice goes out before the show report.
        mediationListener.onAdOpened(mediationAdapter);
        ReportManager.getInstance().reportShowAd(placementId, requestId, adUnitId);
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }

    /**
     * Campaign success is not forwarded, so the only place onAdLoaded is sent from is
     * onResourceLoadSuccess.
     */
    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String erroMsg) {
        // Every resource failure reaches the mediation layer with error code 0. The SDK's message
        // goes only into the error report.
        mediationListener.onAdFailedToLoad(mediationAdapter, 0);
        ReportManager.getInstance().reportRequestAdError(placementId, 0, erroMsg, adUnitId);
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        mediationListener.onAdLoaded(mediationAdapter);
        if (interstitialHandler != null) {
            // The id is read after onAdLoaded has already been sent, so the listener's own
            // handling of onAdLoaded runs before requestId is set.
            requestId = interstitialHandler.getRequestId();
        }
        ReportManager.getInstance().reportRequestAdScucess(placementId, adUnitId);
    }

    @Override
    public void onShowFail(MBridgeIds ids, String erroMsg) {
        // A show failure is only reported. No mediation callback is made for it.
        ReportManager.getInstance().reportShowAdAdError(placementId, 0, erroMsg, adUnitId);
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
