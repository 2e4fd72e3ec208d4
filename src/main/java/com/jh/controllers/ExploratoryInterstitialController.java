/*
 * Runs interstitial ads for one exploratory price group, building adapters for the "inters" type
 * by reflection and passing their callbacks to the AdController base and to two listeners. The
 * DAUInterstitialListener gets app-facing events, and the DAUExploratoryAdListener tells the
 * owning group about loads, failures and closes and supplies second-price maps. When a group
 * request ends, the controller either marks the request successful or schedules a retry based on
 * groupType and the try count, updating ExploratoryPriceRequestStatus. A successful show starts
 * TimeShowRunnable on mHandler, and onShowAd cancels it. A close starts a new request only when
 * the status has fallen back to DEFAULT.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUExploratoryAdListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.HashMap;

public class ExploratoryInterstitialController extends AdController implements DAUInterstitialCoreListener{
	private String TAG = "DAUInterstitialExploratoryController";
	private Context ctx;    //一些参数
	private DAUInterstitialListener callbackListener;  //用于回调 请求 失败的状态  以及 显示的状态
	private volatile DAUExploratoryAdListener dauExploratoryAdListener;  //用于回调 load 等状态
	public ExploratoryInterstitialController(DAUInterstitialConfig config,Context ctx,DAUInterstitialListener callbackListener,DAUExploratoryAdListener listener){
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		this.dauExploratoryAdListener = listener;
		this.AdType = "inters";
		// Looks up the adapter classes under the same "inters" key that is then written into
		// config.AdType.
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
		config.AdType = AdType;
		super.init(ctx);
	}
	@Override
	public void close() {
		super.close();
	}

	protected void exploratoryAdvanceShow(){  //直接在请求完的时候就 展示广告
		tryExploratoryAdvanceShow(new ShowCallback() {
			@Override
			public HashMap<String, Double> getOtherSecondPriceMap(final DAUAdsAdapter adsAdapter) {
				if(dauExploratoryAdListener!=null){
					// Gives the group's second-price map for this adapter, or null when there is
					// no group listener.
					return dauExploratoryAdListener.getOtherSecondPriceMap(ExploratoryInterstitialController.this, adsAdapter);
				}
				return null;
			}

			@Override
			public void onAdFailedToShow(String message) {
				// A failed advance show reports the failure but does not send onCloseAd; it only
				// clears the advance-show flag.
				callbackListener.onReceiveAdFailed(message);    //先回调一下失败的状态
				//提前展示失败时不回调onAdClose
				setOutAdvanceShowController(false);  // 先设置此时的标志状态
			}

			@Override
			public void onAdSuccessShow() {
				// Starts the show timeout, which onShowAd removes when the adapter confirms it is
				// visible.
				mHandler.postDelayed(TimeShowRunnable, getShowOutTime());    //显示成功以后 启动一个广告的定时器逻辑
			}
		});
	}
	@Override //新建一个广告渠道
	public DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass,
										 DAUAdPlatDistribConfig platConfig) {
		try {
			// The adapter class must have a public constructor taking (Context,
			// DAUInterstitialConfig, DAUAdPlatDistribConfig, DAUInterstitialCoreListener); any
			// reflection error returns null.
			DAUInterstitialAdapter adsAdapter = (DAUInterstitialAdapter) adapterClass.getConstructor(Context.class,
					DAUInterstitialConfig.class,DAUAdPlatDistribConfig.class,DAUInterstitialCoreListener.class)
					.newInstance(ctx, config, platConfig,this);
			return adsAdapter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override   //组请求结束.
	protected void notifyGroupRequestEnd() {
		// A load or a successful bid ends the retry cycle, so the try count is reset.
		if(isLoadBidStatus() || isLoaded()){  //已加载或竞价成功
			resetCurrentTryTimes();    //重置当前重试次数
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST_SUCCESS);//设置load 成功
			if(dauExploratoryAdListener!=null){ //通知所属的集团 广告状态
				dauExploratoryAdListener.onAdLoadSuccess(this);
			}
		} else { //没有合适的广告
			// The count goes up before it is checked, so immediate retries happen only while the
			// new count is at most 2 and isCanStartRetryRequest allows them.
			addCurrentTryTimes();  // 试请求的广告+1
			if(config.groupType!=1){
				if(isCanStartRetryRequest() && getCurrentTryTimes()<=2){ //如果还有广告再试2次
					setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							requestAdapters();
						}
					});	
				}else{
					// After that, only the lowest-price group keeps retrying, every 30 s. Other
					// groups go to DEFAULT, which onCloseAd later uses to start a new request.
					if(isMinimumExploratoryPriceGroup()){    //最低价格分组 30秒后再请求
						setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
						mHandler.postDelayed(new Runnable() {
							public void run() {
								requestAdapters();
							}
						}, 30000);
					}else{
						setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
					}
				}
			}else{ //1其他的试探逻辑
				setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
				// groupType 1 always retries, with a delay that grows with the try count: 1 gives
				// 30000 ms, 2 gives 60000 ms, 3 gives 90000 ms.
				int delay = 30000 * getCurrentTryTimes(); //按重试次数延时请求广告
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAdapters();
					}
				},delay) ;

			}

			// The group is told about the failure even when a retry has been scheduled.
			if(dauExploratoryAdListener!=null){  //通知请求失败.
				dauExploratoryAdListener.onAdLoadFail("load error", this);
			}
		}

	}



	@Override  //竞价广告 回调的价格
	public void onBidPrice(DAUInterstitialAdapter adapter) {
		onAdBidPrice(adapter);
	}

	@Override //广告点击回调
	public void onClickAd(DAUInterstitialAdapter adapter) {
		callbackListener.onClickAd();

	}

	@Override //广告渠道调用关闭方法
	public void onCloseAd(DAUInterstitialAdapter adapter) {
		// The adapter is null when the close comes from notifyExploratoryOnCloseAdOnce.
		onAdClosed(adapter);
		callbackListener.onCloseAd();
		if (dauExploratoryAdListener != null) {
			dauExploratoryAdListener.onAdClose(this);
		}
		// A new request starts only when retries have settled to DEFAULT and the close did not
		// come from an advance show.
		if (isExploratoryPriceRequestDefault() && !isOutAdvanceShowController()) {
			setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
			requestAdapters();
		}
		setOutAdvanceShowController(false);  //将标志设置回false
	}

	public void onConfigChanged(int sourceType) {
	}

	@Override  //回调加载失败.
	public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String message) {
		onAdFailedToLoad(adapter, message);

	}

	@Override  //回调加载成功
	public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
		onAdLoaded(adapter);
		callbackListener.onReceiveAdSuccess();

	}

	@Override   //广告展示回调
	public void onShowAd(DAUInterstitialAdapter adapter) {
		if(mHandler != null){
			mHandler.removeCallbacks(TimeShowRunnable);  //移除展示超时计时
		}
		callbackListener.onShowAd(); //回调展示
	}

	@Override //渠道类回调暂停
	public void pause() {
		super.pause();
	}

	@Override  //渠道类回调resume 方法
	public void resume() {
		super.resume();
	}
	
	public void show() {
		if(config == null){
			return;
		}
		// If no ad is loaded, a close is still sent so that callers waiting on the show get an end
		// event.
		if(isLoaded()){
			super.show(new ShowCallback() {
				@Override
				public HashMap<String, Double> getOtherSecondPriceMap(
						final DAUAdsAdapter adsAdapter) {
					if(dauExploratoryAdListener!=null){
						return dauExploratoryAdListener.getOtherSecondPriceMap(ExploratoryInterstitialController.this, adsAdapter);
					}
					return null;
				}

				@Override
				public void onAdFailedToShow(String message) {
					callbackListener.onReceiveAdFailed(message);
					notifyExploratoryOnCloseAdOnce();
				}

				@Override
				public void onAdSuccessShow() {
					mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}
			});
		}else{
			notifyExploratoryOnCloseAdOnce();
		}
	}
	private void notifyExploratoryOnCloseAdOnce() {
		// The close is posted rather than called directly, so it arrives on the handler after
		// show() has returned.
		mHandler.post(new Runnable() {
			public void run() {
				onCloseAd(null);
			}
		});
	}

	private void log(String msg){
	}

}
