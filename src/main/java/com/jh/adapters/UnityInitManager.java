/*
 * Sets Unity Ads privacy metadata and starts the Unity Ads SDK from a single shared instance.
 * initPlatforSDK commits a "gdpr.consent" MetaData entry chosen by the GDPR and region checks. It
 * then calls UnityAds.initialize with FIRSTID and routes the outcome to OnInitSuccess or
 * OnInitFaile. On failure the SDK error and message are kept for getError and getMessage.
 * updatePrivacyStates reads the age-restriction check and commits it under the child-directed key
 * through setChildDirected.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityInitManager extends AppBaseInitManager {
    // Child Directed setting
    private static final String CHILD_DIRECTED_DATA_KEY = "user.nonbehavioral";
    /**
     * Created lazily by getInstance, which checks for null again inside the class lock so that
     * concurrent first calls build a single object.
     */
    static UnityInitManager instance;
    /**
     * These stay null until the failure callback stores them, and a later success callback does
     * not reset them.
     */
    private UnityAds.UnityAdsInitializationError mError = null;
    private String mMessage;

    private UnityInitManager() {
        TAG = "UnityInitManager ";
    }

    public static UnityInitManager getInstance() {
        if (null == instance) {
            synchronized (UnityInitManager.class) {
                if (null == instance) {
                    instance = new UnityInitManager();
                }
            }
        }
        return instance;
    }

    public UnityAds.UnityAdsInitializationError getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        // Starts true and becomes false when the GDPR check applies and the user is either outside
        // the EEA or in the EEA without personal-ad consent. It is only written to the log.
        boolean hasUserConsent = true;
        if (isExecuteStableGDPR(ctx)) {
            boolean isLocationEea = AdsCommonHelper.getInstance().isLocationEea(ctx);
            boolean isUserConsent = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
            if (isLocationEea) {
                MetaData privacyMetaData = new MetaData(ctx);
                if (isUserConsent) {
                    privacyMetaData.set("gdpr.consent", true);
                } else {
                    hasUserConsent = false;
                    privacyMetaData.set("gdpr.consent", false);
                }
                privacyMetaData.commit();
            } else {
                // When the GDPR check applies to a user outside the EEA, no consent metadata is
                // committed at all.
                hasUserConsent = false;
            }
        } else {
            // When the GDPR check does not apply, consent is committed as true whatever the user's
            // region.
            MetaData privacyMetaData = new MetaData(ctx);
            privacyMetaData.set("gdpr.consent", true);
            privacyMetaData.commit();
        }
        log(" UmpDialogUtil setHasUserConsent " + hasUserConsent
                + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(ctx));

        UnityAds.initialize(ctx, FIRSTID, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String mesg) {
                // The inherited initErrorMsg and the local copies are stored before OnInitFaile
                // runs, so they are already set when the failure is reported.
                initErrorMsg = mesg;
                mError = error;
                mMessage = mesg;
                OnInitFaile(mesg);
            }
        });
    }

    /**
     * 设置对待儿童内容的模式
     */
    public void setChildDirected(boolean isCoppaIncome, Context ctx) {
        // A null context skips the write, which leaves whatever value was committed last.
        if(ctx != null){
            MetaData err = new MetaData(ctx);
            err.set(CHILD_DIRECTED_DATA_KEY, isCoppaIncome);
            err.commit();
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are committed as non-behavioral. The app context comes from
        // UserAppHelper, so the write is skipped if that context is null.
        boolean childDirected = UserAgeUtil.isAgeRestrictedUser();
        setChildDirected(childDirected, UserAppHelper.curApp());
    }
}
