/*
 * Bridges banner callbacks from the MBridge SDK to a Google mediation banner listener and mirrors
 * load, failure, click and impression events to ReportManager. Each callback forwards to the
 * listener and adapter given at construction, and most skip all work when that listener is null.
 * The only state written after construction is the request id, which is captured on a successful
 * load and reused by later click and impression reports. A click or impression that arrives before
 * any successful load therefore reports a null request id.
 */
package app.ads.banner;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.jh.report.ReportManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class BannerAdListenerAdapter implements BannerAdListener {
    private MediationBannerListener listener;
    private MBBannerView bannerView;
    private MediationBannerAdapter mediationAdapter;
    String placementId;
    /**
     * Stays null until onLoadSuccessed copies it from the banner view; click and impression
     * reports send whatever value it holds at that moment.
     */
    String requestId;
    private String adSpace;
    private final String tag = BannerAdListenerAdapter.class.getSimpleName();

    public BannerAdListenerAdapter(MediationBannerListener mediationBannerListener, MBBannerView mBBannerView, MediationBannerAdapter mediationBannerAdapter, String placementId, String adSpace) {
        this.listener = mediationBannerListener;
        this.bannerView = mBBannerView;
        this.mediationAdapter = mediationBannerAdapter;
        this.placementId = placementId;
        this.adSpace = adSpace;
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        MediationBannerListener mediationBannerListener = this.listener;
        if (mediationBannerListener != null) {
            mediationBannerListener.onAdClosed(this.mediationAdapter);
        }
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        MediationBannerListener mediationBannerListener = this.listener;
        if (mediationBannerListener != null) {
            mediationBannerListener.onAdClicked(this.mediationAdapter);
            // The click is reported only while a mediation listener is present, so a null listener
            // means the click is neither forwarded nor reported.
            ReportManager.getInstance().reportClickAd(this.placementId, this.requestId, this.adSpace);
        }
    }

    /**
     * Closing the banner is not forwarded; only closeFullScreen signals onAdClosed to the
     * mediation listener.
     */
    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        MediationBannerListener mediationBannerListener = this.listener;
        if (mediationBannerListener != null) {
            mediationBannerListener.onAdLeftApplication(this.mediationAdapter);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String errorMessage) {
        MediationBannerListener mediationBannerListener = this.listener;
        if (mediationBannerListener != null) {
            // The failure goes to the mediation layer with error code 3 and to ReportManager with
            // code 0 and the SDK message; neither happens when the listener is null.
            mediationBannerListener.onAdFailedToLoad(this.mediationAdapter, 3);
            ReportManager.getInstance().reportRequestAdError(this.placementId, 0, errorMessage, this.adSpace);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if (this.listener != null) {
            // The request id is read before onAdLoaded runs, so any click or impression callback
            // triggered after the load already finds it set.
            this.requestId = this.bannerView.getRequestId();
            this.listener.onAdLoaded(this.mediationAdapter);
            // The value 0 is View.VISIBLE, so the banner view is shown only once a load has
            // succeeded.
            this.bannerView.setVisibility(0);
            ReportManager.getInstance().reportRequestAdScucess(this.placementId, this.adSpace);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // Unlike the other callbacks, the impression is reported even when the mediation listener
        // is null.
        ReportManager.getInstance().reportShowAd(this.placementId, this.requestId, this.adSpace);
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        MediationBannerListener mediationBannerListener = this.listener;
        if (mediationBannerListener != null) {
            mediationBannerListener.onAdOpened(this.mediationAdapter);
        }
    }
}
