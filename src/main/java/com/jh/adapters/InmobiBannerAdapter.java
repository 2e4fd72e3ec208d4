/*
 * Loads one InMobi banner per request and shows it in a 320x50 dp container centred in its parent.
 * startRequestAd reads an "appId,placementId" pair from adIdVals. If the SDK is not yet
 * initialised, it starts init and reports failure for this attempt; otherwise it builds the banner
 * on the UI thread and loads it. The shared listener turns SDK callbacks into the base adapter's
 * notify calls, with an eCPM in bidding mode. Two volatile flags make the show notification fire
 * when both startShowAd and the SDK impression have happened, in either order.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiBannerAdapter extends DAUBannerAdapter {
	// 渠道ID
	public final static int ADPLAT_ID = 106;
	public final static int ADPLAT_C2S_ID = 850;
	private InMobiBanner mBanner;
	private Long mPid;
	private RelativeLayout adContainer;
	/**
	 * 广告是否显示了
	 */
	private volatile boolean isNotifyShow = false;
	/**
	 * 是否开始显示广告
	 */
	private volatile boolean startShowBannerAd = false;
	public InmobiBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerConfig,
			DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adsListener) {
		super(viewGroup, context, bannerConfig, adPlatConfig, adsListener);
	}

	/**
	 * In bidding mode the log tag gains "C2S", so the two modes can be told apart in the debug
	 * log.
	 */
	private void log(String log){
		if(isBidding()){
			DAULogger.LogDByDebug(adPlatConfig.platId+"------Inmobi C2S Banner "+log);
		}else{
			DAULogger.LogDByDebug(adPlatConfig.platId+"------Inmobi Banner "+log);
		}
	}
	@Override
	public void onFinishClearCache() {
		// Nulling the listener means any banner built by a later startRequestAd gets no listener,
		// because the listener is only attached when it is non-null.
		if(bannerAdListener != null){
			bannerAdListener = null;
		}
		if(adContainer != null){
			adContainer.removeAllViews();
			adContainer = null;
		}
		if(mBanner != null){
			mBanner.destroy();
			mBanner = null;
		}
	}

	@Override
	public void onPause() {
		if(mBanner != null){
			mBanner.pause();
		}
	}

	@Override
	public void onResume() {
		if(mBanner != null){
			mBanner.resume();
		}
	}

	@Override
	public boolean startRequestAd() {
		// Both show flags are reset per request, so an impression from an earlier banner cannot
		// trigger a show for this one.
		isNotifyShow = false;
		startShowBannerAd = false;
		String[] appKeys = adPlatConfig.adIdVals.split(",");
		// Fewer than two comma-separated parts (for example just "abc") returns false without
		// touching the SDK.
		if (appKeys.length >= 2) {
			String AppId = appKeys[0];
			mPid = Long.parseLong(appKeys[1]);
			log("pid : "+ mPid);
			if(TextUtils.isEmpty(AppId) || mPid == null || ctx == null || ((Activity) ctx).isFinishing()){
				return false;
			}
			// Init is only started here with no callback, and this attempt returns false; a later
			// request finds the SDK ready and proceeds to load.
			if(!InmobiInitManager.getInstance().isInit()){
				InmobiInitManager.getInstance().initSDK(ctx,AppId,null);
				return false;
			}
			((Activity)ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mBanner = new InMobiBanner(ctx, mPid);
					// With auto-refresh off, a new ad is only fetched when load() is called below.
					mBanner.setEnableAutoRefresh(false);
					mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
					if(bannerAdListener != null){
						mBanner.setListener(bannerAdListener);
					}
					
					adContainer = new RelativeLayout(ctx);
					// The same 320x50 dp params size and centre both the container and the banner
					// inside it.
					RelativeLayout.LayoutParams mainlp = new RelativeLayout.LayoutParams(
							dp2px(320),
							dp2px(50));
					mainlp.addRule(RelativeLayout.CENTER_IN_PARENT);
					adContainer.setLayoutParams(mainlp);
					if(mBanner != null){
						adContainer.addView(mBanner, mainlp);
						if(mBanner != null){
							mBanner.load();
						}
					}
				}
			});
			// True only means the load was posted to the UI thread; success or failure arrives
			// later through the listener.
			return true;
		}
		return false;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd "+"startShowBannerAd "+startShowBannerAd);
		// The flag is set before the UI-thread hop, so an impression that lands in between still
		// sees that showing has begun.
		startShowBannerAd = true;
		if(ctx == null || ((Activity) ctx).isFinishing()){
			return;
		}
		
		((Activity)ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// adContainer is null if no banner was built yet or the cache was cleared, and
				// then nothing is added.
				if (adContainer != null) {
					addAdView(adContainer);
					// An impression that arrived before this show left isNotifyShow set, so the
					// show is reported here instead of by the listener.
					if(isNotifyShow){
						notifyShowAd();
					}
				}
			}
		});
	}
	
	/**
	 * 将dp转化为屏幕px值
	 */
	private int dp2px(int dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: at density 2.75, 320 dp gives 880.5 cut to 880, and 50 dp
		// gives 137.5 + 0.5 = 138.
		return (int) (dp * scale + 0.5f);
	}

	private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {

		@Override
		public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo info) {
			// Results that arrive after a timeout, or after the activity starts finishing, are
			// dropped without notifying.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			log("onAdLoadSucceeded");
			if(info!=null){
				String creativeId = info.getCreativeID();
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
			}
			if(isBidding()){
				// A bid of 1500 is reported as an eCPM of 1.5; a missing or zero bid fails the
				// bidding request instead.
				if(info !=null && info.getBid()>0){
					double ecpm = info.getBid() / 1000.0d;
					log("ecpm:" + ecpm);
					notifyRequestAdSuccess(ecpm);
				}else{
					notifyRequestAdFail("bidding price null");
				}
			}else{
				notifyRequestAdSuccess();
			}
		}

		@Override
		public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus
				inMobiAdRequestStatus) {
			log("onAdLoadFailed: "+inMobiAdRequestStatus.getMessage());
			notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
		}

		@Override
		public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo info) {
			log(" onAdFetchSuccessful" +" "+  (info!=null ? info.getBid()/1000.0d : ""));
		}

		@Override
		public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			log(" onAdFetchFailed"+" inMobiAdRequestStatus "+inMobiAdRequestStatus.getMessage());
		}

		@Override
		public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
			log("onAdImpression startShowBannerAd "+startShowBannerAd);
			// If showing has not started yet, the impression is only recorded; startShowAd reports
			// it later.
			if(startShowBannerAd){
				notifyShowAd();
			}else {
				isNotifyShow = true;
			}
		}

		@Override
		public void onAdDisplayed(InMobiBanner inMobiBanner) {
			log("onAdDisplayed");
		}

		@Override
		public void onAdDismissed(InMobiBanner inMobiBanner) {
			log("onAdDismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onUserLeftApplication(InMobiBanner inMobiBanner) {
			log("onUserLeftApplication");
		}
	};
}
