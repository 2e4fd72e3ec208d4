/*
 * Adapts the SDK's placement-keyed static RewardedVideoAd API to the Google Mobile Ads mediation
 * rewarded contract. loadAd parses the placement id, registers a listener and a local extra
 * marking the mediation as admob, and starts the load. The listener answers the mediation load
 * callback and keeps the MediationRewardedAdCallback returned on success. showAd registers the
 * listener again and shows the placement, after which show, failure, click, close, video progress
 * and reward events flow through the listener to that callback, some of them also to
 * ReportManager. AdsUtil gets numbered events with ad type 3.
 */
package com.dravivan.sdk.mediation.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.jh.report.ReportManager;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One loader per request: loadAd must run before showAd, which reuses the listener and placement
 * id set there.
 */
public class RewardedAdLoader implements MediationRewardedAd {
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback;
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    /**
     * Created in loadAd; showAd registers this same object again before showing.
     */
    private ZDravivanRewardedVideoListener videoListener;
    /**
     * Has no initializer, so it stays null when the parameter does not split into exactly two
     * fields on the first load.
     */
    private String adPlacementId;
    private String videoUnionId;
    /**
     * Limits ReportManager to one show-error report per loader.
     */
    private boolean isReportShowError;

    public RewardedAdLoader(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback,
                            String videoUnionId) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
        this.videoUnionId = videoUnionId;
        isReportShowError = false;
    }

    public void loadAd() {
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();

        String parameters = serverParameters.getString("parameter", "");
        String[] parts = parameters.split(",");

        // Only exactly two fields set the id: "x,7" splits to ["x", "7"] and gives "7", while "x,"
        // splits to ["x"] because String.split drops trailing empty strings, so the id is left
        // unchanged.
        if (parts.length == 2) {
            adPlacementId = parts[1];
        }
        AdsUtil.reportEventWithAdapter(adPlacementId, 201, 3, "admob");
        AdLog.getSingleton().LogD("[AdmobAdapter] loadReward, adPlacementId = " + adPlacementId);

        videoListener = new ZDravivanRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String placementId) {
                AdsUtil.reportEventWithAdapter(placementId, 205, 3, "admob");
                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadSuccess, placementId = " + placementId);
                if (mediationAdLoadCallback != null) {
                    // Every later show, click, close, video and reward event is forwarded only
                    // after rewardedAdCallback is set here.
                    rewardedAdCallback = mediationAdLoadCallback.onSuccess(RewardedAdLoader.this);
                    // ReportManager calls in this class use the parsed adPlacementId field, not
                    // the placementId passed to the listener.
                    ReportManager.getInstance().reportRequestAdScucess(adPlacementId,videoUnionId);
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String placementId, Error error) {
                AdsUtil.reportErrorEventWithAdapter(placementId, 206, 3, "admob", error != null ? error.getMessage() : "");
                AdLog.getSingleton().LogD("[AdmobAdapter] onAdLoadFailed, placementId = " + placementId + " error = " + error);
                if (mediationAdLoadCallback != null) {
                    mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(error));
                    // The ReportManager report needs the code and message, so it is skipped for a
                    // null error, while onFailure above is called either way.
                    if (error != null) {
                        ReportManager.getInstance().reportRequestAdError(adPlacementId,error.getCode(), error.getMessage(),videoUnionId);
                    }
                }
            }

        };

        // Here the listener is registered before the local extra; both precede loadAd, so the load
        // outcome reaches this listener.
        RewardedVideoAd.setAdListener(adPlacementId,videoListener);
        Map<String, Object> map = new HashMap<>();
        map.put("mediation", "admob");
        RewardedVideoAd.setLocalExtra(adPlacementId,map);
        RewardedVideoAd.loadAd(adPlacementId);

        // The request is reported to ReportManager after loadAd has been called.
        ReportManager.getInstance().reportRequestAd(adPlacementId,videoUnionId);
    }

    @Override
    public void showAd(@NonNull Context context) {
        AdLog.getSingleton().LogD("[AdmobAdapter] showAd, adPlacementId = " + adPlacementId);
        AdsUtil.reportEventWithAdapter(adPlacementId, 202, 3, "admob");
        // Registers the listener again right before showing, so show-time events for this
        // placement go to the listener holding this loader's callback; postShowTimeOut is then
        // called before showAd.
        RewardedVideoAd.setAdListener(adPlacementId,videoListener);
        ReportManager.getInstance().postShowTimeOut(adPlacementId,videoUnionId);
        RewardedVideoAd.showAd(adPlacementId);
    }

    private class ZDravivanRewardedVideoListener extends RewardedVideoListener {
        protected MediationRewardedAdCallback rewardedAdCallback;

        @Override
        public void onRewardedVideoAdShowed(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 207, 3, "admob");
            if(rewardedAdCallback != null){
                // The opened event is forwarded before the impression.
                rewardedAdCallback.onAdOpened();
                rewardedAdCallback.reportAdImpression();
                ReportManager.getInstance().reportShowAd(adPlacementId,"",videoUnionId);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String placementId, Error error) {
            AdsUtil.reportErrorEventWithAdapter(placementId, 208, 3, "admob", error != null ? error.getMessage() : "");
            // While rewardedAdCallback is null nothing is forwarded and the flag stays unset; once
            // set, every failure reaches onAdFailedToShow but only the first can reach
            // ReportManager.
            if(rewardedAdCallback != null){
                rewardedAdCallback.onAdFailedToShow(AdmobUtils.createAdError(error));
                if(isReportShowError){
                    return;
                }
                isReportShowError = true;
                if (error != null) {
                    ReportManager.getInstance().reportShowAdAdError(adPlacementId,error.getCode(), error.getMessage(),videoUnionId);
                }
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String placementId) {
            AdsUtil.reportEventWithAdapter(placementId, 209, 3, "admob");
            if(rewardedAdCallback != null){
                // Clicks go to AdsUtil every time, to the mediation callback and ReportManager
                // only once the callback exists.
                rewardedAdCallback.reportAdClicked();
                ReportManager.getInstance().reportClickAd(adPlacementId,"",videoUnionId);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            if(rewardedAdCallback != null){
                // The close is reported to ReportManager before the mediation callback receives
                // onAdClosed.
                ReportManager.getInstance().reportCloseAd(adPlacementId,videoUnionId);
                rewardedAdCallback.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdStarted(String placementId){
            if(rewardedAdCallback != null){
                // Video start and completion go only to the mediation callback, with no AdsUtil or
                // ReportManager event.
                rewardedAdCallback.onVideoStart();
            }
        }

        @Override
        public void onRewardedVideoAdCompleted(String placementId){
            if(rewardedAdCallback != null){
                rewardedAdCallback.onVideoComplete();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            if(rewardedAdCallback != null){
                // The reward is signalled with the no-argument onUserEarnedReward, and
                // ReportManager records it as a completed video; a reward that arrives while
                // rewardedAdCallback is null is dropped.
                rewardedAdCallback.onUserEarnedReward();
                ReportManager.getInstance().reportVideoCompleted(adPlacementId,videoUnionId);
            }
        }
    }


}
