/*
 * Implements the GDPR provider contract. Consent dialogs, the privacy options page, personal-ads
 * consent and EEA location checks are forwarded to the UmpHelper singleton, while the
 * data-collection, state-code, already-agreed and dialog-showing queries answer with fixed values.
 * A Context is held weakly: init sets it, or, if init was never called, it is taken from the
 * current application on first need. isUseUmp reads its online switch and the manifest AdMob ID
 * once and caches both in fields.
 */
package app.privacy.gdpr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.gdpr.UmpHelper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import java.lang.ref.WeakReference;

/**
 * GDPR服务提供者实现类
 * 负责处理GDPR相关的隐私合规逻辑，包括欧盟/EEA地区数据收集权限检查、同意弹窗展示和配置管理
 */
public class GdprProviderImpl implements GDPRProvider {
	/** 应用上下文弱引用，避免内存泄漏 */
	private WeakReference<Context> contextRef;
	/** UMP模式配置缓存，初始值-1表示尚未读取，0:关闭 */
	private int umpMode = -1;
	/**
	 * Starts true, so the AdMob ID counts as present until isUseUmp has checked the manifest.
	 */
	private boolean adMobAppIdPresent = true;

	/**
	 * 初始化GDPR服务提供者
	 * @param context 应用上下文，使用弱引用存储避免内存泄漏
	 */
	@Override
	public void init(Context context) {
		contextRef = new WeakReference<>(context);
		Logger.LogD("GDPRProvider","call init method");
	}

	/**
	 * 设置UMP结果监听器
	 * @param resultListener UMP结果监听器
	 */
	@Override
	public void setUmpResultListener(UmpResultListener resultListener) {
		UmpHelper.getInstance().setResultListener(resultListener);
	}

	/**
	 * 在应用内展示隐私选项页面
	 * @param activity 展示弹窗的Context
	 * @param selected 未使用
	 * @param content 未使用
	 * @param delegate 未使用
	 */
	@Override
	public void showGDPRInApp(Context activity, int selected, String content, NewGDPRDelegate delegate) {
		UmpHelper.getInstance().showPrivacyOptions(activity);
	}

	/**
	 * 在应用启动页面展示相应的GDPR同意页面
	 * @param activity 展示弹窗的Context
	 * @param delegate 结果回调代理，用于接收操作结果
	 */
	@Override
	public void showGDPRInLauncher(Context activity, NewGDPRDelegate delegate) {
		Logger.LogD("GDPRProvider","call showGDPRInLauncher method ");
		if (activity == null) {
			if (delegate != null) {
				// With no Context there is nothing to show the dialog on, so the delegate gets a
				// completion with 0 and 0 and UmpHelper is never reached.
				delegate.onComplete(0, 0, "Context 为空");
			}
			return;
		}
		UmpHelper.getInstance().requestConsent(activity, delegate);
	}

	/**
	 * 判断用户是否允许在欧盟/EEA地区收集数据
	 * @param activity 应用Context
	 * @return 是否允许数据收集，此处暂返回true
	 */
	@Override
	public boolean canCollectDataInEEA(Context activity) {
		Logger.LogD("GDPRProvider","call canCollectDataInEEA method ");
		//TODO 补充欧盟/EEA地区 未确认是否可以收集数据地区 获取收集数据权限
		return true;
	}

	/**
	 * 判断用户是否允许在欧盟/EEA地区使用隐私数据
	 * @param activity 应用Context
	 * @return 是否允许使用隐私数据，此处暂返回true
	 */
	@Override
	public boolean canUsePrivacyDataInEEA(Context activity) {
		Logger.LogD("GDPRProvider","call canUsePrivacyDataInEEA method ");
		//TODO 补充获取用户个性化广告使用数据权限
		return true;
	}

