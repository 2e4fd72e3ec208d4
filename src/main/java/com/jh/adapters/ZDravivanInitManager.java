/*
 * Lazily created singleton that starts the Dravivan SDK for the banner adapters and other callers.
 * initPlatforSDK builds an InitConfiguration from the inherited FIRSTID and any map given earlier
 * to setLocalParam. It then resolves an Activity, sets GDPR consent and calls DravivanAds.init.
 * The SDK's result goes to the base class's OnInitSuccess or OnInitFaile. init wraps the SDK's own
 * InitCallback in the base class's OnInitListener, so callers using the SDK's callback type can
 * share the same init path.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.dravivan.sdk.InitConfiguration;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.error.InternalError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds the Dravivan InitConfiguration, applies GDPR consent and starts
 * DravivanAds.init.
 */
public class ZDravivanInitManager extends AppBaseInitManager {
    /**
     * Holds the single instance created by getInstance; the private constructor keeps other code
     * from creating more.
     */
    private static  ZDravivanInitManager instance;
    private Map<String,Object> localParams;
    private ZDravivanInitManager() {
        TAG = "ZDravivanInitManager ";
    }
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     */
    public static ZDravivanInitManager getInstance() {
        if (instance == null) {

            synchronized (ZDravivanInitManager.class) {
                if (instance == null) {
                    instance = new ZDravivanInitManager();
                }
            }

        }
        return instance;
    }


    /**
     * Native ad elements to request: title, call to action and description.
     */
    public  List<NativeAdOptions.AdElement> getElementList(){
        // A new list is built on every call, so a caller can change its copy without affecting
        // other callers.
        List<NativeAdOptions.AdElement> mElementList= new ArrayList<>();
        mElementList.add(NativeAdOptions.AdElement.TITLE);
        mElementList.add(NativeAdOptions.AdElement.CALL_TO_ACTION);
        mElementList.add(NativeAdOptions.AdElement.DESCRIBE);
        return mElementList;
    }

    @Override
    public void initPlatforSDK(Context context) {
        InitConfiguration.Builder builder = new InitConfiguration.Builder()
                .appKey(FIRSTID)
                .logEnable(false);
        // Extras are applied only if setLocalParam ran before this method; a later call does not
        // change a configuration that is already built.
        if (localParams != null) {
            builder.localExtra(localParams);
        }
        InitConfiguration config = builder.build();
        Activity activity;
        // When the context is not an Activity, the app's main activity from UserAppHelper is used
        // instead.
        if(context instanceof Activity){
            activity = (Activity) context;
        }else {
            activity = (Activity) UserAppHelper.getInstance().getMainAct();

        }
        // With no usable Activity, init fails with an empty message and the SDK is never called.
        if (activity==null || activity.isFinishing()){
            OnInitFaile("");
            return;
        }
        // On the stable GDPR path, inside the EEA consent follows isAllowPersonalAds, and outside
        // the EEA no consent is set. Off that path, consent is always true. allowPersonalRec only
        // feeds the log line below.
        boolean allowPersonalRec = false;
        if (isExecuteStableGDPR(context)){
            boolean isEea = AdsCommonHelper.getInstance().isLocationEea(context);
            boolean isAllowPersonalAds =        AdsCommonHelper.getInstance().isAllowPersonalAds(context);
            if (isEea) {
                if (!isAllowPersonalAds){
                    DravivanAds.setGDPRConsent(false);
                }else {
                    allowPersonalRec = true;
                    DravivanAds.setGDPRConsent(true);
                }
            }
        }else {
            allowPersonalRec = true;
            DravivanAds.setGDPRConsent(true);
        }

        log(" UmpDialogUtil setHasUserConsent "+allowPersonalRec+" getGDPRCustom "+ UmpDialogUtil.getInstance().getGDPRCustom()+" isLocationEea "+AdsCommonHelper.getInstance().isLocationEea(context));
        DravivanAds.init(activity, config, new InitCallback() {
            @Override
            public void onError(com.dravivan.sdk.utils.error.InternalError internalError) {
                // Passes the SDK's InternalError object on, which init unwraps for its callback.
                OnInitFaile(internalError);
            }

            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }
        });
    }


    /**
     * initSDK for callers that listen with the SDK's own callback (the AdMob adapter); a failure
     * hands on the SDK's error, or null when init failed before the SDK was called.
     */
    public void init(Context context, String appId, final InitCallback callback) {
        // callback is used in both branches, so it must not be null.
        initSDK(context, appId, new OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onInitFail(Object o) {
                callback.onError(o instanceof InternalError ? (InternalError) o : null);
            }
        });
    }

    /**
     * Takes effect only if called before initPlatforSDK builds the configuration.
     */
    public void setLocalParam(Map<String,Object> localParams){
        this.localParams = localParams;
    }
}
