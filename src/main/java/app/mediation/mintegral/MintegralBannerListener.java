/*
 * Bridges Mintegral banner callbacks to an AdMob mediation banner listener and to ReportManager. A
 * successful load records the banner's request id, which the later impression and click reports
 * reuse, and only then makes the banner view visible. Open, close, click and leave-app events are
 * forwarded to the AdMob listener when one was given.
 */
package app.mediation.mintegral;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.jh.report.ReportManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralBannerListener implements BannerAdListener {

    private final String tag = MintegralBannerListener.class.getSimpleName();
    private MediationBannerListener listener;
    private MBBannerView bannerView;
    private MediationBannerAdapter mediationAdapter;
    String adUnitId;
    String requestId;
    private String adType;


    public MintegralBannerListener(MediationBannerListener listener, MBBannerView mbBannerView,
                                   MediationBannerAdapter mediationBannerAdapter, String adUnitId, String adType) {
        this.listener = listener;
        this.bannerView = mbBannerView;
        this.mediationAdapter = mediationBannerAdapter;
        this.adUnitId = adUnitId;
        this.adType = adType;

    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {

        if (listener != null) {
            // Read before reporting so that impression and click reports carry this id; if those
            // arrive before any successful load, they report a null id.
            requestId = bannerView.getRequestId();
            listener.onAdLoaded(mediationAdapter);
            bannerView.setVisibility(View.VISIBLE);
            ReportManager.getInstance().reportRequestAdScucess(adUnitId, adType);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String errorMsg) {

        if (listener != null) {
            // Every Mintegral failure maps to no-fill for AdMob; the report keeps the message but
            // uses code 0.
            listener.onAdFailedToLoad(mediationAdapter, AdRequest.ERROR_CODE_NO_FILL);
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0, errorMsg, adType);
        }

    }

    @Override
    public void onLogImpression(MBridgeIds ids) {

        // Unlike the other callbacks, this reports even when no AdMob listener was set.
        ReportManager.getInstance().reportShowAd(adUnitId, requestId, adType);

    }

    @Override
    public void onClick(MBridgeIds ids) {

        if (listener != null) {
            listener.onAdClicked(mediationAdapter);
            ReportManager.getInstance().reportClickAd(adUnitId, requestId, adType);
        }

    }


    @Override
    public void onLeaveApp(MBridgeIds ids) {
        if (listener != null)
            listener.onAdLeftApplication(mediationAdapter);

    }

    @Override
    public void showFullScreen(MBridgeIds ids) {

        if (listener != null)
            listener.onAdOpened(mediationAdapter);

    }

    @Override
    public void closeFullScreen(MBridgeIds ids) {

        if (listener != null)
            listener.onAdClosed(mediationAdapter);

    }

    /**
     * Nothing is forwarded when the banner is closed.
     */
    @Override
    public void onCloseBanner(MBridgeIds ids) {
    }


}
