/*
 * Adapts the SDK's BannerAd to the Google Mobile Ads mediation banner contract. loadAd reads the
 * placement id from the server parameters, builds a BannerAd with auto refresh off, attaches a
 * listener and starts the load. The listener answers the mediation load callback and keeps the
 * MediationBannerAdCallback returned on success. Later show, click and close events are forwarded
 * to that callback and to ReportManager. AdsUtil gets each step as a numbered event with ad type 1
 * and adapter name admob.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.utils.log.AdLog;

/**
 * One instance serves one load: the constructor only stores the configuration, callback and union
 * id, and loadAd must run before getView has a view to return.
 */
public class BannerAdLoader implements MediationBannerAd {
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
    private BannerAd adView;
    private String bannerUnionId;
    /**
     * Set by the first show failure so that ReportManager gets at most one show-error report per
     * loader, while AdsUtil still gets every failure.
     */
    private boolean isReportShowError;

    public BannerAdLoader(MediationBannerAdConfiguration mediationBannerAdConfiguration, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback, String unionId) {
        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.bannerUnionId = unionId;
        isReportShowError = false;
    }

    /**
     * Returns the BannerAd built in loadAd; until loadAd runs the field is still null.
     */
    @NonNull
    @Override
    public View getView() {
        return adView;
    }

    public void loadAd() {
        Context context = mediationBannerAdConfiguration.getContext();
        Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();

        // The placement id is the second comma-separated field of the "parameter" value, used only
        // when there are exactly two fields: "abc,123" gives "123", while "abc", "a,b,c" or a
        // missing key (the empty default splits to one part) leave it empty.
        String adPlacementId = "";
        String parameters = serverParameters.getString("parameter", "");
        String[] parts = parameters.split(",");

        if (parts.length == 2) {
            adPlacementId = parts[1];
        }
        AdsUtil.reportEventWithAdapter(adPlacementId, 201, 1, "admob");
        AdLog.getSingleton().LogD("[AdmobAdapter] loadBannerAd, adPlacementId = " + adPlacementId);

        // Bundle.getBoolean returns false for an absent key, so closing stays off unless the
        // extras set can_close_ad.
        boolean canReloadWhenClose = false;
        Bundle mediationExtras = mediationBannerAdConfiguration.getMediationExtras();
        if(mediationExtras != null){
            canReloadWhenClose = mediationExtras.getBoolean("can_close_ad");
        }

        // The builder gets the parsed placement id as is, so an empty id from the parsing above is
        // passed through unchanged.
        final BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(adPlacementId)
                .setCanCloseAd(canReloadWhenClose)
                .setAutoRefresh(false)
                .build();
        adView = new BannerAd(context, bannerAdOptions);
        // The anonymous subclass adds the load-outcome handlers, while the show, click and close
        // handlers come from ZDravivanBannerAdListener and share its bannerAdCallback field.
        adView.setAdListener(new ZDravivanBannerAdListener() {
            @Override
            public void onBannerAdReady(String placementId, View view) {
                AdsUtil.reportEventWithAdapter(placementId, 205, 1, "admob");
                AdLog.getSingleton().LogD("[AdmobAdapter] onBannerAdReady, placementId = " + placementId);
                if (BannerAdLoader.this.mediationAdLoadCallback != null) {
                    // Until this assignment bannerAdCallback is null, so show, click and close
                    // events that arrive earlier are not forwarded to the mediation layer.
                    bannerAdCallback = BannerAdLoader.this.mediationAdLoadCallback.onSuccess(BannerAdLoader.this);
                    ReportManager.getInstance().reportRequestAdScucess(placementId,bannerUnionId);
                }
            }

            @Override
            public void onBannerAdFailed(String placementId, Error error) {
                // The message defaults to empty when no error object is passed, so the AdsUtil
                // report below still gets a non-null string.
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.getMessage();
                }
                DAULogger.LogDByDebug("zmaticoo onBannerAdFailed "+error);

                AdsUtil.reportErrorEventWithAdapter(placementId, 206, 1, "admob", errorMessage);
                AdLog.getSingleton().LogD("[AdmobAdapter] onBannerAdFailed, placementId = " + placementId + "  error = " + error);
                if (BannerAdLoader.this.mediationAdLoadCallback != null) {
                    BannerAdLoader.this.mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(error));
                    // The ReportManager report needs the code and message, so it is sent only for
                    // a non-null error, while onFailure above is called either way.
                    if (error != null) {
                        ReportManager.getInstance().reportRequestAdError(placementId,error.getCode(),error.getMessage(),bannerUnionId);
                    }
                }
            }

        });
        // The listener is attached before the load starts, and the request is reported to
        // ReportManager after loadAd has been called.
        adView.loadAd();
        ReportManager.getInstance().reportRequestAd(adPlacementId,bannerUnionId);
    }

    /**
     * Holds the mediation callback obtained on load success; AdsUtil events are sent for every
     * show, click and failure, but mediation forwarding and ReportManager reports happen only once
     * the callback is set.
     */
    private class ZDravivanBannerAdListener extends BannerAdListener {
        protected MediationBannerAdCallback bannerAdCallback;

        @Override
        public void onBannerAdClicked(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 209, 1, "admob");
            if (bannerAdCallback != null) {
                // A click is forwarded as clicked, then opened, then left application, in that
                // order.
                bannerAdCallback.reportAdClicked();
                bannerAdCallback.onAdOpened();
                bannerAdCallback.onAdLeftApplication();
                ReportManager.getInstance().reportClickAd(placementId,"",bannerUnionId);
            }
        }

        @Override
        public void onBannerAdShow(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 207, 1, "admob");
            if (bannerAdCallback != null) {
                bannerAdCallback.reportAdImpression();
                ReportManager.getInstance().reportShowAd(placementId,"",bannerUnionId);
            }
        }

        @Override
        public void onBannerAdShowFailed(String placementId, Error error) {
            // After the first failure the outer isReportShowError flag stops further ReportManager
            // reports; the flag is set even when error is null, so a null first error means no
            // ReportManager show-error report for this loader.
            AdsUtil.reportErrorEventWithAdapter(placementId, 208, 1, "admob", error != null ? error.getMessage() : "");
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            if (error != null) {
                ReportManager.getInstance().reportShowAdAdError(placementId,error.getCode(), error.getMessage(),bannerUnionId);
            }
        }

        @Override
        public void onBannerAdClosed(String placementId) {
            if (bannerAdCallback != null) {
                bannerAdCallback.onAdClosed();
            }
        }

    }

}
