/*
 * Runs one video ad group within an exploratory pricing scheme. It creates DAUVideoAdapter
 * instances by reflection and forwards adapter events to the app's DAUVideoListener. It also
 * reports group load, fail and close outcomes to a DAUExploratoryAdListener that can compare
 * several such controllers. When a group request ends, notifyGroupRequestEnd decides whether and
 * when to request again and records an ExploratoryPriceRequestStatus, and onVideoAdClosed reads
 * that status to decide on a reload. Load, bid and show results go back to the coordinator through
 * setVideoStateCallBack, and shows ask the coordinator for second-price maps.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUExploratoryAdListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.utils.ExploratoryPriceRequestStatus;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ExploratoryVideoController extends AdController implements DAUVideoCoreListener{

	private String TAG = "DAUVideoExploratoryController";
    private Context ctx;
    private DAUVideoListener callbackListener;	// 回调接口
	/**
	 * This starts at construction time, so reportVideoClick also skips a click within the first
	 * second after construction.
	 */
	private long lastReportPlatformClickTime = System.currentTimeMillis();
	private DAUExploratoryAdListener dauExploratoryAdListener;
    
	public ExploratoryVideoController(DAUVideoConfig config, Context ctx, DAUVideoListener callbackListener, DAUExploratoryAdListener dauExploratoryAdListener) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        this.dauExploratoryAdListener = dauExploratoryAdListener;
        AdType = "video";
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
        initBid(ctx);
	}
	
	private void log(String content) {
	}
	/**
	 * The close callback is posted to the handler rather than called directly, so it runs after
	 * the caller's current work. It is always called with a null adapter.
	 */
	private void notifyExploratoryVideoAdClosed(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onVideoAdClosed(null);
			}
		});
	}

	
	/**
	 * 销毁广告
	 */
	@Override
	public void close() {
        super.close();
	}
	
	/**
	 * Shows this group early through tryExploratoryAdvanceShow. On failure it re-sends state and
	 * clears the advance-show flag, so a later close can reload again.
	 */
	protected void exploratoryAdvanceShow() {
		tryExploratoryAdvanceShow(new ShowCallback() {
			@Override
			public void onAdFailedToShow(String message) {
				setVideoStateCallBack();
				setOutAdvanceShowController(false);
			}

			@Override
			public void onAdSuccessShow() {
				mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
			}

			@Override
			public HashMap<String, Double> getOtherSecondPriceMap(DAUAdsAdapter adapter) {
				// Second-price data comes from the coordinator, which is handed this controller
				// and the adapter. Without a coordinator, null is returned.
				if(dauExploratoryAdListener != null)
					return dauExploratoryAdListener.getOtherSecondPriceMap(ExploratoryVideoController.this, adapter);
				return null;
			}

		});
	}
	/**
	 * 生成单个广告平台适配器
	 * @param ClassToLoad 广告平台适配器类
	 * @param dauAdPlatDistribConfig 广告平台配置信息
	 * @return DAUVideoAdapter
	 */
	@Override
	public DAUAdsAdapter newDAUAdsdapter(Class<?> ClassToLoad, DAUAdPlatDistribConfig dauAdPlatDistribConfig) {
		try {
			Constructor<?> con = ClassToLoad.getConstructor(Context.class, DAUVideoConfig.class, 
					DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class);
			DAUVideoAdapter adapter = (DAUVideoAdapter) con.newInstance(ctx, config, dauAdPlatDistribConfig, this);
			return adapter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void notifyGroupRequestEnd() {

		// A failure here means no bid is pending and no ad is loaded. Each failure raises the try
		// count, and a success resets it to its starting value.
		if(!isLoadBidStatus() && !isLoaded()){
			addCurrentTryTimes();
			if(config.groupType == 1){			//探索分组失败，按重试次数延时后请求下一个
				setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
				// The delay grows by 30 s per try. For example, after the second failure the next
				// request starts 2 × 30 000 = 60 000 ms later.
				int tt = 1000*30*getCurrentTryTimes();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAdapters();
					}
				}, tt);
			}else{
				// Other groups retry at once for the first two failures, and only while
				// isCanStartRetryRequest allows it. After that, only the minimum-price group keeps
				// retrying every 30 s. Any other group drops to DEFAULT and reloads only after a
				// close.
				if(isCanStartRetryRequest() && getCurrentTryTimes() <= 2){
					setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							requestAdapters();
						}
					});
				}else {
					if(isMinimumExploratoryPriceGroup()){
						setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								requestAdapters();
							}
						}, 1000*30);
					}
					else
						setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
				}
			}
			// The coordinator hears of the failure whichever retry path was chosen above.
			if(dauExploratoryAdListener != null)
				dauExploratoryAdListener.onAdLoadFail("load error", this);
		}else{
			resetCurrentTryTimes();
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST_SUCCESS);
			if(dauExploratoryAdListener != null)
				dauExploratoryAdListener.onAdLoadSuccess(this);
		}
	
	}
	
	
	@Override
	public void onVideoAdLoaded(DAUVideoAdapter dauBaseAdapter) {
		super.onAdLoaded(dauBaseAdapter);
		setVideoStateCallBack();
	}
	
	@Override
	public void onVideoAdFailedToLoad(DAUVideoAdapter dauBaseAdapter,String msg) {
		super.onAdFailedToLoad(dauBaseAdapter,msg);
		// Only a failing bidding adapter triggers a state update from this callback.
		if(dauBaseAdapter.isBidding()){
			setVideoStateCallBack();
		}
	}

	@Override
	public void onVideoAdClicked(DAUVideoAdapter dauBaseAdapter) {
		callbackListener.onVideoAdClick();
	}

	@Override
	public void onVideoAdClosed(DAUVideoAdapter dauBaseAdapter) {
		super.onAdClosed(dauBaseAdapter);
		callbackListener.onVideoAdClosed();
		if(dauExploratoryAdListener != null)
			dauExploratoryAdListener.onAdClose(this);
		// Reloads after a close only when the status is DEFAULT and the ad was not an advance
		// show. The advance-show flag is then cleared in every case.
		if(isExploratoryPriceRequestDefault() && ! isOutAdvanceShowController()){
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
			requestAdapters();
		}
		setOutAdvanceShowController(false);
	}

	@Override
	public void onVideoStarted(DAUVideoAdapter dauAdsAdapter) {
		callbackListener.onVideoStarted();
		if(mHandler != null)
			mHandler.removeCallbacks(TimeShowRunnable);
	}

	@Override
	public void onVideoCompleted(DAUVideoAdapter dauAdsAdapter) {
        callbackListener.onVideoCompleted();
	}

	@Override
	public void onVideoRewarded(DAUVideoAdapter dauAdsAdapter, String arg1) {
        callbackListener.onVideoRewarded(arg1);
	}
	
	@Override
	public void onBidPrice(DAUVideoAdapter dauVideoAdapter) {
		super.onAdBidPrice(dauVideoAdapter);
		// A bid price triggers a state update only for an adapter that is both non-null and
		// flagged isRequestAndLoad.
		if(dauVideoAdapter != null && dauVideoAdapter.isRequestAndLoad()){
			setVideoStateCallBack();
		}
	}
    
	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	public void show() {

		if(isLoaded()){
			super.show(new ShowCallback() {
				@Override
				public void onAdFailedToShow(String message) {

					// A failed or impossible show becomes a posted close event, so the app's
					// listener still gets onVideoAdClosed.
					notifyExploratoryVideoAdClosed();
					setVideoStateCallBack();
				}

				@Override
				public void onAdSuccessShow() {
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}

				@Override
				public HashMap<String, Double> getOtherSecondPriceMap(DAUAdsAdapter adapter) {
					if(dauExploratoryAdListener != null)
						return dauExploratoryAdListener.getOtherSecondPriceMap(ExploratoryVideoController.this, adapter);
					return null;
				}
			});
		}else{
			notifyExploratoryVideoAdClosed();
			setVideoStateCallBack();
		}
		
	}
	
	public void reportVideoRequest() {
		if(config == null){
			return;
		}
		super.reportPlatformRequest();
	}
	
	public void reportVideoBack(){
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}
	
	public void reportVideoClick(){
		if(config == null){
			return;
		}
		//1秒内的重复点击只上报一次
		if(System.currentTimeMillis() - lastReportPlatformClickTime < 1000)
			return ;
		lastReportPlatformClickTime = System.currentTimeMillis();
		super.reportPlatformClick();
	}

	@Override
	public void setVideoStateCallBack() {
		if(dauExploratoryAdListener != null){
			dauExploratoryAdListener.onVideoStateCallBack();
		}
	}
}