	/**
	 * 获取GDPR级别定义的状态码
	 * @param activity 应用Context
	 * @return 状态码，此处固定返回-1
	 */
	@Override
	public int getGDPRStateCode(Context activity) {
		Logger.LogD("GDPRProvider","call getGDPRStateCode method ");
		return -1;
	}

	/**
	 * 判断用户是否已经同意GDPR
	 * @return 是否已同意，此处暂返回false
	 */
	@Override
	public boolean isAlreadyAgreedGDPR() {
		Logger.LogD("GDPRProvider","call isAlreadyAgreedGDPR method ");
		return false;
	}

	/**
	 * 判断用户是否允许显示个性化广告
	 * @param context 应用Context
	 * @return 是否允许显示个性化广告
	 */
	@Override
	public boolean isAllowShowPersonalAds(Context context) {
		Logger.LogD("GDPRProvider","call isAllowShowPersonalAds method ");
		return UmpHelper.getInstance().isUserConsent(context);
	}

	/**
	 * 判断当前地域是否处于欧盟/EEA地区或不明地区
	 * @return 是否处于欧盟/EEA地区或不明地区
	 */
	@Override
	public boolean locationInEeaOrUnknown(){
		Logger.LogD("GDPRProvider","call locationInEeaOrUnknown method ");
		return UmpHelper.getInstance().isLocationInEea(getContext());
	}

	/**
	 * 判断当前展示页面是否为GDPR
	 * @return 是否处于GDPR页面展示状态，此处暂返回false
	 */
	@Override
	public boolean isShowingGDPRDialog(){
		Logger.LogD("GDPRProvider","call isShowingGDPRDialog method ");
		return false;
	}

	/**
	 * 检查是否满足GDPR参与条件
	 * @return 不允许收集数据或不允许使用隐私数据时返回true
	 */
	@Override
	public boolean isSatisfiedGDPREngagement(){
		Logger.LogD("GDPRProvider","call isSatisfiedGDPREngagement method ");
		// The result follows the two checks above; while both return true, it is false.
		return !canCollectDataInEEA(getContext()) || !canUsePrivacyDataInEEA(getContext());
	}
	
	/**
	 * 判断是否使用UMP同意提示
	 * @return 在线配置未关闭且配置了AdMob应用ID时返回true
	 */
	@Override
	public boolean isUseUmp() {
		// -1 means not read yet. The online switch and the manifest check run together here and
		// are not repeated once umpMode holds any other value.
		if (umpMode == -1) {
			// The use_ump_gdpr online value is parsed with 1 passed as the fallback; only 0 turns
			// UMP off, so a value such as 2 still counts as on.
			umpMode = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("use_ump_gdpr"), 1);
			// When getContext yields null, checkAdMobAppId answers true, and that answer stays
			// cached.
			adMobAppIdPresent = checkAdMobAppId(getContext());
		}
		//关闭 为0
		return umpMode != 0 && adMobAppIdPresent;
	}
	
	private boolean checkAdMobAppId(Context context){
		// Without a Context the manifest cannot be read, so the ID is assumed present rather than
		// turning UMP off.
		if(context==null){
			return true;
		}
		String appId = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				BaseBundle metaData = applicationInfo.metaData;
				if (metaData != null) {
					appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
				}
			}
		} catch (Exception ignored) {
		}
		// An empty or missing meta-data value, or any exception while reading it, gives false,
		// which makes isUseUmp return false.
		return !TextUtils.isEmpty(appId);
	}
	
	/**
	 * 获取应用Context，优先使用保存的上下文，兜底使用应用上下文
	 * @return 应用Context
	 */
	private Context getContext(){
		// Once set, the weak reference is returned as is even if its Context was collected, so
		// callers can receive null here instead of the application fallback.
		if (contextRef != null) {
			return contextRef.get();
		} else {
			// Reached only when init was never called; the application Context then stays stored
			// for later calls.
			contextRef = new WeakReference<Context>(UserAppHelper.curApp().getApplicationContext());
			return contextRef.get();
		}
	}
}
