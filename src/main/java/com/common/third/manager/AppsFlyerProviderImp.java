package com.common.third.manager;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

/**
 * The AppsFlyer provider of the route table: AppsFlyerCommon's API, with its protected entry
 * points made public.
 */
public class AppsFlyerProviderImp extends AppsFlyerCommon implements AppsFlyerProvider {

    @Override
    public void initSDK(Application application, boolean delayReport) {
        super.initSDK(application, delayReport);
    }

    @Override
    public void onEventNextDayStart(Context ctx) {
        super.onEventNextDayStart(ctx);
    }

    @Override
    public void onEventOnLineTimeNum(int levelOfTime) {
        super.onEventOnLineTimeNum(levelOfTime);
    }
}
