/*
 * Registers the Odeeo platform with DAUAdsApp: it reports its platform id list, reports itself as
 * a fast app, starts SDK init through OdeeoInitManager without a listener, and forwards privacy
 * updates only after init finishes.
 */
package com.jh.adapters;

import android.app.Application;

public class OdeeoApp extends DAUAdsApp {
    public final static int[] PLAT_IDS = {359};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public boolean isFastApp() {
        return true;
    }

    @Override
    public void initAdsSdk(Application context, String s) {
        OdeeoInitManager.getInstance().initSDK(context,s,null);
    }

    @Override
    public void updatePrivacyStates() {
        if (OdeeoInitManager.getInstance().isInit()){
            OdeeoInitManager.getInstance().updatePrivacyStates();
        }
    }
}
