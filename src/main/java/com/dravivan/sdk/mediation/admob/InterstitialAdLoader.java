/*
 * Adapts the SDK's placement-keyed static InterstitialAd API to the Google Mobile Ads mediation
 * interstitial contract. loadAd parses the placement id, builds a listener, registers it together
 * with a local extra marking the mediation as admob, and starts the load. The listener answers the
 * mediation load callback and keeps the MediationInterstitialAdCallback returned on success.
 * showAd registers the same listener again and shows the placement, after which display, failure,
 * click and close events flow through the listener to that callback and to ReportManager. AdsUtil
 * gets numbered events with ad type 2.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.jh.report.ReportManager;
import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdLoader implements MediationInterstitialAd {
    private final MediationInterstitialAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> adLoadCallback;
    /**
     * Created in loadAd and reused by showAd, so showAd depends on loadAd having run first.
     */
    private ZDravivanInterstitialAdListener interstitialAdListener;
    /**
     * Has no initializer, so it stays null when the parameter does not split into exactly two
     * fields on the first load.
     */
    private String adPlacementId;
    private String interUnionId;
    /**
     * Limits ReportManager to one show-error report per loader; the mediation callback is told
     * about every failure.
     */
    private boolean isReportShowError;

    public InterstitialAdLoader(MediationInterstitialAdConfiguration adConfiguration,
                                MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> adLoadCallback,
                                String unionId) {
        this.adConfiguration = adConfiguration;
        this.adLoadCallback = adLoadCallback;
        this.interUnionId = unionId;
        isReportShowError = false;
    }

    public void loadAd() {
        Bundle serverParameters = adConfiguration.getServerParameters();

        // Only a two-field value sets the id: "abc,123" gives "123", while "abc" or the empty
        // default yield one part and leave the field unchanged.
        String parameters = serverParameters.getString("parameter", "");
        String[] parts = parameters.split(",");

        if (parts.length == 2) {
            this.adPlacementId = parts[1];
        }
        AdsUtil.reportEventWithAdapter(adPlacementId, 201, 2, "admob");
        AdLog.getSingleton().LogD("[AdmobAdapter] loadAd, adPlacementId = " + adPlacementId);

        interstitialAdListener = new ZDravivanInterstitialAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                AdsUtil.reportEventWithAdapter(placementId, 205, 2, "admob");
                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadSuccess, placementId = " + placementId);
                if (adLoadCallback != null) {
                    // Display, click and close events are forwarded only after currentCallback is
                    // set here.
                    currentCallback = adLoadCallback.onSuccess(InterstitialAdLoader.this);
                    // ReportManager calls in this class use the parsed adPlacementId field, not
                    // the placementId passed to the listener.
                    ReportManager.getInstance().reportRequestAdScucess(adPlacementId,interUnionId);
                }
            }

            @Override
            public void onAdLoadFailed(String placementId, Error error) {
                AdsUtil.reportErrorEventWithAdapter(placementId, 206, 2, "admob", error != null ? error.getMessage() : "");
                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadFailed, placementId = " + placementId + " error = " + error);
                if (adLoadCallback != null) {
                    adLoadCallback.onFailure(AdmobUtils.createAdError(error));
                    // The ReportManager report needs the code and message, so it is skipped for a
                    // null error, while onFailure above is called either way.
                    if (error != null) {
                        ReportManager.getInstance().reportRequestAdError(adPlacementId,error.getCode(), error.getMessage(),interUnionId);
                    }
                }
            }

        };

        // The local extra tags this placement's request with mediation admob and is set before the
        // listener and the load.
        Map<String, Object> map = new HashMap<>();
        map.put("mediation", "admob");

        InterstitialAd.setLocalExtra(adPlacementId,map);
        // The listener is registered before loadAd so the load outcome reaches it.
        InterstitialAd.setAdListener(adPlacementId,interstitialAdListener);
        InterstitialAd.loadAd(adPlacementId);

        ReportManager.getInstance().reportRequestAd(adPlacementId,interUnionId);
    }

    @Override
    public void showAd(@NonNull Context context) {
        AdLog.getSingleton().LogD("[AdmobAdapter] showAd, adPlacementId = " + adPlacementId);
        AdsUtil.reportEventWithAdapter(adPlacementId, 202, 2, "admob");
        // Registers the listener again just before showing, so show-time events for this placement
        // go to the listener holding this loader's callback.
        InterstitialAd.setAdListener(adPlacementId,interstitialAdListener);
        // postShowTimeOut is called before showAd starts the display.
        ReportManager.getInstance().postShowTimeOut(adPlacementId,interUnionId);
        InterstitialAd.showAd(adPlacementId);
    }

    private class ZDravivanInterstitialAdListener extends InterstitialAdListener {
        protected MediationInterstitialAdCallback currentCallback;

        @Override
        public void onAdDisplayed(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 207, 2, "admob");
            if (currentCallback != null) {
                // The opened event is forwarded before the impression.
                currentCallback.onAdOpened();
                currentCallback.reportAdImpression();
                ReportManager.getInstance().reportShowAd(adPlacementId,"",interUnionId);
            }
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            AdsUtil.reportErrorEventWithAdapter(placementId, 208, 2, "admob", error != null ? error.getMessage() : "");
            // While currentCallback is null nothing is forwarded and the flag is untouched; once
            // set, every failure reaches onAdFailedToShow but only the first can reach
            // ReportManager.
            if (currentCallback != null) {
                currentCallback.onAdFailedToShow(AdmobUtils.createAdError(error));
                if(isReportShowError){
                    return;
                }
                isReportShowError = true;
                if (error != null) {
                    ReportManager.getInstance().reportShowAdAdError(adPlacementId,error.getCode(), error.getMessage(),interUnionId);
                }
            }

        }

        @Override
        public void onAdClicked(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 209, 2, "admob");
            if (currentCallback != null) {
                currentCallback.reportAdClicked();
                ReportManager.getInstance().reportClickAd(adPlacementId,"",interUnionId);
            }
        }

        @Override
        public void onAdClosed(String placementId) {
            if(currentCallback != null){
                // The close is reported to ReportManager before the mediation callback receives
                // onAdClosed.
                ReportManager.getInstance().reportCloseAd(adPlacementId,interUnionId);
                currentCallback.onAdClosed();
            }
        }
    }

}
