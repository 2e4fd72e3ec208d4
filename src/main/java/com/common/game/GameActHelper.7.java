package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.facade.PrivacyRecallHelper;
import facade.UserDataHelper;
import app.facade.WatchHelper;
import launch.LaunchPhase;
import ranklist.RanklistHelper;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DurationTracker;
import com.common.common.utils.Logger;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.utils.SqliteUtil;
import com.common.route.ranklist.IRanklistCallback;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONObject;

//游戏相关的Android接口实现
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    /**
     * Every sound method below uses this field without a null check, so it must be set before the
     * game calls any sound method.
     */
    private static C2dxSound sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * 透传用户数据，上报用户信息
     *
     * @param key   数据key
     * @param value 数据value
     */
    public static void loginUploadUserDataStatic(String key, String value) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + key + " valueInfo:" + value);
        UserDataHelper.uploadUserData(key, value);
    }

    /**
     * 三方登录（空实现）
     */

    public static void loginStatic() {

    }

    /**
     * 管理所有订阅
     */

    public static void manageAllSubscriptionStatic() {
        Logger.LogD(TAG, "manageAllSubscriptionStatic");

        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    /**
     * 管理单个订阅
     */

    public static void manageSubscriptionStatic(String itemId) {
        Logger.LogD(TAG, "manageSubscriptionStatic---sku:" + itemId);

        PayManagerTemplate.manageSubscriptionStatic(itemId);
    }

    /**
     * 是否需要初始化分享SDK
     */
    public static boolean needInitShareSDK() {
        Logger.LogD(TAG, "needInitShareSDK");
        //如果渠道包含google则不需要初始化
        boolean showShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
        String channel = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + showShare + ", channel:" + channel);
        // Share is initialised only when the ShowShare constant is true and the channel does not
        // contain "google". ShowShare defaults to true when it is not configured. The match is
        // case-sensitive, so "google_play" disables it but "Google" does not.
        if (showShare == true && channel.contains("google") == false) {
            return true;
        }
        return false;
    }

    /**
     * 生成订单
     *
     * @param sku           商品sku
     * @param developerInfo 支付透传信息
     */

    public static void newOrderInfoByGameStatic(String sku, String developerInfo) {
        Logger.LogD(TAG, "newOrderInfoByGameStatic");

        PayManagerTemplate.newOrderInfoByGameStatic(sku, developerInfo);
    }

    /**
     * 生成订单version2，强网环境
     * @param sku
     * @param developerInfo
     */
    public static void newOrderInfoByStrongNetGameStatic(String sku, String developerInfo)
    {
        Logger.LogD(TAG, "newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(sku,developerInfo);
    }

    /**
     * 判断对应广告是否预加载完毕
     *
     * @param adsCode
     */
    public static boolean offWallAdsIsReadyStatic(String adsCode) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + adsCode);
        // The call only asks whether the ad is ready and does not trigger a load.
        return AdsManagerHelper.getInstance().offWallAdsIsReady(adsCode);
    }

    /**
     * 上报虚拟币消费事件
     *
     * @param event_id 虚拟币消费事件id
     * @param number 虚拟币消耗量
     * @param price 当前虚拟币价值
     */
    public static void onBuyItem(String event_id, int number, double price){
        Logger.LogD(TAG, "onBuyItem item_id = " + event_id + ", number = " + number + ", price = " + price);
        BaseActivityHelper.onBuyItem(event_id, number, price);
    }

    /**
     * 事件时长统计
     *
     * @param label 标签
     * @param event 事件名称
     * @param ms 毫秒
     */
    @JavascriptInterface
    public static void onDuration(String label, String event, int ms){
        BaseActivityHelper.onEventDuration(label,event,ms);
    }

    /**
     * 事件统计
     *
     * @param label  标签
     * @param event  事件名称
     * @param value  值(扩展参数）
     */
    @JavascriptInterface
    public static void onEvent(String label,String event,int value){
        // The application from UserApp.curApp() is passed as the context for the event.
        BaseActivityHelper.onEvent(UserApp.curApp(),label,event,value);
    }

    /**
     * 事件时长统计
     *
     * @param event_id 事件名称
     * @param ms   毫秒
     */
    public static void onEventDuration(String event_id, int ms){
        Logger.LogD(TAG, "onEventDuration event_id = " + event_id + ",ms = " + ms);
        BaseActivityHelper.onEventDuration(event_id,ms);
    }

    /**
     * 游戏中累计获得虚拟币上报
     * @param item_id 累计获得虚拟币名称
     * @param number 累计获得虚拟币数量
     */
    public static void onEventFirebaseEarnVirtualCurrency(String item_id, int number){
        Logger.LogD(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + item_id
                + ", value = " + number);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(item_id, number);
    }

    /**
     * 游戏中累计积分上报
     * @param item_name 当前角色
     * @param level 当前等级
     * @param number 当前累计积分
     */
    public static void onEventFirebasePostScore(String item_name, String level, String number){
        Logger.LogD(TAG, "onEventFirebasePostScore character = " + item_name
                + ", level = " + level + ", score = " + number);
        BaseActivityHelper.onEventFirebasePostScore(item_name, level, number);
    }

    /**
     * 上报选择内容事件
     * @param item_name 内容类型
     * @param item_id 内容id
     */
    public static void onEventFirebaseSelectContent(String item_name, String item_id){
        Logger.LogD(TAG, "onEventFirebaseSelectContent content_type = " + item_name
                + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseSelectContent(item_name, item_id);
    }

    /**
     * 游戏分享 上报分享途径及分享内容ID
     * @param channel 分享渠道(微信、facebook等)
     * @param item_id 分享内容ID
     */
    public static void onEventFirebaseShare(String channel, String item_id){
        Logger.LogD(TAG, "onEventFirebaseShare content_type = " + channel
                + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseShare(channel, item_id);
    }

    /**
     * 游戏中虚拟币消费上报
     * @param item_id 虚拟币名称
     * @param number 虚拟币消费数量
     */
    public static void onEventFirebaseSpendVirtualCurrency(String item_id, int number){
        Logger.LogD(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + item_id
                + ", value = " + number);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(item_id, number);
    }

    /**
     * 开始进行教程
     * @param tutorial_id 教程id
     */
    public static void onEventFirebaseTutorialBegin(String tutorial_id){
        Logger.LogD(TAG, "onEventFirebaseTutorialBegin game = " + tutorial_id);
        BaseActivityHelper.onEventFirebaseTutorialBegin(tutorial_id);
    }

    /**
     * 完成教程
     * @param tutorial_id 教程id
     */
    public static void onEventFirebaseTutorialComplete(String tutorial_id){
        Logger.LogD(TAG, "onEventFirebaseTutorialComplete game = " + tutorial_id);
        BaseActivityHelper.onEventFirebaseTutorialComplete(tutorial_id);
    }

    /**
     * 达成指定成就
     * @param achievement_id 成就id
     */
    public static void onEventFirebaseUnlockAchievement(String achievement_id){
        Logger.LogD(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + achievement_id);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievement_id);
    }

    /**
     * 首页统计
     */
    public static void onEventHomeApp() {
        // Both launch phases are marked before anything is reported, START_FROM_GAME first and
        // then HOME.
        LaunchPhase.markPhase(LaunchPhase.START_FROM_GAME);
        LaunchPhase.markPhase(LaunchPhase.HOME);
        boolean first_life = isFirstLuncherInLife();
        boolean first_day = isFirstLuncherEveryDay();

        // 上报统计数据
        String eventId = "app_home";
        // The suffixes are appended in a fixed order, life first and then day. On a first-ever
        // launch that is also the first of the day, the id is "app_home_life_first_day_first".
        // Otherwise it is plain "app_home".
        if (first_life) eventId = eventId + "_life_first";
        if (first_day) eventId = eventId + "_day_first";
        BaseActivityHelper.onEvent("app", eventId);

        HashMap<String, Object> params = new HashMap<>();
        // The flags in the map are read again from BaseActivityHelper instead of reusing
        // first_life and first_day above.
        params.put("count", BaseActivityHelper.getUserLauncherCount());
        params.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        params.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());

        Long dt = DurationTracker.getInstance().getDuration("game_act");
        // "_duration_ms" is included only when the tracker has a duration for "game_act".
        // Otherwise the key is left out rather than sent as zero.
        if (dt != null) {
            params.put("_duration_ms", dt);
        }

        BaseActivityHelper.onNewEvent("app_home", params);
    }

    /**
     * 只统计一次
     *
     * @param event  事件名称
     * @param label  标签
     */
    public static void onEventOnlyOnce(String event,String label){
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + event + ",label = " + label);
        BaseActivityHelper.onEventOnlyOnce(event,label);
    }

    /**
     * 订单事件统计
     *
     * @param event  事件名称
     * @param label  标签
     */
    public static void onEventOrder(String event,String label){
        Logger.LogD(TAG, "onEventOrder event_id = " + event + ", label = " + label);
        BaseActivityHelper.onEventOrder(event, label);
    }

    /**
     * 关卡失败上报
     * @param levelId 关卡ID
     */
    public static void onLevelFail(String levelId) {
        Logger.LogD(TAG, "onLevelFail level_id = " + levelId);
        BaseActivityHelper.onLevelFail(levelId);
    }

    /**
     * 关卡成功上报
     * @param levelId 关卡ID
     */
    public static void onLevelFinish(String levelId) {
        Logger.LogD(TAG, "onLevelFinish level_id = " + levelId);
        BaseActivityHelper.onLevelFinish(levelId);
    }

    /**
     * 关卡开始统计
     *
     * @param levelId 关卡ID
     */
    public static void onLevelStart(String levelId) {
        Logger.LogD(TAG, "onLevelStart level_id = " + levelId);
        BaseActivityHelper.onLevelStart(levelId);
    }

    /**
     * 加载游戏so
     * @param ctx
     */
    public static void onLoadNativeLibraries(Context ctx){
        //从meta-data读取so名称并加载
        UserApp.LogD(TAG,"onLoadNativeLibraries");
        // With no context nothing is loaded, and the caller is not told.
        if(ctx==null){
            return;
        }

        // The library name comes from the "android.app.lib_name" meta-data entry. Only
        // NameNotFoundException is caught and shown as a toast. Any other exception thrown while
        // reading or loading propagates to the caller.
        ApplicationInfo ai = null;
        try {
            ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            String libName = aBundle.getString("android.app.lib_name");
            CommonUtil.loadArmV7Library(ctx,libName);
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(ctx,"加载游戏so失败");
        }
    }

    /**
     * 事件统计
     * @param event  事件名称
     */
    public static void onNewEvent(String event){
        Logger.LogD(TAG, "onNewEvent event_id = " + event);
        BaseActivityHelper.onNewEvent(event);
    }
    public static void onNewEventDurationStart(String event){
        Logger.LogD(TAG, "onNewEventDurationStart eventId = " + event);
        BaseActivityHelper.onNewEventDurationStart(event);
    }

    /**
     * 只统计一次
     *
     * @param event  事件名称
     */
    public static void onNewEventOnlyOnce(String event){
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event);
        BaseActivityHelper.onNewEventOnlyOnce(event);
    }

    /**
     * 新事件统计（发送到AppsFlyer)
     *
     * @param event
     * @param properties json格式的事件属性
     */
    public static void onNewEventToAppsFlyer(String event, String properties){
        Logger.LogD(TAG, "onNewEventToAppsFlyer event_id = " + event + ",jsonProperties = " + properties);

        // Any failure is caught and the event is not sent to AppsFlyer. This covers a null or
        // malformed properties string, and also an exception thrown by the send itself.
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The keys are copied one level deep. Nested objects and arrays stay as org.json
            // values, and a JSON null becomes JSONObject.NULL rather than Java null. For example,
            // {"level":3} gives a map holding level=3 as an Integer.
            JSONObject jsonObj = new JSONObject(properties);
            Iterator<String> ite = jsonObj.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                Object value = jsonObj.get(key);
                params.put(key, value);
            }

            AppsFlyerHelper.logEventWithParams(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新事件统计（发送到Firebase)
     *
     * @param event
     * @param properties json格式的事件属性
     */
    public static void onNewEventToFirebase(String event, String properties){
        Logger.LogD(TAG, "onNewEventToFirebase event_id = " + event + ",jsonProperties = " + properties);
        // As in the AppsFlyer variant, bad JSON drops the event. Here it is logged as an error
        // instead of printing a stack trace.
        try {
            HashMap<String, Object> params = new HashMap<>();
            JSONObject jsonObj = new JSONObject(properties);
            Iterator<String> ite = jsonObj.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                Object value = jsonObj.get(key);
                params.put(key, value);
            }

            FirebaseHelper.logEventMap(event, params);
        } catch (Exception e) {
            Logger.LogE(TAG, "onNewEventToFirebase exception: event_id = " + event + ",jsonProperties = " + properties);
        }
    }

    /**
     * 结束统计页面
     *
     * @param pageName  页面名称
     */
    public static void onPageEnd(String pageName){
        Logger.LogD(TAG, "onPageEnd page_id = " + pageName);
        BaseActivityHelper.onPageEnd(pageName);
    }

    /**
     * 开始统计页面
     *
     * @param pageName  页面名称
     */
    public static void onPageStart(String pageName){
        Logger.LogD(TAG,"onPageStart page_id = "+pageName);
        BaseActivityHelper.onPageStart(pageName);
    }

    /**
     * 判断是否需要下载资源
     */
    public static boolean onlineResStatic()
    {
        Logger.LogD(TAG, "onlineResStatic");
        // This defaults to false when the onlineRes constant is not configured.
        boolean valueBool = ConstantReader.getAdsContantValueBool("onlineRes",false);
        UserApp.LogD(TAG,"游戏调用，判断是否需要下载资源："+valueBool);
        return valueBool;
    }

    /**
     * 打开某个应用
     *
     * @param day 应用索引
     */
    public static void openApp(int day) {
        Logger.LogD(TAG, "openApp");
        // The int is used as an index into getAppPackage, not as a day count. The package it
        // returns is handed to openApp.
        UserApp.curApp().openApp(getAppPackage(day));
    }

    /**
     * 打开Scheme协议应用
     *
     * @param packageName 应用包名
     * @param schemeUrl   scheme链接
     */

    public static boolean openAppScheme(String packageName, String schemeUrl) {
        Logger.LogD(TAG, "openAppScheme");
        Context curActivity = UserAppHelper.getInstance().getMainAct();
        PackageManager packageManager = curActivity.getPackageManager();
        // This returns true only when the package is installed and enabled. A disabled package
        // returns false without logging. A missing package logs and returns false. The return
        // value of startActivitySafely is not checked here.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo.enabled) {
                //启动应用
                Uri uri = Uri.parse(schemeUrl);
                // The intent carries only the scheme URI and does not name the package. Which app
                // handles the link is left to intent resolution.
                startActivitySafely(curActivity, new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, schemeUrl));
        }
        return false;
    }

    /**
     * 打开OPPO游戏中心
     * 游戏调用
     */
    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The jump is made only while the main activity is alive.
        if (activity != null && !activity.isFinishing()) {
            // Interstitials are disallowed before the jump is posted, and nothing here turns them
            // back on.
            UserApp.setAllowShowInter(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayManagerTemplate.getInstance().jumpLeisureSubject();
                }
            });
        } else {
            UserApp.LogD(TAG, "Activity为空");
        }
    }

    /**
     * 打开撤回授权页面
     */
    public static void openPrivacyRecallActStatic() {
        Logger.LogD(TAG, "openPrivacyRecallActStatic");
        PrivacyRecallHelper.openPrivacyRecall();
    }

    /**
     * 打开链接
     *
     * @param url
     */
    @Deprecated
    public static void openUrl(String url, boolean bCloseGame) {
        // bCloseGame is ignored. This overload behaves exactly like openUrl(url).
        openUrl(url);
    }

    /**
     * 打开VIVO游戏中心
     * 游戏调用
     */
    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // This works like the Oppo entry. Interstitials are switched off on the calling thread,
        // then the game-center jump runs on the UI thread.
        if (activity != null && !activity.isFinishing()) {
            UserApp.setAllowShowInter(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayManagerTemplate.getInstance().jumpGameCenter();
                }
            });
        } else {
            UserApp.LogD(TAG, "Activity为空");
        }
    }

    /**
     * 暂停所有音效
     */
    public static void pauseAllEffects() {
        Logger.LogD(TAG, "pauseAllEffects");

        sC2dSound.pauseAllEffects();
    }

    /**
     * 暂停指定音效
     */
    public static void pauseEffect(int audioid) {
        Logger.LogD(TAG, "pauseEffect");
        sC2dSound.pauseEffect(audioid);
    }

    /**
     * 支付点击事件上报
     *
     * @param event 充值相关事件:itemId
     */
    public static void payClickEventStatic(String event) {
        Logger.LogD(TAG, "payClickEventStatic---sku:" + event);

        PayManagerTemplate.payClickEventStatic(event);
    }

    /**
     * 支付失败事件上报
     *
     * @param event 充值相关事件:itemId
     */
    public static void payFailEventStatic(String event) {
        Logger.LogD(TAG, "payFailEventStatic---sku:" + event);

        PayManagerTemplate.payFailEventStatic(event);
    }

    /**
     * 支付展示事件上报
     *
     * @param event 充值相关事件:itemId
     */
    public static void payShowEventStatic(String event) {
        Logger.LogD(TAG, "payShowEventStatic---sku:" + event);

        PayManagerTemplate.payShowEventStatic(event);
    }

    /**
     * Play effect
     *
     * @param filePath The path of the effect file
     * @param loop     Whether to loop the effect playing
     */
    public static int playEffect(String filePath, boolean loop) {
        Logger.LogD(TAG, "playEffect");
        // This forwards to the five-argument overload, using these fixed values for the last three
        // parameters.
        return playEffect(filePath, loop, 1.0f, 0.0f, 1.0f);
    }

    /**
     * 播放视频广告
     *
     * @param extraInt    是否展示插屏
     * @param extraString 位置标识
     */
    public static boolean playVideoStatic(boolean extraInt, String extraString) {
        Logger.LogD(TAG, "playVideoStatic showInterstital = " + extraInt + ", game = " + extraString);
        return AdsManagerHelper.getInstance().playVideoStatic(extraInt, extraString);
    }

    /**
     * 预加载音效，多个路径以逗号分隔
     *
     * @param path
     */
    public static void preloadEffect(String path) {
        Logger.LogD(TAG, "preloadEffect");

        String[] strsArray;
        // A null or empty path preloads nothing. Entries are not trimmed, so "a.mp3, b.mp3"
        // preloads "a.mp3" and " b.mp3" with its leading space. Empty entries such as the middle
        // of "a,,b" are skipped. String.split also drops trailing empty entries.
        if (!TextUtils.isEmpty(path)) {
            if (path.contains(",")) {
                strsArray = path.split(",");
                for (int i = 0; i < strsArray.length; i++) {
                    if (!TextUtils.isEmpty(strsArray[i])) {
                        //跳过空项
                        sC2dSound.preloadEffect(strsArray[i]);
                    }
                }
            } else {
                // A path without a comma is treated as a single file and preloaded unchanged.
                sC2dSound.preloadEffect(path);
            }
        }
    }

    /**
     * 拉取云存档
     *
     * @param key 游戏定义的
     */
    public static void pullCloudArchive(String key) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + key);
        // The result of the cloud lookup is passed unchanged to the game through UserGameHelper.
        CloudArchiveHelper.getGameSaveInfo(key, new CloudArchiveHelper.GetCloudArchiveCallback() {
            @Override
            public void onResult(int code, String userId, String fileName, String fileId) {
                UserGameHelper.pullCloudArchiveCallback(code, userId, fileName, fileId);
            }
        });
    }

    /**
     * 查找本地是否有没有验证的订单
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.LogD("quaryUnFinishOrderFromServerStatic");

        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    /**
     * 查询js SqliteDB存储的数据by key
     * @param key
     */
    public static String queryJSSqliteDataByKey(String key){
        // The value is read from the SQLite store through the application context. The raw result,
        // which may be absent, is logged and returned unchanged.
        String ret = SqliteUtil.getItemValue(UserAppHelper.curApp(), key);
        Logger.LogD(TAG,"queryJSSqliteDataByKey, key = " + key + ",value = " + ret);
        return ret;
    }

    /**
     * 向服务器查询订单
     *
     * @param extraString orderID
     * @param day         订单状态
     */
    public static void queryOrderfromServerStatic(String extraString, int day) {
        Logger.LogD(TAG, "queryOrderfromServerStatic orderID = " + extraString + ", status = " + day);
        PayManagerTemplate.queryOrderfromServerStatic(extraString, day);
    }

    /**
     * 获取发送文件到手表的进度
     *
     * @param name
     */
    public static void querySendFileToWatchProgress(String name) {
        // The progress is queried from WatchHelper and then passed straight back to the game.
        UserGameHelper.querySendFileToWatchProgress(WatchHelper.getInstance().querySendFileToWatchProgress(name));
    }

    /**
     * 排行榜添加的排行数据
     *
     * @param rankProp         -. 排行榜属性ID
     * @param userId           -. 当前用户ID
     * @param rankPropertyName -. 排行榜数据属性名称
     * @param customName       -. 自定义字段
     * @param timeSection      -. 时间区间
     */
    public static void ranklistAddRankData(String rankProp, String userId,
                                           String rankPropertyName, String customName, int timeSection) {
        Logger.LogD(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" +
                rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);

        // The game id and country code are read on the calling thread, before the work is posted
        // to the UI thread.
        final String gameId = UserApp.getGameId();
        final String area = getOsCountryCode();
        final String finalRankProp = rankProp;
        final String finalUserId = userId;
        final String finalRankPropertyName = rankPropertyName;
        final String finalCustomName = customName;
        final int finalTimeSection = timeSection;

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // If the main activity is missing or finishing, nothing is posted and the game gets no
        // callback at all, neither success nor failure. Callers should not wait indefinitely for a
        // result.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RanklistHelper.addRankData(gameId, finalRankProp, finalUserId, area, finalRankPropertyName,
                            finalCustomName, finalTimeSection, new IRanklistCallback() {

                                @Override
                                public void onFail(String code, String msg) {
                                    Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code + ",msg:" + msg);

                                    // A failure code that does not parse as an integer is reported
                                    // as -1; for example "E01" or a null code both become -1.
                                    // Success always reports 0, so the game tells the two outcomes
                                    // apart by the code alone.
                                    int icode = -1;
                                    try {
                                        icode = Integer.valueOf(code);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UserGameHelper.ranklistAddRankDataCallback(icode, msg);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    Logger.LogD(TAG, "ranklistAddRankData---onSuccess:" + data);

                                    UserGameHelper.ranklistAddRankDataCallback(0, data);
                                }
                            });
                }
            });
        }
    }

    /**
     * 查询排名信息
     */

    public static void ranklistQueryRank() {
        Logger.LogD(TAG, "ranklistQueryRank");

        final String gameId = UserApp.getGameId();
        final String area = getOsCountryCode();

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // If the activity is missing or finishing, the query is dropped and
        // ranklistQueryRankCallback is never called.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RanklistHelper.queryRank(gameId, area, new IRanklistCallback() {
                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code + ",msg:" + msg);

                            // A non-numeric failure code is sent on as -1. Success sends 0 along
                            // with the raw response data.
                            int icode = -1;
                            try {
                                icode = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistQueryRankCallback(icode, msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            Logger.LogD(TAG, "ranklistQueryRank---onSuccess:" + data);

                            UserGameHelper.ranklistQueryRankCallback(0, data);
                        }
                    });
                }
            });
        }
    }

    /**
     * 排行榜查询排行列表
     *
     * @param userId           -. 当前用户ID
     * @param customName       -. 自定义字段
     * @param rank             -. 起始排名
     * @param size             -. 请求排行榜数据大小
     * @param timeSection      -. 时间区间
     * @param rankPropertyName -. 排行榜数据属性名称
     */
    public static void ranklistQueryRankList(
            String userId, String customName, int rank, int size,
            int timeSection, String rankPropertyName) {
        Logger.LogD(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + customName
                + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection
                + ",rankPropertyName:" + rankPropertyName);

        final String gameId = UserApp.getGameId();
        final String finalUserId = userId;
        final String finalCustomName = customName;
        final int finalRank = rank;
        final int finalSize = size;
        final int finalTimeSection = timeSection;
        final String finalRankPropertyName = rankPropertyName;
        final String area = getOsCountryCode();

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // If there is no live activity, no request is made and no callback fires.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RanklistHelper.queryRankList(gameId, finalUserId,
                            finalCustomName, finalRank, finalSize, finalTimeSection,
                            finalRankPropertyName, area, new IRanklistCallback() {
                                @Override
                                public void onFail(String code, String msg) {
                                    Logger.LogD(TAG, "ranklistQueryRankList-onFail code:" + code + ",msg:" + msg);

                                    // A failure code that cannot be parsed becomes -1. Success
                                    // below always reports 0 with the data string.
                                    int icode = -1;
                                    try {
                                        icode = Integer.valueOf(code);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UserGameHelper.ranklistQueryRankListCallback(icode, msg);
                                }

                                @Override
                                public void onSuccess(String data) {
                                    Logger.LogD(TAG, "ranklistQueryRankList---onSuccess:" + data);

                                    UserGameHelper.ranklistQueryRankListCallback(0, data);
                                }
                            });
                }
            });
        }
    }

}
