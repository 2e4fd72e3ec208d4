/*
 * Shows an Odeeo audio icon ad as a native-over ad. startRequestAd validates "appKey,placementId",
 * computes the icon offset from the ad-zone config, initializes the SDK, and creates an AdUnit,
 * creating a new one only when there is none yet or the placement id has changed. The SDK then
 * reports availability through the shared adListener, which stores AdData for pricing and sends
 * the success or failure notice. isLoaded and startShowAd both depend on adUnit.isAdAvailable(),
 * so showing does nothing until the SDK marks an ad available.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.listenser.DAUNativeOverAdsCoreListener;
import com.jh.utils.DAULogger;

import io.odeeo.sdk.AdListener;
import io.odeeo.sdk.AdPosition;
import io.odeeo.sdk.AdUnit;
import io.odeeo.sdk.OdeeoSDK;
import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public class OdeeoNativeOverAdapter extends DAUNativeOverAdapter {
    public final static int ADPLAT_ID = 359;
    private AdUnit adUnit;
    /**
     * Placement id used to build the current adUnit; a request with a different id replaces the
     * unit.
     */
    private String lastCreatePid ="";
    /**
     * Latest AdData from an availability event; getSDKPrice reads it.
     */
    private AdData adData;
    /**
     * Default icon offsets; resetOffset restores these same values when the configured position is
     * missing or invalid.
     */
    int xOffset = 0 ;
    int yOffset = -50;
    public OdeeoNativeOverAdapter(Context ctx, DAUNativeOverConfig adzConfig, DAUAdPlatDistribConfig ADPConfig, DAUNativeOverAdsCoreListener coreListener) {
        super(ctx, adzConfig, ADPConfig, coreListener);
    }

    /**
     * One listener shared by every AdUnit this adapter creates, so its events always refer to the
     * current unit.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onShow() {
            float volumeLevel = OdeeoSDK.getDeviceVolumeLevel();
            log("onShow "+"getDeviceVolumeLevel "+volumeLevel);
        }

        @Override
        public void onClose(@NonNull AdUnit.CloseReason closeReason) {
            log("onClose ");
            notifyCloseAd();
        }

        @Override
        public void onImpression(@NonNull ImpressionData impressionData) {
            log("onImpression "+"lastCreatePid " + lastCreatePid + " impressionData "+impressionData);
            notifyShowAd();
        }

        @Override
        public void onClick() {
            log("onClick ");
            notifyClickAd();
        }

        @Override
        public void onShowFailed(@NonNull String s, @NonNull AdUnit.ErrorShowReason s1, @Nullable String s2) {
            log("onShowFailed "+"s1 "+s2);
            // The error code is always 0 and the description may be null.
            notifyShowAdError(0,s2);
        }

        @Override
        public void onAvailabilityChanged(boolean b, @NonNull AdData adData) {
            log("onAvailabilityChanged "+"isAdAvailable " + b + " adData " + adData+ " lastCreatePid " +lastCreatePid);

            // Availability can change many times for one unit; each change is reported, unless the
            // activity is gone.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (b){
                // Stored before the success notice so a price read triggered by it sees the new
                // eCPM.
                OdeeoNativeOverAdapter.this.adData = adData;
                notifyWFRequestAdSuccessWithTimeOut();
                log("请求成功");
            }else {
                notifyRequestAdFail("request error");
            }
        }

        @Override
        public void onRewardedPopupAppear() {
            log("onRewardedPopupAppear ");
        }

        @Override
        public void onRewardedPopupClosed(@NonNull AdUnit.CloseReason closeReason) {
            log("onRewardedPopupClosed ");
        }

        @Override
        public void onResume(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onResume ");
        }

        @Override
        public void onPause(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onPause ");
        }

        @Override
        public void onMute(boolean mute) {
            log("onMute "+mute);
        }

        @Override
        public void onReward(float v) {
            log("onReward ");
        }
    };

    @Override
    public double getSDKPrice() {
        if (adData != null){
            // Divides the eCPM by 1000, so an eCPM of 2.5 gives 0.0025; with no AdData yet the
            // base price is used.
            return adData.getECPM() / 1000.0;
        }
        return super.getSDKPrice();
    }



    private void log(String msg) {
        String tag = "------Odeeo Native Over ";
        DAULogger.LogDByDebug(adPlatConfig.platId + tag + msg);
    }


    @Override
    public boolean isLoaded() {
        return adUnit != null && adUnit.isAdAvailable();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public boolean startRequestAd() {
        String []split = adPlatConfig.adIdVals.split(",");
        // adIdVals is expected as "appKey,placementId"; fewer fields, or an empty key or id, stop
        // the request.
        if(split.length < 2)
            return false;

        String appKey = split[0];
        String pid = split[1];
        log("广告开始 " + "appKey " + appKey+ " placementId: "+ pid);
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(pid))
            return false;
        if (ctx == null || ((Activity)ctx).isFinishing())
            return false;
        // Offsets are computed before init, but they are applied only when a new AdUnit is
        // created, so a reused unit keeps its earlier position.
        setOffset();
        adsOnEventDeviceVolume();

        String finalPid = pid;
        OdeeoInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Example: the first request for p1 creates a unit; a second p1 request reuses it
                // and reports success at once if an ad is already available, otherwise it waits
                // for onAvailabilityChanged; a later p2 request builds a new unit.
                if (adUnit == null || (!TextUtils.isEmpty(lastCreatePid) && !TextUtils.equals(lastCreatePid,finalPid))){
                    lastCreatePid = finalPid ;
                    adUnit = new AdUnit((Activity)ctx, AdUnit.PlacementType.AudioIconAd, adListener, finalPid);
                    AdPosition.IconPosition position = AdPosition.IconPosition.Centered ;
                    // The icon size is 70, centered, then moved by the computed offsets.
                    adUnit.setIconSize(70);
                    adUnit.setIconPosition(position,xOffset,yOffset);
                }else {
                    if (adUnit.isAdAvailable()){
                        notifyRequestAdSuccess();
                    }
                }

                log("load AudioIconAd isAdAvailable "+adUnit.isAdAvailable()+" isAdCache "+adUnit.isAdCached()+" yOffset  " + yOffset + " xOffset "+xOffset);
            }

            @Override
            public void onInitFail(Object o) {
                log(" onInitFail ");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because availability can change between the call
                // and the run.
                if (adUnit == null || !adUnit.isAdAvailable()){
                    return;
                }
                log(" 开始展示 ");
                adUnit.showAd();
            }
        });
    }

    private void setOffset() {
        if (adzConfig == null) {
            resetOffset();
            return;
        }
        // The value is "x_y", each a percentage from -100 to 100 of the screen size; when logging
        // is enabled, a value saved in shared preferences overrides it.
        String showGameParameter = adzConfig.customParams.get("audio_ads_position_parameter");
        if (Logger.showLog) {
            showGameParameter = SharedPreferencesUtil.getInstance().getString("odeeo_text_x_y", showGameParameter);
        }
        if (TextUtils.isEmpty(showGameParameter)) {
            resetOffset();
            return;
        }
        String[] split = showGameParameter.split("_");
        if (split.length != 2) {
            resetOffset();
            return;
        }
        // A part that is not numeric becomes 0, so "abc_20" is read as x 0, y 20.
        int x = DataConverter.ObjectToIntDef(split[0], 0);
        int y = DataConverter.ObjectToIntDef(split[1], 0);
        // Any value outside -100..100 falls back to the defaults instead of partly applying the
        // setting.
        if (x < -100 || x > 100 || y < -100 || y > 100) {
            resetOffset();
            return;
        }
        int screenWidth = CommonUtil.px2dip(ctx, CommonUtil.getScreenWidth(ctx)) ;
        int screenHeight = CommonUtil.px2dip(ctx, CommonUtil.getScreenHeight(ctx)) ;
        // Screen size is taken in dp; for example x 10 on a 400 dp wide screen gives 40, and y -20
        // on an 800 dp tall screen gives -160, with integer division truncating toward zero.
        xOffset = x * screenWidth / 100 ;
        yOffset = y * screenHeight / 100 ;
        log(" screenWidth "+screenWidth+" screenHeight "+screenHeight+" xOffset "+xOffset+" yOffset "+yOffset + " showGameParameter "+showGameParameter);
    }
    private void resetOffset() {
        xOffset = 0;
        yOffset = -50;
    }
}
