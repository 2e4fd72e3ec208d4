/*
 * Runs collapsible banner ads on top of the group controller. It builds each adapter by reflection
 * into one shared BannerCantiner and passes adapter callbacks both to the host's DAUBannerListener
 * and to the base class. When a show succeeds it schedules a show timeout, and for bannerType 1
 * also a hide after banRefreshTime seconds. onShowAd cancels the timeout. hideBanner finishes the
 * showing adapter and detaches the container; the timed hide also notifies
 * CollaspBannerShowListener.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUCollaspBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.view.BannerCantiner;

import java.lang.reflect.Constructor;

public class CollaspBannerController extends DAUGroupController implements DAUCollaspBannerCoreListener {
    String tag = "DAUCollaspBannerController";
    private CollaspBannerShowListener collaspBannerShowListener;

    /**
     * Timed hide for bannerType 1; after hiding it tells the optional show listener the
     * collapsible banner is done.
     */
    Runnable hideBannerRunnable = new Runnable() {
        @Override
        public void run() {
            hideBanner();
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }


    };
    /**
     * Container that every adapter built here draws into; getAdView hands it to the host to
     * attach.
     */
    BannerCantiner bannerContainer;
    DAUBannerListener bannerListener;
    Context context;

    /**
     * AdType "collaspBanner" looks up the adapter classes before it is swapped for a label that
     * depends on bannerType, while config keeps "collaspBanner". The container is created after
     * init and initBid run.
     */
    public CollaspBannerController(DAUBannerConfig config, Context context , DAUBannerListener bannerListener) {
        this.config = config;
        this.context = context;
        this.bannerListener = bannerListener;
        AdType = "collaspBanner";
        config.AdType = "collaspBanner";
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        if (config.bannerType == 1) {
            AdType = "collasp banner";
        } else if (config.bannerType == 2) {
            AdType = "banner3";
        }
        super.init(context);
        initBid(context);
        if (bannerContainer == null) {
            bannerContainer = new BannerCantiner(context);
        }
        // Tells whichever adapter is showing at run time that its show timed out.
        TimeShowRunnable = new Runnable() {
            @Override
            public void run() {
                DAUAdsAdapter adapter = mShowAdapter;
                if(adapter != null){
                    adapter.getAdPlatId();
                    mShowAdapter.notifyShowTimeOut();
                }
            }
        };
    }

    private void log(String msg) {
    }


    /**
     * Needs a five-argument constructor taking container, context, banner config, distribution
     * config and this listener; any failure is printed and null is returned.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig adPlatDistribConfig) {
        DAUAdsAdapter adapterBase = null;
        try {
            Constructor<?> cons = cls.getConstructor(ViewGroup.class,Context.class, DAUBannerConfig.class, DAUAdPlatDistribConfig.class, DAUCollaspBannerCoreListener .class);
            adapterBase = (DAUCollaspBannerAdapter)cons.newInstance(bannerContainer,context, (DAUBannerConfig)config, adPlatDistribConfig,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapterBase;
    }

    @Override
    public void onBidPrice(DAUCollaspBannerAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    @Override
    public void onReceiveAdSuccess(DAUCollaspBannerAdapter adapter) {
        super.onAdLoaded(adapter);
        bannerListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUCollaspBannerAdapter adapter, String msg) {
        super.onAdFailedToLoad(adapter,msg);
        bannerListener.onReceiveAdFailed(msg);
    }

    /**
     * The host hears of the close first, then the base class, then requestAdapters starts loading
     * the next ad.
     */
    @Override
    public void onCloseAd(DAUCollaspBannerAdapter adapter) {
        bannerListener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void onClickAd(DAUCollaspBannerAdapter adapter) {
        bannerListener.onClickAd();
    }

    /**
     * A confirmed show cancels the pending show timeout.
     */
    @Override
    public void onShowAd(DAUCollaspBannerAdapter adapter) {
        if(mHandler!=null){
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        bannerListener.onShowAd();
    }


    /**
     * With no config or no loaded ad, the host gets onCloseAd as the sign that nothing was shown.
     */
    public void show() {
        if (config == null) {
            bannerListener.onCloseAd();
            return;
        }
        if (isLoaded()) {
            super.show(new ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    // The show timeout is scheduled for getShowOutTime and cancelled by onShowAd.
                    mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
                    if (mHandler != null) {
                        // Auto-hide applies to bannerType 1 only: a banRefreshTime of 30 gives
                        // 30000 ms, and earlier pending hides are cancelled so only one is left.
                        if (config == null || ((DAUBannerConfig) config).bannerType == 1) {
                            int duration = 30000;
                            if (config != null) {
                                duration = new Double(((DAUBannerConfig) config).banRefreshTime * 1000.0).intValue();
                            }
                            mHandler.removeCallbacks(hideBannerRunnable);
                            mHandler.postDelayed(hideBannerRunnable, duration);
                        }
                    }
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    bannerListener.onCloseAd();
                }
            });
        } else {
            bannerListener.onCloseAd();
        }
    }

    /**
     * Finishes the showing adapter, empties the container, detaches it from its parent and, for
     * bannerType 1, cancels the pending auto-hide.
     */
    public void hideBanner() {
        DAUAdsAdapter adapter = mShowAdapter;
        if (adapter != null) {
            adapter.finish();
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) bannerContainer.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(bannerContainer);
            }
        }

        if (mHandler != null) {
            if (config == null || ((DAUBannerConfig) config).bannerType == 1) {
                mHandler.removeCallbacks(hideBannerRunnable);
            }

        }
    }

    private void reportIntersBack() {
        if (config != null) {
            super.reportPlatformBack();
        }
    }

    public RelativeLayout getAdView() {
        return bannerContainer;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Hides the banner before dropping the context.
     */
    public void destroy() {
        hideBanner();
        context = null;
    }

    public void setCollaspBannerShowListener(CollaspBannerShowListener collaspBannerShowListener) {
        this.collaspBannerShowListener = collaspBannerShowListener;
    }
}
