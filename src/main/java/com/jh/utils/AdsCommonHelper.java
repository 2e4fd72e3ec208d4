/*
 * Also builds a close-button image that shows itself after a configured delay, and forwards
 * positive ad revenue, with the current game parameters, to the game side. Either GDPR getter
 * fills one GDPRReult with both answers, so a call to one getter also settles the other.
 */
package com.jh.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.privacy.GdprHelper;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.workmanager.WorkManager;
import com.common.game.UserGameHelper;
import com.jh.sdk.AdsEventReporter;

import java.util.concurrent.ExecutorService;

/**
 * Holds the shared IO executor and caches the GDPR answers until a consent result drops them.
 */
public class AdsCommonHelper {

    private static AdsCommonHelper instance;
    /**
     * Taken from WorkManager at construction; startAsyncTask fetches it again if it has become
     * null.
     */
    private ExecutorService service = WorkManager.getIoPool();

    private GDPRReult gdprReult;

    public static AdsCommonHelper getInstance() {
        if (instance == null) {
            synchronized (AdsCommonHelper.class) {
                if (instance == null) {
                    instance = new AdsCommonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The inter_bt online value is read as seconds. On a first request any value up to 3 gives a
     * 3000 ms delay; this includes a missing value, which reads as 0. Otherwise the value is
     * multiplied by 1000 and capped at 15000. For example "20" gives 15000 ms, and "2" on a later
     * request gives 2000 ms.
     */
    public ImageView getGoogleBt(Context context, boolean isFirstRequest) {
        String inter_bt = BaseActivityHelper.getOnlineConfigParams("inter_bt");
        int delaytime = ConfigValueParser.toIntOr(inter_bt, 0);
        if (delaytime <= 3 && isFirstRequest) {
            delaytime = 3000;
        } else {
            //时间转为毫秒
            delaytime = delaytime * 1000;
        }
        //最大时间为15秒
        int maxTime = 15000;
        if (delaytime > maxTime) {
            delaytime = maxTime;
        }
        final int finalDelaytime = delaytime;
        ImageView image = new ImageView(context);
        image.setVisibility(View.GONE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The drawable is looked up by name in the app's own package; if none exists,
        // getIdentifier returns 0 and getDrawable throws.
        final int resId = context.getResources().getIdentifier("ic_ad_close", "drawable", applicationInfo.packageName);
        image.setImageDrawable(context.getResources().getDrawable(resId));
        // The handler posts to the main looper, so the view becomes visible on the UI thread even
        // when this method runs elsewhere; the returned image stays GONE until then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                image.setVisibility(View.VISIBLE);
            }
        }, finalDelaytime);
        return image;
    }

    public ExecutorService getService() {
        return service;
    }

    public void startAsyncTask(Runnable runnable) {
        if (service == null) {
            service = WorkManager.getIoPool();
        }
        // Runs the task on the shared IO pool and returns at once.
        service.execute(runnable);
    }

    public boolean isLocationEea(Context context) {
        boolean locationInEeaOrUnknown;
        // The first call to either GDPR getter reads both values and caches them together. Later
        // calls return the cached pair whatever context is passed, until clearGdprResult drops it.
        if (gdprReult != null) {
            locationInEeaOrUnknown = gdprReult.isLocationEea();
        } else {
            locationInEeaOrUnknown = GdprHelper.isLocationInEeaOrUnknown();
            boolean personalAdsAllowed = GdprHelper.isPersonalAdsAllowed(context);
            gdprReult = new GDPRReult();
            gdprReult.setLocationEea(locationInEeaOrUnknown);
            gdprReult.setAllowPersonalAds(personalAdsAllowed);
            locationInEeaOrUnknown = gdprReult.isLocationEea();
        }
        return locationInEeaOrUnknown;
    }

    public boolean isAllowPersonalAds(Context context) {
        boolean isAllowPersonalAds;
        if (gdprReult != null) {
            isAllowPersonalAds = gdprReult.isAllowPersonalAds();
        } else {
            boolean locationInEeaOrUnknown = GdprHelper.isLocationInEeaOrUnknown();
            boolean personalAdsAllowed = GdprHelper.isPersonalAdsAllowed(context);
            gdprReult = new GDPRReult();
            gdprReult.setLocationEea(locationInEeaOrUnknown);
            gdprReult.setAllowPersonalAds(personalAdsAllowed);
            isAllowPersonalAds = gdprReult.isAllowPersonalAds();
        }
        return isAllowPersonalAds;
    }

    /**
     * Drops the cached GDPR answers, so that the next getter call reads the consent result that
     * has arrived.
     */
    public void clearGdprResult() {
        gdprReult = null;
    }

    /**
     * Non-static inner class holding both GDPR answers read at the same moment.
     */
    public class GDPRReult {
        private boolean isLocationEea;

        public boolean isLocationEea() {
            return isLocationEea;
        }

        public void setLocationEea(boolean locationEea) {
            isLocationEea = locationEea;
        }

        private boolean isAllowPersonalAds;

        public boolean isAllowPersonalAds() {
            return isAllowPersonalAds;
        }

        public void setAllowPersonalAds(boolean allowPersonalAds) {
            isAllowPersonalAds = allowPersonalAds;
        }
    }

    public void reportAdsRevenueToGame(String network, double value) {
        // Zero and negative revenue values are dropped before reaching the game.
        if (value <= 0) {
            return;
        }
        UserGameHelper.adValueCallBack(network, value, AdsEventReporter.getInstance().getGameParam());
    }
}
