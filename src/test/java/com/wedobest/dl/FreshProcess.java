package com.wedobest.dl;

import app.onlineconfig.ConfigManager;

import com.adv.core.AdsManager;
import com.android.billingclient.api.BillingClient;
import com.android.volley.VolleySingleton;
import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.ChannelUtil;
import com.common.game.GameActHelper;
import com.common.pay.PaySqliteHelper;
import com.fendarel.Router;
import com.jh.manager.AdmobAdsManager;
import com.jh.manager.AdsManager2;
import com.jh.manager.MaxAdsManager;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AdsUtil;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: each test's app starts as in a new process. Robolectric gives each test a new
 * Application but keeps static fields, so before it creates the app this drops the process-wide
 * singletons (the providers with the router, the online config, ads, pay, the request queue), the
 * once-per-process flags, the debug flag and the store stand-in's test products. Robolectric finds
 * it as a TestEnvironmentLifecyclePlugin (META-INF/services).
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        for (Class<?> singleton : new Class<?>[]{Router.class, ConfigManager.class, UserAppHelper.class, ChannelUtil.class,
                AdsManager.class, AdsManager2.class, AdmobAdsManager.class, MaxAdsManager.class, AdsUtil.class,
                ActivityLifecycleUtils.class, PayManagerTemplate.class, PaySqliteHelper.class, AdsTestUtils.class, VolleySingleton.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        for (String flag : new String[]{"appStarted", "appResumed", "appGamed"}) {
            ReflectionHelpers.setStaticField(UserApp.class, flag, false);
        }
        ReflectionHelpers.setStaticField(UserAppHelper.class, "appExited", false);
        UserAppHelper.setDebugMode(false);
        ReflectionHelpers.setStaticField(GameActHelper.class, "isFirstSenceLoadEnd", false);
        ReflectionHelpers.setStaticField(GameActHelper.class, "vibrateCheck", false);
        ReflectionHelpers.setStaticField(GameActHelper.class, "vibrator", null);
        BillingClient.resetForTest();
    }
}
