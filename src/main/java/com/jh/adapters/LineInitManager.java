/*
 * Initialises the EvriVik SDK, mapping the app's consent and age state into an EvriVikConfig.
 * initPlatforSDK chooses the GDPR non-personalised treatment from the stable-GDPR, EEA and
 * personal-ads settings. It then builds the config through getAndNoCreateEvriVikConfig,
 * initialises the SDK and reports success at once. The config is created on the first call only
 * and reused afterwards.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.five_corp.ad.EvriVik;
import com.five_corp.ad.EvriVikConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

/**
 * Singleton that initialises EvriVik once with the consent and age settings.
 */
public class LineInitManager extends AppBaseInitManager{


    static LineInitManager instance;

    /**
     * Cached config, set once by getAndNoCreateEvriVikConfig and not replaced afterwards.
     */
    private volatile EvriVikConfig evriVikConfig;

    private LineInitManager() {
        TAG = "LineInitManager ";
    }
    public static LineInitManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if(instance ==null) {
            synchronized (LineInitManager.class) {
                if(instance ==null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        boolean isStableGDPR = isExecuteStableGDPR(context);
        boolean hasUserConsent = true;
        NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment;
        // Outside the stable-GDPR path personalised ads are allowed. Inside it, EEA users get
        // non-personalised treatment unless they allowed personal ads, and for other users the
        // option is left unset.
        if(isStableGDPR){
            boolean isEea = AdsCommonHelper.getInstance().isLocationEea(context);
            boolean usePersonalized = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
            if(isEea){
                needGdprNonPersonalizedAdsTreatment = usePersonalized ? NeedGdprNonPersonalizedAdsTreatment.FALSE
                        : NeedGdprNonPersonalizedAdsTreatment.TRUE;
            }else {
                // 非 EEA 地区不设置 GDPR 非个性化选项
                needGdprNonPersonalizedAdsTreatment = null;
                // hasUserConsent is only logged in this method.
                hasUserConsent = false;
            }
        }else {
            needGdprNonPersonalizedAdsTreatment = NeedGdprNonPersonalizedAdsTreatment.FALSE;
        }

        log(" UmpDialogUtil setHasUserConsent "+hasUserConsent+" getGDPRCustom "+UmpDialogUtil.getInstance().getGDPRCustom()+ " isLocationEea "+AdsCommonHelper.getInstance().isLocationEea(context));

        // Passes FIRSTID as app id, test mode off and isPersonalized false, which turns sound on
        // by default; if a config already exists, these arguments have no effect.
        EvriVikConfig evriVikConfig = getAndNoCreateEvriVikConfig(FIRSTID,false,
                false, needGdprNonPersonalizedAdsTreatment,
                getPrivacyStates()
        );
        EvriVik.initialize(context, evriVikConfig);

        // Success is reported right after initialize returns, without waiting for any SDK
        // callback.
        OnInitSuccess("");
    }

    public NeedChildDirectedTreatment getPrivacyStates() {
        // TRUE for an age-restricted user and FALSE otherwise; null when no age can be returned,
        // so the setting is left off the config.
        return UserAgeUtil.canReturnAge() ? (UserAgeUtil.isAgeRestrictedUser() ? NeedChildDirectedTreatment.TRUE:NeedChildDirectedTreatment.FALSE) : null;
    }

    public synchronized EvriVikConfig getAndNoCreateEvriVikConfig(String appId, boolean isTest,
                                                                boolean isPersonalized,
                                                                NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment,
                                                                NeedChildDirectedTreatment needChildDirectedTreatment){
        // An empty app id falls back to FIRSTID.
        if(TextUtils.isEmpty(appId)){
            appId = FIRSTID;
        }
        // Only the first call builds the config. Later calls return it unchanged whatever they
        // pass, so the consent and age values from the first initialisation stay in force.
        if(evriVikConfig ==null){
            // 创建广告 EvriVik 配置
            evriVikConfig = new EvriVikConfig(appId);
            evriVikConfig.isTest = isTest;
            // 主音频开关
            evriVikConfig.enableSoundByDefault(!isPersonalized);
            // Null treatments are not written to the config.
            if(needGdprNonPersonalizedAdsTreatment!=null){
                evriVikConfig.needGdprNonPersonalizedAdsTreatment = needGdprNonPersonalizedAdsTreatment;
            }

            // 儿童定向设置
            if(needChildDirectedTreatment!=null){
                evriVikConfig.needChildDirectedTreatment = needChildDirectedTreatment;
            }

        }
        return evriVikConfig;
    }
}
