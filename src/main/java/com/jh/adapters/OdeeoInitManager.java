/*
 * Singleton that initializes the Odeeo SDK for the shared AppBaseInitManager flow. initPlatforSDK
 * applies the regulation type and log level and registers an initialization listener before
 * calling initialize. SDK success, SDK failure and an exception thrown by initialize are each
 * posted to the main thread, where they reach OnInitSuccess or OnInitFaile. updatePrivacyStates
 * pushes the child-directed flag.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jh.utils.UserAgeUtil;

import io.odeeo.sdk.OdeeoSDK;
import io.odeeo.sdk.common.LogLevel;
import io.odeeo.sdk.common.SdkInitializationListener;

public class OdeeoInitManager extends AppBaseInitManager{
    private static OdeeoInitManager instance;
    private Handler handler;

    private OdeeoInitManager(){
        this.TAG = "OdeeoInitManager ";
        // The handler is bound to the main looper, so init results always reach the base class on
        // the main thread, whatever thread the SDK calls back on.
        handler = new Handler(Looper.getMainLooper());
    }

    public static OdeeoInitManager getInstance(){
        // Double-checked creation, so concurrent first callers share one instance.
        if (instance == null){
            synchronized (OdeeoInitManager.class){
                if (instance == null){
                    instance = new OdeeoInitManager();
                }
            }
        }
        return instance ;
    }


    @Override
    public void initPlatforSDK(Context context) {
        // Forces the regulation type that the SDK currently reports.
        OdeeoSDK.forceRegulationType(OdeeoSDK.getRegulationType());
        OdeeoSDK.setLogLevel(LogLevel.None);
        // The listener is registered before initialize so the result event cannot be missed.
        OdeeoSDK.setOnInitializationListener(new SdkInitializationListener() {
            @Override
            public void onInitializationFailed(int i, @NonNull String s) {
                log("初始化失败 "+i + " msg "+s);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitFaile( s);
                    }
                });
            }

            @Override
            public void onInitializationSucceed() {
                log("初始化成功");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }
        });
        try {
            // FIRSTID comes from the base class and is passed as the SDK's app key.
            OdeeoSDK.initialize(context, FIRSTID);
        }catch (Exception e){
            // A thrown exception is reported on the main thread, just like an SDK failure, so
            // callers see a single failure path.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OnInitFaile( "error");
                }
            });
        }

    }

    @Override
    public void updatePrivacyStates() {
        // The child-directed flag follows UserAgeUtil's age-restriction result.
        OdeeoSDK.setIsChildDirected(UserAgeUtil.isAgeRestrictedUser());
    }
}
