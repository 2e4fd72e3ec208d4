/*
 * Single shared instance that starts the Vungle SDK and passes privacy flags to it. initPlatforSDK
 * calls VungleAds.init with the application context and FIRSTID. Inside the success callback it
 * sets the GDPR status and then signals OnInitSuccess. Errors go to OnInitFaile.
 * updatePrivacyStates sets the COPPA status from the age-restriction check. The Vungle adapters
 * call initSDK on this instance before they load or bid.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VungleInitManager extends AppBaseInitManager {
    private static VungleInitManager instance;
    private List<String> firstInitPidList = Collections.synchronizedList(new ArrayList<String>());

    private VungleInitManager() {
        TAG = "VungleInitManager ";
    }

    public static VungleInitManager getInstance() {
        if (null == instance) {
            synchronized (VungleInitManager.class) {
                if (null == instance) {
                    instance = new VungleInitManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        try {
            // The application context from UserAppHelper is used for init, while the passed ctx
            // only feeds the GDPR checks. An exception thrown here is only logged, and no failure
            // callback follows.
            VungleAds.init(UserAppHelper.curApp().getApplicationContext(), FIRSTID, new InitializationListener() {
                @Override
                public void onSuccess() {
                    boolean hasUserConsent = true;
                    // The GDPR status is set after init succeeds and before success is signalled.
                    // When the GDPR check applies to a user outside the EEA, no status is set.
                    if (isExecuteStableGDPR(ctx)) {
                        boolean isLocationEea = AdsCommonHelper.getInstance().isLocationEea(ctx);
                        boolean isUserConsent = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
                        if (isLocationEea) {
                            VunglePrivacySettings.setGDPRStatus(isUserConsent, "");
                        } else {
                            hasUserConsent = false;
                        }
                    } else {
                        // When the GDPR check does not apply, the status is set to consented
                        // regardless of region.
                        VunglePrivacySettings.setGDPRStatus(true, "");
                    }
                    log(" UmpDialogUtil setHasUserConsent " + hasUserConsent
                            + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom()
                            + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(ctx));
                    OnInitSuccess("");
                }

                @Override
                public void onError(@NonNull VungleError vungleError) {
                    // The null check protects only the message read. OnInitFaile still receives
                    // the error object either way.
                    if (null != vungleError) {
                        initErrorMsg = vungleError.getErrorMessage();
                    }
                    OnInitFaile(vungleError);
                }
            });
        } catch (Exception e) {
            log(e.getLocalizedMessage());
        }
    }

    /**
     * 设置对待儿童内容的模式
     */
    public void setChildDirected(boolean isCoppaIncome) {
        // True marks the user as COPPA-restricted. No context is needed, so unlike the Unity
        // setter this call is never skipped.
        VunglePrivacySettings.setCOPPAStatus(isCoppaIncome);
    }

    @Override
    public void updatePrivacyStates() {
        boolean childDirected = UserAgeUtil.isAgeRestrictedUser();
        setChildDirected(childDirected);
    }
}
