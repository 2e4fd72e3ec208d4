/*
 * Lazily created singleton that initialises the Mintegral (MBridge) SDK for the shared init
 * framework. initPlatforSDK makes sure initMtgSDK runs on the main thread. That method sets
 * privacy and consent values before calling the SDK's init, whose result goes to the base class's
 * OnInitSuccess or OnInitFaile. updatePrivacyStates separately pushes the COPPA flag from the
 * user's age.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

public class MintegralInitManager extends AppBaseInitManager {
    private static volatile MintegralInitManager Instance;
    private MBridgeSDK mBridgeSDK;

    private MintegralInitManager() {
        TAG = "MintegralInitManager ";
        mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
    }

    public static MintegralInitManager getInstance() {
        // Double-checked locking on the volatile field creates the instance once even when several
        // threads call this together.
        if (Instance == null) {
            synchronized (MintegralInitManager.class) {
                if (Instance == null) {
                    Instance = new MintegralInitManager();
                }
            }
        }
        return Instance;
    }


    private void initMtgSDK(Context context) {
        boolean isHasUserConsent = false;
        // Under the stable GDPR check, EEA users get consent 1 or 0 depending on personal-ads
        // permission, and non-EEA users get no consent call; without the check, full consent is
        // set.
        if(isExecuteStableGDPR(context)){
            boolean isEea =  AdsCommonHelper.getInstance().isLocationEea(context);
            boolean result = AdsCommonHelper.getInstance().isAllowPersonalAds(context);
            if(isEea){
                if(result){
                    mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 1);
                    mBridgeSDK.setConsentStatus(context,1);
                    isHasUserConsent = true;
                }else {
                    mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 0);
                    mBridgeSDK.setConsentStatus(context,0);
                }
            }
        }else {
            mBridgeSDK.setUserPrivateInfoType(context, "authority_all_info", 1);
            mBridgeSDK.setConsentStatus(context,1);
            isHasUserConsent = true;
        }
        log(" UmpDialogUtil setHasUserConsent "+isHasUserConsent+" getGDPRCustom "+UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(context));
        // FIRSTID and SECONDID come from the base class and form the SDK configuration map.
        Map<String, String> sdkMap = mBridgeSDK.getMBConfigurationMap(FIRSTID, SECONDID);
        mBridgeSDK.init(sdkMap, UserAppHelper.curApp(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String errorMsg) {
                // Keeps the error text on the manager before reporting the failure.
                initErrorMsg = errorMsg;
                OnInitFaile(errorMsg);
            }
        });
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initMtgSDK(ctx);
        } else {
            // 如果不在主线程，则在主线程中进行初始化操作
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initMtgSDK(ctx);
                }
            });
        }
    }

    /**
     * A null ctx is ignored, and the SDK comes from the factory rather than the mBridgeSDK field,
     * so setBridgeSDK does not affect this call.
     */
    public void setChildDirected(boolean boo,Context ctx){
        if(ctx != null){
            MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(ctx,boo);
        }
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(UserAgeUtil.isAgeRestrictedUser(), UserAppHelper.curApp());
    }

    /**
     * Replaces the instance that initMtgSDK uses, so it only takes effect if it is called before
     * initialisation.
     */
    public void setBridgeSDK(MBridgeSDK mBridgeSDK) {
        this.mBridgeSDK = mBridgeSDK;
    }
}
