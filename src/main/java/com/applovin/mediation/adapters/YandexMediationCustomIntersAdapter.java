/*
 * Presents a Yandex native ad as a full-screen interstitial for AppLovin MAX mediation. initialize
 * starts the Yandex SDK once per process through YandexInitManager and keeps the result in static
 * fields. loadInterstitialAd requests a native ad for the placement id and stores it in nativeAd.
 * showInterstitialAd builds an overlay view tree around that ad, binds it, adds it over the
 * activity content and runs a countdown on a main-looper handler. Load fills interZoneId and
 * interUnionId, which every later report reads, so a load must come before a show.
 */
package com.applovin.mediation.adapters;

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

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.YandexInitManager;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsCommonHelper;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class YandexMediationCustomIntersAdapter
        extends com.applovin.mediation.adapters.MediationAdapterBase
        implements MaxInterstitialAdapter {
    /**
     * Static, so it is shared by every adapter instance; compareAndSet in initialize lets only the
     * first call start the SDK.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();
    /**
     * Later initialize calls report whatever is stored here, which is still INITIALIZING if the
     * first SDK init has not yet called back.
     */
    private static MaxAdapter.InitializationStatus STATUS;
    /**
     * Static map that initialize fills with three fixed keys; each call overwrites the same
     * entries.
     */
    private static final Map<String, String> adRequestParameters = new HashMap<>(3);
    /**
     * Set when a load succeeds, read when showing and rendering, and cleared by onDestroy; show
     * does nothing while it is null.
     */
    private NativeAd nativeAd;
    /**
     * Created again on each render; updateCountdown writes into whichever instance the latest
     * render made.
     */
    private TextView countdownView;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch views.
     */
    private Handler handler;
    /**
     * Reset to 5 at each show, then lowered once per tick.
     */
    private int countdown = 5;
    /**
     * Placement id from the response parameters; it is used for the request and for every report
     * call.
     */
    private String interZoneId;
    private String interUnionId;
    /**
     * Full-screen overlay from the latest render; set to null when binding fails, which tells the
     * show path to stop.
     */
    private FrameLayout intersRootView;

    public YandexMediationCustomIntersAdapter(AppLovinSdk sdk) {
        super(sdk);
        this.handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Forwards Yandex ad events to the MAX listener and reports clicks and impressions under the
     * current ids.
     */
    private class NativeIntersListener implements NativeAdEventListener {
        private final MaxInterstitialAdapterListener listener;

        public NativeIntersListener(final MaxInterstitialAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            listener.onInterstitialAdClicked();
            MaxReportManager.getInstance().reportClickAd(interZoneId, "", interUnionId);
        }

        @Override
        public void onLeftApplication() {
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            log("onReturnedToApplication");
        }

        /**
         * MAX is told the ad was displayed only when Yandex reports an impression, not when the
         * overlay is attached.
         */
        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
            if (listener != null) {
                listener.onInterstitialAdDisplayed();
                MaxReportManager.getInstance().reportShowAd(interZoneId, "", interUnionId);
            }
        }
    }

    /**
     * At or above that SDK version code the runnable runs directly on the calling thread; below
     * it, the runnable is posted to the UI thread.
     */
    private void loadAdOnUiThread(final Runnable runnable) {
        if (AppLovinSdk.VERSION_CODE >= 11080300) {
            runnable.run();
        } else {
            AppLovinSdkUtils.runOnUiThread(runnable);
        }
    }

    // MAX Public API

    @Override
    public String getAdapterVersion() {
        return "7.4.0.1";
    }

    @Override
    public String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        // Only the first call gets true here; every later call goes to the else branch and reports
        // the stored status straight away.
        if (INITIALIZED.compareAndSet(false, true)) {
            log("initializing Yandex SDK" + (parameters.isTesting() ? " in test mode " : "") + "...");
            STATUS = MaxAdapter.InitializationStatus.INITIALIZING;
            updateUserConsent(parameters);
            if (parameters.isTesting()) {
                MobileAds.enableLogging(true);
            }
            // Uses the activity's application context, or the adapter's own when no activity is
            // given.
            Context context = activity != null ? activity.getApplicationContext() : getApplicationContext();
            YandexInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object msg) {
                    log("yandex sdk init fail");
                    STATUS = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
                    onCompletionListener.onCompletion(STATUS, null);
                }

                @Override
                public void onInitSucceed(Object msg) {
                    log("yandex sdk initialized");
                    // Success is reported as INITIALIZED_UNKNOWN, not as a definite success.
                    STATUS = MaxAdapter.InitializationStatus.INITIALIZED_UNKNOWN;
                    onCompletionListener.onCompletion(STATUS, null);
                }
            });
        } else {
            onCompletionListener.onCompletion(STATUS, null);
        }
        // Runs on every initialize call, including repeats, after the branch above.
        adRequestParameters.put("adapter_network_name", "applovin");
        adRequestParameters.put("adapter_version", getAdapterVersion());
        adRequestParameters.put("adapter_network_sdk_version", (AppLovinSdk.VERSION));
    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("loadInterstitialAd");
        // Missing parameters or listener end the call with no callback of any kind.
        if (parameters == null || listener == null) {
            return;
        }

        // BlockID
        interZoneId = parameters.getThirdPartyAdPlacementId();
        // An empty or null placement id fails at once with INVALID_CONFIGURATION, before any
        // request is made.
        if (TextUtils.isEmpty(interZoneId)) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        interUnionId = parameters.getAdUnitId();
        // The activity is the loader's context, so a null or finishing activity fails with code
        // -5601.
        if (activity == null || activity.isFinishing()) {
            listener.onInterstitialAdLoadFailed(new MaxAdapterError(-5601, "Missing Activity"));
            return;
        }

        // Consent is applied again before each request, so the latest value from the parameters
        // wins.
        updateUserConsent(parameters);

        loadAdOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new loader is made for each load call.
                NativeAdLoader nativeAdLoader = new NativeAdLoader(activity);

                final NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener() {


                    @Override
                    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                        log("onAdFailedToLoad");
                        MaxAdapterError adapterError = new MaxAdapterError(adRequestError.getCode(), adRequestError.getDescription());
                        listener.onInterstitialAdLoadFailed(adapterError);
                        MaxReportManager.getInstance().reportRequestAdError(interZoneId, adRequestError.getCode(), adRequestError.getDescription(), interUnionId);
                    }

                    @Override
                    public void onAdLoaded(@NonNull NativeAd ad) {
                        log("onAdLoaded");
                        // A later successful load replaces the stored ad, and the new event
                        // listener captures this call's MAX listener.
                        nativeAd = ad;
                        nativeAd.setNativeAdEventListener(new NativeIntersListener(listener));
                        listener.onInterstitialAdLoaded();
                        MaxReportManager.getInstance().reportRequestAdScucess(interZoneId, interUnionId);
                    }
                };


                nativeAdLoader.setNativeAdLoadListener(nativeAdLoadListener);
                // The request is reported before loadAd is called, so it is counted even when the
                // load later fails.
                MaxReportManager.getInstance().reportRequestAd(interZoneId, interUnionId);
                // Images load with the ad, so the media and icon views have content when bound.
                nativeAdLoader.loadAd(new NativeAdRequestConfiguration.Builder(interZoneId)
                        .setShouldLoadImagesAutomatically(true).build());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the event listener is detached; an overlay that is already shown stays in place.
        log("onDestroy");
        if (nativeAd != null) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
        }
    }

    /**
     * Builds the overlay: a dim FrameLayout holds a NativeAdView, which holds a white padded card.
     * The card has a header row (feedback icon, countdown, close button) and a content column. The
     * binder then maps these views to ad assets, and the root gets the ad view only if binding
     * succeeds.
     */
    private void renderNativeInter(Activity activity, final MaxInterstitialAdapterListener listener) {
        intersRootView = new FrameLayout(activity);
        // Alpha 180 of 255 gives a partly see-through dark backdrop.
        intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // Returning true consumes every touch, so taps never reach the activity underneath the
        // overlay.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        NativeAdView nativeAdView = new NativeAdView(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        int dp = CommonUtil.dip2px(activity, 16);
        linearLayout.setPadding(dp, dp, dp, dp);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        ImageView feedbackImage = new ImageView(activity);
        // The id lets the countdown be placed END_OF this icon in the RelativeLayout.
        feedbackImage.setId(1000);
        relativeLayout.addView(feedbackImage, new RelativeLayout.LayoutParams(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20)));


        countdownView = new TextView(activity);
        countdownView.setVisibility(View.VISIBLE);
        // 设置文本视图属性
        countdownView.setGravity(Gravity.CENTER);
        countdownView.setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);

