// Stand-in for the ironSource SDK's demand-only calls (the SDK is not served by a registry here):
// once IronSourceAds init enabled the format, a load readies a placeholder for the instance; show
// puts it full screen over the loading activity, reports the open, a tap as a click, and on close
// the reward (videos), then the close.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.IronSourceAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Demand-only placeholders keyed by instance id: a load checks IronSourceAds init and keeps the
 * activity, a show removes it so each load serves one show, and results go to one static listener
 * per format.
 */
public final class IronSource {
    private static final Map<String, Activity> INTERSTITIALS = new ConcurrentHashMap<>();
    private static final Map<String, Activity> VIDEOS = new ConcurrentHashMap<>();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener videoListener;

    private IronSource() {
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        videoListener = listener;
    }

    private static IronSourceError loadError(IronSourceAds.AdFormat format, Activity activity, String instanceId) {
        if (!IronSourceAds.isInitialized(format)) {
            return new IronSourceError(508, "init() had not been called for " + format);
        }
        if (activity == null || TextUtils.isEmpty(instanceId)) {
            return new IronSourceError(510, "Missing activity or instance id");
        }
        return null;
    }

    public static void loadISDemandOnlyInterstitial(final Activity activity, final String instanceId) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                IronSourceError error = loadError(IronSourceAds.AdFormat.INTERSTITIAL, activity, instanceId);
                if (error != null) {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, error);
                    return;
                }
                INTERSTITIALS.put(instanceId, activity);
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = INTERSTITIALS.remove(instanceId);
                if (activity == null || !PlaceholderAd.showFullScreen(activity, "ironSource interstitial", PlaceholderAd.INTERSTITIAL, new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onInterstitialAdClicked(instanceId);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        interstitialListener.onInterstitialAdClosed(instanceId);
                    }
                })) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened(instanceId);
            }
        });
    }

    public static void loadISDemandOnlyRewardedVideo(final Activity activity, final String instanceId) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                IronSourceError error = loadError(IronSourceAds.AdFormat.REWARDED, activity, instanceId);
                if (error != null) {
                    videoListener.onRewardedVideoAdLoadFailed(instanceId, error);
                    return;
                }
                VIDEOS.put(instanceId, activity);
                videoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = VIDEOS.remove(instanceId);
                if (activity == null || !PlaceholderAd.showFullScreen(activity, "ironSource rewarded", PlaceholderAd.REWARDED, new Runnable() {
                    @Override
                    public void run() {
                        videoListener.onRewardedVideoAdClicked(instanceId);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The reward fires on any close here, while the SDK rewards only a video
                        // watched to its end.
                        videoListener.onRewardedVideoAdRewarded(instanceId);
                        videoListener.onRewardedVideoAdClosed(instanceId);
                    }
                })) {
                    videoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                videoListener.onRewardedVideoAdOpened(instanceId);
            }
        });
    }
}
