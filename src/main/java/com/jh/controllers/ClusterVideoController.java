/*
 * Runs a rewarded-video ad slot: it builds one adapter per configured ad platform by reflection,
 * passes adapter callbacks on to a DAUVideoListener, and reports request, back and click events
 * through the base controller. When a show fails or nothing is loaded, the listener gets
 * onVideoAdClosed followed by the current load state. showVideoToInterstitial sets the
 * video-to-interstitial flag and a best price on the shared DAUAdzManager singleton. For the
 * "VIDEO" slot, onVideoStarted and onVideoAdClosed read those values, and the close handler clears
 * them 500 ms later.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;
import java.util.List;

public class ClusterVideoController extends DAUClusterController implements DAUVideoCoreListener {
    String tag = "DAUClusterVideoController";
    Context context;
    DAUVideoListener listener;
    /**
     * Starts at construction time, so a click in the first second after the controller is built is
     * not reported; it then limits click reports to one per 1000 ms.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    public ClusterVideoController(DAUVideoConfig config, Context context, DAUVideoListener listener) {
        this.config = config;
        this.context = context;
        this.listener = listener;
        AdType = "video";
        // The adapter list is looked up under "video" before the VIDEO3 slot is retagged, so
        // "custom_video" slots use the same adapter classes as plain video.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(config.adzCode,"VIDEO3")){
            AdType = "custom_video";
        }
        // Set after the VIDEO3 adjustment, so the config carries the final type.
        config.AdType = AdType;

        init(context);
    }

    /**
     * Clears the two manager values that showVideoToInterstitial sets.
     */
    private void resetVideoToIntParameter(){
        DAUAdzManager.getInstance().setVideoToInt(false);
        DAUAdzManager.getInstance().setInterBestPrice(0);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    public void show() {
        if (isLoaded()) {
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String ss) {
                    // A failed show gives no close callback from an adapter, so the listener is
                    // told the ad closed and then whether another ad is ready.
                    listener.onVideoAdClosed();
                    setVideoStateCallBack();
                }

                @Override
                public void onAdSuccessShow() {
                    // Posts a show timeout; onVideoStarted removes it, so TimeShowRunnable only
                    // runs if no start callback arrives within getShowOutTime().
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

            });
        } else {
            listener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }

    public void showVideoToInterstitial(double videoToIntBestPrice){
        if (isLoaded()) {
            // The flag and price are stored before super.show so that onVideoStarted and
            // onVideoAdClosed see them; the not-loaded branch never sets them, so it has nothing
            // to reset.
            DAUAdzManager.getInstance().setVideoToInt(true);
            DAUAdzManager.getInstance().setInterBestPrice(videoToIntBestPrice);
            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String ss) {
                    listener.onVideoAdClosed();
                    setVideoStateCallBack();
                    // No close callback follows a failed show, so the values are reset here rather
                    // than in onVideoAdClosed.
                    resetVideoToIntParameter();
                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

            });
        } else {
            listener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }

    @Override
    public void setVideoStateCallBack() {
        // Turns the current load state into one listener event; a failed state carries an empty
        // message.
        if (isLoaded()) {
            listener.onVideoAdLoaded();
        } else {
            listener.onVideoAdFailedToLoad("");
        }
    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig config) {
        try {
            // The adapter class must have a public constructor taking exactly these four types in
            // this order; otherwise the exception is caught and null is returned. A failed cast is
            // handled the same way.
            Constructor<?> constructor = cls.getConstructor(new Class[]{
                    Context.class, DAUVideoConfig.class,
                    DAUAdPlatDistribConfig.class
                    , DAUVideoCoreListener.class
            });
            Object obj = constructor.newInstance(context, this.config, config, this);
            DAUVideoAdapter adapter = (DAUVideoAdapter) obj;

            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------report--------------------
    public void reportVideoRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportVideoClick() {
        // For example, if the last report was at t=5000 ms, a click at 5400 ms is dropped and one
        // at 6000 ms is reported and restarts the window.
        if (config != null && (System.currentTimeMillis() - lastReportPlatformClickTime) >= 1000) {
            lastReportPlatformClickTime = System.currentTimeMillis();
            super.reportPlatformClick();
        }
    }


    // --------------listener--------------------
    @Override
    public void onBidPrice(DAUVideoAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter adapter) {
        listener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        // Only in video-to-interstitial mode on the "VIDEO" slot, a new request is made with the
        // stored interstitial price before the listener hears of the close.
        if (DAUAdzManager.getInstance().isVideoToInt() && TextUtils.equals(config.adzCode,"VIDEO")){
            DAUAdzManager.getInstance().videoToIntNewRequestVideoByPrice(DAUAdzManager.getInstance().getInterBestPrice());
        }
        listener.onVideoAdClosed();
        super.onAdClosed(adapter);

        // The flags stay set for 500 ms after a "VIDEO" close before they are cleared; other slots
        // leave them unchanged here.
        if (mHandler != null && TextUtils.equals(config.adzCode,"VIDEO")){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVideoToIntParameter();
                }
            }, 500);
        }
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) {
        super.onAdFailedToLoad(adapter);
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        super.onAdLoaded(adapter);
        // Tells the listener the current state after the base controller has recorded the load.
        setVideoStateCallBack();
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        listener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String total) {
        listener.onVideoRewarded(total);
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        if (DAUAdzManager.getInstance().isVideoToInt() && adapter != null && TextUtils.equals(config.adzCode,"VIDEO")){

            // In video-to-interstitial mode, a start on the "VIDEO" slot reports the game back and
            // passes the started adapter's price to the interstitial cluster.
            DAUAdzManager.getInstance().tryReportVideoToIntGameBack();

            DAUAdzManager.getInstance().updateInterClusterPrice(adapter.getAdPrice());
        }

        listener.onVideoStarted();
        if (mHandler != null) {
            // Cancels the show timeout that the show callbacks posted.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(adapter);
    }


    private void log(String message) {
    }
}
