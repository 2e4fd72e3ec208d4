/*
 * Shows a Yandex native ad as a full-screen interstitial that this adapter draws itself.
 * startRequestAd splits the configured ids, waits for the shared YandexInitManager, then calls
 * load on the UI thread. The loaded NativeAd is kept in nativeAd, which is what isLoaded tests.
 * startShowAd must follow a successful load: it builds a new overlay with renderNativeInter, binds
 * the ad into it, puts it over the activity's content and ticks a countdown label on the
 * main-thread handler. The close button calls closeAd, which removes the overlay, clears the ad
 * through onFinishClearCache and reports the close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

@Keep
public class YandexCustomIntersAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_ID = 232;
    private static final String TAG = "------Yandex Native Inters ";
    private NativeAd nativeAd;
    private FrameLayout intersRootView;
    private TextView countdownView;
    /**
     * Seconds shown in the countdown badge. It is reset to 5 on each show and decremented by the
     * handler tick, ending at -1 when the tick stops rescheduling.
     */
    private int countdown = 5;
    /**
     * Bound to the main looper so the countdown runnables run on the UI thread, where
     * countdownView may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public YandexCustomIntersAdapter(Context context, DAUInterstitialConfig
            adPlatConfig, DAUAdPlatDistribConfig platDistribConfig, DAUInterstitialCoreListener adListener) {
        super(context, adPlatConfig, platDistribConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is expected as "appId,pid"; for example "a,b" gives appId "a" and pid "b". With
        // fewer than two parts no request is made, and false tells the caller nothing was started.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appId = ids[0];
        String pid = ids[1];
        log("appId: " + appId);
        log("pid: " + pid);
        // appId is only checked for emptiness; the placement id pid is what load uses. Returning
        // true means the request is under way, and its outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pid)) {
            YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    // The casts require ctx to be an Activity; a missing or finishing activity
                    // gets no load from this branch.
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                load(pid);
                            }
                        });
                    }
                }

                @Override
                public void onInitFail(Object object) {
                    log("init fail");
                    notifyRequestAdFail("init fail");
                }
            });
            return true;
        }
        return false;
    }

    private void load(String pid) {
        NativeAdLoader adLoader = new NativeAdLoader(ctx);
        adLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd ad) {
                // isTimeOut comes from the base class; once the request has timed out, a late
                // result is dropped and is neither stored nor reported.
                if (isTimeOut) {
                    log("onAdLoaded: request timeout");
                    return;
                }
                log("onAdLoaded");
                nativeAd = ad;
                // The event listener is attached before success is reported, so impressions and
                // clicks during a later show are forwarded.
                nativeAd.setNativeAdEventListener(new NativeAdListener());
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (isTimeOut) {
                    log("onAdFailedToLoad: timeout");
                    return;
                }
                // The failure message joins the SDK error code and description, so code 3 with
                // description d gives "3, d".
                String msg = adRequestError.getCode() + ", " + adRequestError.getDescription();
                log("onAdFailedToLoad: " + msg);
                notifyRequestAdFail(msg);
            }
        });

        // Image assets are set to load automatically, so the SDK fetches them for the views bound
        // later.
        NativeAdRequestConfiguration request = new NativeAdRequestConfiguration.Builder(pid)
                .setShouldLoadImagesAutomatically(true)
                .build();
        adLoader.loadAd(request);

    }

    @Override
    public boolean isLoaded() {
        // True from a successful load until onFinishClearCache, also reached through closeAd,
        // clears the field.
        return nativeAd != null;
    }

    @Override
    public void startShowAd() {
        // Showing requires a live activity and a loaded ad; otherwise a show error is reported at
        // once and nothing is drawn.
        if (ctx == null || ((Activity) ctx).isFinishing() || !isLoaded()) {
            notifyShowAdError(0, "ctx is null");
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because onFinishClearCache may clear the ad
                // between posting and running.
                if (nativeAd == null) {
                    return;
                }
                renderNativeInter();
                // renderNativeInter leaves intersRootView null when binding fails, and
                // bindNativeView has then already reported the show error.
                if (intersRootView == null) {
                    return;
                }
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A view can have only one parent, so any earlier parent is detached first;
                // addContentView would otherwise throw IllegalStateException.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (parent != null) {
                    parent.removeView(intersRootView);
                }
                ((Activity) ctx).addContentView(intersRootView, rootLayoutParams);
                countdown = 5;
                // Ticks the countdown once per second, starting immediately
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                        // Traced: the runs see countdown 5, 4, 3, 2, 1, 0 and -1, which is seven
                        // ticks over six seconds. The label is hidden at 0, and the -1 run stops
                        // rescheduling.
                        if (countdown >= 0) {
                            handler.postDelayed(this, 1000);
                            countdown--;
                        }

                    }
                }, 0);
            }
        });


    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Detaching the listener stops a cleared ad from reporting further impressions or clicks;
        // afterwards isLoaded returns false until the next load.
        if (nativeAd != null) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        // Only logs; late load results are discarded by the isTimeOut checks inside load.
        log("requestTimeOut");
    }

    private void renderNativeInter() {
        // Builds a fresh view tree on every call: a dimmed full-screen root holding the
        // NativeAdView, and inside that a white card with 16 dp padding, a top bar and then the ad
        // assets.
        intersRootView = new FrameLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes touches that reach the dim backdrop, so they do not pass to the
        // activity content under the overlay.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        NativeAdView nativeAdView = new NativeAdView(ctx);
        LinearLayout inflate = new LinearLayout(ctx);
        inflate.setOrientation(LinearLayout.VERTICAL);
        inflate.setBackgroundColor(Color.WHITE);
        inflate.setPadding(CommonUtil.dip2px(ctx, 16),CommonUtil.dip2px(ctx, 16),CommonUtil.dip2px(ctx, 16),CommonUtil.dip2px(ctx, 16));
        RelativeLayout appBar = new RelativeLayout(ctx);
        ImageView feedback = new ImageView(ctx);
        // The id 1000 is what the countdown badge's END_OF rule refers to, which places the badge
        // 8 dp after the feedback icon.
        feedback.setId(1000);
        appBar.addView(feedback, new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20)));
        countdownView = new TextView(ctx);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);
        RelativeLayout.LayoutParams cdParams =new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
        cdParams.setMargins(CommonUtil.dip2px(ctx, 8),0,0,0);
        cdParams.addRule(RelativeLayout.END_OF,1000);
        countdownView.setBackground(drawable);
        countdownView.setLayoutParams(cdParams);
        appBar.addView(countdownView);
        // The close button is aligned to the end of the top bar, and its click runs closeAd.
        View imageView = AdsCommonHelper.getInstance().getGoogleBt(ctx,true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        RelativeLayout.LayoutParams appBarParams =new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
        appBarParams.addRule(RelativeLayout.ALIGN_PARENT_END,RelativeLayout.TRUE);
        appBar.addView(imageView, appBarParams);
        inflate.addView(appBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout ad_bottom = new LinearLayout(ctx);
        ad_bottom.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams bOParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bOParams.setMargins(0,CommonUtil.dip2px(ctx,16),0,0);
        // ad_bottom stacks the assets in this order: domain, sponsored label, 200 dp media, title,
        // icon and price row, call-to-action button and warning.
        inflate.addView(ad_bottom);
        TextView yandexbt = new TextView(ctx);
        yandexbt.setTextColor(Color.BLACK);
        yandexbt.setTextSize(14);
        yandexbt.setPadding(0, CommonUtil.dip2px(ctx, 12), 0, 0);
        ad_bottom.addView(yandexbt);
        TextView attr_tx = new TextView(ctx);
        attr_tx.setTextSize(12);
        attr_tx.setPadding(0, 0, 0, CommonUtil.dip2px(ctx, 6));
        ad_bottom.addView(attr_tx);
        MediaView mediaView = new MediaView(ctx);
        ad_bottom.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx,200)));

        ImageView icon = new ImageView(ctx);
        TextView price = new TextView(ctx);
        LinearLayout priceLayout = new LinearLayout(ctx);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.addView(icon, new LinearLayout.LayoutParams(CommonUtil.dip2px(ctx, 32), CommonUtil.dip2px(ctx, 32)));
        price.setPadding(CommonUtil.dip2px(ctx, 12), 0, 0, 0);
        priceLayout.addView(price, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(ctx);
        title.setTextSize(22);
        title.setPadding(0, 12, 0, 12);
        ad_bottom.addView(title);
        ad_bottom.addView(priceLayout);

        TextView menu = null;
        menu = new TextView(ctx);
        menu.setTextColor(Color.WHITE);
        menu.setGravity(Gravity.CENTER);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(16);
        drawable2.setColor(Color.BLACK);
        menu.setBackground(drawable2);
        LinearLayout.LayoutParams manageParam =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx,42));
        manageParam.setMargins(0, CommonUtil.dip2px(ctx, 8), 0, CommonUtil.dip2px(ctx, 8));
        ad_bottom.addView(menu,manageParam);

        TextView warning = new TextView(ctx);
        warning.setTextSize(12);
        ad_bottom.addView(warning, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams nParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nParams.gravity = Gravity.CENTER_VERTICAL;
        nativeAdView.removeAllViews();
        nativeAdView.addView(inflate, nParams);
        // Each view is registered with the binder for one asset slot; bindNativeAd then fills
        // those slots from the loaded ad.
        NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                .setTitleView(title)
                .setDomainView(yandexbt)
                .setWarningView(warning)
                .setSponsoredView(attr_tx)
                .setFeedbackView(feedback)
                .setCallToActionView(menu)
                .setMediaView(mediaView)
                .setIconView(icon)
                .setPriceView(price)
                .build();
        bindNativeView(viewBinder);
        // bindNativeView sets intersRootView to null when binding throws, so the tree is not
        // attached here and the caller's null check ends the show.
        if (intersRootView == null) {
            return;
        }
        intersRootView.removeAllViews();
        intersRootView.addView(nativeAdView,
                new RelativeLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        log("render success");
    }

    private void bindNativeView(NativeAdViewBinder viewBinder) {
        // Any exception from binding becomes a show error instead of escaping into the UI-thread
        // runnable in startShowAd.
        try {
            nativeAd.bindNativeAd(viewBinder);
        } catch (Exception e) {
            log("render fail: " + e.getLocalizedMessage());
            intersRootView = null;
            notifyShowAdError(0, "render fail: " + e.getLocalizedMessage());
        }
    }

    private void updateCountdown() {
        if (countdownView != null) {
            // The label shows the current value; at 0 or below the badge is hidden, and later
            // ticks only set text on the hidden view.
            String cd = "" + countdown;
            countdownView.setText(cd);
            if (countdown <= 0) {
                countdownView.setVisibility(View.GONE);
            }
        }
    }



    private void closeAd() {
        if (intersRootView!=null){
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            // The parent is the activity content area that startShowAd added the overlay to.
            parent.removeView(intersRootView);

        }
        // Clearing before notifying means isLoaded is already false when the close is reported.
        onFinishClearCache();
        notifyCloseAd();
    }


    private void log(String log) {
        // Prefixes every message with the configured platId and TAG.
        DAULogger.LogDByDebug(adPlatConfig.platId +  TAG + log);
    }

    /**
     * Maps native ad events to base-class notifications: an impression counts as the ad being
     * shown and a click as a click, while leaving and returning to the app are only logged.
     */
    private class NativeAdListener implements NativeAdEventListener {
        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
            notifyShowAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }
    }

}
