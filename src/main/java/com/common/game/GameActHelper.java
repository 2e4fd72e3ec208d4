/*
 * Static bridge between the game engine, and JavaScript for the @JavascriptInterface members, and
 * the app's service helpers. Most methods log the call, forward it to one facade such as
 * AdsManagerHelper, PayManagerTemplate, AccountLoginFacade or RemoteConfigHelper, and return its
 * answer unchanged. Asynchronous requests share one shape: the work is posted to the main
 * activity's UI thread or to a worker, the helper gets a callback, and the callback reports to the
 * game through the matching UserGameHelper method. Many yes/no answers combine a local constant
 * from ConstantReader with an online parameter, and usually both must agree. Shared static state
 * is the sound player, which initGame must create before any effect call; the first-scene flag,
 * which lets start-up work run once; the orientation that the screen-size queries read; and small
 * flags for vibration and delayed SDK start.
 */
package com.common.game;

import app.facade.BluetoothHelper;
import app.facade.CertificationHelper;
import app.facade.QRCodeHelper;
import app.facade.SensitiveWordHelper;
import app.facade.UpgradeHelper;
import app.facade.WatchHelper;
import app.facade.AnnouncementHelper;
import app.facade.DeviceInfoHelper;
import app.facade.GameLogHelper;
import app.facade.GoogleAssetHelper;
import app.facade.GoogleGameHelper;
import app.facade.NotificationHelper;
import app.facade.ThirdLoginOffHelper;
import app.facade.GivenGiftHelper;
import app.facade.AppWidgetHelper;
import app.facade.FeedBackHelper;
import app.facade.FeedNativeHelper;
import app.facade.PrivacyRecallHelper;
import app.facade.BanhaoHelper;
import app.facade.ShareHelper;
import app.facade.TapTapHelper;
import app.facade.GravityEngineHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Environment;
import android.os.Vibrator;
import android.os.BatteryManager;
import android.os.StatFs;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ChannelConfig;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.FileCopyHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonInfoPageConfig;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LocaleStringUtils;
import com.common.common.utils.AesCipher;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.NotchHelper;
import com.common.common.utils.DeepLinkHandler;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.DeviceModelUtils;
import com.common.common.utils.AppInstallInfo;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.TimeRecorder;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.ScreenBrightnessHelper;
import com.common.common.utils.ToastUtils;
import com.common.common.ct.CtUrlHelper;
import com.common.common.workmanager.WorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.AppType;
import com.common.common.net.DomainConfigManager;
import com.common.common.net.NetUtils;
import com.common.common.permission.PermissionChecker;
import com.common.common.permission.NotificationPermissionHelper;
import com.common.common.login.ThirdLoginHelper;
import com.common.common.login.UserInfo;
import com.common.common.setting.SettingActivity;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.utils.SqliteUtil;
import com.common.game.utils.EdgeMenuForbiddenUtil;
import com.common.game.callback.GameCallbackInterface;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.redeem.RedeemCallback;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.third.manager.InAppReview;
import com.google.gson.Gson;
import com.wedobest.dl.R;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Map;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Iterator;
import java.util.Date;
import java.util.ArrayList;
import java.util.Arrays;

import app.online.OnlineTimeAgent;
import app.welbevia.InAppMessageBridge;
import app.remoteconfig.RemoteConfigHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticFilter;
import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.PhotoPickHelper;
import app.privacy.GdprHelper;
import app.privacy.PrivacyHelper;
import app.login.LoginFailedListener;
import app.permission.PermissionResultListener;
import app.redeem.RedeemHelper;
import app.tracking.StageTracker;
import app.appsflyer.BuglyReporter;
import app.appsflyer.NDStatisticHelper;
import app.route.facade.AccountLoginFacade;
import app.ranklist.RankListFacade;

import callback.LoginCallback;

import fileselector.FileSelector;
import fileselector.FileSelectCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import uatt.UattConfig;

import underage.EldeZoHelper;

import launch.LaunchPhase;


