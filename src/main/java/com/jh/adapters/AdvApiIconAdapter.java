/*
 * Connects an icon-ad view from the bundled ad library to the DAU icon adapter base class.
 * startRequestAd checks the network, platform id and ad id, then initializes AdvApiInitManager. On
 * success it builds an IconAdView on the UI thread with mAdvDelegate and loads it. The delegate's
 * callbacks maintain isloaded and report results through the base class notify methods. A
 * per-creative map, refilled on each request, sets canReportClick before each click is notified.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.common.net.NetworkChecker;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUIconConfig;
import com.jh.listenser.DAUIconCoreListener;
import com.jh.utils.DAULogger;
import com.ixnovio.api.icon.IconAd;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.view.IconAdView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdvApiIconAdapter extends DAUIconAdapter {

	/**
	 * Receives the ad library callbacks. The guarded ones drop events that arrive after a timeout
	 * or once the activity is finishing, and each guard casts ctx, so ctx must be an Activity.
	 */
	AdData mAdvDelegate = new AdData(){

		@Override
		public void onClickIconView(String creativeId, boolean isOnlineInstall) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			log("onClickIconView CreativeId " + creativeId);
			setCreativeId(creativeId);
			setCanOnlineInstall(isOnlineInstall);
			// each creative reports its click only once
			Boolean canReport = isCreativeIdCanReportClick.get(creativeId);
			// A creative that is not in the map, because it was not in the last icon list, leaves
			// canReportClick at whatever value it already had.
			if (canReport != null) {
				canReportClick = canReport;
			}
			notifyClickAd();
			// The mark is written after notifying, so the first click of a creative sees true and
			// later clicks see false.
			isCreativeIdCanReportClick.put(creativeId, false);
		}

		@Override
		public void onShowIconView(String creativeId,boolean isOnlineInstall) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			setCanOnlineInstall(isOnlineInstall);

			log("onShowIconView CreativeId " + creativeId);
			setCreativeId(creativeId);
			notifyShowAd();
		}

		@Override
		public void onClicked(View arg0) {
			log("点击 onClicked ");
		}

		@Override
		public void onClosedAd(View arg0) {
			log("onClosedAd isloaded : ");
			notifyCloseAd();
		}

		@Override
		public void onCompleted(View arg0) {
			log("onCompleted");
		}

		@Override
		public void onDisplayed(View arg0) {
			log("onDisplayed  ");
		}

		@Override
		public void onReceiveIconsSuccess(View view,List<IconAd> list) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			// Each icon with a non-empty id starts as reportable; icons with empty ids never enter
			// the map.
			for (IconAd icon:list){
				if (!TextUtils.isEmpty(icon.getId())){
					isCreativeIdCanReportClick.put(icon.getId(), true);
				}
			}

			long rlt = System.currentTimeMillis() - time;
			log("请求成功  " + rlt + "ms 真实请求到的icon广告数量为：" + list.size());
			isloaded = true;
			isCanReportControllerIconShow = true;
			notifyRequestAdSuccess();
		}

		@Override
		public void onRecieveFailed(View arg0, String arg1) {
			if (isTimeOut
					|| ctx == null
					|| ((Activity) ctx).isFinishing()) {
				return;
			}
			isloaded = false;
			log("请求失败 " + arg1);
			notifyRequestAdFail(arg1);
		}

		@Override
		public void onRecieveSuccess(View arg0,String creativeId ,boolean isOnlineInstall) {
			log("onRecieveSuccess");
		}

		@Override
		public void onSpreadPrepareClosed() {
			log("SpreadPrepareClosed");
		}
	};
	public static final int ADPLAT_ID = 0;
	private IconAdView iconView;
	/**
	 * Written from ad library callbacks and read through isLoaded; volatile makes the update
	 * visible to the reading thread.
	 */
	private volatile boolean isloaded = false;
	private long time;
	private int mApiId;
	private String mLocaionId;
	/**
	 * Keyed by creative id; true means that creative's click has not yet been reported for the
	 * current request.
	 */
	private final ConcurrentHashMap<String, Boolean> isCreativeIdCanReportClick = new ConcurrentHashMap<>();

	public AdvApiIconAdapter(Context context, DAUIconConfig adsConfig, DAUAdPlatDistribConfig adNetworkRationSevice,
							 DAUIconCoreListener adapterListener) {
		super(context, adsConfig, adNetworkRationSevice, adapterListener);
	}

	@Override
	public boolean isLoaded() {
		// Needs both a success callback and a built view, so a failed or never-started request
		// reports false.
		return isloaded && iconView != null;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;
	}


	@Override
	public boolean startRequestAd() {
		setCreativeId("");

		log(" 广告开始 " + adPlatConfig.adIdVals);
		// The network is checked before the state is reset, so a request rejected here leaves
		// isloaded and the click map from the previous request untouched.
		if (!NetworkChecker.getInstance().isValidated(ctx)) {
			log("无网不请求");
			return false;
		}
		time = System.currentTimeMillis();
		isloaded = false;
		isCreativeIdCanReportClick.clear();

		int platId = adPlatConfig.platId;
		// Ids above 10000 are scaled down by integer division, e.g. 52801 becomes 528, and only
		// 528 passes the check below.
		if (platId > 10000) {
			platId = platId / 100;
		}
		if (528 != platId) {
			log("platId 配置错误 非528！！！ " + "platId " + platId);
			return false;
		}


		String[] adsKeys = adPlatConfig.adIdVals.split(",");

		if (adsKeys.length < 1) {
			log("广告id不正确");
			return false;
		} else {
			// Only the first comma-separated value is kept, as the placement id, and the app id is
			// fixed to "1". For example, "abc,def" gives appid "1" and pid "abc". An empty
			// adIdVals splits into one empty string, which fails the emptiness check.
			adsKeys = new String[]{"1", adsKeys[0]};// icon广告位id
		}

		String appid = adsKeys[0];
		String pid = adsKeys[1];
		mLocaionId = adsKeys[1];

		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		final int apiId;
		// Only the second mapped id is used; fewer than two entries ends the request.
		int[] apiIds = AdvApiAdapterConfig.getApiIds(platId);
		if (apiIds==null || apiIds.length<2){
			log("映射id失败");
			return false;
		}else {
			apiId = apiIds[1];
			mApiId = apiId;
			log("apiId : " + apiId);
		}

		AdvApiInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object arg0) {
				((Activity) ctx).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (ctx == null || ((Activity) ctx).isFinishing()) {
							return;
						}

						iconView = new IconAdView(ctx, apiId, appid, pid, mAdvDelegate);
						log("开始请求 api icon request");
						iconView.load();
					}
				});
			}

			@Override
			public void onInitFail(Object arg0) {
				if (isTimeOut
						|| ctx == null
						|| ((Activity) ctx).isFinishing()) {
					return;
				}
				log("init fail");
				notifyRequestAdFail("init fail");
			}
		});
		// True only means the request started; its outcome arrives later through mAdvDelegate or
		// onInitFail.
		return true;
	}

	@Override
	public void startShowAd() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A view exists only after init succeeded, so showing earlier does nothing.
				if (null != iconView) {
					iconView.showIconAds();
				}
			}
		});
	}

	private void log(String msg) {
		DAULogger.LogDByDebug(adPlatConfig.platId + "------" + "AdvApi Icon " + msg);
	}

}
