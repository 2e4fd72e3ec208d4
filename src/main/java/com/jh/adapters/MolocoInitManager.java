/*
 * Lazily created singleton that runs Moloco SDK initialization for the adapters. initPlatforSDK
 * builds init params from the context, FIRSTID and a MediationInfo. It maps the SDK's status
 * callback to the base class OnInitSuccess or OnInitFaile.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoInitStatus;
import com.moloco.sdk.publisher.MolocoInitializationListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;

public class MolocoInitManager extends AppBaseInitManager {

    private static MolocoInitManager instance;
    private MolocoInitManager() {
        TAG = "MolocoInitManager ";
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MolocoInitManager getInstance() {
        if (instance == null) {
            synchronized (MolocoInitManager.class) {
                if (instance == null) {
                    instance = new MolocoInitManager();
                }
            }
        }
        return instance;
    }

    private MediationInfo mediationInfo;
    @Override
    public void initPlatforSDK(Context context) {

        // If setMediationInfo was not called first, a MediationInfo built from an empty string is
        // used.
        if (mediationInfo == null) {
            mediationInfo = new MediationInfo("");
        }

        Moloco.initialize(
                new MolocoInitParams(
                        context,
                        FIRSTID, // app key
                        mediationInfo
                ),
                new MolocoInitializationListener() {
                    @Override
                    public void onMolocoInitializationStatus(@NonNull MolocoInitStatus molocoInitStatus) {
                        // Any status other than SUCCESS counts as failure, and the SDK's
                        // description is passed on.
                        if (molocoInitStatus.getInitialization() ==  Initialization.SUCCESS) {
                            OnInitSuccess(molocoInitStatus);
                        } else {
                            OnInitFaile(molocoInitStatus.getDescription());
                        }
                    }
                }
        );
    }

    /**
     * This only affects initialization if it is set before initPlatforSDK runs.
     */
    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }
}
