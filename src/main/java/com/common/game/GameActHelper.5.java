package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.facade.AppWidgetHelper;
import app.facade.WatchHelper;
import app.privacy.GdprHelper;
import app.privacy.PrivacyHelper;
import app.remoteconfig.RemoteConfigHelper;
import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.net.NetUtils;
import com.common.common.utils.AesCipher;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DeviceModelUtils;
import com.common.common.utils.Logger;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.third.manager.InAppReview;
import java.lang.reflect.Method;
import java.util.Locale;

import uatt.UattConfig;
import underage.EldeZoHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static C2dxSound sC2dSound;

    /**
     * getSystemLanguage returns an index into this array, and also returns hardcoded indices (1,
     * 2, 6, 7, 15, 22) for special cases. Reordering or inserting entries changes the returned
     * codes unless those constants are updated too.
     */
    public static String[] SYS_LANGUAGE = new String[]{"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF",
            "RU", "KO", "JA", "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    private static boolean isFirstSenceLoadEnd = false;
    /**
     * Stays 1 until initOrientation copies the Configuration orientation from the main activity.
     */
    public static int orientation = 1;

    /**
     * 获取服务器时区
     */
    public static int getServerTimeZoneStatic() {
        Logger.LogD(TAG, "getServerTimeZoneStatic");
        String sTimeZone = CommonUtil.getServerTimeZone();
        // 99 is returned when the server time zone is empty, and it is also the fallback passed to
        // the parser. Only "+" is removed, so "+8" gives 8 and "-5" gives -5.
        int mRet = 99;
        if (!TextUtils.isEmpty(sTimeZone)) {
            sTimeZone = sTimeZone.replace("+", "");
            mRet = ConfigValueParser.parseInt(sTimeZone, 99);
        }
        return mRet;
    }

    /**
     * 获取分享模式
     */
    public static int getShareMode() {
        Logger.LogD(TAG, "getShareMode");
        // A configured 0 is treated like the default, so this never returns 0 when the value comes
        // back as 0.
        int shareMode = ConstantReader.getAdsContantValueInt("ShareMode", 2);
        if (shareMode == 0) {
            shareMode = 2;
        }
        return shareMode;
    }

    /**
     * 获取分享网址
     */
    @JavascriptInterface
    public static String getShareUrl() {
        Logger.LogD(TAG, "getShareUrl");
        String shareUrl = "";
        UserApp app = UserApp.curApp();
        if (app == null) {
            return shareUrl;
        }
        //如果在线参数存在 使用在线参数
        shareUrl = RemoteConfigHelper.getConfig("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            //否则读取本地配置
            shareUrl = ConstantReader.getAdsContantValueString("ShareUrl", null);
        }
        //如果都没有 使用应用链接
        if (TextUtils.isEmpty(shareUrl)) {
            String curUriHead;
            //谷歌渠道
            if (UserApp.curApp().getAppChannel().contains("google")
                    || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    curUriHead = new String(AesCipher.decodeBase64("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                    curUriHead = "";
                }
                shareUrl = curUriHead + UserApp.curApp().getPackageName();
            }
            //国内渠道
            else {
                try {
                    curUriHead = new String(AesCipher.decodeBase64("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                    curUriHead = "";
                }
                shareUrl = curUriHead + UserApp.curApp().getPackageName();
            }
        }
        return shareUrl;
    }

    /**
     * 获取适龄提示
     */
    public static String getShiLingTiShiStatic() {
        return getShilingtishi(1);
    }

    /**
     * 获取适龄提示
     *
     * @param pEnter 传1时去掉换行，显示为一行
     */
    public static String getShilingtishi(int pEnter) {
        Logger.LogD(TAG, "getShilingtishi");
        String mShiLingTiShi = "";
        // The text is built only when the underage icon is not shown. getUnderAgeLimitLevelStatic
        // does the opposite, so at most one of the two yields a value.
        if (!isShowUnderAgeIconStatic()) {
            String defalutDhilingtishi = UserApp.curApp().getResources()
                    .getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName()));
            int underAgeLimitLevel = EldeZoHelper.getUnderageLimit();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            //适龄等级为0 认为是不需要显示提示
            if (underAgeLimitLevel != 0) {
                if (!TextUtils.isEmpty(defalutDhilingtishi)) {
                    //提示词中包含_age_字符串 需要替换成适龄等级
                    if (defalutDhilingtishi.contains("_age_")) {
                        mShiLingTiShi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
                    }
                }
            }
        }
        if (pEnter == 1 && !TextUtils.isEmpty(mShiLingTiShi)) {
            // Newlines are removed only for pEnter == 1. The text is otherwise returned with its
            // line breaks.
            mShiLingTiShi = mShiLingTiShi.replaceAll("\n", "");
        }
        UserApp.LogD("获取适龄提示：" + mShiLingTiShi);
        return mShiLingTiShi;
    }

    /**
     * 启动次数
     */
    @JavascriptInterface
    public static int getStartNum() {
        Logger.LogD(TAG, "getStartNum");
        int count = AppLaunchTracker.getInstance().getStartCount();
        Logger.LogD(TAG, "getStartNum---count:" + count);
        return count;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Logger.LogD(TAG, "getStatusBarHeight");
        return BaseActivityHelper.getStatusBarHeight(context);
    }

    /**
     * 获取订阅结果
     */
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey) {
        Logger.LogD(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    /**
     * 获取系统语言
     */
    @Deprecated
    @JavascriptInterface
    public static int getSystemLanguage() {
        // Returns the SYS_LANGUAGE index for the OS language, with 0 (EN) for empty or unknown
        // values. For example, "PT_BR" gives 13 and "ZH_TW" gives 2.
        String _language = getOsLanguage();
        Logger.LogD(TAG, "getSystemLanguage:" + _language);
        _language = _language.toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(_language)) {
            return 0;
        }
        // Chinese and Spanish are split by region before the generic loop. Otherwise "ZH_CN" or
        // "ES_MX" could stop at the plain "ZH" or "ES" entry.
        if (_language.contains("ZH_") || _language.equals("ZH")) {
            if (_language.contains("CN")) {
                return 1;
            }
            return 2;
        }
        if (_language.contains("ES_") || _language.equals("ES")) {
            if (_language.contains("MX")) {
                return 7;
            }
            return 6;
        }
        // Norwegian codes are mapped to the "NO" entry here. The loop would not match them,
        // because neither "NB_NO" nor "NN_NO" contains "NO_".
        if (_language.equals("NB_NO") || _language.equals("NN_NO") || _language.equals("NO")) {
            return 15;
        }
        // "IN_ID" is mapped to the "ID" entry (index 22), since it contains no "ID_" and would
        // otherwise fall through to 0.
        if (_language.equals("IN_ID")) {
            return 22;
        }
        // First match wins. An entry matches either exactly or as a "XX_" prefix inside the code,
        // so "EN_US" resolves to 0.
        for (int i = 0; i < SYS_LANGUAGE.length; i++) {
            if (_language.equals(SYS_LANGUAGE[i])) {
                return i;
            }
            if (_language.contains(SYS_LANGUAGE[i] + "_")) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取用户协议服务网站地址
     */
    @Deprecated
    public static String getTermsServiceUrlStatic() {
        Logger.LogD(TAG, "getTermsServiceUrlStatic");
        //谷歌渠道
        boolean isGooglePlayChannel = UserApp.getAppChannelStatic().contains("google");
        // The google channel uses the configured URL, which may be "". Other channels always get
        // the bundled asset page.
        if (isGooglePlayChannel) {
            return ConstantReader.getAdsContantValueString("TermsServiceUrl", "");
        } else {
            return "file:///android_asset/agreement.html";
        }
    }

    /**
     * 获取UUID
     */
    @JavascriptInterface
    public static String getUUID() {
        Logger.LogD(TAG, "getUUID");
        return UserApp.getUUID();
    }

    /**
     * 获取 uatt 配置
     */
    public static String getUatt() {
        Logger.LogD(TAG, "getUatt---call");
        return UattConfig.getUattConfig();
    }

    /**
     * 获取umeng appkey
     */
    public static String getUmengAppKey() {
        Logger.LogD(TAG, "getUmengAppKey ");
        return UserAppHelper.getUmengAppKey();
    }

    /**
     * 获取适龄等级
     */
    public static int getUnderAgeLimitLevelStatic() {
        int level = 0;
        //表示需要显示适龄UI
        if (GameActHelper.isShowUnderAgeIconStatic()) {
            level = EldeZoHelper.getUnderageLimit();
        }
        Logger.LogD(TAG, "getUnderAgeLimitLevelStatic---level:" + level);
        return level;
    }

    /**
     * 获取用户使用APP启动次数
     */
    public static int getUserLauncherCount() {
        Logger.LogD(TAG, "getUserLauncherCount");
        return BaseActivityHelper.getUserLauncherCount();
    }

    /**
     * 获取VersionCode
     */
    @JavascriptInterface
    public static int getVersionCode() {
        Logger.LogD(TAG, "getVersionCode");
        return UserApp.getVersionCode(UserApp.curApp());
    }

    /**
     * 获取VersionName
     */
    @JavascriptInterface
    public static String getVersionName() {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    /**
     * 获取激励视频信息
     */
    public static int getVideoFillInfoStatic() {
        Logger.LogD(TAG, "getVideoFillInfoStatic");
        return ConstantReader.getAdsContantValueInt("VideoFillInfo", 0);
    }

    /**
     * 获得视频广告状态
     */
    @JavascriptInterface
    public static int getVideoStatus() {
        Logger.LogD(TAG, "getVideoStatus");
        // Returns 2 when video is allowed and ready, 1 when it is allowed but not ready, and 0
        // when it is not allowed.
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        }
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取支付周期时间
     */
    public static int getZhifuCheckIntervalStatic() {
        Logger.LogD(TAG, "getZhifuCheckIntervalStatic");
        String zhifuCheckInerval = RemoteConfigHelper.getConfig("ZhifuCheckInerval");
        int time = 0;
        try {
            // A missing or non-numeric config value throws here and falls back to 30. Anything at
            // or below 5 is raised to 5, so "3" gives 5.
            time = Integer.valueOf(zhifuCheckInerval);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + zhifuCheckInerval);
            time = 30;
        }
        if (time <= 5) {
            time = 5;
        }
        return time;
    }

    /**
     * 获取资源 Zip 文件下载地址
     */
    public static String getZipDownLoadUrlStatic() {
        Logger.LogD(TAG, "getZipDownLoadUrlStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        return GameResRootUrl.getInstance().getDownloadUrl(mainAct);
    }

    /**
     * 跳转到壁纸设置页面
     */
    public static void goToWallpaperSettingStatic() {
    }

    /**
     * 跳转到应用商店
     */
    public static void gotoAppStore(String link) {
        Logger.LogD(TAG, "gotoAppStore");
        gotoAppStore(link, null);
    }

    /**
     * 隐私政策页面地址外链
     */
    @Deprecated
    @JavascriptInterface
    public static void gotoPrivacyPolicyForeignStatic() {
    }

    /**
     * 跳转隐私政策页
     */
    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic() {
        Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
        PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 服务条款页地址外链
     */
    @Deprecated
    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic() {
    }

    /**
     * 跳转服务条款页
     */
    @JavascriptInterface
    public static void gotoTermsServiceStatic() {
        Logger.LogD(TAG, "gotoTermsServiceStatic");
        PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取是否有未完成的订单
     */
    public static boolean hasUnFinishOrderStatic(String pProductID) {
        Logger.LogD(TAG, "hasUnFinishOrderStatic");
        return PayManagerTemplate.hasUnFinishOrderStatic(pProductID);
    }

    @JavascriptInterface
    /**横幅广告隐藏*/
    public static void hideBanner() {
        AdsManagerHelper.getInstance().hideBanner();
    }

    /**
     * 横幅广告隐藏
     */
    public static void hideBannerStatic() {
        Logger.LogD(TAG, "hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    /**
     * 应用内评价
     */
    public static void inAppReviewStatic() {
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }
        // Review UI is started on the main thread, and only when the main activity exists and is
        // not finishing.
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                if (canJumpStoreComment) {
                    PayManagerTemplate.getInstance().jumpStoreComment();
                } else {
                    try {
                        // reviewToGooglePlay is looked up by name and invoked with a null target,
                        // so it must stay a public static no-arg method. A rename or a missing
                        // method is only logged here, never thrown.
                        Method method = InAppReview.class.getMethod("reviewToGooglePlay");
                        method.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 初始化默认属性
     */
    public static void initDefUserProps() {
        Logger.LogD(TAG, "initDefUserProps");
        UserApp.initDefUserProps();
    }

    /**
     * 初始化游戏内信息流广告
     */
    public static void initFeedAdsStatic(int pBtnStartCount, int pBtnEndCount) {
        Logger.LogD(TAG, "initFeedAdsStatic  startSceneCount = " + pBtnStartCount + ", overSceneCount = " + pBtnEndCount);
        FeedAdsGameHelper.initFeedAdsStatic(pBtnStartCount, pBtnEndCount);
    }

    public static void initGame(Activity mainAct) {
        // The sound object is held statically and replaced on each call.
        sC2dSound = new C2dxSound(mainAct);
    }

    /**
     * 初始化游戏内大图
     */
    public static void initGameOverBigAdsStatic() {
        Logger.LogD(TAG, "initGameOverBigAdsStatic ");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    /**
     * 初始化全局参数
     */
    public static void initGlobalParams() {
        Logger.LogD(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }

    /**
     * 初始化屏幕方向
     */
    public static void initOrientation() {
        Logger.LogD(TAG, "initOrientation");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        orientation = mainAct.getResources().getConfiguration().orientation;
    }

    public static void initShareSDK(MainGameAct msgLopper) {
    }

    public static void initShareSDKInApplication(Context context) {
    }

    public static void initWatchConnect() {
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int pStatus) {
                // The connection status is passed to UserGameHelper unchanged.
                UserGameHelper.initWatchConnect(pStatus);
            }
        });
    }

    /**
     * 判断插屏是否准备好
     */
    public static boolean interstitialIsReadyStatic() {
        Logger.LogD(TAG, "interstitialIsReadyStatic");
        // Uses an empty game tag and placement "0".
        return isInterstitialReadyStatic("", "0");
    }

    /**
     * 是否是A/Z测广告
     */
    public static boolean isAdAZTestStatic() {
        Logger.LogD(TAG, "isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic();
    }

    /**
     * 是否允许发送消息通知给用户
     */
    public static int isAllowedUserNotificationStatic() {
        int result = 0;
        return result;
    }

    /**
     * 检测应用程序是否被安装
     *
     * @pIndex 参数含义与 getAppPackage 一致
     */
    public static boolean isAppInstalled(int pIndex) {
        Logger.LogD(TAG, "isAppInstalled");
        Context context = UserAppHelper.getInstance().getMainAct();
        String pkgName = getAppPackage(pIndex);
        return UserApp.checkInstallPkg(context, pkgName);
    }

    /**
     * 判断sd状态// 是否可读写
     */
    public static boolean isAvailable() {
        Logger.LogD(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        Logger.LogD(TAG, "isAvailable---state:" + state);
        // Also true for a read-only mount, so a true result does not guarantee the storage is
        // writable.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isControlInsterAndBidAds() {
        Logger.LogD(TAG, "isControlInsterAndBidAds");
        // True only when the local flag is on and the online value is 0. A missing or unparseable
        // online value counts as 0, while any non-zero online value turns this off.
        boolean b_controlInsterAndBidAds = ConstantReader.getAdsContantValueBool("controlGameOverBigAds", false);
        int onlineKV = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("controlGameOverBigAds"), 0);
        return (b_controlInsterAndBidAds && onlineKV == 0);
    }

    /**
     * 判断当前版本与在线参数版本是否一致
     */
    public static boolean isCurrentVersionOnlineParam() {
        Logger.LogD(TAG, "call isCurrentVersionOnlineParam");
        String mOnlineVersion = RemoteConfigHelper.getConfig("_cur_req_ver");
        String mCurVersion = AppVersionHelper.getInstance().getFormattedVersion(UserApp.curApp());

        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "Current request online version = " + mOnlineVersion);
            Logger.LogD(TAG, "Current version = " + mCurVersion);
        }

        // Exact string match between the version the remote config was requested for and the
        // formatted local version.
        return mOnlineVersion.equals(mCurVersion);
    }

    /**
     * 判断自定义定制广告是否准备好
     */
    public static boolean isCustomVideoReadyStatic(int pIndex) {
        Logger.LogD(TAG, "isCustomVideoReadyStatic" + pIndex);
        return AdsManagerHelper.getInstance().isVideoReady(pIndex);
    }

    /**
     * 是否为调试版
     */
    public static boolean isDebugVersion() {
        Logger.LogD(TAG, "isDebugVersion");
        return UserApp.isDebugVersion();
    }

    /**
     * 是否为开发版本
     */
    public static boolean isDevVersion() {
        Logger.LogD(TAG, "isDevVersion");
        return UserApp.isDevVersion();
    }

    @JavascriptInterface
    public static boolean isFirstStartVer() {
        Logger.LogD(TAG, "isFirstStartVer");
        boolean result = AppLaunchTracker.getInstance().isFirstStartVersion();
        Logger.LogD(TAG, "isFirstStartVer---result:" + result);
        return result;
    }

    /**
     * 是否是折叠屏设备
     */
    public static boolean isFolderScreenDevice() {
        Context mContext = UserAppHelper.curApp();
        boolean result = DeviceModelUtils.isSpecialDevice(mContext);
        Logger.LogD(TAG, "isFolderScreenDevice:" + result);
        return result;
    }

    public static boolean isGameFirstScenceLoadEnd() {
        Logger.LogD(TAG, "isGameFirstScenceLoadEnd");
        return isFirstSenceLoadEnd;
    }

    /**
     * 是否为HWPPS
     */
    public static boolean isHWPPS() {
        Logger.LogD(TAG, "isHWPPS");
        return UserAppHelper.isHWPPS();
    }

    @JavascriptInterface
    public static boolean isInstallVersion() {
        Logger.LogD(TAG, "isInstallVersion");
        String install = getInstallVersion();
        String current = getVersionName();
        // True only when the recorded install version is non-empty and equals the current version
        // name.
        if (install != null && install.length() > 0 && install.equals(current)) {
            return true;
        }
        return false;
    }

    /**
     * 判断插屏是否准备好
     * game 游戏标识，placement 默认传 0
     */
    public static boolean isInterstitialReadyStatic(String pGame) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + pGame);
        return isInterstitialReadyStatic(pGame, "0");
    }

    public static boolean isNeedResotreStatic() {
        Logger.LogD(TAG, "isNeedResotreStatic");
        return PayManagerTemplate.isNeedResotreStatic();
    }

    /**
     * 判断是否有网络访问
     */
    public static boolean isNetworkConnectStatic() {
        Logger.LogD(TAG, "isNetworkConnectStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        return NetUtils.isNetworkActive(mainAct);
    }

    /**
     * 是否无插屏广告
     */
    public static boolean isNoInterstitial() {
        Logger.LogD(TAG, "isNoInterstitial ");
        return AdsManagerHelper.getInstance().isNoInterstitial();
    }

    /**
     * 在线参数是否可用
     */
    public static boolean isOnlineParamReady() {
        Logger.LogD(TAG, "isOnlineParamReady---call");
        return RemoteConfigHelper.isConfigReady();
    }

    /**
     * 是否购买广告去除包
     */
    public static boolean isOpenRemoveAds() {
        Logger.LogD(TAG, "isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds();
    }

    /**
     * 是否购买了视频看广告免广告包。(单独视频广告去广告包）
     */
    public static boolean isOpenRemoveVideoAds() {
        UserApp.LogD(TAG, "游戏调用，isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
    }

    /**
     * 是否在欧洲经济区和未知地区
     */
    public static boolean isRequestLocationInEeaOrUnknownStatic() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
        return GdprHelper.isLocationInEeaOrUnknown();
    }

    public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
        return GdprHelper.isLocationInEeaOrUnknown();
    }

    /**
     * 判断操作系统是否为Root
     */
    @JavascriptInterface
    public static boolean isRootSystem() {
        Logger.LogD(TAG, "isRootSystem");
        return UserApp.isRootSystem();
    }

    public static boolean isSatisfiedGDPREngagementStatic() {
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic");
        boolean result = GdprHelper.isGdprEngagementSatisfied();
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
        return result;
    }

    public static boolean isShowAdsBuyItems() {
        Logger.LogD(TAG, "isShowAdsBuyItems");
        boolean isShowAdsBuyItems = false;
        isShowAdsBuyItems = ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
        // Purchase items are shown only if the flag is on and at least one ad type (banner,
        // interstitial, splash or video) is enabled.
        if (isShowAdsBuyItems) {
            boolean showBannerAds = ConstantReader.getAdsContantValueBool("ShowBannerAd", false);
            boolean showInterstitialAd = ConstantReader.getAdsContantValueBool("ShowInterstitialAd", false);
            boolean showSplashAd = ConstantReader.getAdsContantValueBool("ShowSplashAd", false);
            boolean showVideoAd = ConstantReader.getAdsContantValueBool("ShowVideoAd", false);
            if (!showBannerAds && !showInterstitialAd && !showSplashAd && !showVideoAd) {
                isShowAdsBuyItems = false;
            }
        }
        return isShowAdsBuyItems;
    }

    /**
     * 是否显示着陆页价格大于30
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        Logger.LogD(TAG, "isShowBuyPriceMoreThen30Static");
        return PayManagerTemplate.isShowBuyPriceMoreThen30Static();
    }

    public static boolean isShowContactInformation() {
        Logger.LogD(TAG, "isShowContactInformation");
        return ConstantReader.getAdsContantValueBool("ShowContactInformation", true);
    }

    /**
     * 是否显示游戏评价
     */
    @JavascriptInterface
    public static boolean isShowEvaluate() {
        Logger.LogD(TAG, "isShowEvaluate");
        // 隐藏评论
        if(UserApp.getAppVerType().contains("HIDDEN_COMMENT0")){
            return false;
        }
        boolean result = ConstantReader.getAdsContantValueBool("isShowComment", true);
        return result;
    }

    public static boolean isShowExternWidgetStatic() {
        Logger.LogD(TAG, "isShowExternWidgetStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        // Returns false when there is no main activity yet.
        if (mainAct != null) {
            return AppWidgetHelper.isShowExternWidget(mainAct);
        }
        return false;
    }
}
