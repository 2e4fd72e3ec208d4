/*
 * Keeps one lazily created instance that initializes the PAG SDK for the init flow in
 * AppBaseInitManager. The SDK config is built from FIRSTID, the GDPR region and consent, the age
 * state, and optional user data and adx id. setUserData and setAdxId only take effect if they are
 * called before initPlatforSDK, because that is when buildConfig reads them. Success is reported
 * on the main thread, and failure also stores its text in initErrorMsg.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.DAULogger;
import com.jh.utils.UserAgeUtil;

public class TTInitManager extends AppBaseInitManager{

    /**
     * An empty string means the value is left out of the SDK config.
     */
    private String userData = "";
    private String adxId = "";

    private TTInitManager() {
        TAG = "TTInitManager ";
    }

    static TTInitManager instance;

    /**
     * Double-checked creation under the class lock, so concurrent first callers get a single
     * instance.
     */
    public static TTInitManager getInstance() {
        if (instance == null) {
            synchronized (TTInitManager.class) {
                if (instance == null) {
                    instance = new TTInitManager();
                }
            }
        }
        return instance;
    }

    public String getBiddingToken() {
        return PAGSdk.getBiddingToken();
    }

    @Override
    public void initPlatforSDK(Context context) {
        PAGConfig pagConfig = buildConfig(context, FIRSTID);

        PAGSdk.init(context, pagConfig, new PAGSdk.PAGInitCallback() {

            @Override
            public void success() {
                // Posting to the main looper means OnInitSuccess runs on the main thread,
                // whichever thread the SDK calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                new Handler(Looper.myLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The code and message are joined with no separator, so code 3 with "fail"
                        // gives "3fail".
                        initErrorMsg = code + msg;
                        OnInitFaile(code + msg);
                    }
                });
            }
        });
    }

    public void setAdxId(String adxId) {
        this.adxId = adxId;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    private PAGConfig buildConfig(Context context, String FIRSTID) {

        PAGConfig.Builder builder = new PAGConfig.Builder().appId(FIRSTID).supportMultiProcess(false);

        boolean isLocationEea = AdsCommonHelper.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
        DAULogger.LogDByDebug("Pangle Adapter 初始化 GDPR是否位于欧盟："+isLocationEea+" GDPR是否同意个性化广告："+isAllowPersonalAds);
        // Consent is set only inside the EEA: 1 when personal ads are allowed, 0 otherwise.
        // Outside the EEA, no consent value is given.
        if (isLocationEea){
            if (isAllowPersonalAds){
                builder.setGDPRConsent(1);
            }else {
                builder.setGDPRConsent(0);
            }
        }
        builder = updatePrivacyStates(builder);

        if (!TextUtils.isEmpty(userData)) {
            builder.setUserData(userData);
        }
        if (!TextUtils.isEmpty(adxId)) {
            builder.setAdxId(adxId);
        }
        return builder.build();
    }

    public PAGConfig.Builder updatePrivacyStates(PAGConfig.Builder builder) {
        // The builder goes through setChildDirected only when UserAgeUtil.canReturnAge() is true;
        // otherwise it is returned as it came in.
        if (UserAgeUtil.canReturnAge()) {
            builder = setChildDirected(UserAgeUtil.isAgeRestrictedUser(), builder);
        }

        return builder;
    }

    public PAGConfig.Builder setChildDirected(boolean child, PAGConfig.Builder builder) {
        return builder;
    }
}
