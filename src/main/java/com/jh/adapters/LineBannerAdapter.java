/*
 * Banner adapter that loads an EvriVik custom layout and places it in the banner container.
 * startRequestAd reads the app id and placement id and triggers SDK initialisation through
 * LineInitManager if needed; otherwise it calls loadBanner, which loads asynchronously. After a
 * successful load the event listener is attached, so impressions, clicks, errors and removal reach
 * the base adapter. startShowAd wraps the loaded layout in a centred RelativeLayout and adds it,
 * and onFinishClearCache detaches the views and drops the layout.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.five_corp.ad.EvriVikCustomLayout;
import com.five_corp.ad.EvriVikCustomLayoutEventListener;
import com.five_corp.ad.EvriVikErrorCode;
import com.five_corp.ad.EvriVikInterface;
import com.five_corp.ad.EvriVikLoadListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

import evrivik.bridge.CustomLayoutEventBridge;

/**
 * Banner adapter on the EvriVik SDK. adIdVals holds "appID,pid".
 */
public class LineBannerAdapter extends DAUBannerAdapter {

	public final static int ADPLAT_ID = 141;
	private static final String TAG = "------Line Banner ";
	private static final int BANNER_DEFAULT_WIDTH = 320;
	/**
	 * Placement id, the second value of adIdVals.
	 */
	private String mPid;

	/**
	 * Wrapper created on each show and kept so onFinishClearCache can remove it from rootView.
	 */
	RelativeLayout mBannerLayout;
	EvriVikCustomLayout mEvriVikCustomLayout;  //banner

	public LineBannerAdapter(ViewGroup viewGroup, Context context,
			DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
		super(viewGroup, context, adzConfig, adPlatConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		if(ctx == null || ((Activity) ctx).isFinishing()){
			return false;
		}

		// appID,PID
		String[] adIdVals = adPlatConfig.adIdVals.split(",");
		// Fewer than two comma-separated values, or either value empty, fails the request; e.g.
		// "app1," splits into a single value.
		if (adIdVals.length < 2) {
			log("参数配置错误");
			return false;
		}
		String appID = adIdVals[0];
		mPid = adIdVals[1];

		log("appid : " + appID);
		log(" pid : " + mPid);
		if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(mPid)) {
			log("参数配置错误");
			return false;
		}

		// If the SDK is not initialised yet, initialisation starts without a listener and this
		// request fails. A later request loads once initialisation has completed.
		if(!LineInitManager.getInstance().isInit()){
			LineInitManager.getInstance().initSDK(ctx,appID,null);
			return false;
		}
		loadBanner();
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if(ctx == null || ((Activity) ctx).isFinishing()){
			return;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is added if no layout was loaded or it has been cleared.
				if(mEvriVikCustomLayout != null){
					mBannerLayout = new RelativeLayout(ctx);
					// The wrapper holds the banner centred, 50 dp tall and wrap_content wide.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 50));
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					mBannerLayout.addView(mEvriVikCustomLayout, layoutParams);
					addAdView(mBannerLayout);
				}

			}
		});
	}

	private void loadBanner() {
		// 320 dp converted to pixels for this device.
		int width = CommonUtil.dip2px(ctx,BANNER_DEFAULT_WIDTH);
		mEvriVikCustomLayout = new EvriVikCustomLayout(ctx, mPid, width);
		mEvriVikCustomLayout.enableSound(false);
		mEvriVikCustomLayout.setLoadListener(new EvriVikLoadListener() {
			@Override
			public void onEvriVikLoad(@NonNull EvriVikInterface evriVik) {
				// A load result that arrives after onFinishClearCache cleared the layout is
				// ignored.
				if(mEvriVikCustomLayout == null){
					return;
				}
				log("onEvriVikLoad");
				notifyRequestAdSuccess();
				// The event listener is attached only after a successful load, so show-time events
				// follow notifyRequestAdSuccess.
				mEvriVikCustomLayout.setEventListener(evriVikCustomLayoutEventListener);
			}

			@Override
			public void onEvriVikLoadError(@NonNull EvriVikInterface evriVik, @NonNull EvriVikErrorCode adErrorCode) {
				log("onEvriVikLoadError: "+adErrorCode);
				notifyRequestAdFail(adErrorCode.toString());
			}
		});
		mEvriVikCustomLayout.loadAdAsync();
	}

	private EvriVikCustomLayoutEventListener evriVikCustomLayoutEventListener = new EvriVikCustomLayoutEventListener() {
		@Override
		public void onPlay(EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindErrorListener(this, evriVikCustomLayout);
		}

		@Override
		public void onPause(EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindLoadListener(this, evriVikCustomLayout);
		}

		@Override
		public void onViewThrough(EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindClickListener(this, evriVikCustomLayout);
		}

		@Override
		public void onImpression(@NonNull EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindCloseListener(this, evriVikCustomLayout);
			log("onImpression");
			notifyShowAd();
		}

		@Override
		public void onViewError(@NonNull EvriVikCustomLayout evriVikCustomLayout, @NonNull EvriVikErrorCode evriVikErrorCode) {
			// A view error is reported as a show error and then also as a close.
			log("onViewError: "+evriVikErrorCode);
			notifyShowAdError(evriVikErrorCode.value,"展示错误");
			notifyCloseAd();
		}

		@Override
		public void onClick(@NonNull EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindDismissListener(this, evriVikCustomLayout);
			log("onClick");
			notifyClickAd();
		}

		@Override
		public void onRemove(@NonNull EvriVikCustomLayout evriVikCustomLayout) {
			CustomLayoutEventBridge.bindShowListener(this, evriVikCustomLayout);
			log("onClose");
			notifyCloseAd();
		}
	};

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (evriVikCustomLayoutEventListener != null) {
			evriVikCustomLayoutEventListener = null;
		}
		// Views are detached only when the root view, the wrapper and the layout all exist;
		// otherwise these references are kept.
		if (rootView != null && mBannerLayout != null
				&& mEvriVikCustomLayout != null) {
			mBannerLayout.removeView(mEvriVikCustomLayout);
			rootView.removeView(mBannerLayout);
			mEvriVikCustomLayout = null;
			mBannerLayout = null;
		}
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}

}
