/*
 * Adapts an InMobi native ad into a banner slot: startRequestAd reads the app and placement ids
 * from the platform config, starts SDK init if needed, and otherwise creates and loads an
 * InMobiNative on the UI thread. The shared nativeAdEventListener turns SDK callbacks into the
 * base class's notify calls, with a price in bidding mode. startShowAd then builds a
 * NativeBannerView from the loaded ad's text, media view or icon and places it centered in
 * rootView. The inMobiNative and nativeBannerView fields are shared by these steps and released in
 * onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

import java.util.Map;

public class InmobiNativeBannerAdapter extends DAUBannerAdapter{

	//渠道ID
	public static final int ADPLAT_ID = 107;
	public static final int ADPLAT_C2S_ID = 867;
	/**
	 * Placement id parsed from the second comma-separated config value; set on every
	 * startRequestAd and read later by its UI-thread task.
	 */
	private Long mPid;
	private InMobiNative inMobiNative;
	private NativeBannerView nativeBannerView;

	public InmobiNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adsListener) {
		super(viewGroup, context, adzConfig, adPlatConfig, adsListener);
	}

	private void log(String msg) {
		// The log prefix tells bidding (C2S) requests apart from plain ones, and both start with
		// the platform id.
		DAULogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ") + msg);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");

		try {
			// Nulling the listener also makes any still-pending UI task from startRequestAd skip
			// creating an ad, since that task checks the listener first.
			if (nativeAdEventListener != null) {
				nativeAdEventListener = null;
			}

			// Detaches the rendered banner from whichever parent holds it before the ad object is
			// destroyed.
			if (nativeBannerView != null && nativeBannerView.getParent() != null) {
				((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
			}

			if (inMobiNative != null) {
				inMobiNative.destroy();
				inMobiNative = null;
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		log("onPause");
		if(inMobiNative != null)
			inMobiNative.pause();
	}

	@Override
	public void onResume() {
		log("onResume");
		if(inMobiNative != null)
			inMobiNative.resume();
	}

	@Override
	public void receiveBidResult(boolean isWin, double losePrice, String lossNurl, Map<String,Object> skipParams) {
		super.receiveBidResult(isWin, losePrice, lossNurl, skipParams);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// Expects "appId,placementId"; a value such as "abc," splits to length 1 because Java
		// drops trailing empty strings, so the request is refused.
		String[] array = adPlatConfig.adIdVals.split(",");
		if(array.length < 2){
			return false;
		}
		String appId = array[0];
		String plmentId = array[1];
		mPid = ConfigValueParser.parse(plmentId,0L);
		log("pid : " + mPid);
		// ctx is cast to Activity here and in the later steps, so the adapter needs an Activity
		// context.
		if(TextUtils.isEmpty(appId) || mPid == null || ctx == null || ((Activity)ctx).isFinishing()){
			return false;
		}
		// If the SDK is not ready, init is started and this request fails; a later request can go
		// through once isInit reports true.
		if(!InmobiInitManager.getInstance().isInit()){
			InmobiInitManager.getInstance().initSDK(ctx,appId,null);
			return false;
		}
		log("start request");
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fresh InMobiNative is created for each request and replaces the field; load
				// results arrive in nativeAdEventListener.
				if(ctx != null && nativeAdEventListener != null){

					inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
					inMobiNative.load();

				}
			}
		});

		// True only means loading was posted to the UI thread; success or failure is reported
		// later through the listener.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Renders only when both title and description are non-empty; otherwise
					// nothing is shown and no callback is sent.
					if (!TextUtils.isEmpty(inMobiNative.getAdTitle())
							&& !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
						render(ctx, inMobiNative);
					}
				}
			});
		}
	}


	private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {

		@Override
		public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
			super.onAdFullScreenDismissed(inMobiNative);
			log("onAdFullScreenDismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
			super.onAdLoadSucceeded(inMobiNative, info);
			log(" onAdLoadSucceeded ");
			if(info != null){
				String creativeId = info.getCreativeID();
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
			}
			if (isBidding()) {
				// In bidding mode a load without a positive bid counts as a failure; a bid of 2.5,
				// for example, is reported as 0.0025.
				if(info != null && info.getBid() > 0){
					double eCpm = info.getBid() / 1000.0;
					log("ecpm:" + eCpm);
					notifyRequestAdSuccess(eCpm);
				}else{
					notifyRequestAdFail("bidding price null");
				}
			} else {
				notifyRequestAdSuccess();
			}

		}

		@Override
		public void onAdImpression(@NonNull InMobiNative inMobiNative) {
			super.onAdImpression(inMobiNative);
			log("onAdImpressed");
			notifyShowAd();
		}

		@Override
		public void onAdClicked(@NonNull InMobiNative inMobiNative) {
			super.onAdClicked(inMobiNative);
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
			super.onAdLoadFailed(inMobiNative, status);
			log("onAdLoadFailed: " + status.getMessage() + " " + status.getStatusCode());
			notifyRequestAdFail(status.getMessage());
		}

		@Override
		public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
			super.onAdFetchSuccessful(inMobiNative, info);
			log("onAdFetchSuccessful: ");
		}

	};

	/**
	 * Picks the layout from what the ad offers: a primary view 100dp wide gives render type 1
	 * built around that view, otherwise a non-empty icon URL gives render type 0 with the icon as
	 * media, and otherwise the request is reported failed.
	 */
	private void render(Context context, InMobiNative inMobiNative) {
		NativeBannerView bannerView;
		RelativeLayout nativeAdLayout = new RelativeLayout(context);
		View mediaView = inMobiNative.getPrimaryViewOfWidth(context, nativeAdLayout, nativeAdLayout, CommonUtil.dip2px(context, 100));
		log("getAdIconUrl " + inMobiNative.getAdIconUrl());
		if (mediaView != null) {
			bannerView = new NativeBannerView.Builder()
					.setRenderType(1)
					.setNativeAdLayout(nativeAdLayout)
					.setMediaView(mediaView)
					.setTitle(inMobiNative.getAdTitle())
					.setDesc(inMobiNative.getAdDescription())
					.setCtaText(inMobiNative.getAdCtaText())
					.setMediaLayoutType(2)
					.setMediaW(CommonUtil.dip2px(context, 100))
					.setFixType(1)
					.build(context);
		} else if(!TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
			bannerView = new NativeBannerView.Builder()
					.setRenderType(0)
					.setNativeAdLayout(nativeAdLayout)
					.setTitle(inMobiNative.getAdTitle())
					.setDesc(inMobiNative.getAdDescription())
					.setCtaText(inMobiNative.getAdCtaText())
					.setMediaUrl(inMobiNative.getAdIconUrl())
					.build(context);
		} else {
			notifyRequestAdFail(" bannerView null");
			return;
		}
		// Stored so that onFinishClearCache can detach it later.
		this.nativeBannerView = bannerView;
		bannerView.render(new NativeBannerView.OnRenderCallback() {
			@Override
			public void onRenderSuccess(NativeBannerView bannerView) {
                if (rootView == null || bannerView == null){
                    return;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Replaces whatever rootView held with the new banner, centered in it.
                rootView.removeAllViews();
                rootView.addView(bannerView, params);
                bannerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						log(" adContainer onClick ");
						// inMobiNative here is the render parameter captured by the listener, not
						// the field, so a click goes to the ad that was drawn even if the field is
						// later replaced.
						if (inMobiNative != null) {
							inMobiNative.reportAdClickAndOpenLandingPage();
						}
					}
				});
            }

			@Override
			public void onRenderFail(String msg) {
				// A render failure is reported as a request failure.
				notifyRequestAdFail(" bannerView null");
			}
		});
	}
}