//游戏相关的Android接口实现
//你希望哪个方法在Js中可见就在那个方法前面加上@JavascriptInterface注解
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    /**
     * Built from the fully qualified class name, so every log line from this bridge carries one
     * searchable prefix; the JavaScript-facing LogD(String) also logs under it.
     */
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static final String GAME_KV_FILE_TAG="GameActHelper";

    /**
     * Appended to the error log of revoked entry points. Those entry points do no work; they
     * answer the game at once with a fixed failure callback, so a caller waiting for a reply still
     * gets exactly one.
     */
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    /**
     * Every sound method below uses this field without a null check, so it must be set before the
     * game calls any sound method.
     * Starts null. resumeAllEffects and resumeEffect dereference it without a check, so it has to
     * be assigned before either of them is called.
     * Must be assigned before setAudioFocus or setEffectsVolume runs, since both dereference it
     * without a check.
     */
    private static C2dxSound sC2dSound;
    /**
     * Set once by gameFirstSenceLoadEnd and never cleared in this class, so first-scene handling
     * runs at most once per process.
     * Written on the UI thread by the scene-load callbacks. u3DGameStart reads it to decide
     * whether first-run init still has to happen.
     */
    private static boolean isFirstSenceLoadEnd = false;

    /**
     * Compared only against Configuration.ORIENTATION_LANDSCAPE. Every other value, including the
     * default 1 (portrait), takes the portrait branches of the screen size methods.
     * Stays 1 until initOrientation copies the Configuration orientation from the main activity.
     */
    public static int orientation = 1;
    //vibrate相关
    private static Vibrator vibrator = null;
    /**
     * Makes the vibrate permission check run only on the first vibrateStatic call. It is set
     * before the check, so a missing permission is reported by toast only that once, and later
     * calls go straight to the vibrator without checking again.
     */
    private static boolean vibrateCheck = false;

    // 延迟初始化sdk
    private static boolean delayelayInitThirtySDK = false;

    /**
     * Preference key for the version name seen at first install; checkAndSaveFirstInstallVersion
     * writes it once and getInstallVersion reads it back.
     */
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    /**
     * Preference key for the version code seen at first install, stored as a decimal string rather
     * than an int preference.
     */
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    /**
     * Preference key for the launch counter that saveStartNum increments; the count is kept as
     * text, so it is parsed and rewritten on each increment.
     */
    public static String SP_KEY_START_COUNT = "StartCount";

    /**
     * True while an online country-code request started by getOnlineOsCountryCode is pending; a
     * call made meanwhile sends no second request, and the result callback clears it.
     */
    private static boolean getOnlineOsCountryCodeIng = false;

    /**
     * Order is part of the contract: getSystemLanguage returns the index of the matched entry, so
     * EN is 0, ZH_CN 1, ZH 2, FR 3, NO 15 and ID 22. Inserting, removing or moving an entry
     * changes the codes every caller receives.
     */
    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    //弹评论框
    private int m_ReputationReqTimes = -1;
    /**
     * Together with the request counter above, these reputation fields start at -1, meaning not
     * yet read; checkShowComment loads each from preferences when first needed and keeps the
     * cached value in step with what it writes back.
     */
    private int m_ReputationShowTimes = -1;
    /**
     * Epoch milliseconds of the last reputation dialog; checkShowComment requires more than one
     * day, 86,400,000 ms, past this before showing the dialog again.
     */
    private long m_ReputationShowTime = -1L;
    /**
     * Created lazily on the first display and reused afterwards; the button listeners dismiss this
     * same field, so it must not be replaced while the dialog is up.
     */
    private Dialog qDialog = null;

    /**
     * Ordinals 0 to 5, in declaration order, are the integer app ids the game passes to
     * getAppPackage, isAppInstalled and openApp. Reordering or inserting constants changes which
     * package a given id maps to.
     */
    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter,
    }

    /**
     * Ordinals are the type codes getDeviceMsg accepts: 0 UUID, 1 MAC, 2 IDFA, 3 ANDROIDID, 4
     * IMEI, 5 IMSI. getDeviceMsg has no branch for code 2, so that code yields an empty string.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    /**
     * Revoked entry point: the code argument is ignored and the game immediately gets the confirm
     * callback with status -1 and an empty payload.
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String code) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    /**
     * Revoked entry point: the code argument is ignored and the game immediately gets the verify
     * callback with status -1 and an empty payload.
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String code) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    public static boolean IsPocoTestStatic() {
        // Test mode is on when either a marker file exists on external storage or the local
        // constant IsPocoTest is true. The marker path is the external storage root, then
        // APP_TOOLS, then the app key followed by _pocoTest; for an app key K the file checked is
        // APP_TOOLS/K_pocoTest.
        String tag = TAG;
        Logger.LogD(tag, "IsPocoTestStatic");
        // The current activity is cast to MainGameAct and handed to CommonUtil to read the app
        // key, so this must run while a game activity is current.
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        String token = CommonUtil.getAppKey(ChannelConfig.appType.name, mainGameAct);
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + token + "_pocoTest";
        File fileText = new File(fileName);
        boolean fileResult = fileText.exists();
        boolean localResult = ConstantReader.getAdsContantValueBool("IsPocoTest", false);
        boolean result = false;
        // Either source alone turns test mode on; neither can veto the other, and the default with
        // no marker and no constant is false.
        if (fileResult || localResult) {
            result = true;
        }
        Logger.LogD(tag, "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
        return result;
    }

    /**
     * 打印日志
     *
     * @param tag 开发自定义的日志tag，方便后续搜索内容
     * @param msg 日志内容
     */
    public static void LogD(String tag, String msg) {
        // An empty tag routes the message to the untagged UserApp.LogD overload; the tag must not
        // be null, because isEmpty is called on it.
        if (tag.isEmpty()) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(tag, msg);
        }
    }

    // 结束界面大广告展示
    public static boolean ShowGameOverBigAdsStatic() {
        // Defaults to showing the end-screen big feed ad. Only when isControlInsterAndBidAds is on
        // does the interstitial state decide, and then the big ad is allowed only while no
        // interstitial is ready or already on screen.
        boolean isShowBigAds = true;
        if (GameActHelper.isControlInsterAndBidAds()) {
            boolean isRead = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();
            // Truth table: ready true or showing true gives false; both false gives true. The
            // readiness query uses an empty game name and type "0", the same defaults as
            // interstitialIsReadyStatic.
            isShowBigAds = isRead || isShow ? false : true;
            UserApp.LogD(TAG, "游戏调用，{isReady:" + isRead + ", isShow:" + isShow + "}");
        }
        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + isShowBigAds);
        return isShowBigAds;
    }

    // 广告状态回调(upType，pid，revenue )
    public static void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        // Forwards the ad status report, update type, placement id and revenue, as strings
        // unchanged to AdsManagerHelper; no parsing or validation happens here.
        Logger.LogD(TAG, "adsGameAdStatusCallBack upType = " + upType + ", pid = "
                + pid + ", revenue = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    public static void baiduStatisticsOnPause(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnPause");
        // Runs only when the BDAPPKEY resource value is non-empty. The statistics class is looked
        // up by name through reflection, so the build has no compile-time dependency on it; a
        // missing class or method, or a failed call, is caught and only logged.
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            try {
                Class<?> StatService = Class.forName("com.baidu.mobstat.StatService");
                Method onPause = StatService.getMethod("onPause", Context.class);
                // A fresh instance serves as the receiver for invoke, and the game activity is
                // passed as the Context argument of onPause.
                Object staService = StatService.newInstance();
                onPause.invoke(staService, mainGameAct);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onPause Failed");
            }
        }
    }

    /**
     * Resume counterpart of baiduStatisticsOnPause, with the same resource-key check and the same
     * reflective lookup, calling onResume with the game activity as Context.
     */
    public static void baiduStatisticsOnResume(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnResume");
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            try {
                Class<?> StatService = Class.forName("com.baidu.mobstat.StatService");
                Method onResume = StatService.getMethod("onResume", Context.class);
                Object staService = StatService.newInstance();
                onResume.invoke(staService, mainGameAct);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onResume Failed");
            }
        }
    }

    public static void buyProductEventStatic(String target, String method) {
        // Passes the product id and action name to PayManagerTemplate for event reporting; nothing
        // is purchased here.
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + target + ", action = " + method);
        PayManagerTemplate.buyProductEventStatic(target, method);
    }

    /**
     * Returns whatever string PayManagerTemplate produces for the purchase request. This
     * one-argument form carries no order id, unlike the two-argument buyProductStatic further
     * down.
     */
    public static String buyProductStatic(String goodId) {
        Logger.LogD(TAG, "buyProductStatic productID = " + goodId);
        return PayManagerTemplate.buyProductStatic(goodId);
    }

    // 游戏内部购买成功回调
    public static void buySuccessCallBackFormUserStatic(String goodId) {
        // The game calls this after it has granted a purchase; PayManagerTemplate is told the
        // product id of the purchase the game reports as delivered.
        Logger.LogD(TAG, "buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(goodId);
    }

    // 是否显示oppo超休闲游戏中心
    public static boolean canShowOppoGameCenterStatic() {
        // Both switches must be on. The local constant defaults to false and the online parameter
        // is parsed with default true, so an app with the local flag set shows the game center
        // unless the online value turns it off.
        boolean isShowOppoGaCenter = false;
        boolean localShowOppoGaCenter = ConstantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
        boolean onlineShowOppoGaCenter = ConfigValueParser.parseBoolean(getOnlineConfigParams("canShowOppoGameCenter"), true);
        if (localShowOppoGaCenter && onlineShowOppoGaCenter) {
            isShowOppoGaCenter = true;
        }
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心{local:"
                + localShowOppoGaCenter + ", online:"
                + onlineShowOppoGaCenter + "}, return:" + isShowOppoGaCenter);
        return isShowOppoGaCenter;
    }

    // 是否显示vivo超休闲游戏中心
    public static boolean canShowVivoGameCenterStatic() {
        // Same two-switch rule as the game-center check above, reading the canShowVivoGameCenter
        // keys: local default false, online default true, and both must be true.
        boolean isShowVivoGaCenter = false;
        boolean localShowVivoGaCenter = ConstantReader.getAdsContantValueBool("canShowVivoGameCenter", false);
        boolean onlineShowVivoGaCenter = ConfigValueParser.parseBoolean(getOnlineConfigParams("canShowVivoGameCenter"), true);
        if (localShowVivoGaCenter && onlineShowVivoGaCenter) {
            isShowVivoGaCenter = true;
        }
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心{local:"
                + localShowVivoGaCenter + ", online:"
                + onlineShowVivoGaCenter + "}, return:" + isShowVivoGaCenter);
        return isShowVivoGaCenter;
    }

    /**
     * Revoked entry point: the account and mode are ignored, and the game gets the cancel-account
     * status callback with -1, 0 and an empty string.
     */
    @Deprecated
    public static void cancelAccount(String account, int isAuto) {
        Logger.LogE(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }
    //取消实名认证弹框
    public static void cancelCertification() {
        // Asks CertificationHelper to cancel its real-name dialog; no callback is sent to the
        // game.
        String tag = TAG;
        UserApp.LogD(tag, "cancelCertification");
        CertificationHelper.cancelCertification();
    }
    /**
     * Asks WatchHelper to cancel the transfer identified by openId; the integer result the helper
     * reports is passed to the game unchanged through UserGameHelper.
     */
    public static void cancelFileToWatch(String openId) {
        WatchHelper.getInstance().cancelFileToWatch(openId, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int result) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(result);
            }
        });
    }

    /**
     * Has an empty body; calling it has no effect and sends no callback.
     */
    public static void cancelUserNotificationInfoStatic() {

    }

    /**
     * Records the new orientation for the screen-size queries, then asks the activity for it. The
     * stored field uses Configuration values: a portrait request, 1, stores 1, which equals
     * ORIENTATION_PORTRAIT, and a landscape request, 0, stores ORIENTATION_LANDSCAPE, 2. Sensor
     * variants such as 6 or 7 leave the field unchanged and only change the requested orientation.
     */
    private static void changeOrientation(Activity mainAct, int o) {
        if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }

        // setRequestedOrientation is applied for every value, including ones the branches above
        // did not recognise, so an unexpected value still reaches the activity.
        mainAct.setRequestedOrientation(o);
    }

    public static void changeScreenOrientation() {
        // Toggles between portrait and landscape. When nothing was requested (UNSPECIFIED, -1),
        // the current Configuration orientation decides which way to flip; otherwise the requested
        // value is flipped, landscape to portrait and sensor landscape to sensor portrait. Any
        // other request, such as a user or full-sensor mode, is only logged.
        String tag = TAG;
        Logger.LogD(tag, "changeScreenOrientation");
        // getMainAct must be non-null here, since its result is cast and used with no check.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (mainAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mainAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                UserApp.LogD(tag, "getRequestedOrientation()=" + mainAct.getRequestedOrientation());
            }

            // Returning here keeps the requested-orientation branches below from acting a second
            // time in the same call, because the request has just been changed.
            return;
        }

        if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            UserApp.LogD(tag, "getRequestedOrientation()=" + mainAct.getRequestedOrientation());
        }
    }

    // 保存首次安装时的版本号
    public static void checkAndSaveFirstInstallVersion(Context context) {
        // Writes each key only while it is empty, so the version present on the first launch stays
        // stored across upgrades: installed as 1.0 and later upgraded to 1.2, the keys still read
        // 1.0 and its code.
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        String versionName = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(versionName)) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }

        String versionCode = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, "");
        if (TextUtils.isEmpty(versionCode)) {
            // The version code is saved as a string, matching the string preference API used for
            // both keys; readers must parse it.
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, getVersionCode() + "");
        }
    }

    // 检测实名制认证是否通过
    public static void checkCertificationed() {
        // Returns silently, with no callback, when there is no main activity. Otherwise the check
        // runs on the UI thread, and the game gets 1 when the helper reports its UI was shown and
        // 0 when it was not.
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				CertificationHelper.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
					@Override
					public void onResult(boolean isUIShowed, boolean isShowErrorDialog) {
						int resultState = isUIShowed ? 1 : 0;
						UserGameHelper.checkCertificationedCallback(resultState);
					}
				});
            }
        });
    }

	//检测是否需要实名，返回结果0为不需要,1为需要
    public static void checkNeedCertification() {
        // Only channels passing the name test below (one channel keyword present and neither
        // overseas marker present) go on to the real-name check; every other channel gets 0 at
        // once.
        UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");

        // Upper-casing with Locale.ENGLISH keeps the keyword test independent of the device
        // language, so a lower-case channel name still matches.
        String channlStr = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + channlStr);
        boolean isNeedCertification = false;
		if (channlStr.contains("OPPO") && !channlStr.contains("OVERSEA") && !channlStr.contains("FOREIGN")) {
			isNeedCertification = true;
		}
		if (!isNeedCertification) {
			UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
			UserGameHelper.needCertificationCallback(0);
		} else {
			UserApp.LogD(TAG, "调用检测认证结果");
			// Without a main activity the game is answered with 0, no certification needed, so it
			// is not left waiting for a reply that would never come.
			if (UserAppHelper.getInstance().getMainAct() == null) {
				UserGameHelper.needCertificationCallback(0);
				return;
			}
			((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CertificationHelper.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
						@Override
						public void onResult(boolean isUIShowed, boolean isShowErrorDialog) {
							UserApp.LogD(TAG, "调用检测认证结果 isCertificated：" + isUIShowed);
							// The mapping is the reverse of checkCertificationed: a shown check UI
							// gives 0 here and 1 there, so the two callbacks must not be read with
							// the same meaning.
							int resultState = isUIShowed ? 0 : 1;
							UserGameHelper.needCertificationCallback(resultState);
						}
					});
				}
			});
		}
    }

    // 是否需要限制显示部分游戏，1为需要，0为不需要；仅对新安装用户在存活时长未达到限制时生效
    public static int checkNeedLimitShowGamesStatic() {
        // Decides in order: an existing user, meaning not on the install version, is never
        // limited; a foreign app (AppLocation 1) or the notLimitShowGame constant disables the
        // limit; then the online gameLimitSwitch decides, where 0 is off, 1 limits only until the
        // app's live time reaches a threshold, and any other value always limits.
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        if (!isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return 0;
        }

        boolean isLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
        boolean notLimitShowGame = ConstantReader.getAdsContantValueBool("notLimitShowGame", false);
        if (isLocation || notLimitShowGame) {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            return 0;
        }

        int gamelimitInt = ConfigValueParser.parseInt(getOnlineConfigParams("gameLimitSwitch"), 1);
        String tag = TAG;
        UserApp.LogD(tag, "gamelimitstr:" + gamelimitInt);
        if (gamelimitInt == 0) {
            return 0;
        } else if (gamelimitInt == 1) {
            //开启限制模式
            int limitSeconds = (getAppDebugStatic() == 1) ? 60 : 60 * 60;
            // The threshold is 60 seconds in debug builds and 3,600 in release. Example: a release
            // build with 1,800 seconds of live time returns 1; with 3,600 or more it returns 0.
            String liveTime = OnlineTimeAgent.getInstance().getLiveTime();
            int liveTimeInt = ConfigValueParser.parseInt(liveTime,0);
            UserApp.LogD(tag, "checkNeedLimitShowGamesStatic liveTime:"+liveTimeInt);
            if (liveTimeInt >= limitSeconds) {
                return 0;
            }
        }
        return 1;
    }

    // 当前是否显示游戏版本更新的入口
    public static boolean checkShowUpdateEntranceStatic() {
        boolean isShow = UpgradeHelper.checkShowUpdateEntrance();
        Logger.LogD(TAG, "checkShowDoConfigEntranceStatic...>" + isShow);
        return isShow;
    }

    // 游戏调用敏感词检测
    public static void checkThirdSensitiveInfoStatic(final int iType, final String iCheckinfo, final String iScene) {
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + iType
                + ",checkInfo = " + iCheckinfo + ", scene = " + iScene);
        // The check is asynchronous: the helper's result string is handed to
        // onCheckThirdSensitiveInfoResult, which forwards it to the game, so this method returns
        // before any verdict exists.
        SensitiveWordHelper.checkSensitiveInfo(iType, iCheckinfo, iScene, (result) -> onCheckThirdSensitiveInfoResult(result));
    }

    /**
     * Relay target for the sensitive-word lambda; it logs and passes the raw result string to
     * UserGameHelper without interpreting it.
     */
    private static void onCheckThirdSensitiveInfoResult(String result) {
        Logger.LogD(TAG, "onCheckThirdSensitiveInfoResult result = " + result);
        UserGameHelper.checkThirdSensitiveInfoCallback(result);
    }

    // 清理所有app信息
    public static void clearAppAllDataStatic() {
        Logger.LogD(TAG, "clearAppAllDataStatic");
        ActivityManager mActivityManager = (ActivityManager) UserAppHelper.curApp().getSystemService(Context.ACTIVITY_SERVICE);
        // ActivityManager.clearApplicationUserData deletes all of this app's private data and
        // stops the process, so nothing the game does after this call can be relied on to run.
        mActivityManager.clearApplicationUserData();
    }

    // 关闭插屏广告显示
    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    // 连接bluetooth蓝牙~
    public static void connectBluetoothStatic(int connectResult) {
        Logger.LogD(TAG, "connectBluetoothStatic");
        BluetoothHelper.connectBluetooth(connectResult);
    }

    // 拷贝文件到系统相册
    public static void copy2SystemDCIM(String copyFile) {
        Logger.LogD(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
        Context context = UserAppHelper.getInstance().getMainAct();
        // The copy is asynchronous; the integer status from FileCopyHelper reaches the game
        // through copy2SystemDCIMCallback, and this method returns before it.
        FileCopyHelper.getInstance().copyToSystemDcim(context, copyFile, new FileCopyHelper.CopyFileCallback() {
            @Override
            public void onCopyFileResult(int result) {
                Logger.LogD(TAG, "copy2SystemDCIM---onCopyFileResult---status:" + result);
                UserGameHelper.copy2SystemDCIMCallback(result);
            }
        });
    }

    // 复制消息内容到剪贴板
    @JavascriptInterface
    public static void copyMsgToClipboard(final String text) {
        Logger.LogD(TAG, "copyMsgToClipboard");
        // The copy is posted to the main activity's UI thread and carried out by the base class;
        // getMainAct must be non-null because its result is cast and used directly.
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivityHelper.copyMsgToClipboard(activity, text);
            }
        });
    }

    // 创建信息流广告widget
    public static int createAdsWidget() {
        // Returns the int FeedNativeHelper.createFeedWidget hands back; the other feed widget
        // calls in this class take an int index.
        UserApp.LogD(TAG, "createAdsWidget");
        return FeedNativeHelper.getInstance().createFeedWidget();
    }

    /**
     * Has an empty body; the notification string is not used and no badge changes.
     */
    public static void createBadgeNumberNotificationInfoStatic(String ntfString) {

    }

    // 创建蓝牙连接
    public static void createBluetoothConnectStatic() {
        Logger.LogD(TAG, "createBluetoothConnectStatic");
        BluetoothHelper.createBluetoothConnection();
    }

    // 生成二维码(异步)
    public static void createQRcodeAsyncStatic(final String content, final int widthPix, final int heightPix) {
        // Generates the image on the app thread pool so the calling thread is not blocked; the
        // file path is delivered through createQRcodeCallback. This overload passes the width and
        // a margin of 0 to the helper.
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String path = QRCodeHelper.getQRCodePath(content, widthPix, 0);
                Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + path);
                UserGameHelper.createQRcodeCallback(path);
            }
        });
    }

    /**
     * 生成二维码(同步)
     *
     * @param content   二维码内容
     * @param widthPix  二维码宽度
     * @param heightPix 二维码高度
     */
    public static String createQRcodeSyncStatic(String content, int widthPix, int heightPix) {
        // Runs on the caller's thread and returns the file path directly; the helper gets the
        // width and a margin of 0, as in the async form.
        String tag = TAG;
        Logger.LogD(tag, "createQRcodeSyncStatic");
        String path = QRCodeHelper.getQRCodePath(content, widthPix, 0);
        Logger.LogD(tag, "createQRcodeSyncStatic...>" + path);
        return path;
    }

    /**
     * Has an empty body; no notification is created.
     */
    public static void createUserNotificationInfoStatic(String ntfInfo, String ntfTitle, String ntfContent, int ngfNumbers) {

    }

    // 由游戏调用后，再初始化第三方sdk
    public static void delayInitThirtySDK() {
        // Clears the delay flag before asking the current game activity to start the third-party
        // SDKs, so getDelayInitThirtySDK reads false from then on. The current activity is cast to
        // MainGameAct and must be one.
        Logger.LogD(TAG, "delayInitThirtySDK");
        delayelayInitThirtySDK = false;
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        act.delayInitThirtySDK();
    }

    public static boolean delayPlayInterstital() {
        // Decision order, with defaults online 12 and local 10: online 11 forces true; online 10
        // or local 10 forces false; local 11 gives true; otherwise the local value is compared
        // with the channel id. With neither value configured the answer is false because local
        // defaults to 10. Example: online 12 and local 27 returns true only when the app channel
        // id is 27.
        Logger.LogD(TAG, "delayPlayInterstital");
        int configValue = ConfigValueParser.parseInt(getOnlineConfigParams("delayShowPlayInter"), 12);
        int adsConstantValue = ConstantReader.getAdsContantValueInt("delayShowPlayInter", 10);
        if (configValue == 11) {
            return true;
        } else if (configValue == 10 || adsConstantValue == 10) {
            return false;
        } else if (adsConstantValue == 11) {
            return true;
        } else return adsConstantValue == UserApp.getAppChannelIdStatic();
    }

    public static boolean delayShowBigAdsStatic() {
        // On a channel whose name contains the marker in the code, with realTimeShowBigAds true,
        // the answer is true without consulting the online delayShowBigAds value; on every other
        // path that online value decides, with default false.
        boolean isShowBigAds = false;
        if (UserApp.getAppChannelStatic().contains("huawei") && realTimeShowBigAds()) {
            UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
            isShowBigAds = true;
        } else {
            isShowBigAds = ConfigValueParser.parseBoolean(getOnlineConfigParams("delayShowBigAds"), false);
        }
        UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + isShowBigAds);
        return isShowBigAds;
    }

    /**
     * 删除云存档信息
     * @param key 存档key
     */
    public static void deleteCloudArchive(String key) {
        Logger.LogD(TAG, "deleteCloudArchive---key :" + key);
        // Completion goes through onDeleteCloudArchiveResult, which receives the caller's key
        // captured by the lambda alongside the helper's code and message.
        CloudArchiveHelper.deleteGameInfo(key, (code, msg, data) -> onDeleteCloudArchiveResult(key, code, msg, data));
    }

    /**
     * Passes the code, message and the key from the original call to the game.
     */
    private static void onDeleteCloudArchiveResult(String key, int code, String msg, String dataKey) {
        Logger.LogD(TAG, "onDeleteCloudArchiveResult key = " + key + ", code = " + code + ", msg = " + msg);
        UserGameHelper.deleteCloudArchiveCallback(code, msg, key);
    }

    // 断开bluetooth蓝牙~
    public static void disconnectStatic() {
        Logger.LogD(TAG, "disconnect ");
        BluetoothHelper.disconnectBluetooth();
    }


    //=====================================程序和游戏启动,暂停,退出=========================================

    /**
     * 游戏第一个场景启动/载入结束时调用，只处理第一次
     */
    public static void gameFirstSenceLoadEnd() {
        // Sets the flag and signals loading complete on the calling thread before anything else,
        // so repeat calls return at once. The in-game start-up then runs on the UI thread in a
        // fixed order: switch the app into game mode, start in-game ads, request notification
        // permission, announcements, account login, reset remote config, and finally report and
        // stop thread monitoring.
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        if (GameActHelper.isFirstSenceLoadEnd){
            return;
        }
        GameActHelper.isFirstSenceLoadEnd = true;
        //通知主框架加载完成
        GameActHelper.setAppLoadingComplate();
        // With no main activity the flag is already set, so the UI-thread start-up steps below are
        // skipped for the rest of this process.
        if (UserAppHelper.getInstance().getMainAct() == null) return;
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //切换到游戏内
                UserApp.curApp().onAppInGame();
                //开始初始化游戏内广告
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());  //获取推送权限
                AnnouncementHelper.onFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                AccountLoginFacade.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                RemoteConfigHelper.resetConfig();
                //上报线程信息 & 关闭线程监控
                WorkManager.reportThreadInfoIfEnabled();
                WorkManager.disableMonitor();
            }
        });
    }

    /**
     * Shuts down the sound player through C2dxSound.end; the static field still refers to the same
     * instance afterwards.
     */
    public static void end() {
        Logger.LogD(TAG, "end");
        sC2dSound.end();
    }

    // 销毁App
    public static void exitAppStatic() {
        // Finishes the main activity before asking the app to exit; the activity must exist, since
        // the cast result is used without a check.
        Logger.LogD(TAG, "exitAppStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    /**
     * Finishes the top game activity through finishAct only when it exists and is neither
     * finishing nor destroyed, so repeated exit calls do nothing once the first has begun.
     */
    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getTopAct();
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            act.finishAct();
        }
    }

    //=====================================账号注销=========================================

    public static void doAccountLoginOffStatic() {
        // Starts account deregistration in AccountLoginFacade; doAccountLoginOffSuccessStatic is
        // the separate call the game makes once that has succeeded.
        Logger.LogD(TAG, "游戏调用 doLoginOffStatic 注销 ");
        AccountLoginFacade.doAccountLoginOffStatic();
    }

    public static void doAccountLoginOffSuccessStatic() {
        // Only notifies ThirdLoginOffHelper of a completed deregistration; no account state is
        // changed in this class.
        Logger.LogD(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.notifyLogOffSuccess();
    }

    //============================一系列工具接口===================================================

    //主要用于游戏加载资源时判断文件是否存在
    public static boolean fileExists(String filePath) {
        // Checks a filesystem path only; files packed inside the APK assets are not visible this
        // way and need fileAssetsExists.
        Logger.LogD(TAG, "fileExists");
        File file = new File(filePath);
        return file.exists();
    }


    //用于游戏加载assets资源时判断文件是否存在
    public static boolean fileAssetsExists(String fileName) {
        // AssetManager has no exists call, so the asset is opened and closed at once; an
        // IOException, which a missing name produces, answers false.
        Logger.LogD(TAG, "fileAssetsExists");
        AssetManager assetManager = UserApp.curApp().getAssets();
        try {
            assetManager.open(fileName).close();
        } catch (IOException e) {
            return false; //文件不存在，直接返回false即可
        }
        return true;
    }

    public static void fileSelectorStatic(String fileFormat) {
        // Opens the picker on the top game activity's UI thread only while that activity is alive;
        // otherwise the call is dropped with no callback.
        Logger.LogD(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + fileFormat);
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getTopAct();
        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelector.selectFile(fileFormat);
                }
            });
        }
    }

    /**
     * Bridges three callbacks to the game: failure with an error code, progress as downloaded and
     * total byte counts, and success with the local path. A success with an empty path sends
     * nothing, so the game then receives neither success nor failure.
     */
    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        GoogleAssetHelper.downloadGoogleAsset(moduleName, new GoogleAssetDownloadCallBack() {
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
                if (!TextUtils.isEmpty(path)) {
                    UserGameHelper.downloadGoogleAssetSuccessCallBack(name, path);
                }
            }
        });
    }

    /**
     * A null tag is allowed by the annotation and passed straight through to
     * NotificationHelper.cancelCurrentNotify.
     */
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

    /**
     * Inverted sense: true when PayManagerTemplate reports no exit support of its own, meaning
     * this app's exit dialog is the one used.
     */
    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        boolean isUsingExitDialog = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + isUsingExitDialog);
        return isUsingExitDialog;
    }

    /**
     * Deprecated; returns an empty string without touching any link service.
     */
    @Deprecated
    public static String gameGetCurDynamicLinks() {
        Logger.LogE(TAG, "gameGetCurDynamicLinks 已过时");
        return "";
    }

    /**
     * Deprecated; only logs, the link is not shared.
     */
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
        // Reads the user info on the UI thread and always reports status 0 with it, even when the
        // string is empty; nothing is sent when the main activity is missing or finishing.
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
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
        boolean isShow = GoogleGameHelper.getShowAchievementsEntrance();
        Logger.LogD(TAG, "gameServiceIsShowAchievements..>" + isShow);
        return isShow;
    }

    public static void gameServiceShowAchievements() {
        Logger.LogD(TAG, "gameServiceShowAchievements");
        GoogleGameHelper.showAchievements();
    }

    public static void gameServiceShowLeaderboards(String gameId, int type) {
        // Posted to the UI thread; when no live main activity exists the request is dropped
        // without notice.
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);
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
        // Sign-in is posted to the UI thread and dropped when the main activity is missing or
        // finishing; its outcome is not reported from this method.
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
        // Sign-out follows the same rule as sign-in: UI thread only, dropped without a live main
        // activity.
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
        // Type, id and increment are passed through on the calling thread; unlike sign-in and
        // score updates, this call is not moved to the UI thread.
        Logger.LogD(TAG, "gameServiceUnlockAchievements..type>" + type + "<.achieveId.>" + achieveId + "<.increment.>" + increment);
        GoogleGameHelper.unlockAchievements(type, achieveId, increment);
    }

    public static void gameServiceUpdateScore(String gameId, int score) {
        // The score is submitted on the UI thread, and dropped without notice when no live main
        // activity exists.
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
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, 0 to 100; 0 is also
        // returned when there is no main activity, so a 0 cannot tell those cases apart.
        Logger.LogD(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context == null) {
            return 0;
        } else {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
    }

    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.getPerformanceInfo(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.getDeviceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    //获取路径所在存储的可用空间，单位MB
    public static int getAvailableSize(String path) {
        // Free space is block size times available blocks, converted to MiB by two divisions by
        // 1024 and truncated to int. Example: 4,096-byte blocks with 262,144 free make
        // 1,073,741,824 bytes, giving 1024. A bad path makes StatFs throw, and the answer is 0.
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
        // Reads from DeviceInfoHelper, while the JavaScript-facing getAndroidId above reads from
        // UserApp; the two are separate lookups.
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
        // Maps an AppID ordinal to a package name through a chain of ternaries. Ids 2 and 3 share
        // one package, and any id outside 0 to 5 gives an empty string, which isAppInstalled and
        // openApp then pass on unchanged.
        Logger.LogD(TAG, "getAppPackage");
        return AppID.Sina.ordinal() == appId ? "com.sina.weibo"
                : AppID.Wechat.ordinal() == appId ? "com.tencent.mm"
                : AppID.QQ.ordinal() == appId || AppID.QQZone.ordinal() == appId ? "com.tencent.mobileqq"
                : AppID.Facebook.ordinal() == appId ? "com.facebook.katana"
                : AppID.Twitter.ordinal() == appId ? "com.twitter.android" : "";
    }

    @JavascriptInterface
    public static boolean gameLoadLibrary(String libName) {
        // Answers whether CommonUtil loaded the named native library for the ARMv7 ABI; false
        // means loading failed.
        boolean result = CommonUtil.loadArmV7Library(UserApp.curApp(), libName);
        Logger.LogD(TAG, "gameLoadLibrary , libName:" + libName + "_result:" + result);
        return result;
    }

    public static void gameLogPathStatic(String errorLog, String dumpPath) {
        Logger.LogD(TAG, "gameLogPathStatic---call");
        GameLogHelper.gameLogPath(errorLog, dumpPath);
    }

    public static int getAppLocal() {
        // 0 is the default when AppLocation is unset. Other methods here treat 1 as a non-domestic
        // app and require 0 for the under-age entry.
        Logger.LogD(TAG, "getAppLocal");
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
        // Both ints are passed to getFeedStatus in the order received; FeedNativeHelper defines
        // what they select.
        Logger.LogD(TAG, "getAdsStatusStatic scene = " + ad_platform_type + ", id = " + ad_type);
        return FeedNativeHelper.getInstance().getFeedStatus(ad_platform_type, ad_type);
    }

    public static String getAppNameStatic() {
        Logger.LogD(TAG, "getAppNameStatic");
        // Reads the app_name string resource through CtUrlHelper using the main activity, so the
        // value follows that activity's resource configuration.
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
        // 2 selects the common info page when CommonInfoPageConfig enables it; every other case
        // reports 1.
        return CommonInfoPageConfig.isCommonInfoPageEnabled() ? 2 : 1;
    }


    //============ 在线参数接口 ==================
    //获取该app所有的在线参数Json形式 {"k1":"ov","k2":"ov2"}
    public static String getAllOnlineConfigJsonParamsStatic() {
        // Refreshes the remote config before reading, unlike the string form below, then
        // serialises the whole map with Gson, for example {"k1":"v1"}. An empty map gives {}.
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic");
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
            // Map.toString renders {k1=v1, k2=v2}; dropping the first and last characters yields
            // k1=v1, k2=v2. An empty map skips this and returns an empty string.
            result = result.substring(1, result.length() - 1);   //去掉 {} 括号
        }
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }


    //============== 游戏Facebook打开url接口 =================
    //已安装Facebook客户端时用客户端打开主页，否则用浏览器打开
    public static void gameOpenFacebookUrl(String url) {
        // An empty url is ignored. A url with a non-empty page id after the mobile-page marker is
        // opened in the installed client through a page deep link. If the client is absent or
        // disabled, or anything throws, control falls through to a plain ACTION_VIEW of the
        // original url.
        Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
        if (url.isEmpty()) {
            return;
        }
        // split takes its argument as a regular expression, so each dot in the marker matches any
        // character. Exactly two parts are required, so a url containing the marker twice goes
        // straight to the browser path.
        String[] parts = url.split("m.facebook.com/");
        if (parts.length == 2 && !parts[1].isEmpty()) {
            String pageId = parts[1];
            try {
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed, which the catch below turns into the browser path; an installed but
                // disabled client skips the block and reaches the same path.
                if (UserAppHelper.curApp().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    Uri uri = Uri.parse("fb://page/" + pageId);
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is required because the start uses the Application
                    // context, not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    startActivitySafely(UserAppHelper.curApp(), intent);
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
        startActivitySafely(UserAppHelper.curApp(), intent);
    }

    /**
     * 读取指定名称的SharedPreferences中的所有键值对
     * @param filePath
     * @return JSON字符串
     */
    public static String getAllDataFromStore(String filePath){
        // Dumps every entry of the named preference file as JSON; a file that does not exist reads
        // as empty and gives {}. Floats are widened to double, while string sets and other types
        // are only logged and left out. A JSONException stops the loop, but what was gathered so
        // far is still returned.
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

    public static String getBluetoothName() {
        Logger.LogD(TAG, "getBluetoothName ");
        return BluetoothHelper.getBluetoothName();
    }

    public static String getBuglyId() {
        // Reads the crash-reporting id constant; empty when it is not configured.
        String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyId);
        return buglyId;
    }

    /**
     * Revoked entry point: the account id is ignored and the game gets the cancel-account status
     * callback with -1, 0 and an empty string.
     */
    @Deprecated
    public static void getCancelAccountStatus(String accountId) {
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    public static String getChannelInfoStatic() {
        // Built in a HashMap, so Gson emits the five keys in hash order, not insertion order;
        // readers must look them up by name.
        Logger.LogD(TAG, "getChannelInfoStatic");
        Map<String, Object> map = new HashMap<>();
        map.put("chnlFlag", ChannelUtil.getInstance().getFlag());
        map.put("chnlCountry", ChannelUtil.getInstance().getCountry());
        map.put("chnlAb", ChannelUtil.getInstance().getAbChannelId());
        map.put("chnlAzb", ChannelUtil.getInstance().getChannelIdAzb());
        map.put("chnl2Flag", ChannelUtil.getInstance().getChannel2());
        String result = new Gson().toJson(map);
        Logger.LogD(TAG, "getChannelInfoStatic---result:" + result);
        return result;
    }

    public static int getChannelTypeStatic() {
        Logger.LogD(TAG, "getChannelTypeStatic");
        return ConstantReader.getAdsContantValueInt("ChannelType", 0);
    }

    public static String getClipboardMsg(Context context) {
        // Concatenates the text of every clip item with no separator, coercing non-text items to
        // text. Any exception is printed and the text gathered so far, possibly empty, is
        // returned.
        Logger.LogD(TAG, "getClipboardMsg");
        String msg = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {                // 如果有数据
                ClipData clipData = clipboardManager.getPrimaryClip();   // 读取剪切板的内容
                int count = clipData.getItemCount();
                UserApp.LogD(TAG, "count = " + count);
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    msg = msg + item.coerceToText(context);
                }
                UserApp.LogD(TAG, "msg = " + msg);
            } else {
                UserApp.LogD(TAG, "getClipboardMsg is Empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static int getCommentType() {
        Logger.LogD(TAG, "getCommentType");
        int commentType = ConstantReader.getAdsContantValueInt("GooglePlayCommentType", 0);
        return commentType;
    }

    public static String getConnectionDevicesStatic(){
        Logger.LogD(TAG, "getConnectionDevicesStatic");
        return BluetoothHelper.getConnectedDevices();
    }

    /**
     * Returns as JSON only the entries of preference file _tag whose keys appear in _KEY, a JSON
     * array of names such as ["coins","level"]. The array is reparsed for every stored entry, and
     * a malformed _KEY throws on the first entry, giving {}. Value types are converted as in
     * getAllDataFromStore.
     */
    public static String getDataFromStore(String _tag, final String _KEY) {
        SharedPreferences sharedPreferences = UserAppHelper.curApp().getSharedPreferences(_tag, Context.MODE_PRIVATE);
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                JSONArray array = new JSONArray(_KEY);
                for (int i = 0, length = array.length(); i < length; i++) {
                    if (Objects.equals(key, array.getString(i))) {
                        if (value instanceof String) {
                            obj.put(key, (String) value);
                        } else if (value instanceof Integer) {
                            obj.put(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            obj.put(key, (Boolean) value);
                        } else if (value instanceof Float) {
                            obj.put(key, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            obj.put(key, (Long) value);
                        } else {
                            Logger.LogD(TAG, "[getDataFromStore]不支持的类型，键：" + key + "，值：" + value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.LogD(TAG, "[getDataFromStore] JSONException: " + e.getMessage());
        }
        return obj.toString();
    }

    public static int getDaysByFirstLaunch() {
        Logger.LogD(TAG, "getDaysByFirstLaunch");
        return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
    }

    public static boolean getDelayInitThirtySDK() {
        // Reads the flag that setDelayInitThirtySDK sets and delayInitThirtySDK clears.
        Logger.LogD(TAG, "getDelayInitThirtySDK");
        return GameActHelper.delayelayInitThirtySDK;
    }

    public static int getDesignModeStatic() {
        Logger.LogD(TAG, "getDesignModeStatic");
        return UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
    }

    public static String getDeviceIMEI(Context context) {
        Logger.LogD(TAG, "getDeviceIMEI");
        return DevicesUtils.getImei();
    }

    public static String getDeviceIMSI(Context context) {
        // Answers with the network operator code from DevicesUtils.
        Logger.LogD(TAG, "getDeviceIMSI");
        return DevicesUtils.getNetworkOperatorCode();
    }

    @JavascriptInterface
    public static String getDeviceId() {
        Logger.LogD(TAG, "getDeviceId");
        return DevicesUtils.getDeviceIdSafe();
    }

    public static String getDeviceInfo() {
        // Builds the JSON in a LinkedHashMap so keys appear in insertion order. notchHeight and
        // bottomSafeAreaHeight are fixed at 0, and version is the SDK level as a string. Screen
        // sizes appear both in pixels and divided by density: 1080 by 2340 pixels at density 3.0
        // gives 360 by 780. The model value is chosen by isTabletDevice.
        Logger.LogD(TAG, "getDeviceInfo");
        Map<String, Object> map = new LinkedHashMap<>();
        //刘海距离顶部高度，固定返回0
        map.put("notchHeight", 0);
        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        //屏幕缩放比
        map.put("screenScale", density);
        //手机物理像素高度
        map.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));
        //设备类型，按是否平板区分 iPad 和 iPhone
        map.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
        //屏幕宽度 像素/屏幕缩放比
        map.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / density);
        //屏幕高度 像素/屏幕缩放比
        map.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / density);
        //屏幕宽度 像素
        map.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
        //系统版本号
        String sysVersion = "" + Build.VERSION.SDK_INT;
        map.put("version", sysVersion);
        //底部安全区高度，固定返回0
        map.put("bottomSafeAreaHeight", 0);
        String result = new Gson().toJson(map);
        return result;
    }

    public static int getDeviceLocalStatic() {
        // Returns 100 for a domestic app (getAppLocal 0) without reading any locale; otherwise the
        // channel locale string is converted into a game code by LocaleStringUtils.
        Logger.LogD(TAG, "getDeviceLocalStatic");
        String strLocal = "";
        int local = 100;
        if (getAppLocal() != 0) {
            strLocal = UserApp.curApp().getChannelLocal();
            local = LocaleStringUtils.getString(strLocal);
        }
        UserApp.LogD(TAG, "游戏调用，获取地区:" + strLocal + ",返回游戏Code:" + local);
        return local;
    }

    public static String getDeviceMac(Context context) {
        Logger.LogD(TAG, "getDeviceMac");
        return DevicesUtils.getLocalMacAddress2(context);
    }

    public static String getDeviceMsg(final int _type) {
        // Codes come from DeviceType ordinals; an unknown code, or IDFA, which has no branch,
        // yields an empty string.
        Logger.LogD(TAG, "getDeviceMsg");
        String res = "";
        Context ctx = UserAppHelper.getInstance().getMainAct();
        if (_type == DeviceType.UUID.ordinal()) {
            res = getDeviceUUID(ctx);
        } else if (_type == DeviceType.MAC.ordinal()) {
            res = getDeviceMac(ctx);
        } else if (_type == DeviceType.ANDROIDID.ordinal()) {
            res = getAndroidID(ctx);
        } else if (_type == DeviceType.IMEI.ordinal()) {
            res = getDeviceIMEI(ctx);
        } else if (_type == DeviceType.IMSI.ordinal()) {
            res = getDeviceIMSI(ctx);
        }
        return res;
    }

    public static String getDeviceUUID(Context context) {
        // A random UUID is created on the first call and stored under tag GameActHelper, key uuid;
        // later calls return the stored one until app data is cleared.
        Logger.LogD(TAG, "getDeviceUUID");
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", "uuid", "");
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", "uuid", uuid);
        }
        return uuid != null?uuid:"";
    }

    public static int getDrawVideoButtonStatusStatic() {
        Logger.LogD(TAG,"getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    public static int getDurationTimeStatic() {
        // liveTime is stored as a string and parsed with 0 as the fallback, so an unset value
        // reports 0.
        Logger.LogD(TAG, "getDurationTimeStatic");
        String strDuration = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0");
        return ConfigValueParser.parseInt(strDuration, 0);
    }

    public static float getEffectsVolume() {
        Logger.LogD(TAG, "getEffectsVolume");
        return sC2dSound.getEffectsVolume();
    }

    public static int getEvaluateMode() {
        // Fixed answer 0; no configuration is read.
        Logger.LogD(TAG, "getEvaluateMode");
        return 0;
    }

    /**
     * 获取应用外部缓存目录，不可用时取内部缓存目录
     */
    public static String getExternalCacheDirPathStatic() {
        // Prefers the external cache directory when external storage is mounted or built in and
        // that directory exists; otherwise it uses the internal cache directory. Either result
        // ends with a separator, for example .../cache/, so a file name can be appended directly.
        Logger.LogD(TAG, "getExternalCacheDirPathStatic");
        Context pContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        String path = "";
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && pContext.getExternalCacheDir() != null) {
            path = pContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        }
        if (TextUtils.isEmpty(path)) {
            path = pContext.getCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return path;
    }

    public static void getExternalPurchaseResultStatic() {
        // Only success is bridged: the callback interface shown has a single method, which passes
        // the order id and the purchase JSON to the game.
        Logger.LogD(TAG, "getExternalPurchaseResultStatic");
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String GooglePlayDataJsonStr) {
                Logger.LogD(TAG, "onExternalPurchaseSuccessCallBack orderId = " + orderId + " json = " + GooglePlayDataJsonStr);
                UserGameHelper.onExternalPurchaseSuccessCallBack(orderId, GooglePlayDataJsonStr);
            }
        });
    }

    public static void getFailedOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * 获取服务器配置的Firebase管理后台参数
     *
     * @param parameterKey 键
     * @return value 值
     */
    public static String getFireConfigValue(String parameterKey) {
        // A null from the helper becomes an empty string, so the game never receives null.
        String value = FirebaseHelper.getFireConfigValue(parameterKey);
        if (value == null) {
            value = "";
        }
        UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + parameterKey + ":" + value);
        return value;
    }

    /**
     * 获取应用第一次安装时间
     *
     * @return 首次安装时间
     */
    @JavascriptInterface
    public static long getFirstInstallTime() {
        Logger.LogD(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    public static void getFixOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * 获取GDPR状态码
     */
    public static int getGDPRStateCodeStatic() {
        Logger.LogD(TAG, "getGDPRStateCode");
        int result = GdprHelper.getGdprStateCode((Activity) UserAppHelper.getInstance().getMainAct());
        Logger.LogD(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    public static int getGameBanHaoType() {
        // 0 means show the licence-info button, 1 hide it. Showing needs all three: a channel
        // locale containing cn, a domestic app, and the online ShowBanhaoInGame exactly "0". Any
        // other online value, or none, hides it.
        UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        if (!UserApp.curApp().getChannelLocal().contains("cn")) {
            UserApp.LogD(TAG, "getGameBanHaoType,非简体中文");
            return 1;
        }

        if (getAppLocal() == 1) {
            UserApp.LogD(TAG, "getGameBanHaoType,非国内应用");
            return 1;
        }

        String stringValue = RemoteConfigHelper.getConfig("ShowBanhaoInGame");
        UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + stringValue);
        if (!TextUtils.isEmpty(stringValue) && "0".equals(stringValue)) {
            UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
            return 0;
        }
        return 1;
    }

    public static String getGameBizDomainStatic(String key, String group) {
        // An empty group becomes "default" before the lookup; the info and IP variants below apply
        // the same substitution.
        Logger.LogD(TAG, "getGameBizDomainStatic---gameName:" + key+",businessName:"+group);
        if (group.isEmpty()) {
            group = "default";
        }
        String result = DomainConfigManager.getInstance().getGameBizDomain(key, group);
        Logger.LogD(TAG, "getGameBizDomainStatic---result:" + result);
        return result;
    }

    public static String getGameBizInfoStatic(String key, String group) {
        Logger.LogD(TAG, "getGameBizInfoStatic---gameName:" + key+",businessName:"+group);
        if (group.isEmpty()) {
            group = "default";
        }
        String result = DomainConfigManager.getInstance().getGameBizInfo(key, group);
        Logger.LogD(TAG, "getGameBizInfoStatic---result:" + result);
        return result;
    }

    public static String getGameBizIpStatic(String key, String group) {
        Logger.LogD(TAG, "getGameBizIpStatic---gameName:" + key+",businessName:"+group);
        if (group.isEmpty()) {
            group = "default";
        }
        String result = DomainConfigManager.getInstance().getGameBizIp(key, group);
        Logger.LogD(TAG, "getGameBizIpStatic---result:" + result);
        return result;
    }

    public static String getGameCDNDomainStatic(String businessName) {
        // Falls back to the general CDN domain when no domain is configured for businessName.
        Logger.LogD(TAG, "getGameCDNDomainStatic---key:" + businessName);
        String result = DomainConfigManager.getInstance().getGameCdnDomain(businessName);
        if(TextUtils.isEmpty(result)){
            result = DomainConfigManager.getInstance().getCdnDomain();
            Logger.LogD(TAG, "getDefaultGameCDNDomain---result:" + result);
        }
        Logger.LogD(TAG, "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    public static int getGameHomePageEngineStatic() {
        // 0 for a C-engine game and 1 for every other type, U3D and JS apps included.
        Logger.LogD(TAG, "getGameHomePageEngineStatic");
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
            return 1;
        }
        return 1;
    }

    public static int getGameMusicSwitch() {
        // Reads the game's own TagMusic preference, default 1, through the same store the setters
        // write.
        Context activity = UserApp.curApp();
        int value = getGameUserDefalutIntValue(activity, "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + value);
        return value;
    }

    public static String getGameNetGroup() {
        Logger.LogD(TAG, "getGameNetGroup");
        String group = DomainConfigManager.getInstance().getGroup();
        Logger.LogD(TAG, "getGameNetGroup---result:" + group);
        return group;
    }

    public static int getGameSoundSwitch() {
        // Reads the game's TagSound preference with default 1, the same way as the music switch.
        Context activity = UserApp.curApp();
        int value = getGameUserDefalutIntValue(activity, "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:" + value);
        return value;
    }

    public static String getGameSourcePath() {
        // Uses the app's external GAME directory when external storage is readable, otherwise
        // files/GAME in internal storage, creating that last directory level if missing. Any
        // exception, such as getExternalFilesDir returning null, leaves the path empty.
        Logger.LogD(TAG, "getGameSourcePath");
        String path = "";
        try {
            File file;
            if (isAvailable()) {
                file = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            } else {
                file = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }
            if (!file.exists()) {
                file.mkdir();
            }
            path = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static boolean getGameUserDefalutBooleanValue(Context context, String key, boolean def) {
        Logger.LogD(TAG, "getGameUserDefalutBooleanValue");
        return SharedPreferencesUtil.getInstance().getBoolean(context, key, def);
    }

    public static int getGameUserDefalutIntValue(Context context, String key, int def) {
        // These getters and the set* methods further down share SharedPreferencesUtil, so a value
        // written with setGameUserDefalutIntValue is read back here under the same key.
        Logger.LogD(TAG, "getGameUserDefalutIntValue");
        return SharedPreferencesUtil.getInstance().getInt(context, key, def);
    }

    public static String getGameUserDefalutStringValue(Context context, String key, String def) {
        Logger.LogD(TAG, "getGameUserDefalutStringValue");
        return SharedPreferencesUtil.getInstance().getString(context, key, def);
    }

    public static String getGlobeIntent() {
        UserApp.LogD(TAG, "getGlobeIntent");
        return BaseActivityHelper.getGlobeIntent();
    }

    public static long getGoogleAssetDownloadSize(String modeName) {
        long downLoadSize = GoogleAssetHelper.getGoogleAssetDownloadSize(modeName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:"+modeName+"---downLoadSize:" + downLoadSize);
        return downLoadSize;
    }

    public static String getGoogleAssetPath(String modeName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:"+modeName);
        String path = GoogleAssetHelper.getGoogleAssetPath(modeName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:"+modeName+"---path:" + path);
        return path;
    }

    public static long getGoogleAssetTotalSize(String modeName) {
        long totalSize = GoogleAssetHelper.getGoogleAssetTotalSize(modeName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:"+modeName+"---totalSize:" + totalSize);
        return totalSize;
    }

    public static int getHuTuiEnableStatic() {
        // 1 only when the channel name contains the marker in the code and the supportHuTui
        // constant is true; an empty channel returns 0 at once.
        Logger.LogD(TAG, "getHuTuiEnableStatic");
        String channel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(channel)) {
            return 0;
        }
        if (channel.contains("oppo") && ConstantReader.getAdsContantValueBool("supportHuTui", false)) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public static String getIMEI() {
        Logger.LogD(TAG, "getIMEI");
        return UserApp.getIMEI();
    }

    @JavascriptInterface
    public static String getIMSI() {
        Logger.LogD(TAG, "getIMSI");
        return UserApp.getIMSI();
    }

    /**
     * 获取应用首次安装时的原始版本号
     * @return version
     */
    @JavascriptInterface
    public static String getInstallVersion() {
        // Falls back to the current version name when nothing was stored, so before
        // checkAndSaveFirstInstallVersion has run every install looks like a first install.
        Logger.LogD(TAG, "getInstallVersion");
        String version = UserApp.getSharePrefParamValue(UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(version)) {
            version = getVersionName();
        }
        return version;
    }

    public static int getKeyboardHeightStatic() {
        // Returns the value setKeyBoardHeight stored, or 0 before any store.
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp()
                .getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    public static int getLastGoBackDuStatic() {
        UserApp.LogD("游戏调用获取最近一次应用在后台的时长");
        return UserApp.curApp().getLastGoBackDu();
    }

    public static int getLikeType() {
        Logger.LogD(TAG, "getLikeType");
        return ConstantReader.getAdsContantValueInt("GooglePlayLikeType",0);
    }

    public static String getLocalIpAddress() {
        Logger.LogD(TAG, "getLocalIpAddress");
        return CommonUtil.getLocalIpAddress();
    }

    @JavascriptInterface
    public static String getLocalMacAddress() {
        Logger.LogD(TAG, "getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    @JavascriptInterface
    public static int getLocaleCountryCode() {
        Logger.LogD(TAG, "getLocaleCountryCode");
        return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static int getLocaleLanguageCode() {
        Logger.LogD(TAG, "getLocaleLanguageCode");
        return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleLanguageString() {
        Logger.LogD(TAG, "getLocaleLanguageString");
        return LocaleUtils.getInstance().getLanguageString(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getLocaleOnlyLanguage() {
        Logger.LogD(TAG, "getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getOnlyLanguage(UserApp.curApp());
    }

    /**
     * 通过网络获取IP所在位置国家 通过回调返回
     */
    public static void getLocationByIpStatic() {
        // The game's callback gets status "1" with the location string on success and "0" with the
        // message on failure.
        Logger.LogD(TAG, "getLocationByIpStatic");
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onFail(String msg) {
                Logger.LogD(TAG, "onFail---msg:" + msg);
                UserGameHelper.locationByIpCallback("0", msg);
            }

            @Override
            public void onSuccess(String location) {
                Logger.LogD(TAG, "onSuccess---location:" + location);
                UserGameHelper.locationByIpCallback("1", location);
            }
        });
    }

    /**
     * 获取定位 通过回调返回
     */
    @Deprecated
    public static void getLocationStatic() {
        // Revoked entry point: answers at once with code -1, empty strings and 0.0 for both
        // coordinates.
        Logger.LogE(TAG, "getLocationStatic---:This method has been revoked");
        UserGameHelper.locationCallback(-1, "", "", "", "", 0d, 0d);
    }

    public static String getMacAdress() {
        Logger.LogD(TAG, "getMacAdress");
        return UserApp.getLocalMacAddress(UserAppHelper.getInstance().getMainAct());
    }

    public static String getMainGameNameStatic() {
        return StatisticFilter.getInstance().getMainGameName();
    }

    public static String getMarketShareUrl() {
        // Resolution order: the online ShareUrl, then the local ShareUrl, then a store page built
        // from a channel-dependent prefix plus the package name. If decoding the prefix fails, the
        // link is only the package name.
        Logger.LogD(TAG, "getMarketShareUrl");
        if (UserApp.curApp() == null) {
            return "";
        }
        String gpName = RemoteConfigHelper.getConfig("ShareUrl");

        if (TextUtils.isEmpty(gpName)) {
            gpName = ConstantReader.getAdsContantValueString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(gpName)) {
            // The prefix depends on the channel name test; the two channel texts come from two
            // different getters.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                String link = "";
                try {
                    link = new String(AesCipher.decodeBase64("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gpName = link + UserApp.curApp().getPackageName();
            } else {
                String shareUrl = "";
                try {
                    shareUrl = new String(AesCipher.decodeBase64("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gpName = shareUrl + UserApp.curApp().getPackageName();
            }
        }
        UserApp.LogD(TAG, "游戏调用获取分享URL" + gpName);
        return gpName;
    }

    /**
     * 获取市场类型
     */
    @Deprecated
    public static int getMarketTypeStatic() {
        Logger.LogE(TAG, "getMarketTypeStatic deprecated");
        return 0;
    }

    public static byte[] getMessageStatic(int length) {
        Logger.LogD(TAG, "getMessageStatic length = " + length);
        return BluetoothHelper.getBluetoothMessage(length);
    }

    public static String getMode() {
        UserApp.LogD(TAG, "getMode");
        return UserApp.getMode();
    }

    @JavascriptInterface
    public static String getNetworkTypeStatic() {
        Logger.LogD(TAG, "getNetworkTypeStatic");
        return NetUtils.getNetworkTypeName((Activity) UserAppHelper.getInstance().getMainAct());
    }

    public static int getNetworkingStateStatic() {
        // 1 when NetUtils sees an active network on the main activity's context, else 0.
        Logger.LogD(TAG, "getNetworkingStateStatic");
        if (NetUtils.isNetworkActive(UserAppHelper.getInstance().getMainAct())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取手机屏幕刘海高度
     *
     * @return notchHeight
     */
    public static int getNotchHeightStatic() {
        // With StatusBarStatus 1, a device that has a notch reports the larger of notch and
        // status-bar height: notch 80 and bar 96 gives 96. A device with no notch keeps 0, and any
        // other StatusBarStatus returns the raw notch height.
        UserApp.LogD(TAG, "getNotchHeightStatic");
        int notchHeight = NotchHelper.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
        return notchHeight;
    }

    /**
     * 获取刘海信息
     */
    public static String getNotchInfoStatic() {
        Logger.LogD(TAG, "getNotchInfoStatic");
        String notchInfo = NotchHelper.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchInfo();
        Logger.LogD(TAG, "getNotchInfoStatic---result:" + notchInfo);
        return notchInfo;
    }

    public static String getOnlineConfigParams(String code) {
        // The switch methods in this class read their online values through this single-argument
        // form.
        Logger.LogD(TAG, "getOnlineConfigParams param = " + code);
        return BaseActivityHelper.getOnlineConfigParams(code);
    }

    public static String getOnlineConfigParamsByAppVer(String code) {
        Logger.LogD(TAG, "getOnlineConfigParamsByAppVer param = " + code);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(code);
    }

    /**
     * 网络获取国家码
     */
    public static void getOnlineOsCountryCode() {
        // Starts a lookup only when none is pending; the flag is set after the request is made and
        // cleared in the result callback, which passes the ISO code string to the game.
        Logger.LogD(TAG, "getOnlineOsCountryCode");
        if (!getOnlineOsCountryCodeIng) {
            DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.IsoCountryCodeCallback() {
                @Override
                public void onIsoCountryCodeResult(String result) {
                    Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                    UserGameHelper.OnlineIsoCountryCodeCallback(result);
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
        getOnlineOsCountryCodeIng = true;
    }

    public static String getOnlineParamHashCode() {
        String paramHash = RemoteConfigHelper.getConfigVersion();
        Logger.LogD(TAG, "getOnlineParamHashCode = " + paramHash);
        return paramHash;
    }

    public static String getOpenAppUserInfoStatic() {
        // Consumes the deep-link info: when present it is returned once as
        // {"OpenAppInfo":"android_" followed by the info} and then cleared, so the next call
        // returns {} until new info arrives.
        Logger.LogD(TAG, "getOpenAppUserInfoStatic---call");
        JSONObject jsonObject = new JSONObject();
        String openAppInfo = DeepLinkHandler.getInstance().getOpenAppInfo();
        if (!TextUtils.isEmpty(openAppInfo)) {
            try {
                jsonObject.put("OpenAppInfo", "android_" + openAppInfo);
            } catch (JSONException e) {
                Logger.LogD(TAG, "getOpenAppUserInfoStatic---error:" + e);
            }
            DeepLinkHandler.getInstance().clearOpenAppInfo();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public static String getOsCountryCode() {
        Logger.LogD(TAG, "getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    @Deprecated
    public static String getOsLanguage() {
        Logger.LogD(TAG, "getOsLanguage");
        return UserApp.getOsLanguage(UserApp.curApp());
    }

    public static String getOsVersion() {
        UserApp.LogD(TAG, "getOsVersion");
        return UserApp.getOsVersion();
    }

    @JavascriptInterface
    public static String getPackageName() {
        Logger.LogD(TAG, "getPackageName");
        return UserApp.curApp().getPackageName();
    }

    public static int getPayStatusStatic() {
        Logger.LogD(TAG, "getPayStatusStatic");
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static String getPayVarStatic() {
        Logger.LogD(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    @JavascriptInterface
    public static String getPhoneInfo() {
        Logger.LogD(TAG, "getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    /**
     * 获取摄像头的授权情况
     */
    public static int getPhotoCameraAuthorizationStateStatic(int type) {
        // 1 when the current activity already holds camera permission, else 0; no prompt is shown.
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---type" + type);
        int result;
        if (PermissionChecker.hasCameraPermission(ActivityTracker.getInstance().getCurrentHolder().getAct())) {
            result = 1;
        } else {
            result = 0;
        }
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + result);
        return result;
    }

    public static String getPlatKeyStatic() {
        Logger.LogD(TAG, "getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 获取 隐私协议的URL
     */
    public static String getPolicyUrl(Context act) {
        // The online PolicyUrl wins; otherwise a built-in default is chosen by app language, zh_CN
        // getting the Chinese page and every other language the English one.
        Logger.LogD(TAG, "getPolicyUrl");

        String privacyPolicyUrl = BaseActivityHelper.getOnlineConfigParams(act, "PolicyUrl");

        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            if ("zh_CN".equals(UserApp.getAppLanguage(act))) {
                privacyPolicyUrl = "https://www.policy.example:8612/app/xieyi/common/index_cn.html";
            } else {
                privacyPolicyUrl = "https://www.policy.example:8612/app/xieyi/common/index_en.html";
            }
        }
        return privacyPolicyUrl;
    }

    /**
     * 获取上一版本号
     */
    public static String getPreviousVersion() {
        // Tracks two keys: lastVerSp holds the version seen last and previVerSp the one before the
        // latest upgrade. Example: lastVerSp 1.0 with current 1.1 stores previVerSp 1.0 and
        // lastVerSp 1.1 and returns 1.0. On a first install lastVerSp becomes the current version
        // and the answer is empty. The keys only move when this method is called.
        Logger.LogD(TAG, "getPreviousVersion");

        String currentVersion = UserApp.getVersionName(UserApp.curApp()); // 当前版本号
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", ""); // 上一版本号

        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", ""); // 上次的版本号
        if (TextUtils.isEmpty(lastVersion)) {   // 首次安装
            lastVersion = currentVersion;
            UserApp.curApp().setSharePrefParamValue("lastVerSp", lastVersion);
        }

        if (!lastVersion.equals(currentVersion)) {
            previousVersion = lastVersion;
            UserApp.curApp().setSharePrefParamValue("previVerSp", previousVersion);  // 更新 上一版本号
            UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);   // 更新 上次的版本号
        }

        UserApp.LogD("获取上一版本号getPreviousVersion:" + previousVersion);
        return previousVersion;
    }

    /**
     * 获取隐私协议网址
     */
    @Deprecated
    public static String getPrivacyPolicyUrlStatic() {
        // A channel passing the name test returns the configured PrivacyPolicyUrl; others get the
        // bundled privacy.html asset.
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        if (UserApp.getAppChannelStatic().contains("google")) {
            return ConstantReader.getAdsContantValueString("PrivacyPolicyUrl", "");
        }
        UserApp.LogD("PrivacyPolicyUrl");
        return "file:///android_asset/privacy.html";
    }

    public static String getProductInfoStatic(String productID) {
        Logger.LogD(TAG, "getProductInfoStatic---sku:" + productID);
        return PayManagerTemplate.getProductInfoStatic(productID);
    }

    public static String getProductNameStatic(String productID) {
        Logger.LogD(TAG, "getProductNameStatic---productID:" + productID);
        return PayManagerTemplate.getProductNameStatic(productID);
    }

    @JavascriptInterface
    public static int getPublishCountryCode() {
        // Same value as getAppLocal, exposed to JavaScript.
        Logger.LogD(TAG, "getPublishCountryCode");
        return getAppLocal();
    }

    public static void getQryGivenGiftStatic() {
        // The list of maps from GivenGiftHelper reaches the game exactly as received.
        Logger.LogD(TAG, "getQryGivenGiftStatic");
        GivenGiftHelper.queryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                Logger.LogD(TAG, "getQryGivenGift result = " + result);
                UserGameHelper.getQryGivenGiftCallback(result);
            }
        });
    }

    public static void getRefundProductStatic() {
        Logger.LogD(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static int getRemoveAdsState() {
        Logger.LogD(TAG, "getRemoveAdsState");
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        return AdsManagerHelper.getInstance().getRemoveVideoAds();
    }



    public static int getSDAvailableSizeStatic() {
        // With external storage readable, measures the app's external files directory, answering 0
        // if it is null; otherwise measures the data partition. The result is in MiB from
        // getAvailableSize.
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        if (isAvailable()) {
            File sdcardDir = UserApp.curApp().getExternalFilesDir(null);
            if (sdcardDir != null) {
                return getAvailableSize(sdcardDir.getPath());
            } else {
                return 0;
            }
        } else {
            return getAvailableSize(Environment.getDataDirectory().getPath());
        }
    }

    /**
     * 获取屏幕亮度
     */
    public static int getScreenBrightness() {
        // 50 is the fallback when there is no main activity; otherwise ScreenBrightnessHelper
        // reads the value on the calling thread.
        Logger.LogD(TAG, "getScreenBrightness");
        if(UserAppHelper.getInstance().getMainAct()==null){
            return 50;
        }
        return ScreenBrightnessHelper.getBrightness((Activity) UserAppHelper.getInstance().getMainAct());
    }

    public static int getScreenHeight() {
        // Starts from the activity's screen height and, when the main activity is the current one,
        // prefers the game view's size: the GL view for C-engine games, the frame layout for U3D.
        // A view not yet laid out has zero size and keeps the base value. Landscape takes the
        // smaller side and portrait the larger: a 2340 by 1080 view gives 1080 in landscape and
        // 2340 in portrait.
        Logger.LogD(TAG, "getScreenHeight");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        int screenHeight = BaseActivityHelper.getScreenHeight(mainAct);

        if (mainAct == ActivityTracker.getInstance().getCurrentHolder().getAct()) {
            // The current holder is cast to MainGameAct, so the main activity must be a game
            // activity when it is current.
            MainGameAct currentAct = (MainGameAct) ActivityTracker.getInstance().getCurrentHolder();
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getGameGLSurfaceView().getWidth();
                int gameHeight = currentAct.getGameGLSurfaceView().getHeight();
                if (gameWidth != 0 && gameHeight != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏 取小的
                        screenHeight = gameHeight < gameWidth ? gameHeight : gameWidth;
                    } else {    // 竖屏 取大的
                        screenHeight = gameHeight > gameWidth ? gameHeight : gameWidth;
                    }
                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + screenHeight);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getU3dFrameLayout().getWidth();
                int gameHeight = currentAct.getU3dFrameLayout().getHeight();
                if (gameWidth != 0 && gameHeight != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏 取小的
                        screenHeight = gameHeight < gameWidth ? gameHeight : gameWidth;
                    } else {    // 竖屏 取大的
                        screenHeight = gameHeight > gameWidth ? gameHeight : gameWidth;
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + screenHeight);
            }
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        // Mirror of getScreenHeight with the sides swapped: landscape takes the larger side and
        // portrait the smaller. Both read the orientation field, so it must be current or width
        // and height come back swapped.
        Logger.LogD(TAG, "getScreenWidth");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        int screenWidth = BaseActivityHelper.getScreenWidth(mainAct);

        if (mainAct == ActivityTracker.getInstance().getCurrentHolder().getAct()) {
            MainGameAct currentAct = (MainGameAct) ActivityTracker.getInstance().getCurrentHolder();
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getGameGLSurfaceView().getWidth();
                int gameHeight = currentAct.getGameGLSurfaceView().getHeight();

                if (gameWidth != 0 && gameHeight != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏 取大的
                        screenWidth = gameHeight > gameWidth ? gameHeight : gameWidth;
                    } else {    // 竖屏 取小的
                        screenWidth = gameHeight < gameWidth ? gameHeight : gameWidth;
                    }
                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + screenWidth);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getU3dFrameLayout().getWidth();
                int gameHeight = currentAct.getU3dFrameLayout().getHeight();
                if (gameWidth != 0 && gameHeight != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏 取大的
                        screenWidth = gameHeight > gameWidth ? gameHeight : gameWidth;
                    } else {    // 竖屏 取小的
                        screenWidth = gameHeight < gameWidth ? gameHeight : gameWidth;
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + screenWidth);
            }
        }
        return screenWidth;
    }

    public static int getServerStatusStatic(String orderID) {
        Logger.LogD(TAG, "getServerStatusStatic---orderID:" + orderID);
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    public static long getServerTimeByServerTimeZoneStatic() {
        // Shifts the last remote-config update time by the server's UTC offset. A missing zone, a
        // zero time, or a zone with no ±hh:mm part resets both to +00:00 and 0, so the result is
        // 0.
        long serverTime = RemoteConfigHelper.getLastUpdateTime();
        String serverTimeZone = RemoteConfigHelper.getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        if (serverTimeZone == null || serverTime == 0) {
            serverTimeZone = "+00:00";
            serverTime = 0;
        } else {
            //产生一个时区，用正则表达式去匹配
            String rzgz = "(\\+|-)\\d{2}:\\d{2}";
            // The first ±hh:mm match is kept, so a value such as UTC+08:00 reduces to +08:00.
            Pattern p = Pattern.compile(rzgz);
            Matcher m = p.matcher(serverTimeZone);
            if (m.find()) {
                serverTimeZone = m.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone);
            } else {
                serverTimeZone = "+00:00";
                serverTime = 0;
            }
        }
        String startChar = serverTimeZone.substring(0, 1);
        String h = serverTimeZone.substring(1, 3);
        String m = serverTimeZone.substring(4);
        // Minutes become a fraction of an hour: +05:30 gives 5 + 30/60 = 5.5.
        float h2f = ConfigValueParser.parseInt(h, 0) + ConfigValueParser.parseInt(m, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone + ",gapHour:" + h2f);
        long gapTime;
        if ("+".equals(startChar)) {
            // Hours to milliseconds: 5.5 times 3,600,000 is 19,800,000, added for a plus sign; for
            // -05:30 the same amount is subtracted in the branch below.
            gapTime = (long) (h2f * 60 * 60 * 1000);
            serverTime = serverTime + gapTime;
        } else if ("-".equals(startChar)) {
            gapTime = (long) (h2f * 60 * 60 * 1000);
            serverTime = serverTime - gapTime;
        }
        Logger.LogD(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + serverTime);
        return serverTime;
    }

    /**
     * 服务器时间
     */
    public static long getServerTimeStatic() {
        Logger.LogD(TAG, "getServerTimeStatic");
        return RemoteConfigHelper.getLastUpdateTime();
    }

    public static float getServerTimeZoneFloatStatic() {
        // Same parsing as above, but only the offset is returned, as signed hours: -05:30 gives
        // -5.5, +08:00 gives 8.0, and a missing or unmatched zone gives 0.0.
        String serverTimeZone = RemoteConfigHelper.getExactServerTimeZone();
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZone);
        if (serverTimeZone == null) {
            serverTimeZone = "+00:00";
        } else {
            //产生一个时区，用正则表达式去匹配
            String rzgz = "(\\+|-)\\d{2}:\\d{2}";
            Pattern p = Pattern.compile(rzgz);
            Matcher m = p.matcher(serverTimeZone);
            if (m.find()) {
                serverTimeZone = m.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone);
            } else {
                serverTimeZone = "+00:00";
            }
        }
        String startChar = serverTimeZone.substring(0, 1);
        String h = serverTimeZone.substring(1, 3);
        String m = serverTimeZone.substring(4);
        float h2f = ConfigValueParser.parseInt(h, 0) + ConfigValueParser.parseInt(m, 0) / 60.0f;
        if ("-".equals(startChar)) {
            h2f = -1 * h2f;
        }
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---gapHour:" + h2f);
        return h2f;
    }

    /**
     * 获取服务器时区
     */
    public static int getServerTimeZoneStatic() {
        // 99 is the answer when no zone is known. A plus sign is removed before parsing, so +8
        // becomes 8; the parser gets 99 as its fallback for text it cannot read.
        Logger.LogD(TAG, "getServerTimeZoneStatic");
        String sTimeZone = RemoteConfigHelper.getExactServerTimeZone();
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
        // A configured 0 is treated like unset and becomes 2; every other value is returned as
        // configured.
        Logger.LogD(TAG, "getShareMode");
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
        // Same resolution as getMarketShareUrl: online, then local, then a channel-dependent store
        // link; a null app returns an empty string.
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
        // Asks for the single-line form, with newlines removed.
        return getShilingtishi(1);
    }

    /**
     * 获取适龄提示
     *
     * @param pEnter 传1时去掉换行，显示为一行
     */
    public static String getShilingtishi(int pEnter) {
        // Text is built only when the unified under-age entry is not shown. It also needs a
        // non-zero limit level and a shilingtishi string resource containing _age_, which is
        // replaced by the level, so with level 12 every _age_ becomes 12. In every other case the
        // result is empty.
        Logger.LogD(TAG, "getShilingtishi");
        String mShiLingTiShi = "";
        if (!isShowUnderAgeIconStatic()) {
            // getIdentifier looks the resource up by name at run time; an unknown name yields id
            // 0, and getString then throws Resources.NotFoundException.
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
            // replaceAll takes a regex; the Java literal holds a real newline character, which the
            // regex engine matches literally.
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
        // Returns an index into SYS_LANGUAGE. Chinese and Spanish are resolved by region first (ZH
        // with CN 1, other ZH 2, ES with MX 7, other ES 6), Norwegian variants give 15 and IN_ID
        // gives 22. Otherwise the first entry equal to the tag or followed by an underscore wins:
        // FR_FR gives 3, PT_BR 13. Unknown tags give 0, the same as English.
        String _language = getOsLanguage();
        Logger.LogD(TAG, "getSystemLanguage:" + _language);
        // Upper-casing with the English locale keeps the comparison letters stable whatever the
        // device language.
        _language = _language.toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(_language)) {
            return 0;
        }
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
        if (_language.equals("NB_NO") || _language.equals("NN_NO") || _language.equals("NO")) {
            return 15;
        }
        if (_language.equals("IN_ID")) {
            return 22;
        }
        for (int i = 0; i < SYS_LANGUAGE.length; i++) {
            if (_language.equals(SYS_LANGUAGE[i])) {
                return i;
            }
            // Appending an underscore stops a short entry matching a bare prefix of another tag;
            // the earliest array entry that matches wins.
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
        // A channel passing the name test returns the configured TermsServiceUrl; others get the
        // bundled agreement.html asset.
        Logger.LogD(TAG, "getTermsServiceUrlStatic");
        //谷歌渠道
        boolean isGooglePlayChannel = UserApp.getAppChannelStatic().contains("google");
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
        // 0 whenever the unified under-age entry is hidden; otherwise the level from EldeZoHelper.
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
        // Three states: 2 when video is allowed and ready, 1 when allowed but not loaded, 0 when
        // not allowed at all.
        Logger.LogD(TAG, "getVideoStatus");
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
        // Integer.valueOf throws on a missing or non-numeric value, which falls back to 30; every
        // result is then raised to at least 5. Examples: unset gives 30, "3" gives 5, "60" gives
        // 60.
        Logger.LogD(TAG, "getZhifuCheckIntervalStatic");
        String zhifuCheckInerval = RemoteConfigHelper.getConfig("ZhifuCheckInerval");
        int time = 0;
        try {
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
        // Passes a null market package, leaving the choice of store to MarketLauncher through the
        // two-argument overload.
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

    /**
     * JavaScript twin of hideBannerStatic; this one does not log.
     */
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
        // Runs on the UI thread. When the pay template can open its store's comment page, that is
        // used; otherwise the static review method on InAppReview is called through reflection,
        // and any failure is printed and logged rather than thrown.
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                if (canJumpStoreComment) {
                    PayManagerTemplate.getInstance().jumpStoreComment();
                } else {
                    try {
                        Method method = InAppReview.class.getMethod("reviewToGooglePlay");
                        // invoke with a null receiver is the form for a static method; no
                        // InAppReview instance is created.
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
        FeedNativeHelper.getInstance().initFeedAds(pBtnStartCount, pBtnEndCount);
    }

    public static void initGame(Activity mainAct) {
        // Creates the shared sound player bound to the given activity; calling it again replaces
        // the previous player without calling end on it.
        sC2dSound = new C2dxSound(mainAct);
    }

    /**
     * 初始化游戏内大图
     */
    public static void initGameOverBigAdsStatic() {
        Logger.LogD(TAG, "initGameOverBigAdsStatic ");
        FeedNativeHelper.getInstance().initGameOverBigAdsNow();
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
        // Copies the main activity's current Configuration orientation into the field the
        // screen-size queries read; ORIENTATION_UNDEFINED, 0, counts as portrait there.
        Logger.LogD(TAG, "initOrientation");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        orientation = mainAct.getResources().getConfiguration().orientation;
    }

    public static void initShareSDK(MainGameAct msgLopper) {
    }

    public static void initShareSDKInApplication(Context context) {
    }

    /**
     * The connection status int goes straight to the game when the helper reports it; this method
     * does not wait for it.
     */
    public static void initWatchConnect() {
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int pStatus) {
                UserGameHelper.initWatchConnect(pStatus);
            }
        });
    }

    /**
     * 判断插屏是否准备好
     */
    public static boolean interstitialIsReadyStatic() {
        Logger.LogD(TAG, "interstitialIsReadyStatic");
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
        // Fixed answer 0; no permission state is read.
        int result = 0;
        return result;
    }

    /**
     * 检测应用程序是否被安装
     *
     * @pIndex 参数含义与 getAppPackage 一致
     */
    public static boolean isAppInstalled(int pIndex) {
        // pIndex goes through getAppPackage, so an unknown index checks an empty package name.
        Logger.LogD(TAG, "isAppInstalled");
        Context context = UserAppHelper.getInstance().getMainAct();
        String pkgName = getAppPackage(pIndex);
        return UserApp.checkInstallPkg(context, pkgName);
    }

    /**
     * 判断sd状态// 是否可读写
     */
    public static boolean isAvailable() {
        // Counts read-only media as available as well as mounted media.
        Logger.LogD(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        Logger.LogD(TAG, "isAvailable---state:" + state);
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isControlInsterAndBidAds() {
        // On only when the local controlGameOverBigAds constant is true and the online value
        // parses to 0; any non-zero online value turns the control off.
        Logger.LogD(TAG, "isControlInsterAndBidAds");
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

        // The two versions are logged only when debug logging is on; the comparison below runs
        // either way.
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "Current request online version = " + mOnlineVersion);
            Logger.LogD(TAG, "Current version = " + mCurVersion);
        }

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
        // True once any first-scene entry point has run: gameFirstSenceLoadEnd,
        // startGameForH5Static or u3DGameStart.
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

    /**
     * True when the stored first-install version equals the current version name, meaning no
     * upgrade since first install. An empty store falls back to the current version and so also
     * answers true.
     */
    @JavascriptInterface
    public static boolean isInstallVersion() {
        Logger.LogD(TAG, "isInstallVersion");
        String install = getInstallVersion();
        String current = getVersionName();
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
        // Same GdprHelper call as isRequestLocationInEeaOrUnknownStatic; both names give the same
        // answer.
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
        // The purchase items show only if ShowAdsBuyItems is true and at least one ad type,
        // banner, interstitial, splash or video, is enabled locally.
        Logger.LogD(TAG, "isShowAdsBuyItems");
        boolean isShowAdsBuyItems = false;
        isShowAdsBuyItems = ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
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
        // A version type containing HIDDEN_COMMENT0 hides the rating entry regardless of
        // isShowComment, which otherwise decides with default true.
        Logger.LogD(TAG, "isShowEvaluate");
        // 隐藏评论
        if(UserApp.getAppVerType().contains("HIDDEN_COMMENT0")){
            return false;
        }
        boolean result = ConstantReader.getAdsContantValueBool("isShowComment", true);
        return result;
    }

    public static boolean isShowExternWidgetStatic() {
        // false when there is no main activity; otherwise AppWidgetHelper decides.
        Logger.LogD(TAG, "isShowExternWidgetStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        if (mainAct != null) {
            return AppWidgetHelper.isShowExternWidget(mainAct);
        }
        return false;
    }

    /**
     * Empty body; JavaScript log calls through this entry are discarded.
     */
    @JavascriptInterface
    public static void log(final String log) {
    }

    //登录接口
    //点击登录按钮后的拉起界面
    public static void loginComStatic(final int inOrOut) {
        // Runs on the top game activity's UI thread. A login type of 2 from ThirdLoginHelper goes
        // to the tourist-binding flow, where inOrOut plays no part; any other type goes to the
        // normal login with inOrOut and the type as a string. The game gets loginCallback 1 with
        // the user info text, or 0 with the failure message.
        Logger.LogD(TAG, "loginComStatic---inOrOut:" + inOrOut);
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getTopActivity();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String loginType = String.valueOf(ThirdLoginHelper.getLoginType(UserAppHelper.getInstance().getMainAct()));
                LoginCallback listener = new LoginCallback() {
                    @Override
                    public void onLoginFailed(int code, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + code + ", msg = " + msg);
                        UserGameHelper.loginCallback(0, msg);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));
                    }
                };
                if (TextUtils.equals("2", loginType)) {
                    AccountLoginFacade.serverTouristBindThridLoginStatic(listener);
                } else {
                    AccountLoginFacade.loginComStatic(inOrOut, loginType, listener);
                }
            }
        });

    }


    /**
     * Only writes a log line; nothing is dismissed and no callback is sent.
     */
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
        if (act == null || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean loginParam = false;
                // false is passed as the facade's flag here, while serverLoginGetUserInfoStatic
                // passes true.
                String userInfoStr = AccountLoginFacade.serverLoginGetUserInfoStatic(loginParam);
                Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                if (TextUtils.isEmpty(userInfoStr)) {
                    UserGameHelper.loginGetUserInfoCallback("");
                } else {
                    UserGameHelper.loginGetUserInfoCallback(userInfoStr);
                }
            }
        });
    }

    /**
     * Fixed false.
     */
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

    /**
     * Fixed false; no configuration is read.
     */
    public static boolean isShowWallPaperStatic() {  //是否展示壁纸广告入口
        return false;
    }

    /**
     * Shown only when LocationUtils.isLocationOff returns true, which this method treats as
     * domestic, and the online show_more_setting is not exactly "0"; a missing online value still
     * shows it.
     */
    public static boolean isShowMoreSettingStatic() { //是否展示更多设置
        Logger.LogD(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        //在线参数：配置为“0”时不显示更多设置
        String showMoreSetting = RemoteConfigHelper.getConfig("show_more_setting");
        Logger.LogD(TAG, "在线参数：show_more_setting: " + showMoreSetting);

        boolean isDomestic = LocationUtils.isLocationOff();
        Logger.LogD(TAG, "当前地区：" + (isDomestic?"国内":"国外"));

        boolean result = isDomestic && !TextUtils.equals("0", showMoreSetting);
        Logger.LogD(TAG, "返回游戏是否显示更多设置：" + (result?"显示":"不显示"));

        return result;
    }

    /**
     * With the constant on, a user still on the install version gets true only while the build is
     * under three days old: 3 × 24 × 60 × 60 = 259,200 seconds between now and the build time.
     * Upgraded users, older builds and the constant being off all give false.
     */
    public static boolean isShowOneEntraceForMoreGameStatic() { //是否展示一个入口多个游戏(多玩法)
        Logger.LogD(TAG, "isShowOneEntraceForMoreGameStatic");
        boolean isShowOneEntraceForMoreGame = ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
        if(isShowOneEntraceForMoreGame) {
            Context mainActivity = UserAppHelper.getInstance().getMainAct();
            if(BaseActivityHelper.isInstallVersion(mainActivity)) {
                long appBuildTime = CommonUtil.getBuildTime(UserApp.curApp());
                // Now is converted to seconds because it is subtracted from the build time
                // directly.
                long currTime = System.currentTimeMillis() / 1000;
                long deltaTime = currTime - appBuildTime;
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
        AccountLoginFacade.serverLoginGetDataStatic(keyInfo);
    }

    public static void loginAppServerStatic(){
        // Same flow as serverLoginAppStatic: the facade reply is adapted by serverLoginReply and
        // ends in serverLoginResultCallBack with the code and message.
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountLoginFacade.serverLoginAppStatic(serverLoginReply((resultCode, msg) -> onServerLoginAppResult(resultCode, msg)));
    }

    public static int loginServerStateStatic(){
        int loginState =  AccountLoginFacade.serverLoginStateStatic();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static boolean linkToMailMessageInfo(String mailMessageInfo) {    //	   意见反馈

        // false without a main activity; otherwise the answer comes from
        // CommonUtil.linkToMailMessageInfo.
        Logger.LogD(TAG, "linkToMailMessageInfo info " + mailMessageInfo);

        Context context = UserAppHelper.getInstance().getMainAct();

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
            // DEFAULT and BROWSABLE categories make the view intent resolve like a link tap.
            Intent in = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            in.addCategory(android.content.Intent.CATEGORY_DEFAULT);
            in.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
            if(AppInstallInfo.getInstance().checkInstallPkg(context, "com.sina.weibo")) {
                // Only an installed Weibo app leads to a start attempt. ret becomes true once
                // startActivitySafely is called, whatever that call does.
                in.setData(Uri.parse(url));
                startActivitySafely(context, in);
                ret = true;
            }
        }

        // Every call, whether a start was attempted or not, is reported as an
        // app_deep_link_analytics event with the url and a success or fail result.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "linkToWeiboProfileInfo");
        map.put("content", url);
        map.put("result", ret?"success" : "fail");
        BaseActivityHelper.onNewEvent("app_deep_link_analytics", map);
        return ret;
    }

    public static boolean isSupportQuickAdd() {
        //是否支持桌面快捷方式添加
        Logger.LogD(TAG, "isSupportQuickAdd");
        Context ctx = UserAppHelper.getInstance().getMainAct();
        if (ctx != null) {
            return AppWidgetHelper.isSupportQuickAdd(ctx);
        }
        return false;
    }

    //屏幕尺寸为 large 及以上时视为平板
    public static boolean isTabletDevice(Context context) {
        Logger.LogD(TAG, "isTabletDevice");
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
        // Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected.
        Logger.LogD(TAG, "isWifi");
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
        return FeedNativeHelper.getInstance().loadNewFeedNative(index, position, speed);
    }

    public static  int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int type, int x, int y, int width, int height) {
        UserApp.LogD(TAG,"showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey + " type:" + type + " x:" + x + " y:" + y + " width:" + width + " height:" + height);
        return FeedNativeHelper.getInstance().loadAndShowNewIconAndStreamerAds(adKey, type, x, y, width, height);
    }

    /**
     * Opens the system location settings from the UI thread when the main activity is alive;
     * otherwise nothing happens.
     */
    public static void jumpToGPSSettingStatic() { //跳转到定位设置界面
        Logger.LogD(TAG, "jumpToGPSSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startLocationSettings(UserAppHelper.getInstance().getMainAct(), intent);
                }

                //记录调用后启动Activity，intent为空时不启动
                public static void startLocationSettings(Context context, Intent intent) {
                    com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    // The main activity is the context, so no NEW_TASK flag is needed and the
                    // settings screen opens in the app's task.
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the general system settings screen from the UI thread, with the same live-activity
     * guard as the location opener.
     */
    public static void jumpToSettingStatic() { //跳转到手机设置页
        Logger.LogD(TAG, "jumpToSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_SETTINGS);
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
        // Acts only when the manufacturer matches the name in the code; on other devices the
        // posted task does nothing. It tries two vendor permission-editor screens in turn and then
        // the standard app details screen. startActivity throws ActivityNotFoundException for a
        // missing component, which is what moves each attempt to the next.
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (null != mainAct && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String device = Build.MANUFACTURER;
                    Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + device);
                    if ("Xiaomi".equalsIgnoreCase(device)) {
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
                                // A package Uri of the form package:<name> is what
                                // ACTION_APPLICATION_DETAILS_SETTINGS expects to identify the app.
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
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

    /**
     * Reports once: on launch with code 0 and an empty message, or on error with -1 and the
     * message. The download step is only logged.
     */
    public static void launcherMiniGame(String gameID) {
        Logger.LogD(TAG, "launcherMiniGame---gameID:" + gameID);
        GameBoxLauncherDelegate delegate = new GameBoxLauncherDelegate() {

            @Override
            public void onLaunched() {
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

    /**
     * Starts login type 107 with an empty id on the UI thread. Only failure is reported to the
     * game, with loginCallback 0; the success method has an empty body.
     */
    public static void loginFacebookStatic() {
        Logger.LogD(TAG, "loginFacebookStatic");

        UserAppHelper.getInstance().getMainAct();
        Activity act = (Activity)UserAppHelper.getInstance().getMainAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String loginId = "";
                final int loginType = 107;
                LoginCallback listener = new LoginCallback() {
                    @Override
                    public void onLoginFailed(int failCode, String failMsg) {
                        UserGameHelper.loginCallback(0, failMsg);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                    }
                };
                AccountLoginFacade.loginComStatic(loginType, loginId, listener);
            }
        });
    }

    public static  void jumpToSetAccessRightStatic() {
        // Opens this app's system detail page with the main activity as context; the activity must
        // be present.
        Logger.LogD(TAG, "jumpToSetAccessRightStatic");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",UserAppHelper.getInstance().getMainAct().getPackageName(),null));
        startActivitySafely(UserAppHelper.getInstance().getMainAct(), intent);
    }

    public static void jumpGameRecommendStatic() {
        Logger.LogD(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    public static void jumpToAppSetting() { //	   应用设置页
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }

    /**
     * 透传用户数据，上报用户信息
     *
     * @param key   数据key
     * @param value 数据value
     */
    public static void loginUploadUserDataStatic(String key, String value) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + key + " valueInfo:" + value);
        AccountLoginFacade.serverLoginUploadDataStatic(key, value);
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
        // True only when ShowShare is on, default true, and the channel name lacks the store
        // marker in the code.
        Logger.LogD(TAG, "needInitShareSDK");
        //如果渠道包含google则不需要初始化
        boolean showShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
        String channel = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + showShare + ", channel:" + channel);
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
        // JavaScript entry; unlike the Java-facing duration methods it does not log.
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
        // Marks two launch phases, then reports an app_home event with suffixes for first-ever and
        // first-of-day launches: both true gives app_home_life_first_day_first, neither gives
        // app_home. A second new-style app_home event carries the launch count, both flags and,
        // when recorded, the time since game_act in milliseconds.
        LaunchPhase.markPhase(LaunchPhase.START_FROM_GAME);
        LaunchPhase.markPhase(LaunchPhase.HOME);
        boolean first_life = isFirstLuncherInLife();
        boolean first_day = isFirstLuncherEveryDay();

        // 上报统计数据
        String eventId = "app_home";
        if (first_life) eventId = eventId + "_life_first";
        if (first_day) eventId = eventId + "_day_first";
        BaseActivityHelper.onEvent("app", eventId);

        HashMap<String, Object> params = new HashMap<>();
        params.put("count", BaseActivityHelper.getUserLauncherCount());
        params.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        params.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());

        // A null means no game_act timer exists, and the duration key is then left out.
        Long dt = TimeRecorder.getInstance().getElapsedTime("game_act");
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
        // Reads the native library name from this app's android.app.lib_name meta-data and loads
        // it for ARMv7. A null context returns quietly; an unknown package shows a toast.
        if(ctx==null){
            return;
        }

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

        // Converts the JSON properties into a flat map of top-level keys; nested objects stay as
        // org.json values. Malformed JSON is printed and no event is sent.
        try {
            HashMap<String, Object> params = new HashMap<>();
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
        // Same conversion as the method above, but failures are logged as errors rather than
        // printed, and no event is sent.
        Logger.LogD(TAG, "onNewEventToFirebase event_id = " + event + ",jsonProperties = " + properties);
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
        // day is an AppID ordinal resolved through getAppPackage; an unknown ordinal hands an
        // empty package name to openApp.
        Logger.LogD(TAG, "openApp");
        UserApp.curApp().openApp(getAppPackage(day));
    }

    /**
     * 打开Scheme协议应用
     *
     * @param packageName 应用包名
     * @param schemeUrl   scheme链接
     */

    public static boolean openAppScheme(String packageName, String schemeUrl) {
        // Returns true once the view intent for schemeUrl has been started, provided packageName
        // is installed and enabled; an uninstalled package returns false after a log, and a
        // disabled one returns false silently.
        Logger.LogD(TAG, "openAppScheme");
        Context curActivity = UserAppHelper.getInstance().getMainAct();
        PackageManager packageManager = curActivity.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo.enabled) {
                //启动应用
                Uri uri = Uri.parse(schemeUrl);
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
        // Blocks interstitials through setAllowShowInter(false) before opening the game center on
        // the UI thread; with no live main activity only a log line is written.
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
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
        // Deprecated; delegates to openUrl(url) and takes no further action for the flag.
        openUrl(url);
    }

    /**
     * 打开VIVO游戏中心
     * 游戏调用
     */
    public static void openVivoGameCenterStatic() {
        // Same flow as the game-center opener above: interstitials are blocked, then the pay
        // template's jumpGameCenter runs on the UI thread.
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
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
        // Plays with pitch 1.0, pan 0.0 and gain 1.0 through the five-argument overload.
        Logger.LogD(TAG, "playEffect");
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
        // Accepts one path or a comma-separated list; empty items are skipped, so "a.ogg,,b.ogg"
        // preloads two files. An empty or null path does nothing.
        Logger.LogD(TAG, "preloadEffect");

        String[] strsArray;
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
        // The helper's code, user id, file name and file id go to the game unchanged.
        Logger.LogD(TAG, "pullCloudArchive---key :" + key);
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
        // Synchronous: the helper's progress value is read at once and pushed through the game
        // callback within the same call.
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
        // Area is the OS country code and the game id comes from UserApp. The request is posted to
        // the UI thread only while the main activity is alive; otherwise no callback follows.
        // Failure codes arrive as strings and are parsed, a non-numeric code becoming -1. Success
        // is reported as 0 with the data.
        Logger.LogD(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" +
                rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);

        final String gameId = UserApp.getGameId();
        final String area = getOsCountryCode();
        final String finalRankProp = rankProp;
        final String finalUserId = userId;
        final String finalRankPropertyName = rankPropertyName;
        final String finalCustomName = customName;
        final int finalTimeSection = timeSection;

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListFacade.addRankData(gameId, finalRankProp, finalUserId, area, finalRankPropertyName,
                            finalCustomName, finalTimeSection, new IRanklistCallback() {

                                @Override
                                public void onFail(String code, String msg) {
                                    Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code + ",msg:" + msg);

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
        // Same UI-thread posting and code conversion as ranklistAddRankData; success sends 0 and
        // the data, failure the parsed code or -1.
        Logger.LogD(TAG, "ranklistQueryRank");

        final String gameId = UserApp.getGameId();
        final String area = getOsCountryCode();

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListFacade.queryRank(gameId, area, new IRanklistCallback() {
                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code + ",msg:" + msg);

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
        // Same posting and code handling as the other rank-list calls; the paging values rank and
        // size are passed through without checks.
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
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListFacade.queryRankList(gameId, finalUserId,
                            finalCustomName, finalRank, finalSize, finalTimeSection,
                            finalRankPropertyName, area, new IRanklistCallback() {
                                @Override
                                public void onFail(String code, String msg) {
                                    Logger.LogD(TAG, "ranklistQueryRankList-onFail code:" + code + ",msg:" + msg);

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

    //获取排名
    public static void ranklistQueryUserRankList(final String userId, final String customName, final int timeSection, final String rankPropertyName) {
        // Same posting and code handling as the other rank-list calls, answering through
        // ranklistQueryUserRankListCallback.
        Logger.LogD(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        final String gameID = UserApp.getGameId();
        final String area = getOsCountryCode();
        final Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListFacade.queryUserRankList(gameID, userId, customName, timeSection, rankPropertyName, area, new IRanklistCallback() {
                        @Override
                        public void onFail(String code, String message) {
                            Logger.LogD(TAG, "ranklistQueryUserRankList-onFail code:" + code + ",msg:" + message);
                            int intCode = -1;
                            try {
                                intCode = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistQueryUserRankListCallback(intCode, message);
                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistQueryUserRankList---onSuccess:" + result);
                            UserGameHelper.ranklistQueryUserRankListCallback(0, result);
                        }
                    });
                }
            });
        }
    }

    public static boolean realTimeShowBigAds() {
        // True only when isHWPPS is true and RealTimeShowBigAds is set locally; either one alone
        // gives false.
        Logger.LogD(TAG, "realTimeShowBigAds");
        boolean isHWPPS = isHWPPS();
        boolean realTimeShowBigAds = ConstantReader.getAdsContantValueBool("RealTimeShowBigAds", false);
        if (isHWPPS && realTimeShowBigAds) {
            UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 接收手表发来的消息
     */
    public static void receiveMessageFromWatch() {
        // Registers one listener for three events: connection state, received files by path, and
        // text messages, each forwarded to its own game callback.
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onConnect(int state) {
                UserGameHelper.receiveMessageConnectStateCallBack(state);
            }

            @Override
            public void onFile(String filePath) {
                UserGameHelper.receiveFileFromWatchCallBack(filePath);
            }

            @Override
            public void onMessage(String message) {
                UserGameHelper.receiveMessageFromWatchCallBack(message);
            }
        });
    }

    /**
     * 兑换游戏里获取所有兑换券的接口
     */
    public static void redeemGetAllInfoStatic() {
        // Success reaches the game with code "1"; failures pass the helper's own code string. The
        // current activity is cast to MainGameAct and used without a null check.
        Logger.LogD(TAG, "redeemGetAllInfoStatic");
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.getAllRedeemInfo(new RedeemCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onFail---code:" + code + ",msg:" + message);
                        UserGameHelper.redeemGetAllInfoCallback(code, message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onSuccess---data:" + result);
                        UserGameHelper.redeemGetAllInfoCallback("1", result);
                    }
                });
            }
        });
    }

    /**
     * 申请兑换码
     */
    public static void redeemGetCodeStatic(final String infoId) {
        // Same reply convention as redeemGetAllInfoStatic: "1" with the data on success, the
        // helper's code on failure.
        Logger.LogD(TAG, "redeemGetCodeStatic");
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.requestRedeemCode(infoId, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onFail---code:" + code + ",msg:" + message);
                        UserGameHelper.redeemGetCodeCallback(code, message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onSuccess---data:" + result);
                        UserGameHelper.redeemGetCodeCallback("1", result);
                    }
                });
            }
        });
    }

    /**
     * 兑换码离线使用接口
     */
    public static void redeemOffCodeStatic(final String infoId, final String code) {
        // Same reply convention: "1" with the data on success, the helper's code and message on
        // failure.
        Logger.LogD(TAG, "redeemOffCodeStatic---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemOffCode(infoId, code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onFail---code:" + code + ",msg:" + message);
                        UserGameHelper.redeemOffCodeCallback(code, message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onSuccess---data:" + result);
                        UserGameHelper.redeemOffCodeCallback("1", result);
                    }
                });
            }
        });
    }

    /**
     * 兑换码验证
     */
    public static void redeemVerifyCodeStatic(final String code) {
        // Same reply convention: "1" with the data on success, the helper's code and message on
        // failure.
        Logger.LogD(TAG, "redeemVerifyCodeStatic---code:" + code);
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.verifyRedeemCode(code, new RedeemCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onFail---code:" + code + ",msg:" + message);
                        UserGameHelper.redeemVerifyCodeCallback(code, message);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onSuccess---data:" + result);
                        UserGameHelper.redeemVerifyCodeCallback("1", result);
                    }
                });
            }
        });
    }

    /**
     * 退款成功处理接口
     */
    public static void refundProductFinishStatic(String orderNO) {
        Logger.LogD(TAG, "refundProductFinishStatic---orderNO:" + orderNO);
        PayManagerTemplate.refundProductFinishStatic(orderNO);
    }

    /**
     * 删除指定 index 的广告
     */
    public  static void removeAdsWidget(int index) {
        UserApp.LogD(TAG, "showAds index = " + index);
        FeedNativeHelper.getInstance().removeFeedWidget(index);
    }

    public static void removeAdsWidgetStatic(final int index) {
        // Removes through removeNativeWidget, a different FeedNativeHelper method from the
        // removeFeedWidget that removeAdsWidget uses.
        Logger.LogD(TAG, "removeAdsWidgetStatic index = " + index);
        FeedNativeHelper.getInstance().removeNativeWidget(index);
    }

    /**
     * Empty body; JavaScript calls through this entry remove nothing.
     */
    @JavascriptInterface
    public static void removeFeedAd() {
    }

    /**
     * 信息流广告 移除广告
     */
    public static void removeNewIconAndStreamerAdsStatic(String adKey, int containerId) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + containerId);
        FeedNativeHelper.getInstance().removeNewIconAndStreamerAds(adKey, containerId);
    }

    public static void reportException(int category, String eventName, String message, String stack, boolean isOnLineException) {
        Logger.LogD(TAG, "reportException---call");
        BuglyReporter.reportException(category, eventName, message, stack, isOnLineException);
    }

    /**
     * android请求获取相册或者相机权限接口
     */
    public static void requestAlbumPermissionStatic() {
        // The check runs on the UI thread and its boolean reaches the game through
        // cameraAlbumPermissionCallback, the same callback requestCameraPermissionStatic uses.
        Logger.LogD(TAG, "requestAlbumPermissionStatic");
        final MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainGameAct.checkCameraAlbumPermission(new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(boolean isHasPermission) {
                        UserApp.LogD(GameActHelper.TAG, "相册权限检查:" + isHasPermission);
                        UserGameHelper.cameraAlbumPermissionCallback(isHasPermission);
                    }
                });
            }
        });
    }

    /**
     * android请求相机权限接口
     */
    public static void requestCameraPermissionStatic() {
        // Unlike the album request, this runs the check on the calling thread instead of posting
        // it to the UI thread.
        Logger.LogD(TAG, "requestCameraPermissionStatic");
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        mainGameAct.checkCameraAlbumPermission(new PermissionResultListener() {
            @Override
            public void onPermissionResult(boolean isHasPermission) {
                UserApp.LogD(GameActHelper.TAG, "拍照权限检查:" + isHasPermission);
                UserGameHelper.cameraAlbumPermissionCallback(isHasPermission);
            }
        });
    }

    /**
     * 游戏结束请求大图广告
     */
    public static void requestGameOverBigAdsStatic() {
        Logger.LogD(TAG, "requestGameOverBigAdsStatic ");
        FeedNativeHelper.getInstance().requestGameOverBigAds();
    }

    /**
     * android请求通知栏权限
     */
    public static void requestNoticificationPermission() {
        // Unlike the Activity overload, this form does not read the enable switches; it runs the
        // check whenever a main activity exists.
        Logger.LogD(TAG, "requestNoticificationPermission");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationPermissionHelper.checkNotificationPermission(activity);
                }
            });
        }
    }

    /**
     * 请求积分墙广告
     */
    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    public static void requestVideoAdsStatic() {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int adsIndex) {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(adsIndex);
    }

    /**
     * 打开相册，通过 UserGameHelper.imagePickCallback 回调图片
     */
    public static void requsetAlbumStatic() {
        // Only the success method is implemented here; the picked image reference reaches the game
        // through imagePickCallback.
        UserApp.LogD(TAG, "requsetAlbumStatic");
        final MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        if (mainGameAct.getAct() != null) {
            mainGameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(mainGameAct.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imageUrl) {
                            UserApp.LogD(TAG, "图片获取成功:" + imageUrl);
                            UserGameHelper.imagePickCallback(imageUrl);
                        }
                    });
                }
            });
        }
    }

    /**
     * 打开相机，通过 UserGameHelper.imagePickCallback 回调图片
     */
    public static void requsetCameraStatic() {
        // Camera counterpart of requsetAlbumStatic, with the same callback for the result.
        Logger.LogD(TAG, "requsetCameraStatic");
        final MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        if (mainGameAct.getAct() != null) {
            mainGameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromCamera(mainGameAct.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imageUrl) {
                            UserApp.LogD(TAG, "图片获取成功:" + imageUrl);
                            UserGameHelper.imagePickCallback(imageUrl);
                        }
                    });
                }
            });
        }
    }

    public static void restartAppStatic() {
        // Schedules the launcher activity one second ahead with AlarmManager, then exits. Without
        // a main activity the app still exits, but no restart is scheduled. FLAG_IMMUTABLE is
        // required for PendingIntents from Android 12 on.
        Logger.LogD(TAG, "restartAppStatic---call");

        Context mainContext = UserAppHelper.getInstance().getMainAct();
        if (mainContext != null) {
            // 1秒后重新打开应用的启动页
            PendingIntent restartIntent = PendingIntent.getActivity(mainContext, 0, mainContext.getPackageManager().getLaunchIntentForPackage(mainContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) mainContext.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device; the alarm is set for now plus
            // 1,000 ms.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        }

        UserAppHelper.getInstance().doAppExit();
    }

    public static String restoreProductStatic(String productID) {
        Logger.LogD("restoreProductStatic---productID:" + productID);
        return PayManagerTemplate.restoreProductStatic(productID);
    }

    public static void resumeAllEffects() {
        Logger.LogD(TAG, "resumeAllEffects");
        sC2dSound.resumeAllEffects();
    }

    public static void resumeEffect(int soundID) {
        Logger.LogD(TAG, "resumeEffect");
        sC2dSound.resumeEffect(soundID);
    }

    /**
     * 启动次数加一并保存到 SharedPreferences
     *
     * @param context
     */
    public static void saveStartNum(Context context) {
        // Reads the count string, adds one and writes it back, so "4" becomes "5". Integer.valueOf
        // throws NumberFormatException if the stored text is not a number.
        Logger.LogD(TAG, "saveStartNum");
        String startNumStr = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        int startNum = Integer.valueOf(startNumStr) + 1;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, startNum + "");
    }

    public static void scanDevicesCancleStatic() {
        Logger.LogD(TAG, "scanDevicesCancleStatic");
        BluetoothHelper.cancelDeviceScan();
    }

    public static void scanDevicesStatic() {
        Logger.LogD(TAG, "scanDevicesStatic");
        BluetoothHelper.scanDevices();
    }

    /**
     * 向手表发送文件
     */
    public static void sendFileToWatch(String path) {
        // The send result int is forwarded through sendFileToWatchSendResultCallBack when the
        // helper reports it.
        WatchHelper.getInstance().sendFileToWatch(path, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendFileToWatchSendResultCallBack(result);
            }
        });
    }

    /**
     * Synchronous: the helper's success flag for the byte message is returned directly.
     */
    public static boolean sendMessageStatic(byte[] msg) {
        Logger.LogD(TAG, "sendMessage ");
        boolean isSuccess = BluetoothHelper.sendBluetoothMessage(msg);
        return isSuccess;
    }

    /**
     * 向手表发送消息
     */
    public static void sendMessageToWatch(String message) {
        // The message send result int is forwarded through sendMessageToWatchSendResultCallBack.
        WatchHelper.getInstance().sendMessageToWatch(message, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(result);
            }
        });
    }

    /**
     * 按用户类型登录服务器
     *
     * @param userTypeId
     */
    public static void serverLoginAppOtherTypeStatic(final int userTypeId) {
        Logger.LogD(TAG, "serverLoginAppOtherTypeStatic type = " + userTypeId);
        // The login result is not returned from this method. It arrives later through
        // onServerLoginAppOtherTypeResult, on whatever thread AccountLoginFacade invokes the
        // lambda.
        AccountLoginFacade.serverLoginAppOtherTypeStatic(userTypeId, serverLoginReply((resultCode, msg) -> onServerLoginAppOtherTypeResult(resultCode, msg)));
    }

    /**
     * 游戏登录接口
     */
    public static void serverLoginAppStatic() {
        // The reply is adapted by serverLoginReply; both outcomes reach serverLoginResultCallBack
        // through onServerLoginAppResult.
        Logger.LogD(TAG, "serverLoginAppStatic");
        AccountLoginFacade.serverLoginAppStatic(serverLoginReply((resultCode, msg) -> onServerLoginAppResult(resultCode, msg)));
    }

    /**
     * 清空本地用户信息
     */
    public static void serverLoginClearInfoStatic() {
        Logger.LogD(TAG, "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        AccountLoginFacade.serverLoginClearInfoStatic();
    }

    /**
     * 游戏登录接口退出
     */
    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginFacade.serverLoginExitStatic();
    }

    /**
     * 获取用户存储数据
     *
     * @param id
     */
    public static void serverLoginGetDataStatic(String id) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + id);
        AccountLoginFacade.serverLoginGetDataStatic(id);
    }

    /**
     * Always returns an empty string and never contacts AccountLoginFacade.
     */
    public static String serverLoginGetHwUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetHwUserInfoStatic");
        return "";
    }

    /**
     * 获取验证码
     */
    public static void serverLoginGetUnionCodeStatic(String type, String openId) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginFacade.serverLoginGetUnionCodeStatic(type, openId);
    }

    /**
     * 获得用户信息
     */
    public static String serverLoginGetUserInfoStatic() {
        // Passes true to the facade, while loginGetCurrentUserInfo passes false.
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        return AccountLoginFacade.serverLoginGetUserInfoStatic(true);
    }

    /**
     * 已废弃，只打印日志
     *
     * @param id
     */
    @Deprecated
    public static void serverLoginNoUiGetDataStatic(String id) {
        Logger.LogD(TAG, "serverLoginNoUiGetDataStatic key = " + id);
    }

    /**
     * NoUi 账号 获取用户信息
     */
    @Deprecated
    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return AccountLoginFacade.serverLoginGetUserInfoStatic(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // Always returns an empty string, unlike serverLoginSupportItemInfoStatic, which asks
        // AccountLoginFacade.
        return "";
    }


    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverLoginNoUiUploadDataStatic(String id, String data) {
        Logger.LogD(TAG, "serverLoginNoUiUploadDataStatic key = " + id + ", value = " + data);
    }

    /**
     * 展开用户中心页面
     */
    public static void serverLoginShowUserCenterStatic() {
        Logger.LogD(TAG, "serverLoginShowUserCenterStatic ");
        AccountLoginFacade.serverLoginShowUserCenterStatic();
    }

    /**
     * 获取账号登录状态
     */
    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return AccountLoginFacade.serverLoginStateStatic();
    }


    /**
     * 获取 可支持帐号登录/充值/内购 的接口
     */
    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginFacade.serverLoginSupportItemInfoStatic();
    }

    /**
     * 远端存储用户数据信息
     *
     * @param id
     * @param data
     */
    public static void serverLoginUploadDataStatic(String id, String data) {
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + id + ", value = " + data);
        AccountLoginFacade.serverLoginUploadDataStatic(id, data);
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiBindAccountStatic(String appType, String userType, String StringID, String secondAuthCode) {
        Logger.LogD(TAG, "serverNoUiBindAccountStatic type = " + appType + ", subType = " + userType + ", openId = " + StringID + ", unionCode = " + secondAuthCode);
    }

    /**
     * 清除本地用户信息
     */
    public static void serverNoUiClearUserDateStatic() {
        Logger.LogD(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginFacade.serverClearUserDataStatic();
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiGetUnionCodeStatic(String appType, String stype, String StringID) {
        Logger.LogD(TAG, "serverNoUiGetUnionCodeStatic form = " + appType + ",type = " + stype + ", openId = " + StringID);
    }

    /**
     * NoUi 登录
     */
    public static void serverNoUiLoginAppStatic(String appType, String username, String password) {
        // The password is masked as *** in the log line. The result reaches the game through
        // serverNoUiLoginCallBack with the code turned into a string.
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + appType + ",openId = " + username + ", unionPassword = ***");
        AccountLoginFacade.serverNoUiLoginAppStatic(appType, username, password, serverLoginReply((resultCode, content) -> onServerNoUiLoginAppResult(resultCode, content)));
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiLoginExitStatic() {
        Logger.LogD(TAG, "serverNoUiLoginExitStatic ");
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiLoginOutStatic(String type) {
        Logger.LogD(TAG, "serverNoUiLoginOutStatic type = " + type);
    }

    /**
     * 获取账号登录状态
     */
    @Deprecated
    public static int serverNoUiLoginStateStatic() {
        Logger.LogD(TAG, "serverNoUiLoginStateStatic ");
        return AccountLoginFacade.serverLoginStateStatic();
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiLoginUpDateAccountStatic(String appType, String userType, String StringID) {
        Logger.LogD(TAG, "serverNoUiLoginUpDateAccountStatic type = " + appType + ", openId = " + userType + ", unionCode = " + StringID);
    }

    /**
     * 已废弃，只打印日志
     */
    @Deprecated
    public static void serverNoUiUnBindAccountStatic(String appType, String userType, String StringID, String secondAuthCode) {
        Logger.LogD(TAG, "serverNoUiUnBindAccountStatic type = " + appType + ", subType = " + userType + ", openId = " + StringID + ", unionCode = " + secondAuthCode);
    }

    /**
     * 游客账号绑定第三方登录
     */
    public static void serverTouristBindThridLoginStatic() {
        Logger.LogD(TAG, "serverTouristBindThridLoginStatic");
        AccountLoginFacade.serverTouristBindThridLoginStatic(serverLoginReply((resultCode, msg) -> onServerTouristBindThirdLoginResult(resultCode, msg)));
    }

    /**
     * A server login reply for AccountLoginFacade: a failure goes to the handler with its code, a
     * success with code 1 and the user info.
     */
    private static LoginCallback serverLoginReply(final LoginFailedListener handler) {
        return new LoginCallback() {
            @Override
            public void onLoginFailed(int code, String msg) {
                handler.onLoginFailed(code, msg);
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                handler.onLoginFailed(1, userInfo.toString(UserAppHelper.curApp()));
            }
        };
    }

    private static void onServerLoginAppOtherTypeResult(int resultCode, String msg) {
        Logger.LogD(TAG, "onServerLoginAppOtherTypeResult code = " + resultCode + ", msg = " + msg);
        UserGameHelper.serverLoginResultCallBack(resultCode, msg);
    }

    private static void onServerLoginAppResult(int resultCode, String msg) {
        Logger.LogD(TAG, "onServerLoginAppResult code = " + resultCode + ", msg = " + msg);
        UserGameHelper.serverLoginResultCallBack(resultCode, msg);
    }

    /**
     * Converts the int code to a string for the no-UI callback, while the other relays pass it on
     * as an int.
     */
    private static void onServerNoUiLoginAppResult(int resultCode, String content) {
        Logger.LogD(TAG, "onServerNoUiLoginAppResult code = " + resultCode + ", content = " + content);
        UserGameHelper.serverNoUiLoginCallBack(String.valueOf(resultCode), content);
    }

    private static void onServerTouristBindThirdLoginResult(int resultCode, String msg) {
        Logger.LogD(TAG, "onServerTouristBindThirdLoginResult code = " + resultCode + ", msg = " + msg);
        UserGameHelper.serverLoginResultCallBack(resultCode, msg);
    }

    public static void setAdsVisible(int index, boolean visible) {
        UserApp.LogD(TAG, "setAdsVisible index = " + index + "visible = " + visible);
        FeedNativeHelper.getInstance().setFeedVisible(index, visible);
    }

    public static void setAdsVisibleStatic(final int index, boolean visible) {
        Logger.LogD(TAG, "setAdsVisibleStatic index = " + index + ", visible = " + visible);
        FeedNativeHelper.getInstance().setFeedVisibleStatic(index, visible);
    }

    /**
     * Shows the exit dialog only when the main activity is the current game activity's own
     * activity. Any exception, such as the current activity not being a MainGameAct, is swallowed
     * without a log.
     */
    @JavascriptInterface
    public static void showExitDialog() {
        Logger.LogD(TAG, "showExitDialog");
        try {
            Activity curMainAct = (Activity) UserAppHelper.getInstance().getMainAct();
            final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
            if (curMainAct == mainAct.getAct()) {
                curMainAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainAct.showExitGame();
                    }
                });
            } else {
                UserApp.LogE(TAG, "主Act非游戏Act");
            }
        } catch (Exception e) {
        }
    }

    public static int showAdsStatic(int adsIndex, int startXPos, int[] xArray, int[] yArray, int[] widthArray, int[] heightArray,
                                    int[] colorArray, int[] fontSizeArray) {
        Logger.LogD(TAG, "showAdsStatic ");
        return FeedNativeHelper.getInstance().showFeed(adsIndex, startXPos, xArray, yArray, widthArray, heightArray,
                colorArray, fontSizeArray);
    }

    public static void setAdsWidgetRectNew(int index, String viewName, int xPos, int yPos, int width, int height) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + index);
        FeedNativeHelper.getInstance().setFeedWidgetRectNew(index, viewName, xPos, yPos, width, height);
    }

    public static void setBannerDstYStatic(int b) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + b);
        AdsManagerHelper.getInstance().setBannerDstY(b);
    }

    public static void setDelayInitThirtySDK() {
        // Only sets the flag; nothing is started. The delayed start itself happens later in
        // delayInitThirtySDK.
        Logger.LogD(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    public static void setOrientation(int ori) {
        // Stores any int without checking; the screen-size queries compare it only with
        // ORIENTATION_LANDSCAPE, 2.
        Logger.LogD(TAG, "setOrientation");
        orientation = ori;
    }

    public static void setAudioFocus(boolean allowInterruption) {
        Logger.LogD(TAG, "setAudioFocus");
        sC2dSound.setAudioFocus(allowInterruption);
    }

    public static void setEffectsVolume(float fEffectsVolume) {
        Logger.LogD(TAG, "setEffectsVolume");
        sC2dSound.setEffectsVolume(fEffectsVolume);
    }

    public static void setGameUserDefalutStringValue(Context ctx, String key, String defaultValue) {
        Logger.LogD(TAG, "setGameUserDefalutStringValue");
        SharedPreferencesUtil.getInstance().setString(ctx, key, defaultValue);
    }

    public static void setGameUserDefalutBooleanValue(Context ctx, String key, boolean defalutValue) {
        Logger.LogD(TAG, "setGameUserDefalutBooleanValue");
        SharedPreferencesUtil.getInstance().setBoolean(ctx, key, defalutValue);
    }

    public static void setGameUserDefalutIntValue(Context ctx, String key, int values) {
        Logger.LogD(TAG, "setGameUserDefalutIntValue");
        SharedPreferencesUtil.getInstance().setInt(ctx, key, values);
    }

    public static void setGameLoginAccountId(String accountID, String nickName, String accessToken) {
        DevicesUtils.setAppInfo(accountID, nickName, accessToken);
    }

    public static void setFeedbackGameInfo(String gameInfo) {
        Logger.LogD(TAG, "setFeedbackGameInfo：" + gameInfo);
        FeedBackHelper.setGameInfo(gameInfo);
    }

    public static void setGameId(int gameId) {
        // Non-positive ids are ignored; a valid id is saved as a string under GameID.
        if (gameId <= 0) return;
        UserApp.LogD("设置GameID成功：" + gameId);
        UserApp.curApp().setSharePrefParamValue("GameID", gameId + "");
    }

    public static void setGameCallback(GameCallbackInterface gameCallback) {
        // Hands the game's callback object to UserGameHelper.
        UserGameHelper.setGameCallbackInterface(gameCallback);
    }

    public static void setStatusBarFontColorStatic(final int color) {
        // Changes the font colour only when StatusBarStatus is non-zero and the device reports a
        // non-zero notch height.
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarColor" + color);
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        NotchHelper notchHelper = NotchHelper.getInstance(activity);
        int statusBarHeight = notchHelper.getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus" + statusBarStatus + ",notchHeight:" + statusBarHeight);
        if (statusBarStatus != 0 && statusBarHeight != 0) {
           setStatusBarFontColor(activity, color);
        }
    }

    public static void setAppParams(SharedPreferences sharedPref) {
        Logger.LogD(TAG, "setAppParams");
        UserApp.setAppParams(sharedPref);
    }

    @JavascriptInterface
    public static void setAppChannelId(int iChannelId) {
        Logger.LogD(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(iChannelId);
    }

    public static void setAppDebugStatic(int debug) {
        Logger.LogD(TAG, "setAppDebugStatic debug = " + debug);
        BaseActivityHelper.setAppDebugStatic(debug);
    }

    public static void setGlobeIntent(Intent i) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        BaseActivityHelper.setGlobeIntent(i);
    }

    public static void setRestoreAds() {
        Logger.LogD(TAG, "setRestoreAds");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRemoveAdsStatic() {
        Logger.LogD(TAG, "setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    public static void setRestoreAdsStatic() {
        Logger.LogD(TAG, "setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setBizInfoForStrongNetGameStatic(String bizInfo) {
        Logger.LogD(TAG, "游戏调用：setBizInfoForStrongNetGameStatic---businessInfo:"+bizInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(bizInfo);
    }

    public static void setPayStatusStatic(int status,String productId) {
        Logger.LogD(TAG, "buyProductStatic status = " + status+", msg = "+productId);
        PayManagerTemplate.setPayStatusStatic(status,productId);
    }

    public static void setExceptionExtrasFromGameStatic(String key, String value) {
        Logger.LogD(TAG, "setExceptionExtrasFromGameStatic");
        BuglyReporter.setGameExtras(key, value);
    }

    public static void setExternWidgetInfoStatic(String widgetInfo) {
        Logger.LogD(TAG, "setExternWidgetInfoStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        if (mainAct != null) {
            AppWidgetHelper.setExternWidgetInfo(mainAct, widgetInfo);
        }
    }

    public static void setUserProperty(String jsonString, boolean isSaveToLocal) {
        Logger.LogD(TAG, "setUserProperty---jsonString:" + jsonString + ",isSaveToLocal:" + isSaveToLocal);
        NDStatisticHelper.reportUserProps(jsonString);
    }

    public static void setUserPropertyStatic(final String key, final String value) {
        // Applied on the UI thread while the main activity is alive; otherwise the property is
        // dropped.
        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseHelper.setUserProperty(key, value);
                }
            });
        }
    }

    @JavascriptInterface
    public static void showBanner(int pos, boolean removeAds) {
        AdsManagerHelper.getInstance().showBanner(pos, removeAds);
    }

    public static void showBannerStatic(int pos) {
        // Always passes false as the second flag of showBanner.
        Logger.LogD(TAG, "showBannerStatic " + pos);
        AdsManagerHelper.getInstance().showBanner(pos, false);
    }

    public static void showIconAds() {
        Logger.LogD(TAG, "showIconAds");
        AdsManagerHelper.getInstance().showIconAds();
    }

    public static void showDrawVideoStatic() {
        Logger.LogD(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    public static boolean showInterstitialResult(String game) {
        // Fills the interstitial name with an empty string and the type with "0", the defaults the
        // other overloads also use.
        Logger.LogD(TAG, "showInterstitialResult game = " + game);
        return showInterstitialResult(game, "", "0");
    }

    public static void showAds(int posType, int scene, int id) {
        UserApp.LogD(TAG, "showAds index = " + posType + ", scene = " + scene + ", id = " + id);
        FeedNativeHelper.getInstance().showFeedNative(posType, scene, id);
    }

    public static void setBigAdsViewColor(int ratioIndex, String viewStyleName, int width, int height, int colorIndex) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + ratioIndex + ",name = " + viewStyleName + ",r = " + width + ",g = " + height + ",b = " + colorIndex);
        FeedNativeHelper.getInstance().setBigFeedViewColor(ratioIndex, viewStyleName, width, height, colorIndex);
    }

    public static void setRemoveVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    public static void setRestoreVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    public static void setMultipleTouchEnabledStatic(boolean enable) {
        Logger.LogD(TAG, "setMultipleTouchEnabledStatic---enable:"+enable);
        // The change runs on the UI thread of the current game activity while it is alive and not
        // finishing.
        final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        if (mainAct.getAct() != null && !mainAct.getAct().isFinishing()) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setMultipleTouchEnabled(enable);
                }
            });
        }
    }

    public static void setForbiddenBackPressStatic(final boolean forbidden) {
        // The back-press switch is applied on the UI thread only while the current game activity
        // is alive.
        Logger.LogD(TAG, "游戏调用 setPermitOnKeyDownBack 设置 " + (forbidden ? "禁止" : "允许") + "返回");
        final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        if (mainAct != null && !mainAct.isFinishing() && !mainAct.isDestroyed()) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainAct.setForbiddenBackPress(forbidden);
                }
            });
        }

    }

    /**
     * Picks the view by app type: the GL surface for C-engine games, the frame layout for U3D and
     * the surface view for JS games; other types change nothing.
     */
    @JavascriptInterface
    public static void setForbiddenSystemGestureStatic(final boolean forbidden) {
        Logger.LogD(TAG, "游戏调用 setForbiddenEdgeMenuStatic 禁用侧滑菜单功能：" + forbidden);
        final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        if (mainAct != null && mainAct.getAct() != null && !mainAct.isFinishing() && !mainAct.isDestroyed()) {
            mainAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //游戏内系统手势适用
                    if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                        Logger.LogD(TAG, "C++游戏，在GLSurfaceView设置手势处理");
                        GLSurfaceView GLSurface = mainAct.getGameGLSurfaceView();
                        EdgeMenuForbiddenUtil.handleSystemGestures(mainAct.getAct(), GLSurface, forbidden);
                    } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                        Logger.LogD(TAG, "U3d游戏，在GLSurfaceView设置手势处理");
                        FrameLayout GLSurface = mainAct.getU3dFrameLayout();
                        EdgeMenuForbiddenUtil.handleSystemGestures(mainAct.getAct(), GLSurface, forbidden);
                    } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
                        Logger.LogD(TAG, "JS游戏，在GLSurfaceView设置手势处理");
                        SurfaceView GLSurface = mainAct.getJSSurfaceView();
                        EdgeMenuForbiddenUtil.handleSystemGestures(mainAct.getAct(), GLSurface, forbidden);
                    }
                }
            });
        }
    }

    /**
     * Empty body; nothing is shown.
     */
    public static void showAllowedUserNotificationStatic() {
    }

    /**
     * The parameter is stored as the keyboard height that getKeyboardHeightStatic returns.
     */
    public static void setKeyBoardHeight(int width) {
        Logger.LogD(TAG, "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", width);
    }

    public static void shareImage(String title, String summary, String dlgTitle, String imgFile) {
        Logger.LogD(TAG, "shareImage");
        // Share type 2 is used for images; an empty image path returns without sharing.
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareHelper.shareAppBasic(2, title, summary, imgFile, null);
    }

    public static void shareImageBySys(String title, String summary, String shareHttpUrl, String imgFileName) {
        Logger.LogD(TAG, "shareImageBySys");
        BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, summary, shareHttpUrl, imgFileName);
        // afterShareApp(0) is sent right after the share sheet is requested, not when the user
        // finishes sharing.
        UserGameHelper.afterShareApp(0);
    }

    public static void shareAppBySys(String title, String summary, String shareHttpUrl) {
        Logger.LogD(TAG, "shareAppBySys");
        BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, summary, shareHttpUrl);
        // As with images, afterShareApp(0) follows the request at once.
        UserGameHelper.afterShareApp(0);
    }

    public static void shareText(String title, String summary, String dlgTitle) {
        Logger.LogD(TAG, "shareText");
        // Share type 0 with an empty image path shares text only.
        ShareHelper.shareAppBasic(0, title, summary, "", null);
    }

    public static void shareApp(int shareType, String title, String summary, String dlgTitle, String imgFiles[]) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + title + ", content = " + summary);
        ShareHelper.shareAppBasic(shareType, title, summary, dlgTitle, imgFiles);
    }

    public static void setScreenBrightness(int brightness) {
        Logger.LogD(TAG, "setScreenBrightness");
        // Applied on the UI thread; without a main activity the call does nothing.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScreenBrightnessHelper.setBrightness((Activity) UserAppHelper.getInstance().getMainAct(), brightness);
            }
        });

    }

    @JavascriptInterface
    public static void showFeedback() {
        Logger.LogD(TAG, "showFeedback");
        BaseActivityHelper.showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    @JavascriptInterface
    public static void showInterstitialExc(String game) {
        // Same as showInterstitialStatic(game) but without a log line.
        AdsManagerHelper.getInstance().showInterstitial(game,"", "0");
    }


    public static void showEvaluate() {
        // Local CommentType 1 together with online CommentType 1, the online default, uses the
        // in-app review and reports afterComment at once. Otherwise a channel containing tap uses
        // that store's rating page and the rest open a market app; in those two cases afterComment
        // follows only when the page opened.
        int commentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        int commentTypeOnline = ConfigValueParser.parseIntOrDefault(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            inAppReviewStatic();
            UserGameHelper.afterComment();
        } else {
            String channel = ChannelUtil.getInstance().resolveChannel();
            if (!TextUtils.isEmpty(channel) && channel.contains("tap")) {
                //TapTap好评渠道
                if (TapTapHelper.showTapTapEvaluate(UserApp.curApp().getMainAct())) {
                    UserGameHelper.afterComment();
                }
            }else{
                //跳转应用市场评价
                if (MarketLauncher.openMarketForCurrentApp(UserAppHelper.getInstance().getMainAct())) {
                    UserGameHelper.afterComment();
                }
            }

        }
    }

    /**
     * Empty body; nothing is shown.
     */
    @JavascriptInterface
    public static void showFeedAd() {
    }

    /**
     * Shows the consent dialog with scene 1 and an empty message; the completion method is empty,
     * so the game receives no result, unlike showGDPRInAppStatic.
     */
    public static void showGDPRDialogStatic() {
        Logger.LogD(TAG, "showGDPRDialogStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprHelper.showGdprInApp(UserAppHelper.getInstance().getMainAct(), 1, "", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int code, String msg) {
                    }
                });
            }
        });
    }

    public static void showGDPRInAppStatic(final int scene, final String msg) {
        // Result codes reach the game through showGDPRInAppCallback; nothing is shown when the
        // main activity is missing or finishing.
        Logger.LogD(TAG, "showGDPRInAppStatic---requestType:" + scene + ",msg:" + msg);
        final Activity curAct = (Activity) UserAppHelper.getInstance().getMainAct();

        if (curAct != null && !curAct.isFinishing()) {
            curAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GdprHelper.showGdprInApp(curAct, scene, msg, new NewGDPRDelegate() {
                        @Override
                        public void onComplete(int requestType, int code, String msg) {
                            Logger.LogD(TAG, "showGDPRInAppStatic---onComplete---requestType:" + requestType+",code:" + code+",msg:" + msg);
                            UserGameHelper.showGDPRInAppCallback(requestType,code,msg);
                        }
                    });
                }
            });
        }
    }

    public static void setSamsungSplitScene() {
        // Reflectively constructs the multi-window class named in the code with the app context
        // and calls its isMinimized method; any failure, such as the class being absent, is only
        // logged.
        Logger.LogD(TAG, "setSamsungSplitScene");
        try {
            // 1 通过类名，创建类
            Class<?> clazz = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");

            // 2 创建对象，这里取 curApp
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object obj = constructor.newInstance(UserApp.curApp());

            // 3 映射对象的方法（无参）
            Method method = clazz.getMethod("isMinimized");

            // 4. 调用方法
            method.invoke(obj);
        } catch (Exception e) {
            UserApp.LogD(TAG, "samsung multiwindow error");
        }
    }

    /**
     * 实名认证
     */
    public static void showCertification() {
        // Passes true as the second argument, where the check methods pass false; the result maps
        // to 1 for true and 0 for false. No callback is sent without a main activity.
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertificationHelper.startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {
                    @Override
                    public void onResult(boolean result, boolean dialogResult) {
                        UserGameHelper.certificationCallback(result?1:0);
                    }
                });
            }
        });
    }

    /**
     * 实名认证弹框
     */
    public static void showCertificationDialog() {
        // Does nothing unless the main activity is an Activity; the simple check then runs on its
        // UI thread.
        UserApp.LogD(TAG, "showCertificationDialog,游戏调用实名认证弹框");
        final Context context = UserAppHelper.getInstance().getMainAct();
        if (context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> showCertificationDialogOnUi(context));
        }
    }

    private static void showCertificationDialogOnUi(Context context) {
        CertificationHelper.startCheckSimple(context);
    }

    /**
     * 设置实名认证接口
     */
    public static void setCertification(int certification) {
        UserApp.LogD(TAG, "setCertification status:" + certification);
        CertificationHelper.setCertification(certification);
    }

    /**
     * 查看版号信息官网
     */
    public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BanhaoHelper.showBanhao(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    /**
     * 显示上层年龄调整提示框
     */
    public static void showEldeZoAlertStatic(){
        Logger.LogD(TAG, "showEldeZoAlertStatic");
        EldeZoHelper.show((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 设置游戏资源版本号
     * @param resourceVersion
     */
    public static void setGameResourceVersion(String resourceVersion) {
        Logger.LogD(TAG, "setGameResourceVersion resourceVersion = " + resourceVersion);
        DevicesUtils.setCustomParam(resourceVersion);
    }

    @JavascriptInterface
    public static void showPreferences() {
        Logger.LogD(TAG,"showPreferences");
        BaseActivityHelper.showPreferences(UserApp.getTopAct());
    }

    public static void startGameForH5Static() {
        // Runs the full first-scene start-up on the UI thread every time it is called, with no
        // first-run guard, and also removes the welcome background. The flag it sets keeps
        // gameFirstSenceLoadEnd from repeating that work afterwards.
        Logger.LogD(TAG,"startGameForH5Static");

        MainGameAct gact = (MainGameAct) ActivityTracker.getInstance().getTopActivity();
        if (gact.getAct() != null) {
            gact.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    BaseActivityHelper.setAppLoadingComplate();

                    gact.removeWeclomeBg();

                    UserApp.curApp().onAppInGame();
                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                    AnnouncementHelper.onFirstSceneLoadEnd(gact.getAct());
                    AccountLoginFacade.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    RemoteConfigHelper.resetConfig();
                    WorkManager.reportThreadInfoIfEnabled();
                    WorkManager.disableMonitor();
                }
            });
        }
    }

    public static boolean showYinliuBigAdsStatic() {
        // Shown only when the online showYinliuBigAds parses to 0 and the app's live time has
        // reached showYinliuDelayTime, default 600 seconds. Example: a 600-second limit with 650
        // seconds live gives true, 300 gives false. Any other showYinliuBigAds value, including
        // the default 1, gives false.
        UserApp.LogD(TAG,"游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        int value = 1;
        int timeLimit = 600;
        String innerShowBigAdsValue = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG,"引流信息流showYinliuBigAds:" + innerShowBigAdsValue);
        value = ConfigValueParser.parseInt(innerShowBigAdsValue, 1);
        UserApp.LogD(TAG,"引流信息流value:" + value);
        if (value == 0) {

            String timeLimitStr = BaseActivityHelper.getOnlineConfigParams("showYinliuDelayTime");
            if (!TextUtils.isEmpty(timeLimitStr)) {
                timeLimit = ConfigValueParser.parseInt(timeLimitStr, 600);
            }
            UserApp.LogD(TAG,"引流信息流showYinliuDelayTime:" + timeLimitStr);

            String liveTime = OnlineTimeAgent.getInstance().getLiveTime();
            int curLiveTimeTemp = ConfigValueParser.parseInt(liveTime, 0);

            UserApp.LogD(TAG,"引流信息流liveTime:" + curLiveTimeTemp);
            //是否超过限定时长（默认10分钟）
            if (curLiveTimeTemp >= timeLimit) {
                UserApp.LogD(TAG,"引流信息流开");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //------------------------------------------------------------
    // 视频相关
    public static void showVideoAd(int flag) {
        Logger.LogD(TAG,"showVideoAd");
        AdsManagerHelper.getInstance().showVideo(flag,"");
    }

    public static void showVideoStatic(int unlockValue) {
        Logger.LogD(TAG,"showVideoStatic flag = "+ unlockValue);
        AdsManagerHelper.getInstance().showVideo(unlockValue,"");
    }

    public static void trackVideoStatic(int onlineCallbackCode) {
        Logger.LogD(TAG,"trackVideoStatic type = "+ onlineCallbackCode);
        AdsManagerHelper.getInstance().trackVideo(onlineCallbackCode,"");
    }


    //------------------------------------------------------------
    // 信息墙相关
    public static void showOfferWallAdsPageStatic(String colorSchemeIndex) {
        UserApp.LogD(TAG,"showOfferWallAdsPageStatic adsCode = "+ colorSchemeIndex);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(colorSchemeIndex);
    }

    public static void trackOfferWallAdsStatic(String progressName,int progress) {
        UserApp.LogD(TAG,"trackOfferWallAdsStatic adsCode = "+ progressName+ ",type = "+progress);
        AdsManagerHelper.getInstance().trackOfferWallAds(progressName,progress);
    }


    //------------------------------------------------------------


    public static int showOfflineAdsStatic() {
        Logger.LogD(TAG,"showOfflineAdsStatic");
        return ConstantReader.getAdsContantValueInt("showOfflineAds",0);
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG,"showInterstitialStatic");
        // Uses an empty game name, an empty interstitial name and type "0".
        AdsManagerHelper.getInstance().showInterstitial( "","","0");
    }

    public static void showMiniGame() {
        Logger.LogD(TAG,"showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static void startSettingStatic(String colorScheme) {

        Logger.LogD(TAG,"startSettingStatic");
        SettingActivity.start(colorScheme);
    }

    public static boolean supportMsgPayStatic() {
        Logger.LogD(TAG,"supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static void showPayFailToastStatic(boolean show) {
        Logger.LogD(TAG,"showPayFailToastStatic---call");
        PayManagerTemplate.showPayFailToastStatic(show);
    }

    public static void startRestoreStatic() {

        Logger.LogD(TAG,"startRestoreStatic");

        PayManagerTemplate.startRestoreStatic();
    }

    public static boolean showLogin() {

        Logger.LogD(TAG,"showLogin");

        // Hidden when the version type contains HIDDEN_LOGIN_BTN; shown otherwise.
        return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
    }


    public static boolean showMoreGameByDefault() {
        // Once shown it stays shown: the stored oppo_startui_show_more_game flag returns true
        // before any other check. Otherwise, in order: HIDDEN_MORE_GAME0 hides; HIDDEN_MORE_GAME
        // hides until a day after user_firstPlayTime; a stored first config of 1 hides when
        // userFirstConfigShowMoreGame is on; with NeedControlMoreGame on, an online ShowMoreGame
        // other than 0 hides. Passing all stores the flag and returns true; any exception answers
        // false.
        UserApp.LogD(TAG,"showMoreGameByDefault start");
        try {
            boolean showMoreGame = false;
            boolean needControlMoreGame = false;
            boolean userFirstConfig = false;
            int showMoreGameFirstConfig = -1;

            int showMoreGameInt = -1;

            boolean oppoShowMoreGame = getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false);
            if (oppoShowMoreGame) {
                UserApp.LogD(TAG,"showMoreGameByDefault show more game");
                return true;
            } else {

                String versionTag = UserApp.getAppVerType();
                if (versionTag != null) {
                    // HIDDEN_MORE_GAME0 is tested first because a tag containing it also contains
                    // HIDDEN_MORE_GAME.
                    if (versionTag.contains("HIDDEN_MORE_GAME0")) {//假如同时含有
                        return false;
                    } else if (versionTag.contains("HIDDEN_MORE_GAME")) {

                        int userTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0);
                        int curTime = (int) (System.currentTimeMillis() / 1000);
                        // user_firstPlayTime is in seconds, and both times are turned into
                        // milliseconds for CommonUtil.getIntervalDay; a result under 1.0 hides the
                        // button.
                        float interval = CommonUtil.getIntervalDay(userTime * 1000L, curTime * 1000L);
                        showMoreGame = !(interval < 1.0f);
                        if (!showMoreGame)
                            return false;

                    }
                }
                userFirstConfig = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
                if (userFirstConfig) {
                    showMoreGameFirstConfig = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
                    if (showMoreGameFirstConfig == 1) {
                        UserApp.LogD(TAG,"showMoreGameByDefault local config:1");
                        return false;
                    }
                }
                needControlMoreGame = ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false);
                if (needControlMoreGame) {
                    String showMoreGameStr = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame");

                    // An unset or unparsable value becomes -1, which also hides; only 0 lets the
                    // button show. A value of 1 is saved as the first config when that feature is
                    // on, so later calls hide without reading online.
                    showMoreGameInt = ConfigValueParser.parseInt(showMoreGameStr, -1);
                    if (showMoreGameInt != 0) {
                        UserApp.LogD(TAG,"showMoreGameByDefault showMoreGame != 0");
                        if (userFirstConfig && showMoreGameInt == 1) {
                            UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", showMoreGameInt);
                            UserApp.LogD(TAG,"showMoreGameByDefault config:1");
                        }
                        return false;
                    }
                }
            }
            setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD(TAG,"showMoreGameByDefault showmoregame = true");
            return true;

        } catch (Exception e) {
            UserApp.LogD(TAG,"showMoreGameByDefault error:" + e.getMessage());
            return false;
        }
    }

    public static boolean showMoreGameOnlyOldUser() {

        UserApp.LogD(TAG,"showMoreGameOnlyOldUser start");

        try {
            boolean showMoreGame = !BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct());
            if (showMoreGame) {
                UserApp.LogD(TAG,"showMoreGameOnlyOldUser oldUser:" + showMoreGame);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    //更多游戏按钮
    public static boolean showMoreGameStatic() {
        // onlyOldUserShowMoreGame selects which of the two rules decides; the rules are never
        // combined.
        Logger.LogD(TAG,"showMoreGameStatic");

        boolean showMoreGame = false;
        boolean showMoreGameOnlyOldUser = ConstantReader.getAdsContantValueBool("onlyOldUserShowMoreGame", false);
        if (showMoreGameOnlyOldUser) {
            showMoreGame = showMoreGameOnlyOldUser();
        } else {
            showMoreGame = GameActHelper.showMoreGameByDefault();
        }

        UserApp.LogD(TAG,"游戏调用：showMoreGameStatic:" + showMoreGame);
        return showMoreGame;
    }

    /**
     * Empty body; no dialog is shown.
     */
    @JavascriptInterface
    public static void showReputationDialog() {
    }

    /**
     * Falls back to the top activity when there is no main activity.
     */
    @JavascriptInterface
    public static void showToast(String message) {
        Logger.LogD(TAG,"showToast");
        if (UserAppHelper.getInstance().getMainAct() != null) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), message, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), message, false);
        }
    }

    /**
     * Instance method using the inherited theAct. Each call counts a request; once the count
     * reaches the threshold, the dialog appears if fewer than maxTimes comments were recorded and
     * more than a day passed since the last display. Displaying resets the request count. Returns
     * true only when it displayed the dialog.
     */
    public boolean checkShowComment(int intervalDays, int maxTimes) {
        Logger.LogD(TAG,"checkShowComment");
        // The online commenttimes value, when readable, replaces intervalDays as the number of
        // requests needed before the dialog may appear.
        int defIntervalDays = ConfigValueParser.parseInt(
                BaseActivityHelper.getOnlineConfigParams("commenttimes"), intervalDays);
        long curTime;

        if (m_ReputationReqTimes < 0)
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(
                    theAct, "reputation_req_times", "0"));
        // Every call counts as a request and is persisted at once, whether or not the dialog
        // follows.
        m_ReputationReqTimes++;
        UserApp.setSharePrefParamValue(theAct,
                "reputation_req_times",
                ConfigValueParser.toParamString(m_ReputationReqTimes));

        if (m_ReputationReqTimes >= defIntervalDays) {

            if (m_ReputationShowTimes < 0)
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(
                        theAct, "reputation_times", "0"));
            // maxTimes caps how many recorded comments are allowed; at or above it the dialog
            // never appears again.
            if (m_ReputationShowTimes < maxTimes) {
                if (m_ReputationShowTime < 0)
                    m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(
                            theAct, "reputation_time", "0"));
                // More than one full day, 86,400,000 ms, must pass after the last display: shown
                // at 10:00, a call at 09:59 the next day is refused and one at 10:01 allowed.
                curTime = (new Date()).getTime();
                // 距上次弹出超过一天
                if (curTime > m_ReputationShowTime + 86400000L) {
                    //弹框
                    if (qDialog == null) {
                        // Built once from three asset images stacked vertically: the message, a no
                        // button that only dismisses, and a yes button that dismisses and opens
                        // the comment flow.
                        LinearLayout all2 = new LinearLayout(theAct);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        all2.setOrientation(LinearLayout.VERTICAL);
                        all2.setGravity(Gravity.CENTER_HORIZONTAL);
                        all2.setBackgroundColor(Color.WHITE);
                        all2.setLayoutParams(lp);

                        ImageView text_qr = new ImageView(theAct);
                        LinearLayout.LayoutParams text_qr_params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        text_qr_params.setMargins(0, 0, 0, 0);

                        text_qr.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_txt_zh.png"));
                        all2.addView(text_qr, text_qr_params);

                        Button cancel_qr = new Button(theAct);
                        LinearLayout.LayoutParams cancel_qr_params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        cancel_qr_params.setMargins(0, 0, 0, 0);
                        cancel_qr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                qDialog.dismiss();
                            }
                        });
                        cancel_qr.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_no_zh.png"));
                        all2.addView(cancel_qr, cancel_qr_params);

                        Button sure_qr = new Button(theAct);
                        LinearLayout.LayoutParams sure_qr_params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        sure_qr_params.setMargins(0, 0, 0, 0);
                        sure_qr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // afterComment is sent only when showComment reports that the
                                // comment page opened.
                                qDialog.dismiss();
                                if (BaseActivityHelper.showComment(theAct))
                                    UserGameHelper.afterComment();
                            }
                        });
                        sure_qr.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_yes_zh.png"));
                        all2.addView(sure_qr, sure_qr_params);

                        AlertDialog.Builder builder = new AlertDialog.Builder(theAct);
                        builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                        qDialog = builder.create();
                        qDialog.show();
                        // setContentView comes after the first show because an AlertDialog
                        // installs its own layout when first shown, which would replace a view set
                        // earlier.
                        qDialog.setContentView(all2);
                    }
                    qDialog.show();
                    m_ReputationShowTime = curTime;
                    UserApp.setSharePrefParamValue(theAct,
                            "reputation_time",
                            ConfigValueParser.toParamString(curTime));

                    // The show counter grows only when done_comment is "1", so displays without a
                    // recorded comment do not count toward maxTimes.
                    boolean done = "1".equals(UserApp.getSharePrefParamValue(
                            theAct, "done_comment", "0"));
                    if (done) {
                        m_ReputationShowTimes++;
                        UserApp.setSharePrefParamValue(theAct,
                                "reputation_times",
                                ConfigValueParser.toParamString(m_ReputationShowTimes));
                    }

                    // The request counter restarts from 0 after each display, so the next display
                    // needs the full number of requests again.
                    m_ReputationReqTimes = 0;
                    UserApp.setSharePrefParamValue(theAct,
                            "reputation_req_times",
                            ConfigValueParser.toParamString(m_ReputationReqTimes));

                    return true;
                }
            }
        }
        return false;
    }

    public static void upSendGivenGiftResultStatic(String giftId) {
        Logger.LogD(TAG,"upSendGivenGiftResultStatic orderId = " + giftId);
        GivenGiftHelper.reportGivenGiftResult(giftId);
    }

    //====================================================
    public static void u3DGameStart() {
        // firstRun is read on the calling thread before the UI work is posted. Every call sets the
        // flag, signals loading complete and removes the welcome background; the in-game start-up
        // and the home event run only on the first run. onEventHomeApp is sent from the calling
        // thread and can run before the posted block.
        Logger.LogD(TAG,"u3DGameStart");

        final boolean firstRun = isFirstSenceLoadEnd ? false : true;

        MainGameAct gact = (MainGameAct) ActivityTracker.getInstance().getTopActivity();
        if (gact.getAct() != null) {
            gact.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    BaseActivityHelper.setAppLoadingComplate();

                    gact.removeWeclomeBg();

                    if (firstRun) {
                        UserApp.curApp().onAppInGame();
                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gact.getAct());
                        GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                        AnnouncementHelper.onFirstSceneLoadEnd(gact.getAct());
                        AccountLoginFacade.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                        RemoteConfigHelper.resetConfig();
                        WorkManager.reportThreadInfoIfEnabled();
                        WorkManager.disableMonitor();
                    }
                }
            });
        }

        if (firstRun) {
            onEventHomeApp();
        }
    }

    public static void startFirebasePrefTrace(String string) {
        Logger.LogD(TAG,"startFirebasePrefTrace");

        StageTracker.begin(string);
    }

    public static void stopFirebasePrefTrace(String string) {
        Logger.LogD(TAG,"stopFirebasePrefTrace");
        StageTracker.finish(string);
    }

    //===========播放音频======================================================

    public static void stopEffect(int soundId) {
        Logger.LogD(TAG,"stopEffect");

        sC2dSound.stopEffect(soundId);
    }

    public static void stopAllEffects() {
        Logger.LogD(TAG,"stopAllEffects");
        sC2dSound.stopAllEffects();
    }

    public static void unloadEffect(String soundKey) {
        Logger.LogD(TAG,"unloadEffect");
        sC2dSound.unloadEffect(soundKey);
    }

    //===========震动====================================================

    public static void vibrateStatic(long time, int amplitude) {
        // Durations under 20 ms are raised: to 40 ms at amplitude 0, or to 40 + amplitude × 10 ms
        // otherwise, so amplitude 3 gives 70. Longer durations pass unchanged whatever the
        // amplitude. The service is fetched once and reused, and a running vibration is cancelled
        // before each new one.
        Logger.LogD(TAG,"vibrateStatic---milliseconds:"+ time +",shakeLevel:"+amplitude);
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!PermissionChecker.hasPermission(UserApp.curApp().getMainAct(), "android.permission.VIBRATE")) {
                ToastUtils.getInstance().showToastOnUiThread(UserApp.curApp().getMainAct(), "没有震动权限", true);
                return;
            }
        }

        if (vibrator == null)
            vibrator = (Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE);
        else
            vibrator.cancel();
        if (amplitude == 0) { //普通
            if (time < 20)
                time = 40;
        } else { //强
            if (time < 20)
                time = 40 + ((long) amplitude) * 10;
        }
        if (vibrator.hasVibrator()) {
            // USAGE_GAME marks the vibration as belonging to a game for the system's attribute
            // handling.
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            vibrator.vibrate(time, attributes);
        }
    }

    //------------------------------------------------------------------------------------------

    public static void updateGlViewSize(final Activity activity) {
        // Reports the usable size, except that when usable and real widths match and the usable
        // height plus the navigation bar reaches the real height, the real height is used.
        // Example: usable 1080×2200, real 1080×2340 and a 140-pixel bar give 1080×2340; with a
        // 100-pixel bar the answer stays 1080×2200.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        UserApp.LogD(TAG,"navigation bar height:"+ navigationBarHeight);
        Point sizePoint1 = new Point();
        Point sizePoint2 = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();

        // 获取屏幕可用区域的宽和高（不包含Navigation bar)
        display.getSize(sizePoint1);
        int width1 = sizePoint1.x;
        int height1 = sizePoint1.y;

        //获取真实屏幕的宽和高（包含Navigation bar)
        display.getRealSize(sizePoint2);
        int width2 = sizePoint2.x;
        int height2 = sizePoint2.y;

        int ret_width = width1;
        int ret_height = height1;
        if(width2 == width1){
            if(navigationBarHeight + height1 >= height2){
                ret_height = height2;
            }else{
                ret_height = height1;
            }
        }
        UserApp.LogD(TAG,"updateGlViewSize width"+ret_width+"height"+ret_height);
        UserGameHelper.notifyScreenSizeChanged(ret_width,ret_height);

    }

    public static void uploadCloudArchive(String key, String value) {
        // The code, key and value the helper reports reach the game through
        // uploadCloudArchiveCallback.
        Logger.LogD(TAG,"uploadCloudArchive---key :"+key);
        CloudArchiveHelper.saveGameInfo(key, value, new CloudArchiveHelper.CloudArchiveOperationCallback() {
            @Override
            public void onResult(int code, String key, String value) {
                UserGameHelper.uploadCloudArchiveCallback(code,key,value);
            }
        });
    }

    public static void uploadGameData(String gameData) {
        Logger.LogD(TAG,"uploadGameData---gameData :"+gameData);
        PayManagerTemplate.uploadGameData(gameData);
    }

    /**
     * Deprecated; only logs an error, and no request is sent.
     */
    @Deprecated
    public static void startAskAIGCStatic(String chatId,String messageId,String Message,String prompt,
                                          String onlineCallback,String arguments){
        Logger.LogE(TAG,"startAskAIGCStatic deprecated");
    }

    public static void showUpdateDalogStatic() {
        Logger.LogD(TAG,"showDoConfigDialogStatic");
        UpgradeHelper.showConfigDialog(UserAppHelper.getInstance().getMainAct());
    }

    public static void showUpdateClickDialogStatic(){
        Logger.LogD(TAG,"showClickDoConfigDialogStatic");
        UpgradeHelper.showClickDialog();
    }

    public static boolean showPrivacyRecallStatic(){
        Logger.LogD(TAG,"showPrivacyRecallStatic");
        boolean result = PrivacyRecallHelper.showPrivacyRecall();
        Logger.LogD(TAG,"showPrivacyRecallStatic---result:"+result);
        return result;
    }

    /**
     * The caller's code is sent back alongside the answer, 1 granted or 0 not, so each reply is
     * tied to its request.
     */
    public static void showPhotoCameraAuthorizationStatic(int onlineCallbackCode){
        Logger.LogD(TAG,"showPhotoCameraAuthorizationStatic---type:" + onlineCallbackCode);
        final MainGameAct act = (MainGameAct)ActivityTracker.getInstance().getTopActivity();
        act.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.checkCameraAlbumPermission(new PermissionResultListener() {
                    @Override
                    public void onPermissionResult(boolean permission) {
                        UserApp.LogD(TAG,"showPhotoCameraAuthorizationStatic---onPermissionResult---permission:" + permission);
                        UserGameHelper.showPhotoCameraAuthorizationCallback(onlineCallbackCode,permission?1:0);
                    }
                });
            }
        });
    }

    /**
     * Delegates with an empty mark.
     */
    public static void unZipPathToPath(String zipPath, String storePath) {
        unZipPathToPath(zipPath,storePath,"");
    }


    /**
     * Writes the app_icon mipmap as app_icon.png in the external cache and returns its path,
     * deleting any earlier file first. A bitmap drawable is used directly; an adaptive icon is
     * drawn onto a new ARGB_8888 bitmap at its intrinsic size. For any other drawable nothing is
     * compressed, so an empty file is written and its path still returned. Write errors are
     * printed, not thrown.
     */
    public static String getAppIconPathStatic() {
        Logger.LogD(TAG, "getAppIconPathStatic");
        int appIconID = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon", "mipmap", UserApp.curApp().getMainAct().getPackageName());
        Drawable drawable =  ContextCompat.getDrawable(UserApp.curApp().getMainAct(), appIconID);
        Bitmap picture = null;
        if (drawable instanceof BitmapDrawable){
            picture = ((BitmapDrawable) drawable).getBitmap();
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable){
            picture =  Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // 首先保存图片
        String fileName = "app_icon.png";
        File file = new File(UserApp.curApp().getMainAct().getExternalCacheDir().getAbsolutePath(), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }

            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String path = file.getAbsolutePath();
        Logger.LogD(TAG, "getAppIconPathStatic---path:" + path);
        return path;
    }

    public static void onEvent(String event_id) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id);
        BaseActivityHelper.onEvent(event_id);
    }

    /**
     * open web
     *
     * @param url
     */
    public static void openUrl(String url) {
        // Posts the open to the UI thread; an exception while posting, such as a missing main
        // activity, is logged and printed instead of reaching the game.
        Logger.LogD(TAG, "openUrl:" + url);
        try {
            final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openUrlOnMainThread(act, url);
                }
            });
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:" + "\n");
            e.printStackTrace();
        }
    }

    /**
     * unzip zip file to destpath
     *
     * @param zipPath
     * @param destPath
     * @param mark    是为了js框架onFailure/onSuccess(String ret, int mark);方便js区分是哪个压缩包的动作
     */
    public static void unZipPathToPath(String zipPath, String destPath, String mark) {
        Logger.LogD(TAG, "unZipPathToPath sourcePath " + zipPath + " outputPath " + destPath + " mark " + mark);
        FileSelector.getInstance().unZip(zipPath, destPath, mark, new FileSelectCallback() {
            @Override
            public void onFailure(String mark, String error) {
                Logger.LogD(TAG, "压缩结果 :" + "onFailure: " + error + " for mark: " + mark);
                UserGameHelper.unZipPathToPathCallback(0, error, mark);
            }

            @Override
            public void onSuccess(String mark, String fileList) {
                Logger.LogD(TAG, "压缩结果 :" + "onSuccess: " + fileList + " for mark: " + mark);
                UserGameHelper.unZipPathToPathCallback(1, fileList, mark);
            }
        });
    }

    /**
     * 购买商品
     *
     * @param productID 商品ID
     * @param orderID   订单号
     */
    public static void buyProductStatic(String productID, String orderID) {
        Logger.LogD(TAG, "buyProductStatic productID = " + productID + ", orderID = " + orderID);
        PayManagerTemplate.buyProductStatic(productID, orderID);
    }

    /**
     * 异步去生成二维码，不阻塞UI主线程
     *
     * @param qRContent 二维码内容
     * @param dstWidth  二维码宽
     * @param dstHeight 二维码高
     * @param margin    边框留空
     */
    public static void createQRcodeAsyncStatic(final String qRContent, final int dstWidth, final int dstHeight, final int margin) {
        // Like the shorter overload, but the caller's margin is passed to the helper instead of 0.
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String qrCodePath = QRCodeHelper.getQRCodePath(qRContent, dstWidth, margin);
                Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + qrCodePath);
                UserGameHelper.createQRcodeCallback(qrCodePath);
            }
        });
    }

    /**
     * 获取设备ID
     *
     * @return DevID
     */
    public static String getDeviceId(boolean isDec) {
        Logger.LogD(TAG, "getDeviceId checkDev = " + isDec);
        return UserApp.getDeviceId(isDec);
    }

    /**
     * 获取在线参数
     *
     * @param key      键名
     * @return 对应的字符串
     */
    public static String getOnlineConfigParams(String key, int platform) {
        Logger.LogD(TAG, "getOnlineConfigParams param = " + key + ", platform = " + platform);
        return BaseActivityHelper.getOnlineConfigParams(key, platform);
    }

    /**
     * 获取版本号（versionName）
     */
    public static String getVersionName(Context ctx) {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(ctx);
    }

    /**
     * 打开某个应用市场
     *
     * @param pkgname 要打开应用的包名
     * @param marketpkgname 应用市场包名
     */
    public static boolean gotoAppStore(String pkgname, String marketpkgname) {
        // An exception while opening the market shows the no-market hint toast and answers false;
        // a false returned by MarketLauncher itself shows no toast.
        Logger.LogD(TAG, "gotoAppStore");
        try {
            return MarketLauncher.openMarket(UserAppHelper.getInstance().getMainAct(), pkgname, marketpkgname);
        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(),
                    UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint), false);
            return false;
        }
    }

    /**
     * 插屏广告是否准备好
     *
     * @param adName 广告配置名
     * @return
     */
    public static boolean interstitialIsReadyStatic(String adName) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + adName);
        return isInterstitialReadyStatic(adName, "0");
    }

    public static boolean isInterstitialReadyStatic(String s, String tag) {
        // Every interstitial readiness overload in this class ends in this call, after filling in
        // its defaults.
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + s + ",type:" + tag);
        return AdsManagerHelper.getInstance().interstitialIsReady(s, tag);
    }

    /**
     * 登录后取用户数据
     *
     * @param userID  用户id，未使用
     * @param keyInfo 要取的数据key
     */
    public static void loginGetUserDataStatic(String userID, String keyInfo) {
        // Goes through serverLoginGetDataStatic, which calls the same facade method as the
        // one-argument loginGetUserDataStatic.
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:" + userID + ",keyInfo:" + keyInfo);
        serverLoginGetDataStatic(keyInfo);
    }

    /**
     * 统计页面停留时间
     *
     * @param event_id
     * @param label
     * @param ms
     */
    public static void onEventDuration(String event_id, String label, int ms) {
        Logger.LogD(TAG, "onEventDuration event_id = " + event_id + ",label = " + label + ",ms = " + ms);
        BaseActivityHelper.onEventDuration(event_id, label, ms);
    }

    /**
     * 统计事件触发一次
     *
     * @param event_id
     * @param label    标签
     * @param n        标识
     */
    public static void onEventOnlyOnce(String event_id, String label, int n) {
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + label + ",n = " + n);
        BaseActivityHelper.onEventOnlyOnce(event_id, label, n);
    }

    /**
     * 统计新事件json格式
     *
     * @param event_id
     * @param jsonProperties json格式参数
     */
    public static void onNewEvent(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        BaseActivityHelper.onNewEvent(event_id, jsonProperties);
    }

    /**
     * 统计新事件json格式，只上报一次
     *
     * @param event_id
     * @param jsonProperties json格式参数
     */
    public static void onNewEventOnlyOnce(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        BaseActivityHelper.onNewEventOnlyOnce(event_id, jsonProperties);
    }

    public static void onNewEventToGravity(String event_id, String jsonProperties) {
        // Returns at once when the engine helper reports no support. Otherwise the top-level JSON
        // keys become the property map; malformed JSON and any other failure are only logged, and
        // no event is sent.
        boolean isSupported = GravityEngineHelper.getInstance().isSupported();
        if (!isSupported) {
            Logger.LogD(TAG, "不支持GravityEngine，请检查规则");
            return;
        }
        Logger.LogD(TAG, "onNewEventToGravity：eventId = " + event_id + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> hashMapProperties = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonProperties);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMapProperties.put(key, jsonObject.get(key));
            }
            GravityEngineHelper.getInstance().reportEvent(event_id, hashMapProperties);
        } catch (JSONException e) {
            Logger.LogD(TAG, "JSON parsing error: " + e.getMessage());
        } catch (Exception e) {
            Logger.LogD(TAG, "Unexpected error in onNewEventToGravity: " + e.getMessage());
        }
    }

    /**
     * 播放音效
     *
     * @param path
     * @param isLoop
     * @param pitch
     * @param pan
     * @param gain
     * @return 音效id
     */
    public static int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
        Logger.LogD(TAG, "playEffect");
        return sC2dSound.playEffect(path, isLoop, pitch, pan, gain);
    }

    /**
     * set intent
     *
     * @param intent
     */
    public static void setGlobeIntent(String intent) {
        UserApp.LogD(TAG, "setGlobeIntent---value:" + intent);
        BaseActivityHelper.setGlobeIntent(intent);
    }

    public static void shareApp(int socialType, String imagePath, String subject, String text, String[] hashtags, int platform) {
        Logger.LogD(TAG, "shareApp type = " + socialType + ", title = " + imagePath + ", content = " + subject);
        ShareHelper.shareApp(socialType, imagePath, subject, text, hashtags, platform);
    }

    /**
     * 设置banner广告显示位置
     */
    public static void showBannerStatic(int anchor, boolean shouldLoad) {
        // shouldLoad is passed to showBanner as its second flag.
        Logger.LogD(TAG, "showBannerStatic pos = " + anchor + ", filterHighMemorySDK = " + shouldLoad);
        AdsManagerHelper.getInstance().showBanner(anchor, shouldLoad);
    }

    /**
     * 显示插屏广告
     *
     * @param adName
     * @param tag
     */
    public static boolean showInterstitialResult(String adName, String tag) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adName + ", interName = " + tag);
        return showInterstitialResult(adName, tag, "0");
    }

    /**
     * 显示插屏广告
     *
     * @param adName
     */
    public static void showInterstitialStatic(String adName) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adName);
        showInterstitialStatic(adName, "", "0");
    }

    /**
     * 视频统计
     *
     * @param mark
     * @param adName
     */
    public static void trackVideoStatic(int mark, String adName) {
        Logger.LogD(TAG, "trackVideoStatic type = " + mark + ", game = " + adName);
        AdsManagerHelper.getInstance().trackVideo(mark, adName);
    }

    @JavascriptInterface
    public static void LogD(String logS) {
        UserApp.LogD(TAG, logS);
    }

    /**
     * 同步生成二维码
     *
     * @param qRContent 二维码内容
     * @param dstWidth  二维码宽
     * @param dstHeight 二维码高
     * @param margin    边框留空
     * @return
     */
    public static String createQRcodeSyncStatic(final String qRContent, final int dstWidth, final int dstHeight, final int margin) {
        Logger.LogD(TAG, "createQRcodeSyncStatic");
        String qrCodePath = QRCodeHelper.getQRCodePath(qRContent, dstWidth, margin);
        Logger.LogD(TAG, "createQRcodeSyncStatic...>" + qrCodePath);
        return qrCodePath;
    }

    /**
     * 登录
     *
     * @param loginType     登入类型
     * @param listener      监听
     */
    public static void loginComStatic(int loginType, LoginFailedListener listener) {
        // Delegates with the main activity, which must be present because the delegate calls
        // runOnUiThread on it.
        Logger.LogD(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(), loginType, listener);
    }

    /**
     * 统计事件触发
     *
     * @param event_id
     * @param n        标识
     */
    public static void onEvent(String event_id, int n) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id + ",n = " + n);
        BaseActivityHelper.onEvent(event_id, n);
    }

    public static void requestNoticificationPermission(Activity act) {
        // The local enableNotiPermissionReq flag becomes the default, 1 or 0, for the online
        // enable_notify_permission_request value, and only an online result of 1 requests.
        // Example: local true with no online value gives 1 and a request; online 0 blocks it even
        // with the local flag on.
        boolean enableLocal = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        int enableNotiRequest = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("enable_notify_permission_request"), enableLocal ? 1 : 0);
        boolean enableOnline = enableNotiRequest == 1;
        Logger.LogD(TAG, "requestNoticificationPermission enabledLocal = " + enableLocal + ", enableOnline = " + enableOnline);
        if (enableOnline) {
            NotificationPermissionHelper.checkNotificationPermission(act);
        }

    }

    public static boolean interstitialIsReadyStatic(String s, String tag) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + s + ", type = " + tag);
        return isInterstitialReadyStatic(s, tag);
    }

    public static void showBannerStatic(int anchor, boolean shouldLoad, int y) {
        // y is only logged; showBanner gets the same two values as in the two-argument overload.
        Logger.LogD(TAG, "showBannerStatic pos = " + anchor + ", filterHighMemorySDK = " + shouldLoad + ", iBannerTopY = " + y);
        AdsManagerHelper.getInstance().showBanner(anchor, shouldLoad);
    }

    public static boolean showInterstitialResult(String s, String str, String tag) {
        Logger.LogD(TAG, "showInterstitialResult game = " + s + ", interName = " + str + ", type = " + tag);
        return AdsManagerHelper.getInstance().showInterstitialResult(s, str, tag);
    }

    /**
     * 显示插屏广告
     *
     * @param s
     * @param tag
     */
    public static void showInterstitialStatic(String s, String tag) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + s + ", interName = " + tag);
        showInterstitialStatic(s, tag, "0");
    }

    public static void onEvent(String event_id, String str) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id + ",label = " + str);
        BaseActivityHelper.onEvent(event_id, str);
    }

    /**
     * Same flow as loginComStatic(int) on the given activity's UI thread: type 2 goes to tourist
     * binding and other types to the normal login, and the result reaches the game through
     * loginCallback.
     */
    public static void loginComStatic(final Activity act, final int loginType, final LoginFailedListener failedListener) {
        Logger.LogD(TAG, "loginComStatic");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String gyType = String.valueOf(ThirdLoginHelper.getLoginType(act));
                LoginCallback dealListener = new LoginCallback() {
                    @Override
                    public void onLoginFailed(int errorCode, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + errorCode + ", msg = " + msg);
                        UserGameHelper.loginCallback(0, msg);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo info) {
                        UserApp.LogD("COM-Login", "登入成功:" + info.userId);
                        UserGameHelper.loginCallback(1, info.toString(UserAppHelper.getInstance().getMainAct()));
                    }
                };
                if (TextUtils.equals("2", gyType)) {
                    AccountLoginFacade.serverTouristBindThridLoginStatic(dealListener);
                } else {
                    AccountLoginFacade.loginComStatic(loginType, gyType, dealListener);
                }

            }
        });
    }

    /**
     * 显示插屏广告
     *
     * @param s
     * @param str
     * @param tag
     */
    public static void showInterstitialStatic(String s, String str, String tag) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + s + ", interName = " + str + ", type = " + tag);
        AdsManagerHelper.getInstance().showInterstitial(s, str, tag);
    }

    /**
     * 获取ClipBoard数据
     *
     * @return cliboard text
     */
    public static String getClipboardMsg() {
        Logger.LogD(TAG, "getClipboardMsg");
        // Reads the clipboard on an IO worker and polls through up to five 100 ms sleeps,
        // returning as soon as text appears. An empty clipboard therefore costs about 500 ms
        // before an empty string comes back. StringBuffer is synchronized, so the worker's append
        // is visible to this thread.
        final StringBuffer str = new StringBuffer("");
        // Clipboard reads are done on a worker that prepares its own Looper, since the clipboard
        // call needs one on the calling thread. The pooled worker keeps that Looper for its next run.
        WorkManager.executeOnIo(new NamedRunnable("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                if (Looper.myLooper() == null) Looper.prepare();
                String msg = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                str.append(msg);
            }
        });

        // 最多等待5次，每次100ms
        int time = 0;
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt flag is restored for the caller, and the loop keeps counting.
                Thread.currentThread().interrupt();
            }
            ++time;
            if (!"".equals(str.toString()))
                break;
        } while (time < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + str.toString());
        return str.toString();
    }

    /**
     * 切换横竖屏
     *
     * @param type 0、1或6
     */
    public static void changeScreenOrientation(int type) {
        // Accepts only 0 (landscape), 1 (portrait) and 6 (sensor landscape), matching ActivityInfo
        // values; anything else returns silently. Type 6 changes the request but not the stored
        // orientation field.
        Logger.LogD(TAG, "changeScreenOrientation---type:" + type);
        Integer[] typeArr = {0, 1, 6};
        List<Integer> typeList = new ArrayList<Integer>(Arrays.asList(typeArr));
        if (!typeList.contains(type))
            return;
        Logger.LogD(TAG, "changeScreenOrientation---type1:" + type);
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), type);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        // Shared launcher for the intents built in this class; a null intent is ignored.
        // ActivityNotFoundException is not caught here, so a caller whose intent may have no
        // handler needs its own catch.
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
