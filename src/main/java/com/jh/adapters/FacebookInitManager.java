/*
 * Lazily created, double-checked singleton that starts Audience Network initialization and passes
 * its result to the base class's success or failure handler. It also supplies the bidder token for
 * bid requests.
 */
package com.jh.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

/**
 * Singleton initializer for Meta Audience Network, and the bidder token the FacebookBKS adapters bid with.
 */
public class FacebookInitManager extends AppBaseInitManager {

    private static FacebookInitManager instance;

    private FacebookInitManager() {
        TAG = "FacebookInitManager ";
    }

    public static FacebookInitManager getInstance() {
        if (instance == null) {
            synchronized (FacebookInitManager.class) {
                if (instance == null) {
                    instance = new FacebookInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        // The result comes through the init listener, so OnInitSuccess or OnInitFaile may run
        // after this method returns; on failure the SDK's message is passed on as the reason.
        AudienceNetworkAds.buildInitSettings(ctx).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                if (result.isSuccess()) {
                    OnInitSuccess("");
                } else {
                    OnInitFaile(result.getMessage());
                }
            }
        }).initialize();
    }

    /**
     * Reads the token from the SDK on every call; nothing is cached here.
     */
    public String getFaceBookToken(Context ctx) {
        return BidderTokenProvider.getBidderToken(ctx);
    }
}
