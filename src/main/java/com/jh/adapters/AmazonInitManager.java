package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;

/**
 * Process-wide singleton shared by the Amazon APS adapters and AmazonManager. Registering the app
 * key initializes the SDK at once, so the C2S adapters may bid right after initSDK.
 */
public class AmazonInitManager extends AppBaseInitManager {
    static AmazonInitManager instance;

    public static AmazonInitManager getInstance() {
        if (instance == null) {
            synchronized (AmazonInitManager.class) {
                if (instance == null) {
                    instance = new AmazonInitManager();
                }
            }
        }
        return instance;
    }

    private AmazonInitManager() {
        TAG = "AmazonInitManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        AdRegistration.getInstance(FIRSTID, context);
        if (AdRegistration.isInitialized()) {
            OnInitSuccess("");
        } else {
            OnInitFaile("no app key");
        }
    }

    /**
     * The bid price of an APS price point, in thousandths of the ad's currency unit (callers divide
     * by 1000); 0 when the price point carries no number.
     */
    public static double getPrice(String pricePoint) {
        if (TextUtils.isEmpty(pricePoint)) {
            return 0;
        }
        try {
            return Double.parseDouble(pricePoint.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
