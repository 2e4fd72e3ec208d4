/*
 * Runs rewarded video ads through the group base controller. The constructor sets "video" as the
 * AdType on both the controller and the config, loads the adapters registered under that key, and
 * runs init and the bid setup. Adapter callbacks feed the base class's load, failure, bid and
 * close handling, and the app listener learns the outcome through setVideoStateCallBack, which
 * reports loaded or a failure with an empty message depending on isLoaded. For the "VIDEO"
 * adzCode, a video-to-interstitial mode kept in DAUAdzManager ties a show to an interstitial
 * price: it is set when shown, reported and priced when the video starts, and used for a new
 * request and cleared once the video closes. Listener calls have no null check.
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

public class DAUVideoController extends DAUGroupController implements DAUVideoCoreListener {
	String TAG = "DAUVideoController";
	Context context;
	DAUVideoListener listener;
	/**
	 * Starts at construction time, so a click report within one second of construction is skipped.
	 */
	private long lastReportPlatformClickTime = System.currentTimeMillis();

	public DAUVideoController(DAUVideoConfig config, Context context, DAUVideoListener listener) {
		this.config = config;
		this.context = context;
		this.listener = listener;
		this.AdType = "video";
		config.AdType = "video";
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
		super.init(context);
		initBid(context);
	}

	private void log(String text) {
	}

	/**
	 * Clears the video-to-interstitial flag and sets the stored interstitial price back to 0.0.
	 */
	private void resetVideoToIntParameter() {
		DAUAdzManager.getInstance().setVideoToInt(false);
		DAUAdzManager.getInstance().setInterBestPrice(0.0);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig config) {
		try {
			DAUAdsAdapter con = (DAUVideoAdapter) cls.getConstructor(Context.class, DAUVideoConfig.class,
					DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class).newInstance(context, this.config, config, this);
			return con;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onBidPrice(DAUVideoAdapter adapter) {
		super.onAdBidPrice(adapter);
		// Only an adapter that is request-and-load makes a bid price also report the current load
		// state to the app.
		if (adapter != null && adapter.isRequestAndLoad()) {
			setVideoStateCallBack();
		}
	}

	@Override
	public void onVideoAdClicked(DAUVideoAdapter adapters) {
		listener.onVideoAdClick();
	}

	@Override
	public void onVideoAdClosed(DAUVideoAdapter adapter) {
		// A new video request at the stored interstitial price is made before the reset below,
		// while the price is still set.
		if (DAUAdzManager.getInstance().isVideoToInt()) {
			if (TextUtils.equals(config.adzCode, "VIDEO")) {
				DAUAdzManager.getInstance().videoToIntNewRequestVideoByPrice(DAUAdzManager.getInstance().getInterBestPrice());
			}
		}
		listener.onVideoAdClosed();
		super.onAdClosed(adapter);
		// The mode is cleared 500 ms after the close handling for "VIDEO". With no handler, no
		// reset happens here.
		if (mHandler != null && TextUtils.equals(config.adzCode, "VIDEO")) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					resetVideoToIntParameter();
				}
			}, 500);
		}
	}

	@Override
	public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String msg) {
		super.onAdFailedToLoad(adapter, msg);
	}

	@Override
	public void onVideoAdLoaded(DAUVideoAdapter adapter) {
		super.onAdLoaded(adapter);
		setVideoStateCallBack();
	}

	@Override
	public void onVideoCompleted(DAUVideoAdapter adapter) {
		listener.onVideoCompleted();
	}

	@Override
	public void onVideoRewarded(DAUVideoAdapter adapter, String reward) {
		listener.onVideoRewarded(reward);
	}

	@Override
	public void onVideoStarted(DAUVideoAdapter adapter) {
		if (TextUtils.equals(config.adzCode, "VIDEO") ) {
			if (DAUAdzManager.getInstance().isVideoToInt()) {
				DAUAdzManager.getInstance().tryReportVideoToIntGameBack();
				DAUAdzManager.getInstance().updateInterClusterPrice(adapter.getAdPrice());
			}
		}
		listener.onVideoStarted();
		// TimeShowRunnable is posted after getShowOutTime when a show succeeds, so a video that
		// starts cancels that pending timeout.
		if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);
	}

	public void pause() {
		super.pause();
	}

	public void reportVideoBack() {
		if (config == null) {
			return;
		}
		super.reportPlatformBack();
	}

	public void reportVideoClick() {
		if (config == null) {
			return;
		}
		// The last report time is only updated when a report goes out. For example, a click 600 ms
		// after the last report is dropped, and one 1000 ms after it is sent.
		if (System.currentTimeMillis() - lastReportPlatformClickTime >= 1000) {
			lastReportPlatformClickTime = System.currentTimeMillis();
			super.reportPlatformClick();
		}
	}

	public void reportVideoRequest() {
		if (config == null) {
			return;
		}
		super.reportPlatformRequest();
	}

	public void resume() {
		super.resume();
	}

	@Override
	public void setVideoStateCallBack() {
		// A failure reaches the app with an empty message whenever nothing is loaded, whichever
		// adapter triggered the check.
		if (isLoaded()) {
			listener.onVideoAdLoaded();
		} else {
			listener.onVideoAdFailedToLoad("");
		}
	}

	public void show() {
		if (isLoaded()) {
			// A successful show schedules the show timeout and the next request after waitTimeMs.
			// A failed show reports a close and the current load state.
			super.show(new ShowCallback() {
				@Override
				public void onAdSuccessShow() {
					mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
					mHandler.postDelayed(RequestAdRunnable,waitTimeMs);
				}

				@Override
				public void onAdFailedToShow(String msg) {
					listener.onVideoAdClosed();
					setVideoStateCallBack();
				};
			});
		} else {
			// With nothing loaded, the app still gets a close and a state callback right away.
			listener.onVideoAdClosed();
			setVideoStateCallBack();
		}
	}

	/**
	 * The mode and price are set before showing so that the start and close callbacks see them. A
	 * failed show resets them, and when nothing is loaded they are never set.
	 */
	public void showVideoToInterstitial(double price) {
		if (isLoaded()) {
			DAUAdzManager.getInstance().setVideoToInt(true);
			DAUAdzManager.getInstance().setInterBestPrice(price);
			super.show(new ShowCallback() {
				@Override
				public void onAdSuccessShow() {
					mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
					mHandler.postDelayed(RequestAdRunnable,waitTimeMs);
				}
				@Override
				public void onAdFailedToShow(String msg) {
					listener.onVideoAdClosed();
					setVideoStateCallBack();
					resetVideoToIntParameter();
				}
			});
		} else {
			listener.onVideoAdClosed();
			setVideoStateCallBack();
		}
	}
}
