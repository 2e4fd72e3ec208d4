package com.jh.adapters;

import static com.jh.adapters.AdmobAdaptersTest.admobPlat;
import static com.jh.adapters.AdmobAdaptersTest.findText;
import static com.jh.adapters.AdmobAdaptersTest.runUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.common.common.UserApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * AdMob's banner, collapsible banner (plain, and native on platform 144), hot splash, interstitial
 * and rewarded video as the in-house mediation serves them: the game asks DAUAdzManager, the zone's
 * controller loads the AdMob adapter (platform 108), and its callbacks reach the game's listener;
 * the video's reward comes before the close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdmobAdTypesTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final DAUSplashListener hotSplashListener = new DAUSplashListener() {
            @Override
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onShowAd() {
                events.add("shown");
            }

            @Override
            public void onClickAd() {
                events.add("clicked");
            }

            @Override
            public void onCloseAd() {
                events.add("closed");
            }
        };

    @Before
    public void setUp() throws Exception {
        activity = AdmobAdaptersTest.startGame();
    }

    @Test
    public void theGameShowsAnAdmobBanner() throws Exception {
        DAUBannerConfig banner = new DAUBannerConfig(0, "BANNER");
        banner.adzId = "banner-1";
        banner.timesLimit = "0,0,0,0";
        banner.reqOutTime = 10;
        banner.skipOutTime = 5;
        banner.banRefreshTime = 30;
        banner.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000001"));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(banner.adzCode, banner);

        adz.initBanner(activity, new DAUBannerListener() {
            @Override
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onShowAd() {
                events.add("shown");
            }

            @Override
            public void onClickAd() {
                events.add("clicked");
            }

            @Override
            public void onCloseAd() {
                events.add("closed");
            }
        });
        adz.loadBanner();
        adz.showBanner(1, false, 0);
        runUntil(events, "shown");
        findText(activity.getWindow().getDecorView(), "AdMob banner").performClick();
        runUntil(events, "clicked");

        assertEquals("[loaded, shown, clicked]", events.toString());
    }

    @Test
    public void aCollapsibleBannerIsAnAdmobBannerThatCollapses() throws Exception {
        DAUBannerConfig banner = new DAUBannerConfig(0, "BANNER2");
        banner.adzId = "banner-2";
        banner.bannerType = 1;
        banner.timesLimit = "0,0,0,0";
        banner.reqOutTime = 10;
        banner.skipOutTime = 5;
        banner.banRefreshTime = 30;
        banner.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000002"));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(banner.adzCode, banner);

        adz.initCollaspBanner(activity, new DAUBannerListener() {
            @Override
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onShowAd() {
                events.add("shown");
            }

            @Override
            public void onClickAd() {
                events.add("clicked");
            }

            @Override
            public void onCloseAd() {
                events.add("closed");
            }
        });
        adz.loadBanner();
        runUntil(events, "loaded");
        adz.showCollaspBanner(1, false, 0);
        runUntil(events, "shown");
        findText(activity.getWindow().getDecorView(), "AdMob banner").performClick();
        runUntil(events, "clicked");

        assertEquals("[loaded, shown, clicked]", events.toString());
    }

    @Test
    public void anAdmobNativeAdIsShownAsACollapsibleBanner() throws Exception {
        DAUBannerConfig banner = new DAUBannerConfig(0, "BANNER2");
        banner.adzId = "banner-3";
        banner.bannerType = 1;
        banner.timesLimit = "0,0,0,0";
        banner.reqOutTime = 10;
        banner.skipOutTime = 5;
        banner.banRefreshTime = 30;
        DAUAdPlatDistribConfig plat = admobPlat("ca-app-pub-0000000000000000~0000000000,ca-app-pub-0000000000000000/1000000007");
        plat.platId = 144;
        banner.adPlatDistribConfigs.add(plat);
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(banner.adzCode, banner);

        adz.initCollaspBanner(activity, new DAUBannerListener() {
            @Override
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onShowAd() {
                events.add("shown");
            }

            @Override
            public void onClickAd() {
                events.add("clicked");
            }

            @Override
            public void onCloseAd() {
                events.add("closed");
            }
        });
        adz.loadBanner();
        runUntil(events, "loaded");
        adz.showCollaspBanner(1, false, 0);
        runUntil(events, "shown");

        assertEquals("[loaded, shown]", events.toString());
    }

    @Test
    public void theHotSplashIsAnAdmobAppOpenAd() throws Exception {
        DAUSplashConfig splash = new DAUSplashConfig(2, "SPLASH2", 1);
        splash.adzId = "splash-2";
        splash.timesLimit = "0,0,0,0";
        splash.reqOutTime = 10;
        splash.skipOutTime = 5;
        splash.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000006"));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(splash.adzCode, splash);

        adz.initAndLoadHotSplash(activity, hotSplashListener);
        runUntil(events, "loaded");
        adz.ShowHotSplash(activity, hotSplashListener);
        runUntil(events, "shown");
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        runUntil(events, "closed");

        assertEquals("[loaded, shown, closed]", events.toString());
    }

    @Test
    public void theGameShowsAnAdmobInterstitial() throws Exception {
        DAUInterstitialConfig inters = new DAUInterstitialConfig(1, "INTERSTITAL");
        inters.adzId = "inters-1";
        inters.timesLimit = "0,0,0,0";
        inters.reqOutTime = 15;
        inters.skipOutTime = 10;
        inters.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000003"));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(inters.adzCode, inters);

        adz.initInterstitial(activity, new DAUInterstitialListener() {
            @Override
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onShowAd() {
                events.add("shown");
            }

            @Override
            public void onClickAd() {
                events.add("clicked");
            }

            @Override
            public void onCloseAd() {
                events.add("closed");
            }
        });
        adz.loadInterstitial();
        runUntil(events, "loaded");
        adz.showInterstitial("level_end");
        runUntil(events, "shown");
        findText(activity.getWindow().getDecorView(), "AdMob interstitial").performClick();
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        runUntil(events, "closed");

        assertEquals("[loaded, shown, clicked, closed]", events.toString());
    }

    @Test
    public void theGameGrantsTheRewardOfAnAdmobVideo() throws Exception {
        DAUVideoConfig video = new DAUVideoConfig(4, "VIDEO");
        video.adzId = "video-1";
        video.timesLimit = "0,0,0,0";
        video.reqOutTime = 20;
        video.skipOutTime = 10;
        video.adPlatDistribConfigs.add(admobPlat("ca-app-pub-0000000000000000/1000000004"));
        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.adzConfigs.put(video.adzCode, video);

        adz.initVideo(activity, new DAUVideoListener() {
            @Override
            public void onVideoAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onVideoAdFailedToLoad(String error) {
                events.add("failed " + error);
            }

            @Override
            public void onVideoStarted() {
                events.add("started");
            }

            @Override
            public void onVideoAdClick() {
                events.add("clicked");
            }

            @Override
            public void onVideoCompleted() {
                events.add("completed");
            }

            @Override
            public void onVideoRewarded(String reward) {
                events.add("rewarded");
            }

            @Override
            public void onVideoAdClosed() {
                events.add("closed");
            }
        });
        adz.loadVideo();
        runUntil(events, "loaded");
        adz.showVideo("extra_life");
        runUntil(events, "started");
        findText(activity.getWindow().getDecorView(), "Close").performClick();
        runUntil(events, "closed");

        // Showing leaves nothing loaded, which the controller reports as a load failure with no message.
        events.remove("failed ");
        assertEquals("[loaded, started, rewarded, completed, closed]", events.toString());
    }
}
