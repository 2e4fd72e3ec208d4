package com.common.game;

import app.facade.AnnouncementHelper;
import app.facade.DeviceInfoHelper;
import app.facade.GameLogHelper;
import app.facade.GoogleAssetHelper;
import app.facade.GoogleGameHelper;
import facade.LoginHelper;
import app.facade.NotificationHelper;
import app.facade.ThirdLoginOffHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.ct.CtUrlHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonInfoPageConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.Logger;
import com.common.common.workmanager.WorkManager;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.google.gson.Gson;

import app.welbevia.InAppMessageBridge;
import app.remoteconfig.RemoteConfigHelper;
import fileselector.FileSelector;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Set once by gameFirstSenceLoadEnd and never cleared in this class, so first-scene handling
     * runs at most once per process.
     */
    private static boolean isFirstSenceLoadEnd = false;     //第一个场景加载完成



    private static C2dxSound sC2dSound;

    /**
     * getAppPackage compares against ordinal(), so the order is part of the contract: Sina=0,
     * Wechat=1, QQ=2, QQZone=3, Facebook=4, Twitter=5. Inserting or reordering constants changes
     * which package each number maps to.
     */
    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter,
    }

    //=====================================程序和游戏启动,暂停,退出=========================================

    /**
     * 游戏第一个场景启动/载入结束时调用，只处理第一次
     */
    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        // Only the log line above runs on repeated calls.
        if (GameActHelper.isFirstSenceLoadEnd){
            return;
        }
        // The flag is set before the main-activity check. If the main activity is null at this
        // point, the in-game initialisation below is skipped and later calls return at the guard
        // instead of retrying.
        GameActHelper.isFirstSenceLoadEnd = true;
        //通知主框架加载完成
        GameActHelper.setAppLoadingComplate();
        if (UserAppHelper.getInstance().getMainAct() == null) return;
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            // All in-game setup runs on the main activity's UI thread, in this order. The caller
            // returns before any of it has run.
            @Override
            public void run() {
                //切换到游戏内
                UserApp.curApp().onAppInGame();
                //开始初始化游戏内广告
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());  //获取推送权限
                AnnouncementHelper.onFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                LoginHelper.init(UserAppHelper.getInstance().getMainAct());
                RemoteConfigHelper.resetConfig();
                //上报线程信息 & 关闭线程监控
                WorkManager.reportThreadInfoIfEnabled();
                WorkManager.disableMonitor();
            }
        });
    }

    public static void end() {
        Logger.LogD(TAG, "end");
        // sC2dSound must be assigned before this is called.
        sC2dSound.end();
    }

    // 销毁App
    public static void exitAppStatic() {
        // Requires a main activity; it is finished before the app-level exit runs.
        Logger.LogD(TAG, "exitAppStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        // The top activity must be a MainGameAct or the cast throws ClassCastException. A null top
        // passes the cast and is caught by the check below.
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getTopAct();
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            act.finishAct();
        }
    }

    //=====================================账号注销=========================================

    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffStatic 注销 ");
        LoginHelper.logOff();
    }

    public static void doAccountLoginOffSuccessStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.onLogOffSuccess();
    }

    //============================一系列工具接口===================================================

    //主要用于游戏加载资源时判断文件是否存在
    public static boolean fileExists(String filePath) {
        Logger.LogD(TAG, "fileExists");
        // A relative path is resolved against the process working directory, not app storage.
        File file = new File(filePath);
        return file.exists();
    }


    //用于游戏加载assets资源时判断文件是否存在
    public static boolean fileAssetsExists(String fileName) {
        Logger.LogD(TAG, "fileAssetsExists");
        AssetManager assetManager = UserApp.curApp().getAssets();
        try {
            // Any IOException, not only a missing file, is reported as false.
            assetManager.open(fileName);
        } catch (IOException e) {
            return false; //文件不存在，直接返回false即可
        }
        return true;
    }

    public static void fileSelectorStatic(String fileFormat) {
        Logger.LogD(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + fileFormat);
        // Same rule as gameExitGame: the top activity must be a MainGameAct. When it is null,
        // finishing or destroyed, the request is silently dropped.
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getTopAct();
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            // The picker is opened on the UI thread, so this method returns before it appears.
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelector.open(fileFormat);
                }
            });
        }
    }

    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        GoogleAssetHelper.downloadAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadFailCallBack(String name, int errorCode) {
                UserGameHelper.downloadGoogleAssetFailCallBack(name, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String name, long downloaded, long total) {
                UserGameHelper.downloadGoogleAssetScheduleCallBack(name, downloaded, total);
            }

            @Override
            public void downloadSuccessCallBack(String name, String path) {
                // A success with a null or empty path is dropped. The game then gets neither a
                // success nor a failure callback for that module.
                if (!TextUtils.isEmpty(path)) {
                    UserGameHelper.downloadGoogleAssetSuccessCallBack(name, path);
                }
            }
        });
    }

    public static void gameClearLocalNotify(@Nullable String customTag) {
        Logger.LogD(TAG, "gameClearLocalNotify..>" + customTag);
        NotificationHelper.cancelCurrentNotify(customTag);
    }

    public static void gameShowDelayNotify(String notifyData) {
        Logger.LogD(TAG, "gameShowDelayNotify..>" + notifyData);
        NotificationHelper.showDelayNotify(notifyData);
    }

    public static boolean gameGetNotificationOpenState() {
        boolean isOpen = NotificationHelper.isNotifyEnabled();
        Logger.LogD(TAG, "gameGetNotificationOpenState..>" + isOpen);
        return isOpen;
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // Inverted: true means the pay manager does not handle exit itself, so the game should
        // show its own exit dialog.
        boolean isUsingExitDialog = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + isUsingExitDialog);
        return isUsingExitDialog;
    }

    @Deprecated
    public static String gameGetCurDynamicLinks() {
        Logger.LogE(TAG, "gameGetCurDynamicLinks 已过时");
        // Always returns an empty string; kept only so old callers still link.
        return "";
    }

    @Deprecated
    public static void gameShareDynamicLinks(String link) {
        Logger.LogE(TAG, "gameShareDynamicLinks 已过时");
    }

    //============ 游戏服务（成就/排行榜）接口 ==================

    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");
        int status = GoogleGameHelper.getAccountStatus();
        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + status);
        return status;
    }

    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
        // When the main activity is missing or finishing, the call is dropped and the game gets no
        // callback. Otherwise the status passed back is always 0.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfo = GoogleGameHelper.getUserInfo();
                    UserApp.LogD(GameActHelper.TAG, "gameServiceGetUserInfo---status:0---result:" + userInfo);
                    UserGameHelper.gameServiceGetUserInfoCallback(0, userInfo);
                }
            });
        }
    }

    public static boolean gameServiceIsShowAchievements() {
        boolean isShow = GoogleGameHelper.isShowAchievements();
        Logger.LogD(TAG, "gameServiceIsShowAchievements..>" + isShow);
        return isShow;
    }

    public static void gameServiceShowAchievements() {
        Logger.LogD(TAG, "gameServiceShowAchievements");
        GoogleGameHelper.showAchievements();
    }

    public static void gameServiceShowLeaderboards(String gameId, int type) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
        // This and the other game-service calls below go to the UI thread. They are dropped
        // silently without a live main activity.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameHelper.showLeaderboards(gameId, type);
                }
            });
        }
    }

    public static void gameServiceSignIn() {
        UserApp.LogD(TAG, "gameServiceSignIn");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameHelper.signIn();
                }
            });
        }
    }

    public static void gameServiceSignOut() {
        UserApp.LogD(TAG, "gameServiceSignOut");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameHelper.signOut();
                }
            });
        }
    }

    public static void gameServiceUnlockAchievements(int type, String achieveId, int increment) {
        Logger.LogD(TAG, "gameServiceUnlockAchievements..type>" + type + "<.achieveId.>" + achieveId + "<.increment.>" + increment);
        GoogleGameHelper.unlockAchievements(type, achieveId, increment);
    }

    public static void gameServiceUpdateScore(String gameId, int score) {
        UserApp.LogD(TAG, "gameServiceUpdateScore---gameId:" + gameId + ",score:" + score);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameHelper.updateScore(gameId, score);
                }
            });
        }
    }

    //===========================一系列cocos2dx相关接口=============================================

    //设备信息
    public static int getBatteryInfo() {
        Logger.LogD(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context == null) {
            return 0;
        } else {
            // The capacity is a percentage, normally 0 to 100. It can be Integer.MIN_VALUE when
            // the device does not report it. The 0 returned without a main activity cannot be told
            // apart from an empty battery.
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
    }

    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.getPerformanceJson(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.getPerformanceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    //获取路径所在存储的可用空间，单位MB
    public static int getAvailableSize(String path) {
        Logger.LogD(TAG, "getAvailableSize---path:" + path);
        long blockSize;
        long availableBlocks;
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } catch (Exception e) {
            Logger.LogD(TAG, "getAvailableSize---e:" + e.toString());
            return 0;
        }
        // Float arithmetic, truncated to int MB. A block size of 4096 with 262144 available blocks
        // is 1073741824 bytes, giving 1024. 1.9 MB becomes 1. A failure above also returns 0, the
        // same as a full volume.
        return (int) (blockSize * availableBlocks / 1024.0F / 1024.0F);
    }

    @JavascriptInterface
    public static long getAppBuildTime() {
        Logger.LogD(TAG, "getAppBuildTime");
        return CommonUtil.getBuildTime(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getAppChannel() {
        Logger.LogD(TAG, "getAppChannel");
        return UserApp.getAppChannelStatic();
    }

    @JavascriptInterface
    public static int getAppChannelId() {
        Logger.LogD(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    @JavascriptInterface
    public static String getAppChannelGroup() {
        Logger.LogD(TAG, "getAppChannelGroup");
        return ChannelUtil.getInstance().getChannelGroupMeta();
    }

    @JavascriptInterface
    public static String getAndroidId() {
        Logger.LogD(TAG, "getAndroidId");
        return UserApp.getAndroidId();
    }

    public static String getAndroidID(Context context) {
        Logger.LogD(TAG, "getAndroidID");
        return DeviceInfoHelper.getAndroidId();
    }

    public static String getAppKey() {
        Logger.LogD(TAG, "getAppKey");
        return UserApp.getAppKey();
    }

    public static String getAppPkgName(Context context) {
        Logger.LogD(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }

    public static String getAppVerType() {
        Logger.LogD(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }

    //根据AppID序号取对应第三方App的包名
    public static String getAppPackage(int appId) {
        Logger.LogD(TAG, "getAppPackage");
        // QQ and QQZone share one package. Any number outside 0..5 yields "".
        return AppID.Sina.ordinal() == appId ? "com.sina.weibo"
                : AppID.Wechat.ordinal() == appId ? "com.tencent.mm"
                : AppID.QQ.ordinal() == appId || AppID.QQZone.ordinal() == appId ? "com.tencent.mobileqq"
                : AppID.Facebook.ordinal() == appId ? "com.facebook.katana"
                : AppID.Twitter.ordinal() == appId ? "com.twitter.android" : "";
    }

    @JavascriptInterface
    public static boolean gameLoadLibrary(String libName) {
        boolean result = CommonUtil.loadArmV7Library(UserApp.curApp(), libName);
        Logger.LogD(TAG, "gameLoadLibrary , libName:" + libName + "_result:" + result);
        return result;
    }

    public static void gameLogPathStatic(String errorLog, String dumpPath) {
        Logger.LogD(TAG, "gameLogPathStatic---call");
        GameLogHelper.gameLogPath(errorLog, dumpPath);
    }

    public static int getAppLocal() {
        Logger.LogD(TAG, "getAppLocal");
        // Falls back to 0 when the constant is not configured.
        return ConstantReader.getAdsContantValueInt("AppLocation", 0);
    }

    public static void gameWelbeViaTriggerEvent(String event) {
        Logger.LogD(TAG, "gameWelbeViaTriggerEvent..>" + event);
        InAppMessageBridge.triggerInAppEvent(event);
    }

    public static void gameSetWelbeViaOpenState(boolean isOpen) {
        Logger.LogD(TAG, "gameSetWelbeViaOpenState");
        InAppMessageBridge.setInAppMessageOpen(isOpen);
    }

    public static String getBackupUrlStatic(String backup_url) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");
        return BaseActivityHelper.getBackupUrlStatic(backup_url);
    }


    //===========游戏广告接口===========
    public static int getAdsStatusStatic(int ad_platform_type, int ad_type) {
        Logger.LogD(TAG, "getAdsStatusStatic scene = " + ad_platform_type + ", id = " + ad_type);
        return C2dxAdsViewHelper.getAdsStatusStatic(ad_platform_type, ad_type);
    }

    public static String getAppNameStatic() {
        Logger.LogD(TAG, "getAppNameStatic");
        // The name is looked up through the main activity, so it depends on that activity being
        // available.
        String name = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger.LogD(TAG, "getAppNameStatic---name:" + name);
        return name;
    }

    public static long getAppLastLaunchTimeStatic() {
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic");
        long time = AppLaunchTracker.getInstance().getLastLaunchTime();
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    public static int getAppDebugStatic() {
        Logger.LogD(TAG, "getAppDebugStatic ");
        return BaseActivityHelper.getAppDebugStatic();
    }

    public static String getAppChannelStatic() {
        Logger.LogD(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }

    //=============游戏支付接口==============

    //格式化平台单子
    public static void fixOrderResultByPlatStatic(String orderid, String context, String params) {
        Logger.LogD(TAG, "fixOrderResultByPlatStatic");
        PayManagerTemplate.fixOrderResultByPlatStatic(orderid, context, params);
    }

    //获取所有未完结的单子
    public static String getAllUnFinishOrderIDStatic() {
        Logger.LogD("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    //获取所有支付失败的单子
    public static String getAllFailedOrderIDStatic() {
        Logger.LogD("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    public static void gameCenterStatic() {
        Logger.LogD(TAG, "gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    //获取打包工程的内置资源
    public static String getAndroidValueStatic(String key) {
        Logger.LogD(TAG, "getAndroidValueStatic name = " + key);
        return UserApp.getAndroidValueStatic(key);
    }

    public static String getAndroidValue(String key) {
        Logger.LogD(TAG, "getAndroidValue name = " + key);
        return CommonUtil.getAndroidValue(key);
    }

    //============ 游戏banner广告接口 ==================

    //获取bannner图高度计算数值
    public static int getBannerHeightStatic() {
        Logger.LogD(TAG, "getBannerHeightStatic");
        return AdsManagerHelper.getInstance().getBannerHeight();
    }

    //获取banner图的缩放比例
    public static float getBannerSizeScale(int h) {
        Logger.LogD(TAG, "getBannerSizeScale pos = " + h);
        return AdsManagerHelper.getInstance().getBannerSizeScale(h);
    }

    //============ 信息页版本控制 ==================
    //获取信息页版本号
    public static int getAppInfoPageVersion() {
        Logger.LogD(TAG, "getAppInfoPageVersion");
        // 2 when the common info page is enabled, otherwise 1.
        return CommonInfoPageConfig.isCommonInfoPageEnabled() ? 2 : 1;
    }


    //============ 在线参数接口 ==================
    //获取该app所有的在线参数Json形式 {"k1":"ov","k2":"ov2"}
    public static String getAllOnlineConfigJsonParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic");
        // Only this JSON variant refreshes before reading; the string variant below reads without
        // refreshing. Gson writes the map as {"k1":"ov","k2":"ov2"}.
        RemoteConfigHelper.refreshConfig();
        Map<String, String> map = RemoteConfigHelper.getAllConfigs();
        Gson gson = new Gson();
        String result = gson.toJson(map);
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    //获取该app所有的在线参数String形式 k1=ov, k2=ov2
    public static String getAllOnlineConfigParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic");
        Map<String, String> map = RemoteConfigHelper.getAllConfigs();
        String result = "";
        if (!map.isEmpty()) {
            result = map.toString();
            // Map.toString gives "{k1=ov, k2=ov2}"; dropping the first and last character leaves
            // "k1=ov, k2=ov2". An empty map stays "".
            result = result.substring(1, result.length() - 1);   //去掉 {} 括号
        }
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }


    //============== 游戏Facebook打开url接口 =================
    //已安装Facebook客户端时用客户端打开主页，否则用浏览器打开
    public static void gameOpenFacebookUrl(String url) {
        Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
        // A null url throws here; an empty one is ignored.
        if (url.isEmpty()) {
            return;
        }
        String[] parts = url.split("m.facebook.com/");
        if (parts.length == 2 && !parts[1].isEmpty()) {
            String pageId = parts[1];
            try {
                // Throws NameNotFoundException when the app is not installed or not visible to
                // this package (Android 11 and later). The catch below then sends the user to the
                // browser path. A disabled client takes the same path.
                if (UserAppHelper.curApp().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Uri uri = Uri.parse("fb://page/" + pageId);
                    Intent intent = new Intent();
                    // The start uses the application context, not an activity, so NEW_TASK is
                    // required for the activity to launch.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    safeStartActivity(UserAppHelper.curApp(), intent);
                    Logger.LogD(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception e) {
                // 客户端不可用时改用网页打开
            }
        }
        Uri uri = Uri.parse(url);
        Logger.LogD(TAG, "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeStartActivity(UserAppHelper.curApp(), intent);
    }

    /**
     * 读取指定名称的SharedPreferences中的所有键值对
     * @param filePath
     * @return JSON字符串
     */
    public static String getAllDataFromStore(String filePath){
        // filePath is used as a SharedPreferences name. A name with no stored data yields "{}".
        SharedPreferences sp = UserAppHelper.curApp().getSharedPreferences(filePath, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, ?> temp: all.entrySet()){
                String key = temp.getKey();
                Object value = temp.getValue();
                if (value instanceof String) {
                    jsonObject.put(key, (String) value); // 将String类型存入JSONObject
                } else if (value instanceof Integer) {
                    jsonObject.put(key, (Integer) value); // 将int类型存入JSONObject
                } else if (value instanceof Boolean) {
                    jsonObject.put(key, (Boolean) value); // 将boolean类型存入JSONObject
                } else if (value instanceof Float) {
                    // JSONObject has no float overload, so the value is widened to double. 0.1f is
                    // written as 0.10000000149011612.
                    jsonObject.put(key, ((Float) value).doubleValue()); // 将float类型存入JSONObject
                } else if (value instanceof Long) {
                    jsonObject.put(key, (Long) value); // 将long类型存入JSONObject
                } else {
                    // 处理其他类型的值
                    Logger.LogD(TAG, "不支持的类型，键：" + key + "，值：" + value);
                }
            }
        } catch (JSONException e){
            Logger.LogD(TAG,"[getAllDataFromStore] JSONException：" + e.getMessage());
        }
        return jsonObject.toString();
    }
}
