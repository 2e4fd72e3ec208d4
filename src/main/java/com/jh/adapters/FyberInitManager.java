/*
 * Initialises the Fyber marketplace SDK through a lazily created singleton and applies GDPR and
 * child-audience settings. initPlatforSDK passes the base class's FIRSTID to
 * InneractiveAdManager.initialize, sets GDPR consent in the completion callback and then reports
 * to the base class with the SDK status. updatePrivacyStates maps the age-restricted flag onto the
 * COPPA call.
 */
package com.jh.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

public class FyberInitManager extends AppBaseInitManager {
    static FyberInitManager instance;
    private FyberInitManager(){
        TAG = "FyberInitManager ";
    }
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FyberInitManager getInstance(){
        if (instance == null){
            synchronized (FyberInitManager.class){
                if (instance == null){
                    instance = new FyberInitManager();
                }

            }

        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        InneractiveAdManager.initialize(ctx, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus fyberInitStatus) {
                // Under stable GDPR, consent is set true only for EEA users who allow personalised
                // ads and false for EEA users who don't; outside the EEA nothing is set. Without
                // stable GDPR it is set true. hasCunsent is only logged.
                boolean hasCunsent = true;
                if (isExecuteStableGDPR(ctx)) {
                    boolean isEu = AdsCommonHelper.getInstance().isLocationEea(ctx);
                    boolean isAllowAd = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
                    if (isEu) {
                        if (isAllowAd) {
                            InneractiveAdManager.setGdprConsent(true);
                        } else {
                            hasCunsent = false;
                            InneractiveAdManager.setGdprConsent(false);
                        }
                    } else {
                        hasCunsent = false;
                    }

                } else {
                    InneractiveAdManager.setGdprConsent(true);
                }
                log(" UmpDialogUtil setHasUserConsent " + hasCunsent + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea "+ AdsCommonHelper.getInstance().isLocationEea(ctx) );
                // OnInitSuccess is called whatever status the SDK reports, after consent has been
                // set.
                OnInitSuccess(fyberInitStatus);
            }
        });

    }

    public void setChildDirected(boolean isChild) {
        // Only a true flag makes an SDK call; false leaves the COPPA state as it was.
        if (isChild) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }
    }

    @Override
    public void updatePrivacyStates() {
        boolean isAgeUser = UserAgeUtil.isAgeRestrictedUser();
        this.setChildDirected(isAgeUser);
    }
}
