// Stand-in for the Meta Audience Network SDK (not served by a registry here; the real SDK cannot run on this
// host): init answers success on the main looper; ads load a plain placeholder (see adstandin.PlaceholderAd) and
// fail on an empty placement id or a missing bid payload.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

public final class AudienceNetworkAds {
    static final String NAME = "Meta Audience Network";
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Answers the load later on the main looper: onAdLoaded, or onError for an empty placement or bid. */
    static void answerLoad(final Ad ad, final String placementId, final String bid, final AdListener listener, final Runnable onLoaded) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(bid)) {
                    if (listener != null) {
                        listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: empty placement id or bid payload"));
                    }
                    return;
                }
                onLoaded.run();
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            listener = initListener;
            return this;
        }

        public void initialize() {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    initialized = true;
                    if (listener != null) {
                        listener.onInitialized(new InitResult() {
                            @Override
                            public boolean isSuccess() {
                                return true;
                            }

                            @Override
                            public String getMessage() {
                                return "";
                            }
                        });
                    }
                }
            });
        }
    }
}
