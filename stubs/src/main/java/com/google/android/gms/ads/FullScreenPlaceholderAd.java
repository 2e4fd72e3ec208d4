// Stand-in for the Google Mobile Ads SDK (AdMob): what the full-screen formats (interstitial,
// rewarded, rewarded interstitial, app open) share. Loading fills any request that names an ad unit;
// showing lays the shared solid-colour placeholder over the activity (adstandin.PlaceholderAd): a tap
// on it is a click, its close button dismisses it. An ad is shown at most once; its impression earns
// the paid event set for the ad unit (PlaceholderAds).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

public abstract class FullScreenPlaceholderAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenPlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public interface Factory<AdT> {
        AdT create(String adUnitId);
    }

    /** Answers the callback on the main thread: the ad when the request names an ad unit, else the error. */
    public static <AdT> void load(Context context, final String adUnitId, AdRequest request,
                                  final Factory<AdT> factory, final AdLoadCallback<AdT> callback) {
        final LoadAdError error = PlaceholderAds.checkRequest(adUnitId, request);
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(factory.create(adUnitId));
                }
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    /** Shows the placeholder; beforeDismiss runs when the user closes it, before the dismiss callback. */
    protected void showPlaceholder(final Activity activity, final String text, final int color, final Runnable beforeDismiss) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                final boolean again = shown;
                boolean showing = !again && PlaceholderAd.showFullScreen(activity, text, color, new Runnable() {
                    @Override
                    public void run() {
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdClicked();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (beforeDismiss != null) {
                            beforeDismiss.run();
                        }
                        if (fullScreenContentCallback != null) {
                            fullScreenContentCallback.onAdDismissedFullScreenContent();
                        }
                    }
                });
                if (!showing) {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(again ? 1 : 3,
                                again ? "The ad has already been shown." : "The ad can not be shown without an activity.",
                                "com.google.android.gms.ads"));
                    }
                    return;
                }
                shown = true;
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                    fullScreenContentCallback.onAdImpression();
                }
                PlaceholderAds.reportPaidEvent(adUnitId, onPaidEventListener);
            }
        });
    }
}
