/*
 * Keeps one lazily built instance behind getInstance and fills in two hooks of AppBaseInitManager.
 * initPlatforSDK starts MobileAds and forwards its completion to OnInitSuccess.
 * updatePrivacyStates sets the child-directed flag from the user's age.
 */
package com.jh.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jh.utils.UserAgeUtil;

/**
 * Singleton that starts the Google Mobile Ads SDK once. Listeners get the SDK's InitializationStatus.
 */
public class AdmobInitManager extends AppBaseInitManager {

    static AdmobInitManager instance;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private AdmobInitManager() {
        TAG = "AdmobInitManager ";
    }

    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                // Checked again inside the lock so that two threads arriving together build only
                // one instance.
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // The SDK calls this once initialization completes, and the status goes to the
                // base class unchanged.
                OnInitSuccess(status);
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users get child-directed treatment on every later request.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(UserAgeUtil.isAgeRestrictedUser()
                        ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();
        // toBuilder keeps the other request settings, so only the child-directed tag changes.
        MobileAds.setRequestConfiguration(configuration);
    }
}