// 设置文本视图布局参数
        RelativeLayout.LayoutParams ltp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20));
        // An 8dp start margin separates the countdown circle from the feedback icon.
        ltp.setMargins(CommonUtil.dip2px(activity, 8), 0, 0, 0);
        ltp.addRule(RelativeLayout.END_OF, 1000);




        // The gray oval drawable makes the 20dp countdown a round badge.
        countdownView.setBackground(drawable);
        countdownView.setLayoutParams(ltp);

// 添加 TextView 到布局中
        relativeLayout.addView(countdownView);

        // Clicking close reports the close, tells MAX the ad is hidden, and removes the overlay
        // from its parent.
        View closeBt = AdsCommonHelper.getInstance().getGoogleBt(activity, true);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("ad close");
                MaxReportManager.getInstance().reportCloseAd(interZoneId, interUnionId);
                listener.onInterstitialAdHidden();
                if (null != intersRootView) {
                    ViewGroup parent = (ViewGroup) intersRootView.getParent();
                    parent.removeView(intersRootView);
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(activity, 20), CommonUtil.dip2px(activity, 20));
        // Pins the close button to the end side of the header row, opposite the feedback icon.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        relativeLayout.addView(closeBt, layoutParams);


        linearLayout.addView(relativeLayout);
        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lLayoutParams.setMargins(0, CommonUtil.dip2px(activity, 16), 0, 0);

        // The header row is added first and the content column second, so the header sits on top
        // of the card.
        linearLayout.addView(linearLayout1);

        // 设置域名文本
        TextView domainText = new TextView(activity);
        domainText.setTextColor(Color.BLACK);
        domainText.setTextSize(14); // 设置文字大小
        domainText.setPadding(0, CommonUtil.dip2px(activity, 12), 0, 0);
        linearLayout1.addView(domainText);

        TextView thnaksForSupportText = new TextView(activity);
        thnaksForSupportText.setTextSize(12); // 设置文字大小
        thnaksForSupportText.setPadding(0, 0, 0, CommonUtil.dip2px(activity, 6));
        linearLayout1.addView(thnaksForSupportText);

        // 媒体显示区域
        MediaView mediaView = new MediaView(activity);
        // The media area fills the width at a fixed 200dp height.
        linearLayout1.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(activity, 200)));

        TextView titleText = new TextView(activity);
        titleText.setTextSize(22);
        titleText.setPadding(0, 12, 0, 12);
        linearLayout1.addView(titleText);

        // 图标
        ImageView iconImg = new ImageView(activity);
        // This text view sits beside the icon and is bound as the price view, not as a title.
        TextView iconTv = new TextView(activity);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.addView(iconImg, new LinearLayout.LayoutParams(CommonUtil.dip2px(activity, 32), CommonUtil.dip2px(activity, 32)));
        iconTv.setPadding(CommonUtil.dip2px(activity, 12), 0, 0, 0);
        iconTv.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.addView(iconTv);
        linearLayout1.addView(linearLayout2);

        // CTA 按钮
        TextView ctaButton = new TextView(activity);
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setGravity(Gravity.CENTER);
        GradientDrawable btnDrawable = new GradientDrawable();
        // Corner radius 16 gives the call-to-action button rounded edges.
        btnDrawable.setCornerRadius(16);
        btnDrawable.setColor(Color.BLACK);
        ctaButton.setBackground(btnDrawable);

        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(activity, 42));
        btnLayoutParams.setMargins(0, CommonUtil.dip2px(activity, 8), 0, CommonUtil.dip2px(activity, 8));
        linearLayout1.addView(ctaButton, btnLayoutParams);

        // 警告文本
        TextView warningText = new TextView(activity);
        warningText.setTextSize(12);
        // The warning text takes the full width and wraps below the button.
        linearLayout1.addView(warningText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        // 设置主布局参数
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height with CENTER_VERTICAL centers the card vertically within the ad view.
        param.gravity = Gravity.CENTER_VERTICAL;

        // The ad view is new here, so clearing it only ensures the card is its sole child.
        nativeAdView.removeAllViews();
        nativeAdView.addView(linearLayout, param);

        // Maps views to assets: the sponsored asset goes into thnaksForSupportText and the price
        // into iconTv; the close button and countdown stay unbound.
        NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView)
                .setTitleView(titleText)
                .setDomainView(domainText)
                .setWarningView(warningText)
                .setSponsoredView(thnaksForSupportText)
                .setFeedbackView(feedbackImage)
                .setCallToActionView(ctaButton)
                .setMediaView(mediaView)
                .setIconView(iconImg)
                .setPriceView(iconTv)
                .build();
        // 将原生广告绑定到视图中
        try {
            // If binding throws, display failure is reported and no overlay is left to attach.
            this.nativeAd.bindNativeAd(nativeAdViewBinder);
        } catch (Exception e) {
            log("render fail: " + e.getLocalizedMessage());
            MaxReportManager.getInstance().reportShowAdAdError(interZoneId, 0, "native bind fail", interUnionId);
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(0, "show error"));
            intersRootView = null;
            return;
        }
        // Reached only after a successful bind, so the root never holds a half-bound ad view.
        intersRootView.removeAllViews();
        // -1, -1 means MATCH_PARENT both ways, so the ad view fills the overlay.
        intersRootView.addView(nativeAdView, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        log("showInterstitialAd");
        // A null or finishing activity is reported both to MAX and to the report manager as a
        // display failure.
        if (null == activity || activity.isFinishing()) {
            MaxReportManager.getInstance().reportShowAdAdError(interZoneId, 0, "", interUnionId);
            listener.onInterstitialAdDisplayFailed(new MaxAdapterError(0, "activity is null"));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // With no loaded ad the runnable returns, and no callback reaches MAX.
                if (null == nativeAd) {
                    return;
                }
                renderNativeInter(activity, listener);
                // A null root means binding failed, and the failure has already been reported
                // inside renderNativeInter.
                if (null == intersRootView) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                // A view can have only one parent, and addContentView throws if it already has
                // one, so any earlier parent is detached first.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (null != parent) {
                    parent.removeView(intersRootView);
                }
                activity.addContentView(intersRootView, layoutParams);

                // Trace: the first tick runs at once and shows 5. Each tick that sees countdown >=
                // 0 schedules the next one a second later and then decrements. The text runs
                // 5,4,3,2,1,0, and the view is hidden at 0. One more tick then sets -1 on the
                // hidden view and does not reschedule.
                countdown = 5;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                        if (countdown >= 0) {
                            handler.postDelayed(this, 1000); // 每秒执行一次
                            countdown--;
                        }
                    }
                }, 0);

            }
        });

    }

    /**
     * Reads the shared countdown field, so the text shows its value at tick time; from 0 downward
     * the view is set to GONE.
     */
    private void updateCountdown() {
        if (countdownView != null) {
            countdownView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                countdownView.setVisibility(View.GONE);
            }
        }
    }

    // Helper Methods
    private void updateUserConsent(MaxAdapterParameters parameters) {
        // A null consent value leaves the Yandex SDK consent setting as it was.
        Boolean hasUserConsent = parameters.hasUserConsent();
        if (hasUserConsent != null) {
            MobileAds.setUserConsent(hasUserConsent);
        }
    }

}
