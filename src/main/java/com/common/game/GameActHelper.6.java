package com.common.game;

import facade.AccountHelper;
import app.facade.AppWidgetHelper;
import app.facade.FeedBackHelper;
import app.facade.FeedNativeHelper;
import app.login.LoginFailedListener;
import app.privacy.PrivacyHelper;
import app.remoteconfig.RemoteConfigHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.ThirdLoginHelper;
import com.common.common.login.UserInfo;
import com.common.common.utils.AppInfoUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.game.feed.C2dxAdsViewHelper;
import java.util.HashMap;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();

    @JavascriptInterface
    public static void log(final String log) {
    }

    //登录接口
    //点击登录按钮后的拉起界面
    public static void loginComStatic(final int inOrOut) {
        Logger.LogD(TAG, "loginComStatic---inOrOut:" + inOrOut);
        // The top activity must be a MainGameAct, because the cast throws for any other activity
        // or for null.
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getTopActivity();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String loginType = String.valueOf(ThirdLoginHelper.getLoginType(UserAppHelper.getInstance().getMainAct()));
                LoginFailedListener listener = new LoginFailedListener() {
                    @Override
                    public void onLoginFailed(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        // The game receives 0 with the message on failure and 1 with the
                        // serialized user info on success.
                        UserGameHelper.loginCallback(0, msg);
                    }

                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));
                    }
                };
                // Login type "2" goes to the tourist bind flow and ignores inOrOut. All other
                // types pass inOrOut and the type string to loginWithType.
                if (TextUtils.equals("2", loginType)) {
                    AccountHelper.touristBindLogin(listener);
                } else {
                    AccountHelper.loginWithType(inOrOut, loginType, listener);
                }
            }
        });

    }


    public static void loginDismissDialog() {
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }

    //loginGetCurrentUserInfo
    /*
     功能：
      获取当前登录用户信息，结果通过 UserGameHelper.loginGetUserInfoCallback 回调给游戏，
      未取到时回调空字符串
         */
    public static void loginGetCurrentUserInfo() {
        Logger.LogD(TAG, "loginGetCurrentUserInfo");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no main activity, or one that is finishing, this returns without any callback, so
        // the game gets no answer at all.
        if (act == null || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean loginParam = false;
                String userInfoStr = AccountHelper.getUserInfoString(loginParam);
                Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                // A null or empty result is always reported to the game as "", never as null.
                if (TextUtils.isEmpty(userInfoStr)) {
                    UserGameHelper.loginGetUserInfoCallback("");
                } else {
                    UserGameHelper.loginGetUserInfoCallback(userInfoStr);
                }
            }
        });
    }

    @Deprecated
    public static boolean isShowForeignPolicy() {
        return false;
    }

    public static boolean isSupportLogStatic() {
        Logger.LogD(TAG, "isSupportLogStatic");
        boolean result = Logger.isShowLog();
        Logger.LogD(TAG, "isSupportLogStatic---result:" + result);
        return result;
    }

    public static boolean isSupportCollectGameLog() {
        Logger.LogD(TAG, "isSupportCollectGameLog---call");
        // An unset isOpenGameLogCollect defaults to false.
        return ConstantReader.getAdsContantValueBool("isOpenGameLogCollect", false);
    }

    public static boolean isVideoReadyStatic() {
        Logger.LogD(TAG, "isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady();
    }

    public static boolean isShowVideoStatic() {
        Logger.LogD(TAG, "isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo();
    }

    public static boolean isShowUserProtocolStatic() {  //当前游戏是否显示使用协议
        Logger.LogD(TAG, "isShowUserProtocolStatic");
        // An unset isShowUserProtocol defaults to true.
        return ConstantReader.getAdsContantValueBool("isShowUserProtocol", true);
    }

    public static boolean isSupportOfferWallAdsStatic() { //是否支持游戏内展示OfferWall广告
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds();
    }

    /**
     * 是否展示游戏内统一的实名信息入口
     */
    public static boolean isShowRealNameRegistration() {
        Logger.LogD(TAG, "isShowRealNameRegistration");
        //是否展示游戏内统一的实名信息入口(true:展示,false:不展示)
        return ConstantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
    }

    public static boolean isShowShare() {  //是否展示分享入口
        Logger.LogD(TAG, "isShowShare");
        //是否展示游游戏内统一的分享(true:展示,false:不展示)
        if (ConstantReader.getAdsContantValueBool("ShowShare", true)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShowFeedback() {  //是否展示反馈入口
        Logger.LogD(TAG, "isShowFeedback");
        //是否展示游游戏内统一的反馈(true:展示,false:不展示)
        return FeedBackHelper.isFeedbackShown();
    }

    public static boolean isShowPolicy() {
        Logger.LogD(TAG, "isShowPolicy");
        return PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getMainAct());
    } //是否展示隐私协议入口

    public static boolean isShowUnderAgeIconStatic() {
        //是否展示游游戏内统一的防沉迷入口(true:展示,false:不展示)
        //仅当 getAppLocal() 为 0 且国家码为 cn 时才读取 ShowUnderAgeIcon 配置
        if ((getAppLocal() == 0) && "cn".equalsIgnoreCase(DevicesUtils.getCountryCode(UserApp.curApp()))) {
            // An unset ShowUnderAgeIcon defaults to true once the region check passes.
            boolean result = ConstantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
            Logger.LogD(TAG, "isShowUnderAgeIconStatic:" + result);
            return result;
        }
        Logger.LogD(TAG, "isShowUnderAgeIconStatic:false");
        return false;
    }

    public static boolean isShowGameAdsBtnStatic() {
        Logger.LogD(TAG, "isShowGameAdsBtnStatic");
        //是否展示开发者广告入口(true:展示,false:不展示)
        return AdsManagerHelper.getInstance().isShowGameAdsBtn();
    }

    public static boolean isShowWallPaperStatic() {  //是否展示壁纸广告入口
        return false;
    }

    public static boolean isShowMoreSettingStatic() { //是否展示更多设置
        Logger.LogD(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        //在线参数：配置为“0”时不显示更多设置
        String showMoreSetting = RemoteConfigHelper.getConfig("show_more_setting");
        Logger.LogD(TAG, "在线参数：show_more_setting: " + showMoreSetting);

        boolean isDomestic = LocationUtils.isLocationOff();
        Logger.LogD(TAG, "当前地区：" + (isDomestic?"国内":"国外"));

        // A missing remote value counts as "show", since only the exact string "0" hides the
        // entry. Both conditions must hold, so isLocationOff returning false always hides it.
        boolean result = isDomestic && !TextUtils.equals("0", showMoreSetting);
        Logger.LogD(TAG, "返回游戏是否显示更多设置：" + (result?"显示":"不显示"));

        return result;
    }

    public static boolean isShowOneEntraceForMoreGameStatic() { //是否展示一个入口多个游戏(多玩法)
        Logger.LogD(TAG, "isShowOneEntraceForMoreGameStatic");
        boolean isShowOneEntraceForMoreGame = ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
        // This returns true only when the flag is on, the install check passes and the build is
        // under 3 days old. Every other path returns false.
        if(isShowOneEntraceForMoreGame) {
            Context mainActivity = UserAppHelper.getInstance().getMainAct();
            if(BaseActivityHelper.isInstallVersion(mainActivity)) {
                long appBuildTime = CommonUtil.getBuildTime(UserApp.curApp());
                long currTime = System.currentTimeMillis() / 1000;
                long deltaTime = currTime - appBuildTime;
                // deltaTime is in seconds because currentTimeMillis is divided by 1000, so
                // getBuildTime must also return seconds. The threshold is 3*24*60*60 = 259200 s. A
                // build 100000 s old returns true, and one 300000 s old returns false.
                if( deltaTime >= 3*24*60*60) { //3天内的算新用户, 否则算老用户
                    UserApp.LogE(TAG,"OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
                    return false;
                } else {
                    UserApp.LogE(TAG,"OneMoreGame 新用户3天内，不显示多玩法");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSupportPayStatic() {
        Logger.LogD(TAG, "isSupportPayStatic");
        return PayManagerTemplate.isSupportPayStatic();
    }

    public static boolean isSpliteChannelMode() {
        Logger.LogD(TAG, "isSpliteChannelMode");
        return ChannelUtil.getInstance().hasMultipleChannels();
    }

    public static void loginGetUserDataStatic(String keyInfo){
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        AccountHelper.loginGetUserData(keyInfo);
    }

    public static void loginAppServerStatic(){
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountHelper.loginAppServer();
    }

    public static int loginServerStateStatic(){
        int loginState =  AccountHelper.getLoginState();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static boolean linkToMailMessageInfo(String mailMessageInfo) {    //	   意见反馈

        Logger.LogD(TAG, "linkToMailMessageInfo info " + mailMessageInfo);

        Context context = UserAppHelper.getInstance().getMainAct();

        // With no main activity this returns false without attempting the mail link.
        if (context == null) {
            Logger.LogD(TAG, "linkToMailMessageInfo ctx null.");
            return false;
        }

        return CommonUtil.linkToMailMessageInfo(context, mailMessageInfo);
    }

    public static boolean linkToWeiboProfileInfo(String url) {
        Logger.LogD(TAG, "linkToWeiboProfileInfo---call");
        boolean ret = false;

        Context context = UserAppHelper.getInstance().getMainAct();

        if (context != null) {
            Intent in = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            in.addCategory(android.content.Intent.CATEGORY_DEFAULT);
            in.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
            if(AppInfoUtils.getInstance().isWeiboInstalled(context)) {
                // Only an installed Weibo app leads to a start attempt. ret becomes true once
                // safeStartActivity is called, whatever that call does.
                in.setData(Uri.parse(url));
                safeStartActivity(context, in);
                ret = true;
            }
        }

        // The analytics event is always sent, including when the context is null or Weibo is
        // missing, and both of those cases are reported as "fail".
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "linkToWeiboProfileInfo");
        map.put("content", url);
        map.put("result", ret?"success" : "fail");
        StatisticUtils.onNewEvent("app_deep_link_analytics", map);
        return ret;
    }

    public static boolean isSupportQuickAdd() {
        //是否支持桌面快捷方式添加
        Logger.LogD(TAG, "isSupportQuickAdd");
        Context ctx = UserAppHelper.getInstance().getMainAct();
        // With no main activity this returns false.
        if (ctx != null) {
            return AppWidgetHelper.isSupportQuickAdd(ctx);
        }
        return false;
    }

    //屏幕尺寸为 large 及以上时视为平板
    public static boolean isTabletDevice(Context context) {
        Logger.LogD(TAG, "isTabletDevice");
        // 0x0f isolates the screen size bits. 3 is large and 4 is xlarge, so both count as
        // tablets, while small (1) and normal (2) do not. The context must be non-null.
        return (context.getResources().getConfiguration().screenLayout & 0xf) >= 3;
    }

    public static void loadProductInfoStatic(String skus) {
        Logger.LogD(TAG, "loadProductInfoStatic skus = " + skus);
        PayManagerTemplate.loadProductInfoStatic(skus);
    }

    /**
     * 获取WiFi是否已开启
     */
    @JavascriptInterface
    public static boolean isWifi() {
        Logger.LogD(TAG, "isWifi");
        // "wifi" is the Wi-Fi system service name. This only reports whether the radio is switched
        // on, not whether a network is connected.
        WifiManager wm = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService("wifi");
        return wm.isWifiEnabled();
    }

    public static void killProcess() {
        Logger.LogD(TAG, "killProcess");
        UserApp.killProcess();
    }


    /**
     * 加载广告
     */
    public static int loadAdsNew(final int index, final int position, final int speed) {
        UserApp.LogD(TAG, "loadAdsNew index = " + index + ", scene = " + position + ", id = " + speed);
        return C2dxAdsViewHelper.loadAdsNew(index, position, speed);
    }

    public static  int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int type, int x, int y, int width, int height) {
        UserApp.LogD(TAG,"showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey + " type:" + type + " x:" + x + " y:" + y + " width:" + width + " height:" + height);
        return FeedNativeHelper.getInstance().loadAndShowNewIconAndStreamerAds(adKey, type, x, y, width, height);
    }

    public static void jumpToGPSSettingStatic() { //跳转到定位设置界面
        Logger.LogD(TAG, "jumpToGPSSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The intent is always built just above, so the null guard in
                    // startLocationSettings never stops it here. The main activity is fetched
                    // again on the UI thread.
                    startLocationSettings(UserAppHelper.getInstance().getMainAct(), intent);
                }

                //记录调用后启动Activity，intent为空时不启动
                public static void startLocationSettings(Context context, Intent intent) {
                    com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    public static void jumpToSettingStatic() { //跳转到手机设置页
        Logger.LogD(TAG, "jumpToSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_SETTINGS);
                    // The intent is always non-null here too, so the settings page opens whenever
                    // the main activity is available on the UI thread.
                    startSystemSettings(UserAppHelper.getInstance().getMainAct(), intent);
                }

                //记录调用后启动Activity，intent为空时不启动
                public static void startSystemSettings(Context context, Intent intent) {
                    com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    //跳转到权限管理界面 miui work
    public static void jumpToPermissionSettingStatic() {
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String device = Build.MANUFACTURER;
                    Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + device);
                    // Only manufacturers equal to "Xiaomi", ignoring case, get a settings page. On
                    // every other device this does nothing.
                    if ("Xiaomi".equalsIgnoreCase(device)) {
                        // The fallbacks run in order. If an activity cannot be started, the
                        // exception moves on to the next page, and the app details page is tried
                        // last.
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startPermissionSettings(mainAct, intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.putExtra("extra_pkgname", getPackageName());
                                startPermissionSettings(mainAct, intent);
                            } catch (Exception e1) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // This last attempt has no catch, so a failure here propagates out
                                // of the UI runnable.
                                startPermissionSettings(mainAct, intent);
                            }
                        }
                    }
                }

                //记录调用后启动Activity，intent为空时不启动
                public static void startPermissionSettings(Activity activity, Intent intent) {
                    com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }

    public static void launcherMiniGame(String gameID) {
        Logger.LogD(TAG, "launcherMiniGame---gameID:" + gameID);
        GameBoxLauncherDelegate delegate = new GameBoxLauncherDelegate() {

            @Override
            public void onLaunched() {
                // A launch is reported as 0 with an empty message and an error as -1 with its
                // message. A finished download is only logged and sends nothing to the game.
                int code = 0;
                String msg = "";
                UserGameHelper.launcherMiniGameCallback(code, msg);
            }

            @Override
            public void onDownloaded(String path) {
                UserApp.LogD(TAG, "启动小游戏，下载资源成功：" + path);
            }

            @Override
            public void onError(int code, String msg) {
                UserApp.LogD(TAG, "启动小游戏失败{code:" + code + ", msg:" + msg + "}");
                UserGameHelper.launcherMiniGameCallback(-1, msg);
            }
        };
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameID, delegate);

    }

    public static boolean launcherByVivoGameCenterStatic() {
        Logger.LogD(TAG, "launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    public static void loginFacebookStatic() {
        Logger.LogD(TAG, "loginFacebookStatic");

        UserAppHelper.getInstance().getMainAct();
        // The main activity must be non-null, since runOnUiThread is called on it without a check.
        Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String loginId = "";
                // loginType goes in the first argument, the same position loginComStatic uses for
                // inOrOut, and the type string is empty.
                final int loginType = 107;
                // Only the failure path reports back to the game from here, with code 0.
                LoginFailedListener listener = (failCode, failMsg) -> {
                        UserGameHelper.loginCallback(0, failMsg);
                };
                AccountHelper.loginWithType(loginType, loginId, listener);
            }
        });
    }

    public static  void jumpToSetAccessRightStatic() {
        Logger.LogD(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // This runs on the calling thread and needs a non-null main activity for both the package
        // name and the start.
        intent.setData(Uri.fromParts("package",UserAppHelper.getInstance().getMainAct().getPackageName(),null));
        safeStartActivity(UserAppHelper.getInstance().getMainAct(), intent);
    }

    public static void jumpGameRecommendStatic() {
        Logger.LogD(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void jumpToAppSetting() { //	   应用设置页
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }
}
