/*
 * Connects an interstitial view from the bundled ad library to the DAU interstitial adapter base
 * class. startRequestAd normalizes the platform id and builds the app id and placement id from
 * configuration. It then calls loadAd on the UI thread, either at once or after
 * AdvApiOfflineAdsManager init when apiId is 21. loadAd creates the view, applies the configured
 * close button and loads it. The callbacks in mAdvDelegate report results through the base class
 * notify methods. startShowAd attaches the view to the activity and shows it, and
 * onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.view.InterstitialAdView;

public class AdvApiInterstitialAdapter extends DAUInterstitialAdapter {

	AdData mAdvDelegate = new AdData(){

		@Override
		public void onClicked(View arg0) {
			log("点击  ");
			notifyClickAd();
		}

		@Override
		public void onClosedAd(View arg0) {
			// A close is notified only after a successful receive set isloaded in this request.
			log("onClosedAd isloaded : " + isloaded);
			if(ctx == null
					|| ((Activity) ctx).isFinishing()){
				return;
			}
			if (isloaded) {
				log("关闭  ");
				notifyCloseAd();
			}
		}

		@Override
		public void onCompleted(View arg0) {
		}

		@Override
		public void onDisplayed(View arg0) {
			log("展示成功  ");
			notifyShowAd();
		}

		@Override
		public void onRecieveFailed(View arg0,final String arg1) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			log("请求失败 " + arg1);
			// new Handler() binds to the calling thread's Looper, so this callback must run on a
			// thread that has one; the failure is reported 1000 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					notifyRequestAdFail(arg1);
				}
			}, 1000);
		}

		@Override
		public void onRecieveSuccess(View arg0, String creativeId, boolean isOnlineInstall) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			long rlt = System.currentTimeMillis() - time;
			log("请求成功  " + rlt);
			isloaded = true;
			setCanOnlineInstall(isOnlineInstall);
			setCreativeId(creativeId);
			notifyRequestAdSuccess();
		}

		@Override
		public void onSpreadPrepareClosed() {
			log("SpreadPrepareClosed");
		}
	};
	private InterstitialAdView instertitial;
	public static final int ADPLAT_ID = 0;
	private String TAG = "AdvApi Inters ";
	private long time;
	private boolean isloaded = false;

	public AdvApiInterstitialAdapter(Context context, DAUInterstitialConfig adsConfig, DAUAdPlatDistribConfig adNetworkRationSevice,
								   DAUInterstitialCoreListener adapterListener) {
		super(context, adsConfig, adNetworkRationSevice, adapterListener);
	}

	@Override
	public boolean isLoaded() {

		// Loaded state comes from the view itself, not from the isloaded field.
		if (instertitial != null){
			return instertitial.isLoadAds();
		}

		return false;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;

		if (instertitial != null){
			// The view is destroyed and dropped, so a later show needs a new request.
			instertitial.onDestroy();
			instertitial = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		setCreativeId("");
		// The tag is rebuilt per request so log lines carry the current platId.
		TAG = adPlatConfig.platId + "---Api Inters---";
		log("广告开始");
		time = System.currentTimeMillis();
		isloaded = false;

		int platId = adPlatConfig.platId;
		// Ids above 10000 are cut by integer division, e.g. 53201 becomes 532.
		if (platId > 10000) {
			platId = platId / 100;
		}

		String[] adsKeys = adPlatConfig.adIdVals.split(",");

		// For 521 the configured ids are replaced entirely by {"1","1"}.
		if (521 == platId) {
			adsKeys = new String[2];
			adsKeys[0] = "1";
			adsKeys[1] = "1";
		}


		if (523 == platId){
			return false;
		}

		// For 528 and 532 the first configured value becomes the placement id, with the app id
		// fixed to "1".
		if (528 == platId || 532 == platId) {
			adsKeys = new String[]{"1", adsKeys[0]};
		}

		// Other platforms need at least two comma-separated values, e.g. "a,b" gives appid "a" and
		// pid "b".
		if (adsKeys.length < 2) {
			return false;
		}
		String appid = adsKeys[0];
		String pid = adsKeys[1];
		log("appid : " + appid);
		log("pid : " + pid);

		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
			return false;
		}


		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		final int apiId;
		int[] apiIds = AdvApiAdapterConfig.getApiIds(platId);
		apiId = apiIds[1];
		log("apiId : " + apiId);


		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		// For apiId 21, the request is refused while the offline manager cannot accept one.
		// Otherwise loading waits for that manager's init, and adsOnAdTimeOutShowNewEvent is
		// called with 20000, then 30000 on success or 40000 on failure.
		if (apiId == 21){//离线聚合需要请求配置文件
			if (AdvApiOfflineAdsManager.getInstance().canRequestAds()){

				adsOnAdTimeOutShowNewEvent(20000);
			}else{
				return false;
			}

			AdvApiOfflineAdsManager.getInstance().initSDK(ctx, null, new AppBaseInitManager.OnInitListener() {
				@Override
				public void onInitSucceed(Object o) {
					log(" onInitSucceed ");
					adsOnAdTimeOutShowNewEvent(30000);
					((Activity) ctx).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							loadAd(apiId,pid,appid);
						}
					});
				}

				@Override
				public void onInitFail(Object o) {
					adsOnAdTimeOutShowNewEvent(40000);
					log(" onInitFail ");
				}
			});

			// Returns before loading; loadAd runs only if the offline init succeeds.
			return true;

		}

		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				loadAd(apiId,pid,appid);
			}
		});

		return true;
	}

	private void loadAd(int apiId, String pid, String appid){
		instertitial = new InterstitialAdView(ctx, apiId, appid, pid, mAdvDelegate);
		instertitial.setRotate(false);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		float density  = metrics.density;
		String size = adPlatConfig.clsbtnSize;
		log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
		// A close button is set only when a position is configured and a size string exists.
		if(adPlatConfig.clsbtnPosition !=0 && size!=null){
			String [] strings = size.split(",");
			int width = 0;
			try{
				double parseDouble = Double.parseDouble(strings[0]);

				if(parseDouble != 0){
					// The first size value is in dp and is converted to pixels rounded to nearest,
					// e.g. 30 at density 2.75 gives (int)(82.5 + 0.5) = 83; 0 or an unparsable
					// value leaves width 0.
					width =(int) (parseDouble*density + 0.5);
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
				log(" parseDouble failed" + e);
			}
			log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);

			if(instertitial!=null){
				instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
			}
		}

		if(instertitial!=null){
			instertitial.load();
		}
	}

	@Override
	public void startShowAd() {
		if(instertitial == null
				|| ctx == null
				|| ((Activity) ctx).isFinishing()){
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A view that already has a parent is not added again, since adding a view that
				// has a parent throws IllegalStateException.
				if ((ViewGroup) instertitial.getParent() != null) {
					return;
				}
				((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				instertitial.show();
			}
		});
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + msg);
	}
}
