/*
 * Shows a Bigo SDK native ad as a hand-built interstitial overlay and reports its lifecycle to the
 * DAUInterstitialAdapter base class. startRequestAd reads an appId and slot ID from the config,
 * initializes the SDK through BigoInitManager, and starts one native load whose result arrives in
 * the shared listener field. On success the ad is kept in mNativeAd and reported to the base
 * class, with its price in bidding mode. startShowAd then builds a dimmed full-screen layer
 * holding a centered card with a countdown badge, title, media, body and call-to-action, and
 * registers it with the ad. Closing the card destroys the ad, and receiveBidResult passes auction
 * outcomes back to the ad's bid object.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

public class BigoNativeInterAdapter extends DAUInterstitialAdapter {
    // 渠道ID
    public static final int ADPLAT_C2S_ID = 239;
    public static final int ADPLAT_ID = 238;
    /**
     * The loaded ad, shared by the load callback, isLoaded, rendering, bid feedback and cleanup;
     * it is set back to null only by onFinishClearCache, after destroy.
     */
    private NativeAd mNativeAd;
    private TextView countdownView;
    /**
     * Seconds shown in the badge. The ticking runnable in renderInterView decrements this field in
     * place, so it runs 5, 4, 3, 2, 1, 0 and ends at -1.
     */
    private int countdown = 5; // 设置倒计时时间
    /**
     * Created inside the UI-thread runnable, so the no-argument Handler binds to the main looper
     * and every countdown tick runs on the UI thread.
     */
    private Handler handler;

    public BigoNativeInterAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig baseConfig, DAUInterstitialCoreListener listener) {
        super(ctx, adzConfig, baseConfig, listener);
    }

    /**
     * Chooses between the bidding and non-bidding prefix on each call, so log lines always match
     * the mode isBidding() reports at that moment.
     */
    private void log(String msg) {
        String prefix = adPlatConfig.platId + "------Bigo NativeInter ";
        if (isBidding()) {
            prefix = adPlatConfig.platId + "------Bigo C2S NativeInter ";
        }
        DAULogger.LogDByDebug(prefix + msg);
    }


    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is expected as "appId,slotId": "abc,123" gives appId "abc" and slot "123". With
        // fewer than two parts the method returns false without requesting.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length >= 2) {
            String appId = params[0];
            String mPid = params[1];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(appId) || mPid == null) {
                return false;
            }
            // ctx is cast to Activity here and in every callback, so the adapter must be
            // constructed with an Activity context.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // Loading waits for SDK initialization. Returning true only means the request was
            // started; the outcome arrives later through listener or onInitFail.
            BigoInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object message) {
                    NativeAdRequest adRequest = new NativeAdRequest.Builder()
                            .withSlotId(mPid)
                            .build();

                    NativeAdLoader loader = new NativeAdLoader.Builder()
                            .withAdLoadListener(listener)
                            .build();
                    loader.loadAd(adRequest);
                }

                @Override
                public void onInitFail(Object message) {
                    log("初始化失败");
                    // After a timeout, or once the activity is finishing, the failure is swallowed
                    // so the base class gets no late notification.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    notifyRequestAdFail("init fail");
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A single load callback shared by every request that startRequestAd starts; each success
     * overwrites mNativeAd.
     */
    AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {

        @Override
        public void onError(@NonNull AdError ad) {
            log("onError : " + ad.getMessage());
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd ad) {
            // This is the same guard as in onError. A result that arrives after a timeout is
            // dropped, and mNativeAd is left unchanged.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ad == null) {
                notifyRequestAdFail("nativeAd null");
                return;
            }

            log("onAdLoaded");
            // The ad is stored before the bid check, so even when bidding then fails, the ad stays
            // held and isLoaded can still report it until it is cleared.
            mNativeAd = ad; //save nativeAd

            String creativeId = mNativeAd.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);

            // Only clicks and impressions reach the base class. Close, error and open events are
            // just logged, because closing is driven by the overlay's own button.
            mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed ");
                }

                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression ");
                    notifyShowAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened ");
                }
            });

            if (isBidding()) {
                // In bidding mode a missing bid or a price of 0 or below is treated as a failed
                // load rather than a zero-priced success.
                if (mNativeAd.getBid() == null || mNativeAd.getBid().getPrice() <= 0) {
                    notifyRequestAdFail("bidding price null");
                    return;
                }
                // The price is divided by 1000 before it is reported, which is the reverse of the
                // multiplication by 1000 applied to secondPrice in receiveBidResult.
                double bidPrice = mNativeAd.getBid().getPrice() / 1000;
                notifyRequestAdSuccess(bidPrice);
            } else {
                notifyRequestAdSuccess();
            }
        }
    };

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded even though it is still held and not yet destroyed.
        return mNativeAd != null && !mNativeAd.isExpired();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // If the ad has expired by the time this runs, nothing is rendered and no failure is
        // reported.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeAd != null && !mNativeAd.isExpired()) { //判断该广告是否有效（未过期）
                    renderInterView();
                }
            }
        });

    }

    /**
     * Runs the whole build on the UI thread. Views are stacked vertically by BELOW rules that
     * refer to the IDs 99 to 103 set below, so an ID must be set before a later rule reads it.
     */
    private void renderInterView() {
        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("getCreativeType " + mNativeAd.getCreativeType());
                log("getTitle " + mNativeAd.getTitle());
                log("getDescription " + mNativeAd.getDescription());
                log("getCallToAction " + mNativeAd.getCallToAction());
                log("getAdvertiser " + mNativeAd.getAdvertiser());
                log("getWarning " + mNativeAd.getWarning());
                log("hasIcon " + mNativeAd.hasIcon());

                handler = new Handler();

                RelativeLayout rl = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams rlParent = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The overlay covers the whole content area in dark grey at alpha 180 of 255,
                // dimming the activity behind it.
                rl.setBackgroundColor(Color.argb(180, 30, 30, 30));
                // Consuming every touch stops taps on the dimmed area from reaching the activity
                // views underneath.
                rl.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ((Activity) ctx).addContentView(rl, rlParent);

                RelativeLayout relativeLayout = new RelativeLayout(ctx);


                // In portrait the card is 90% of the screen width: 1080 px gives 972. In landscape
                // it is a third: 2340 px gives 780.
                int width = CommonUtil.getScreenWidth(ctx) * 9 / 10;
                //判断是否横屏
                Configuration mConfiguration = ctx.getResources().getConfiguration(); // 获取设置的配置信息
                int ori = mConfiguration.orientation; // 获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    width = CommonUtil.getScreenWidth(ctx) / 3;
                }

                relativeLayout.setBackgroundColor(Color.WHITE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        width, // 宽度
                        ViewGroup.LayoutParams.WRAP_CONTENT); // 高度根据内容自适应
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                rl.addView(relativeLayout, params);

                //创建一个控件（这里为右上角的按钮，也可以不使用）
                View closeButton = AdsCommonHelper.getInstance().getGoogleBt(ctx, false);
                // The parent check makes repeated taps do nothing once the overlay is gone. The ad
                // is destroyed before notifyCloseAd, so the base class sees a cleared adapter.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log("closeButton onClick");
                        if (rl.getParent() != null) {
                            rl.removeAllViews();
                            ((ViewGroup) rl.getParent()).removeView(rl);
                            log("onClose");
                            onFinishClearCache();
                            notifyCloseAd();
                        }
                    }
                });

                // The close button is a 20dp square pinned to the card's top-right corner with
                // 10dp margins.
                RelativeLayout.LayoutParams layoutParamsClose = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
                layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParamsClose.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
                relativeLayout.addView(closeButton, layoutParamsClose);

                // 创建倒计时 TextView
                countdownView = new TextView(ctx);
                // ID 99 is the anchor for titleView's BELOW rule. With no position rules of its
                // own, the badge sits at the card's top-left inside its 10dp margins.
                countdownView.setId(99);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setGravity(Gravity.CENTER);
                countdownView.setTextColor(Color.WHITE);

                // 创建圆形背景
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL); // 设置形状为圆形
                drawable.setColor(Color.GRAY); // 设置背景颜色为灰色

                // 倒计时 TextView 的 LayoutParams，宽高为 20dp
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));

                layoutParams1.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0, 0);

                countdownView.setBackground(drawable);
                countdownView.setLayoutParams(layoutParams1);

                relativeLayout.addView(countdownView);
                // The first run posts with no delay and shows 5. Each later run shows the value,
                // re-posts after 1000 ms and decrements. When 0 is shown the badge hides, one more
                // tick runs at -1, and then posting stops.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新倒计时信息
                        updateCountdown();
                        if (countdown >= 0) {
                            // 继续倒计时
                            handler.postDelayed(this, 1000);
                            countdown--;
                        }
                    }
                }, 0);

                TextView titleView = new TextView(ctx);
                titleView.setId(100);
                titleView.setTag(Integer.valueOf(2));
                // An empty title shows as blank text, but the view is kept so the media view can
                // still anchor below it.
                titleView.setText(!TextUtils.isEmpty(mNativeAd.getTitle()) ? mNativeAd.getTitle() : "");
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextSize(18);

                titleView.setTextColor(Color.argb(180, 0, 0, 0));
                // 设置标题文本的布局参数
                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                titleParams.addRule(RelativeLayout.BELOW, countdownView.getId());
                titleParams.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 10), 0);
                relativeLayout.addView(titleView, titleParams);

                // 创建 MediaView 并设置其布局参数
                MediaView mediaView = new MediaView(ctx);
                mediaView.setId(101);

                // In portrait the media height is three quarters of the screen width: 1080 px
                // gives 810. In landscape it is half the screen height, so the card fits the
                // shorter side.
                int height = CommonUtil.getScreenWidth(ctx) * 3 / 4;
                //判断是否横屏
                Configuration mConfiguration1 = ctx.getResources().getConfiguration(); // 获取设置的配置信息
                int ori1 = mConfiguration1.orientation; // 获取屏幕方向
                if (ori1 == Configuration.ORIENTATION_LANDSCAPE) {
                    height = CommonUtil.getScreenHeight(ctx) / 2;
                }

                RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        height
                );
                mediaParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                mediaParams.addRule(RelativeLayout.BELOW, titleView.getId());
                // 添加 MediaView 到广告布局
                relativeLayout.addView(mediaView, mediaParams);

                TextView body = new TextView(ctx);
                body.setId(102);
                body.setTag(Integer.valueOf(6));
                // When the description is empty the body repeats the title, so the block below the
                // media is not left blank.
                body.setText(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle());
                body.setTextSize(14);
                body.setTextColor(Color.argb(120, 0, 0, 0));

                RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                bodyParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                bodyParams.addRule(RelativeLayout.BELOW, mediaView.getId());
                relativeLayout.addView(body, bodyParams);


                //ctabuThon
                TextView ctabuThon = new TextView(ctx);
                ctabuThon.setId(103);
                ctabuThon.setTag(Integer.valueOf(7));
                // Create rounded background
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setColor(Color.BLACK); // Set background color to black
                backgroundDrawable.setCornerRadius(10);
                ctabuThon.setBackground(backgroundDrawable);
                // Center the text in the TextView
                ctabuThon.setGravity(Gravity.CENTER);

                // When the ad has no call-to-action text, the button falls back to the literal
                // "install".
                ctabuThon.setText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install");
                ctabuThon.setTextColor(Color.WHITE);
                ctabuThon.setSingleLine();
                ctabuThon.setEllipsize(TextUtils.TruncateAt.END);
                ctabuThon.setTextSize(16);


                RelativeLayout.LayoutParams ctabuThonParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtil.dip2px(ctx, 30));
                ctabuThonParams.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
                ctabuThonParams.addRule(RelativeLayout.BELOW, body.getId());
                ctabuThonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeLayout.addView(ctabuThon, ctabuThonParams);


                TextView tv_ad = new TextView(ctx);
                tv_ad.setBackgroundColor(Color.argb(180, 30, 30, 30));
                tv_ad.setTextColor(Color.rgb(180, 180, 180));
                tv_ad.setTextSize(10);
                tv_ad.setText("AD");
                tv_ad.setPadding(5, 0, 5, 0);
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The "AD" label sits at the bottom-right of the card, under the call-to-action
                // button.
                params4.addRule(RelativeLayout.BELOW, ctabuThon.getId()); // 使其在ctabuThon下面
                params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); // 使其靠右
                params4.setMargins(0,
                        CommonUtil.dip2px(ctx, 8),
                        CommonUtil.dip2px(ctx, 5),
                        CommonUtil.dip2px(ctx, 5)); // 设置边距

                relativeLayout.addView(tv_ad, params4);

                // 注册广告视图以进行交互
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(body);
                clickableViews.add(ctabuThon);
                // The white card is registered as the ad container and mediaView as its media
                // slot; the two nulls pass no view for the middle parameters.
                mNativeAd.registerViewForInteraction(relativeLayout, mediaView, null, null, clickableViews);
            }
        });
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Delegates to the base class's finish; any late callback is then dropped by the isTimeOut
        // guards.
        finish();
    }

    @Override
    public void onFinishClearCache() {
        // Nulling the field after destroy makes isLoaded return false and makes repeated calls,
        // such as a close after a timeout, do nothing.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String winAdnId, Map<String, Object> extra) {
        // The base class handles the auction result first. The bid object is notified only in
        // bidding mode, and only while the ad and its bid still exist.
        super.receiveBidResult(isWin, secondPrice, winAdnId, extra);
        if (isBidding() && mNativeAd != null && mNativeAd.getBid() != null) {
            AdBid bid = mNativeAd.getBid();
            if (isWin) {
                // A win is reported with 0.0 and an empty string rather than the second price.
                bid.notifyWin(0.0, "");
            } else {
                //竞败时向ADN传入获胜价格
                double winPrice = secondPrice * 1000;
                bid.notifyLoss(winPrice, "", 101);
            }
        }
    }

    /**
     * Hides the badge once the value reaches 0 or below. Later text updates still apply but stay
     * invisible.
     */
    private void updateCountdown() {
        // 更新 TextView 显示倒计时信息
        if (countdownView != null) {
            countdownView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                countdownView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
