/*
 * Exposes static entry points that the game engine calls to reach the Android platform layer: ads,
 * payments, account login, analytics events, asset packs, local files and assets, device and
 * network info, dialogs, sharing and vibration. Most methods log, often report a named event
 * through LogCaptureFacade.reportEvent, and then hand the call to a facade or manager. Results
 * return either directly as values or later through UserGameHelper callbacks. Many calls need
 * UserAppHelper's main activity to be set first, and UI work is posted with runOnUiThread. The
 * only mutable shared state is the two vibration fields, and only vibrateStatic uses them.
 */
package com.common.sdk;

import app.privacy.GdprHelper;
import app.privacy.PrivacyHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.os.Vibrator;
import android.text.TextUtils;

import app.route.facade.AccountLoginFacade;
import app.route.facade.BrowserLauncher;
import app.route.facade.EldeZoHelper;
import app.route.facade.GoogleAssetFacade;
import app.route.facade.LogCaptureFacade;
import app.route.facade.RateFacade;
import app.route.facade.SensitiveWordHelper;
import app.route.facade.ShareFacade;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.BaseActivityHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.net.NetUtils;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.CommonUtil;
import app.remoteconfig.RemoteConfigHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.AesCipher;
import com.common.common.utils.DataConverter;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchHelper;
import com.common.common.utils.ToastUtils;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;
import com.common.game.UserGameHelper;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.privacy.NewGDPRDelegate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.wedobest.dl.R;

import login.ServerLoginCallback;
import login.ServerNoUiLoginCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so no instance is needed; callers reach the methods by class name.
 */
public class GameHelper {
    public static final String TAG = GameHelper.class.getName();
    /**
     * Public, non-final array of 26 uppercase language codes, with region variants joined by an
     * underscore, such as ZH_CN, ES_MX and MS_MY.
     */
    public static String[] SYS_LANGUAGE = new String[]{"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX",
            "AF", "RU", "KO", "JA", "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};
    /**
     * Set to true on the first vibrateStatic call, whatever the permission check finds, so the
     * VIBRATE check and its toast happen at most once per process.
     */
    private static boolean vibrateCheck = false;                 // 振动权限检查是否检查了
    /**
     * Obtained lazily on the first vibration that gets past the permission step, then reused so
     * each later call can cancel the vibration still running.
     */
    private static Vibrator vibrator = null;                       //震动器

    /**
     * 游戏调用此方法
     */
    public static void StartBLYLogWithContent(String content) {
        // Only logs the content; nothing is forwarded or stored.
        Logger.LogD(TAG, "StartBLYLogWithContent: " + content);
    }

    public static void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        Logger.LogD(TAG, "adsGameAdStatusCallBack upType = " + upType + ", pid = " + pid + ", revenue = " + revenue);
        // Hands the three strings to the AdsManagerHelper singleton unchanged; they are not parsed
        // here.
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    /**
     * 游戏调用此方法
     * 判断assets文件夹中是否存在某个文件。
     */
    public static boolean assetExists(String fileName) {
        Logger.LogD(TAG, "assetExists");
        // Needs the main activity to be set, because its AssetManager is the only source of assets
        // in this method.
        AssetManager assetManager = UserAppHelper.getInstance().getMainAct().getAssets();
        // 查询assets文件夹下所有文件
        try {
            // list("") returns only the top level of assets as bare names, so a file inside a
            // subfolder, such as "data/a.json", never matches and the method returns false for it.
            String[] files = assetManager.list("");
            // 遍历文件判断
            for (String item : files) {
                if (item.equals(fileName))
                    return true;
            }
        } catch (IOException e) {
            // A listing failure is logged and treated as "not found", so the caller gets false.
            Logger.LogD(TAG, "assetExists error:" + e.getMessage());
        }

        return false;
    }

    /**
     * 游戏调用此方法，充值成功回调接口。
     */
    public static void buySuccessCallBackFormUserStatic(String orderId) {
        Logger.LogD(TAG, "buySuccessCallBackFormUserStatic");
        Map<String, String> properties = new HashMap<>();
        properties.put("orderId", orderId);
        // The purchase-success event is reported before the payment layer processes the order, so
        // it is logged even if that processing later fails.
        LogCaptureFacade.reportEvent("buy_success", properties);
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }

    /**
     * 游戏调用此方法，取消本地推送消息。
     */
    public static void cancelUserNotificationInfoStatic() {
    }

    public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type + ",checkInfo = " + checkInfo + ", scene = " + scene);
        // Asynchronous: the method returns at once and the verdict reaches the game through the
        // lambda below.
        SensitiveWordHelper.checkThirdSensitiveInfo(type, checkInfo, scene, jsonString -> {
            Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + jsonString);
            // A null or empty result is replaced by "{}", so the game always receives a JSON
            // object string.
            UserGameHelper.checkThirdSensitiveInfoCallback(TextUtils.isEmpty(jsonString) ? "{}" : jsonString);
        });
    }

    /**
     * 游戏调用此方法创建本地推送。
     */
    public static void createUserNotificationInfoStatic(String title, String subject, String message, int seconds) {
    }

    /**
     * 游戏调用此方法删除指定目录。
     */
    public static boolean deleteCacheDirectory(String path) {
        Logger.LogD(TAG, "deleteCacheDirectory");
        File directory = new File(path);
        // Returns the result of the recursive delete, which depends only on whether the top-level
        // path itself was removed.
        return deleteDirectory(directory);
    }

    /**
     * 递归删除目录。
     */
    private static boolean deleteDirectory(File directory) {
        // Children are deleted depth-first because File.delete fails on a non-empty directory.
        // Their individual results are ignored, so one stuck child makes the final delete return
        // false. For a plain file this block is skipped and the file is deleted directly. A
        // missing path gives false.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        }
        return directory.delete();
    }

    /**
     * 游戏调用此方法进行注销
     */
    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffStatic 注销 ");
        LogCaptureFacade.reportEvent("login_off", null);
        // Logout runs in the account facade after the "login_off" event is reported.
        AccountLoginFacade.doAccountLoginOffStatic();
    }

    /**
     * 游戏调用此方法，下载Google资源包。
     */
    public static void downloadGoogleAsset(String assetName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + assetName);
        // The anonymous callback relays each download stage to the matching UserGameHelper method,
        // so the game gets progress, success and failure asynchronously.
        GoogleAssetFacade.downloadGoogleAsset(assetName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                UserGameHelper.downloadGoogleAssetFailCallBack(moduleName, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String moduleName, long downloadSize, long totalSize) {
                UserGameHelper.downloadGoogleAssetScheduleCallBack(moduleName, downloadSize, totalSize);
            }

            @Override
            public void downloadSuccessCallBack(String moduleName, String filePath) {
                // A success that carries an empty or null path is dropped, so the game gets
                // neither a success nor a failure callback for that module.
                if (!TextUtils.isEmpty(filePath)) {
                    UserGameHelper.downloadGoogleAssetSuccessCallBack(moduleName, filePath);
                }
            }
        });
    }

    /**
     * 游戏调用此方法，修复订单。
     */
    public static void fixOrderResultByPlatStatic(String orderId, String receipt, String developerPayload) {
        Logger.LogD(TAG, "fixOrderResultByPlatStatic");
        // Order repair is delegated unchanged to the payment layer; any result comes back through
        // its own callbacks.
        PayManagerTemplate.fixOrderResultByPlatStatic(orderId, receipt, developerPayload);
    }

    /**
     * 游戏调用此方法，获取App追踪状态。（用于苹果相关）
     */
    public static int getATTrackStateStatic() {
        // Always 0 on this platform.
        return 0;
    }

    /**
     * 游戏调用此方法，获取应用渠道。
     */
    public static String getAppChannel() {
        Logger.LogD(TAG, "getDeviceId");
        // The string comes from ChannelUtil's resolver; getAppChannelId returns the numeric form
        // from UserApp instead.
        return ChannelUtil.getInstance().resolveChannel();
    }

    /**
     * 游戏调用此方法，获取应用渠道ID。
     */
    public static int getAppChannelId() {
        Logger.LogD(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    /**
     * 游戏调用此方法，获取下方刘海屏高度。（用于苹果相关）
     */
    public static int getBottomNotchHeightStatic() {
        // Always 0 on this platform.
        return 0;
    }

    /**
     * 游戏调用此方法，获取缓存目录路径。
     */
    public static String getCacheDirectoryPath() {
        // The main activity serves as the Context whose app-private cache directory is reported.
        Context context = UserAppHelper.getInstance().getMainAct();
        // 获取缓存目录的绝对路径
        File cacheDir = context.getCacheDir();
        //返回缓存目录的绝对路径
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath();
        }
        // Returns null when the platform gives no cache directory.
        return null;
    }

    /**
     * 游戏调用此方法，获取自第一次启动以来的天数。
     */
    public static int getDaysByFirstLaunch() {
        Logger.LogD(TAG, "getDaysByFirstLaunch");
        // The day count is computed by BaseActivityHelper from the main activity.
        return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法，获取设计模式。（用于安卓相关）
     */
    public static int getDesignModeStatic() {
        Logger.LogD(TAG, "getDesignModeStatic");
        return UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法，获取设备ID。
     */
    public static String getDeviceId() {
        Logger.LogD(TAG, "getDeviceId");
        return DevicesUtils.getDeviceIdSafe();
    }


    /**
     * 游戏调用此方法。
     */
    public static int getDurationTimeStatic() {
        Logger.LogD(TAG, "getDurationTimeStatic");
        // Reads the "liveTime" preference as a string, defaulting to "0", and converts it to int
        // with 0 as the fallback, so a missing or non-numeric value yields 0.
        return DataConverter.ObjectToIntDef(UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0"), 0);
    }

    /**
     * 游戏调用此方法，获取失败订单。
     */
    public static void getFailedOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFailedOrdersByPlatStatic");
        // Returns nothing; failed orders are reported by the payment layer.
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static long getFileSize(String filePath) {
        Logger.LogD(TAG, "getFileSize");
        // A missing path is neither a file nor a directory, so it yields 0 rather than an error.
        long fileSize = 0;
        File file = new File(filePath);
        if (file.isFile()) {
            fileSize = file.length();
        } else if (file.isDirectory()) {
            // Sums all files recursively. For example, a folder with files of 100 and 250 bytes
            // and a subfolder holding a 50-byte file gives 400. Directory entries add nothing
            // themselves.
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    fileSize += getFileSize(subFile.getAbsolutePath());
                }
            }
        }
        return fileSize;
    }

    /**
     * 游戏调用此方法。
     */
    public static String getFilesFromDirectory(String dirPath) {
        // Lists only the immediate children's bare names, not full paths and not recursively. A
        // non-directory or unreadable path gives "[]".
        Logger.LogD(TAG, "getFilesFromDirectory");
        List<String> fileList = new ArrayList<>();
        File directory = new File(dirPath);
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    fileList.add(file.getName());
                }
            }
        }

        // Gson turns the name list into a JSON array string, such as ["a.png","sub"], which the
        // game parses on its side.
        JsonArray jsonArray = new Gson().toJsonTree(fileList).getAsJsonArray();

        return jsonArray.toString();
    }

    /**
     * 游戏调用此方法。
     */
    public static long getFirstInstallTime() {
        Logger.LogD(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    /**
     * 游戏调用此方法，获取修复订单。
     */
    public static void getFixOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFixOrdersByPlatStatic");
        // Returns nothing; fix orders are delivered by the payment layer.
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * 游戏调用此方法，获取Google资源包路径。
     */
    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName);
        // The path is logged after lookup so the log shows what the facade returned, null or empty
        // included.
        String assetPath = GoogleAssetFacade.getGoogleAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + assetPath);
        return assetPath;
    }

    /**
     * 游戏接口实现，获取IDFA，安卓返回为空
     */
    public static String getIDFA() {
        // Always an empty string on Android.
        return "";
    }

    /**
     * 游戏调用此方法，获取本地化语言界面
     */
    public static String getLocaleOnlyLanguage() {
        return GameActHelper.getLocaleOnlyLanguage();
    }

    /**
     * 游戏调用此方法。
     */
    public static String getNetworkTypeStatic() {
        Logger.LogD(TAG, "getNetworkTypeStatic");
        // The main activity is cast to Activity, so it must be an Activity instance for the
        // network-type lookup.
        return NetUtils.getNetworkTypeName((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法。
     */
    public static int getNetworkingStateStatic() {
        Logger.LogD(TAG, "getNetworkingStateStatic");
        // The boolean is mapped to 1 or 0 because the game side expects an int.
        return NetUtils.isNetworkActive(UserAppHelper.getInstance().getMainAct()) ? 1 : 0;
    }

    /**
     * 游戏调用此方法，获取刘海屏高度。
     */
    public static int getNotchHeightStatic() {
        UserApp.LogD(TAG, "getNotchHeightStatic");
        // 获取刘海屏高度
        int notchHeightStatic = NotchHelper.getInstance(UserAppHelper.getInstance().getMainAct())
                .getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeightStatic);
        // A StatusBarStatus constant of 1 switches on the status-bar adjustment; any other value,
        // including the default 0, returns the raw notch height.
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            // 获取状态栏高度
            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            // The larger value is taken only when a notch exists. For example, notch 80 and status
            // bar 96 give 96, while notch 0 stays 0 even if the status bar is 96.
            if (notchHeightStatic > 0) {
                //开关为 1 且高度大于0 ，取最大值
                notchHeightStatic = Math.max(statusBarHeight, notchHeightStatic);
            }
        }
        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeightStatic);
        return notchHeightStatic;
    }


    /**
     * 游戏调用此方法，获取在线配置参数
     */
    public static String getOnlineConfigParams(String strParam) {
        Logger.LogD(TAG, "getOnlineConfigParams param = " + strParam);
        RemoteConfigHelper.removeConfig(strParam);
        return BaseActivityHelper.getOnlineConfigParams(strParam);
    }

    /**
     * 游戏调用此方法---获取国家码
     */
    public static void getOsCountryCode() {
        Logger.LogD(TAG, "getOsCountryCode");
        // Asynchronous: the method returns at once, and the country code reaches the game through
        // UserGameHelper.OnlineIsoCountryCodeCallback.
        DevicesUtils.fetchOnlineCountryCode(new DevicesUtils.IsoCountryCodeCallback() {
            @Override
            public void onIsoCountryCodeResult(String result) {
                Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
                UserGameHelper.OnlineIsoCountryCodeCallback(result);
            }
        });
    }

    /**
     * 游戏调用此方法。
     */
    public static String getPackageName() {
        Logger.LogD(TAG, "getPackageName");
        // The package name comes from the application object, not from the main activity.
        return UserApp.curApp().getPackageName();
    }

    /**
     * 游戏调用此方法。
     */
    public static String getProductInfoStatic(String pProductID) {
        Logger.LogD(TAG, "getProductInfoStatic---sku:" + pProductID);
        Map<String, String> properties = new HashMap<>();
        properties.put("productID", pProductID);
        // One event is reported before the lookup and a second one after it. The second carries
        // the returned product info, so the log pairs each request with its answer.
        LogCaptureFacade.reportEvent("get_product_info", properties);
        String productInfoStatic = PayManagerTemplate.getProductInfoStatic(pProductID);
        Map<String, String> properties_1 = new HashMap<>();
        properties_1.put("productID", pProductID);
        properties_1.put("productInfo", productInfoStatic);
        LogCaptureFacade.reportEvent("product_info_callback", properties_1);
        return productInfoStatic;
    }


    /**
     * 游戏调用此方法。
     */
    public static void getQryGivenGiftStatic() {
        // Returns nothing; the gift query result is delivered by GameActHelper.
        GameActHelper.getQryGivenGiftStatic();
    }

    /**
     * 游戏调用此方法获取用户是否购买 无广告
     */
    public static int getRemoveAdsState() {
        Logger.LogD(TAG, "getRemoveAdsState");
        // The int value comes straight from AdsManagerHelper; no mapping is done here.
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    /**
     * 游戏调用此方法。
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        // The raw server time from remote config is shifted by the hour offset parsed from the
        // server time-zone string.
        long serverTime = RemoteConfigHelper.getDynamicServerTime();
        String serverTimeZone = RemoteConfigHelper.getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        String tzStr = "+00:00";
        // A null zone or a server time of 0 forces the result to 0, because the offset is then
        // added to 0 with tzStr still "+00:00".
        if (serverTimeZone != null && serverTime != 0) {
            // find() takes the first "+HH:MM" or "-HH:MM" anywhere in the string, so "GMT+08:00"
            // yields "+08:00".
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            // 使用 Matcher 类来执行匹配
            Matcher matcher = pattern.matcher(serverTimeZone);
            // 检查是否找到了匹配的时区字符串
            if (matcher.find()) {
                // 获取匹配到的时区字符串
                tzStr = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + tzStr);
            } else {
                // A zone string with no such offset zeroes the time, so the game gets 0 instead of
                // an unshifted time.
                serverTime = 0;
            }
        } else {
            serverTime = 0;
        }
        // 获取到时区信息和 正负号
        String symbol = tzStr.substring(0, 1);
        String hour = tzStr.substring(1, 3);
        String minute = tzStr.substring(4);
        // 将小时和分钟转换为浮点数
        float hourOffset = DataConverter.ObjectToIntDef(hour, 0) + DataConverter.ObjectToIntDef(minute, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + tzStr + ",gapHour:" + hourOffset);
        // 根据符号调整时间偏移
        if ("+".equals(symbol)) {
            // Hours are converted to milliseconds. For example, 5.5 h becomes 19,800,000 ms, which
            // is added for "+", while for "-03:00" 10,800,000 ms is subtracted.
            serverTime += (long) (hourOffset * 60 * 60 * 1000);
        } else if ("-".equals(symbol)) {
            serverTime -= (long) (hourOffset * 60 * 60 * 1000);
        }
        Logger.LogD(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + serverTime);
        return serverTime;
    }


    /**
     * 游戏调用此方法。
     */
    public static long getServerTimeStatic() {
        Logger.LogD(TAG, "getServerTimeStatic");
        // Returns RemoteConfigHelper's last update time as the server time, with no time-zone
        // shift, unlike getServerTimeByServerTimeZoneStatic.
        return RemoteConfigHelper.getLastUpdateTime();
    }

    /**
     * 游戏调用此方法。
     */
    public static String getShareUrl() {
        Logger.LogD(TAG, "getShareUrl");
        UserApp app = UserApp.curApp();
        String shareUrl = "";
        String urlPrefix = "";
        // Without a current application object the result is an empty string.
        if (app == null) {
            return shareUrl;
        }
        // Resolution order: the remote config "ShareUrl", then the bundled constant "ShareUrl",
        // then a store URL built from a Base64 prefix plus the package name.
        shareUrl = RemoteConfigHelper.getConfig("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantReader.getAdsContantValueString("ShareUrl", null);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            // One of two Base64 prefixes is chosen by substring tests on the channel name; every
            // other channel takes the second prefix.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    // If decoding throws, the prefix stays empty and the URL becomes just the
                    // package name.
                    urlPrefix = new String(AesCipher.decodeBase64("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            } else {
                try {
                    urlPrefix = new String(AesCipher.decodeBase64("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareUrl = urlPrefix + UserApp.curApp().getPackageName();
            }
        }
        return shareUrl;
    }

    /**
     * 游戏调用此方法。
     */
    public static int getStartNum() {
        Logger.LogD(TAG, "getStartNum");
        // The count is kept by AppLaunchTracker; this method only reads and logs it.
        int count = AppLaunchTracker.getInstance().getStartCount();
        Logger.LogD(TAG, "getStartNum---count:" + count);
        return count;
    }

    /**
     * 游戏调用此方法。
     */
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey) {
        Logger.LogD(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        // Returns nothing; the subscription result is delivered by the payment layer.
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    /**
     * 游戏调用此方法。
     */
    public static int getSystemLanguage() {
        // The OS language is read only for the log line; the returned code comes from
        // GameActHelper.
        String language = UserApp.getOsLanguage(UserApp.curApp());
        Logger.LogD(TAG, "getSystemLanguage:" + language);
        return GameActHelper.getLocaleLanguageCode();
    }

    /**
     * 游戏调用此方法，获取Uatt。
     */
    public static String getUatt() {
        Logger.LogD(TAG, "getUatt");
        // The value comes from GameActHelper unchanged.
        return GameActHelper.getUatt();
    }

    /**
     * 游戏调用此方法。
     */
    public static int getUnderAgeLimitLevelStatic() {
        // The level value is GameActHelper's, returned unchanged.
        return GameActHelper.getUnderAgeLimitLevelStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static String getVersionName() {
        Logger.LogD(TAG, "getVersionName");
        // The version name is read from the current application.
        return UserApp.getVersionName(UserApp.curApp());
    }

    /**
     * 游戏调用此方法获取视频状态
     */
    public static int getVideoStatus() {
        Logger.LogD(TAG, "getVideoStatus");
        //0,1,2
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        } else if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        }
        return 0;
    }

    /**
     * 游戏调用此方法。
     */
    public static void gotoAppStore(String json) {
        Logger.LogD(TAG, "gotoAppStore");
        try {
            // The game's JSON is passed through to the market launcher with a null third argument.
            BaseActivityHelper.gotoMaket(UserAppHelper.getInstance().getMainAct(), json, null);
        } catch (Exception e) {
            // Any exception from the launch, such as no store app being present, is turned into
            // the localized no_market_hint toast instead of reaching the game.
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint), false);
        }
    }

    /**
     * 游戏调用此方法。
     */
    public static void gotoPrivacyPolicyStatic() {
        Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
        LogCaptureFacade.reportEvent("goto_privacy_policy", null);
        // The main activity is cast to Activity to open the privacy page.
        PrivacyHelper.gotoPrivacyPolicyStatic((Activity)UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法。
     */
    public static void gotoTermsServiceStatic() {
        Logger.LogD(TAG, "gotoTermsServiceStatic");
        LogCaptureFacade.reportEvent("goto_terms_service", null);
        // The terms page is opened the same way as the privacy page, after its own event.
        PrivacyHelper.gotoTermsServiceStatic((Activity)UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean hasUnFinishOrderStatic(String pProductID) {
        Logger.LogD(TAG, "hasUnFinishOrderStatic");
        // The check is delegated to the payment layer, which holds the order state.
        return PayManagerTemplate.hasUnFinishOrderStatic(pProductID);
    }

    /**
     * 游戏调用此方法。
     */
    public static void hideBannerStatic() {
        Logger.LogD(TAG, "hideBannerStatic");
        LogCaptureFacade.reportEvent("hide_banner", null);
        // The banner is hidden after the "hide_banner" event is reported.
        AdsManagerHelper.getInstance().hideBanner();
    }

    /**
     * 游戏调用此方法。
     */
    public static int isAllowedUserNotificationStatic() {
        // Always 0 on this platform.
        return 0;
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isFirstStartVer() {
        Logger.LogD(TAG, "isFirstStartVer");
        // The first-launch flag comes from AppLaunchTracker.
        boolean flag = AppLaunchTracker.getInstance().isFirstLuncherInLife();
        Logger.LogD(TAG, "isFirstStartVer---result:" + flag);
        return flag;
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isInstallVersion() {
        Logger.LogD(TAG, "isInstallVersion");
        // Compares the version stored under "InsVerName" with the current one. For example, stored
        // "1.2" with current "1.3" gives false.
        String insVer = UserApp.getSharePrefParamValue(UserApp.curApp(), "InsVerName", "");
        if (TextUtils.isEmpty(insVer)) {
            // When nothing is stored, the current version is used instead, so the result becomes
            // true unless the version name itself is empty.
            insVer = getVersionName();
        }
        String nowVer = getVersionName();
        if (insVer == null || insVer.length() <= 0 || !insVer.equals(nowVer)) {
            return false;
        }
        return true;
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isInterstitialReadyStatic(String gameName, String pos) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + gameName + ",type:" + pos);
        // Readiness is asked for the given game name and position, so different placements can
        // differ.
        return AdsManagerHelper.getInstance().interstitialIsReady(gameName, pos);
    }

    /**
     * 游戏调用此方法，获取Poco测试状态。
     */
    public static boolean isPocoTestStatic() {
        Logger.LogD(TAG, "isPocoTestStatic");
        // Read from the bundled constants with false as the default.
        return ConstantReader.getAdsContantValueBool("IsPocoTest", false);
    }

    /**
     * 游戏调用此方法，获取是否允许位置在eea或未知状态下。
     */
    public static boolean isRequestLocationInEeaOrUnknownStatic() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
        LogCaptureFacade.reportEvent("location_in_eea", null);
        String versionName = GameHelper.getVersionName();
        // For a version name equal to the literal "9.00", the GDPR location lookup is skipped and
        // true is returned.
        if ("9.00".equals(versionName)) {
            return true;
        } else {
            return GdprHelper.isLocationInEeaOrUnknown();
        }
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isShowMoreSettingStatic() {
        Logger.LogD(TAG, "isShowMoreSettingStatic");
        LogCaptureFacade.reportEvent("is_show_more_setting", null);
        // The answer comes from GameActHelper after the event is reported.
        return GameActHelper.isShowMoreSettingStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isSupportZhichiQianStatic() {
        Logger.LogD(TAG, "isSupportZhichiQianStatic");
        // Maps to PayManagerTemplate.isSupportPayStatic.
        return PayManagerTemplate.isSupportPayStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static boolean isVideoReadyStatic() {
        Logger.LogD(TAG, "isVideoReadyStatic");
        LogCaptureFacade.reportEvent("is_video_ready", null);
        // The event is reported on every poll, so frequent readiness checks each produce a log
        // entry.
        return AdsManagerHelper.getInstance().isVideoReady();
    }

    /**
     * 游戏调用此方法。
     */

    public static void jumpLeisureSubject() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        LogCaptureFacade.reportEvent("jump_leisure", null);

        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // A missing or finishing activity ends the call before the interstitial flag is touched.
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }

        // 设置标志位，确保不弹出插屏广告
        UserApp.setAllowShowInter(false);
        // 确保在主线程中调用 oppo 的 Activity，且 Activity 不为空
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 执行打开 Oppo超休闲游戏中心 的操作
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * 游戏调用此方法。
     */
    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        // The jump is delegated to CommonUtil.
        CommonUtil.jumpToAppSetting();
    }

    public static void loadProductInfoStatic(String skus) {
        Logger.LogD(TAG, "loadProductInfoStatic skus = " + skus);
        // Returns nothing; product info is loaded for later calls to getProductInfoStatic.
        PayManagerTemplate.loadProductInfoStatic(skus);
    }

    /**
     * Empty: no dialog handling on this platform.
     */
    public static void loginDismissDialog() {
    }

    /**
     * Login results from both the UI and no-UI flows reach the same
     * UserGameHelper.serverLoginResultCallBack, so the game cannot tell the two apart by callback.
     */
    private static void handleServerLoginResult(int state, String userData) {
        UserGameHelper.serverLoginResultCallBack(state, userData);
    }

    public static void onServerLoginResult(int state, String userData) {
        // Public entry for the UI login flow; it only forwards to the private handler.
        handleServerLoginResult(state, userData);
    }

    public static void newOrderInfoByGameStatic(String pProductID, String pDeveloperPayload) {
        Logger.LogD(TAG, "newOrderInfoByGameStatic");
        Map<String, String> properties_1 = new HashMap<>();
        properties_1.put("productID", pProductID);
        // Only the product ID goes into the event; the developer payload is passed to the payment
        // layer but not logged.
        LogCaptureFacade.reportEvent("new_order", properties_1);
        PayManagerTemplate.newOrderInfoByGameStatic(pProductID, pDeveloperPayload);
    }

    /**
     * 游戏调用此方法。
     */
    public static void onEnterGame(String jsonProperties) {
        Logger.LogD(TAG, "onEnterGame");
        // The JSON is passed to the ads manager unparsed.
        AdsManagerHelper.getInstance().onEnterGame(jsonProperties);
    }

    /**
     * 游戏调用此方法。
     */
    public static void onNewEvent(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        Map<String, String> properties_1 = new HashMap<>();
        properties_1.put("eventId", event_id);
        properties_1.put("jsonProperties", jsonProperties);
        // The event ID and its raw JSON are both logged under "event" before the analytics call.
        LogCaptureFacade.reportEvent("event", properties_1);
        BaseActivityHelper.onNewEvent(event_id, jsonProperties);
    }

    /**
     * 游戏调用此方法。
     */
    public static void onNewEventOnlyOnce(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        Map<String, String> properties_1 = new HashMap<>();
        properties_1.put("eventId", event_id);
        properties_1.put("jsonProperties", jsonProperties);
        // Uses the "event_once" name; the once-only behavior is left to
        // BaseActivityHelper.onNewEventOnlyOnce.
        LogCaptureFacade.reportEvent("event_once", properties_1);
        BaseActivityHelper.onNewEventOnlyOnce(event_id, jsonProperties);
    }

    /**
     * 游戏调用此方法，在浏览器中打开URL。
     */
    public static void openUrlInBrowser(String url) {
        Logger.LogD(TAG, "openUrlInBrowser");
        // Uses the application from UserAppHelper.curApp() rather than the main activity as the
        // launching context.
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), url);
    }

    /**
     * 游戏调用此方法，拉取云档案。
     */
    public static void pullCloudArchive(String name) {
        Logger.LogD(TAG, "pullCloudArchive");
        // Returns nothing; the archive arrives through GameActHelper's own flow.
        GameActHelper.pullCloudArchive(name);
    }

    /**
     * Same game callback as the UI login handler.
     */
    private static void handleServerNoUiLoginResult(int state, String userData) {
        UserGameHelper.serverLoginResultCallBack(state, userData);
    }

    public static void onServerNoUiLoginResult(int state, String userData) {
        // Public entry for the no-UI login flow; it only forwards to the private handler.
        handleServerNoUiLoginResult(state, userData);
    }

    /**
     * 游戏调用此方法。
     */
    public static String readAssetFile(String fileName) {
        Logger.LogD(TAG, "readAssetFile");
        AssetManager assetManager = UserAppHelper.getInstance().getMainAct().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            // available() is taken as the full size and read in a single call, then decoded with
            // the platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            return new String(buffer);
        } catch (IOException e) {
            // On an open or read failure, the error is logged and the method falls through to
            // return null.
            Logger.LogD(TAG, "读取 assets 目录文件失败: " + e.getMessage());
        } finally {
            // The stream is closed in finally, so it is released both after the return above and
            // on failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.LogD(TAG, "Stream close异常: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        LogCaptureFacade.reportEvent("server_login", null);
        // A new ServerLoginCallback is built for each call; the result flows back through
        // onServerLoginResult.
        AccountLoginFacade.serverLoginAppStatic(new ServerLoginCallback());
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        // Returns nothing; exit goes straight to the account facade.
        AccountLoginFacade.serverLoginExitStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverLoginGetDataStatic(String key) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + key);
        // Returns nothing; the data for the key is delivered through the login facade's callbacks.
        AccountLoginFacade.serverLoginGetDataStatic(key);
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverLoginGetUnionCodeStatic(String type, String openId) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        // Asks the facade for a code for the given type and openId; the result does not come back
        // here.
        AccountLoginFacade.serverLoginGetUnionCodeStatic(type, openId);
    }

    /**
     * 游戏调用此方法。
     */
    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        // The facade's argument is fixed to true here.
        return AccountLoginFacade.serverLoginGetUserInfoStatic(true);
    }

    /**
     * 游戏调用此方法。
     */
    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        // The state value comes from the facade as an int.
        return AccountLoginFacade.serverLoginStateStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static String serverLoginSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginSupportItemInfoStatic");
        // The supported-items info string is returned unchanged.
        return AccountLoginFacade.serverLoginSupportItemInfoStatic();
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverLoginUploadDataStatic(String key, String value) {
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + key + ", value = " + value);
        // Both key and value are written to the debug log.
        AccountLoginFacade.serverLoginUploadDataStatic(key, value);
    }

    /**
     * 游戏调用此方法。
     */
    public static void serverNoUiLoginAppStatic(String type, String openId, String pwd) {
        // The password is masked in the log while type and openId appear in plain text.
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + type + ",openId = " + openId + ", unionPassword = ******");
        LogCaptureFacade.reportEvent("server_login", null);
        // Reuses the "server_login" event name of the UI flow; the result comes back through
        // onServerNoUiLoginResult.
        AccountLoginFacade.serverNoUiLoginAppStatic(type, openId, pwd, new ServerNoUiLoginCallback());
    }

    /**
     * 游戏调用此方法设置无广告。
     */
    public static void setRemoveAdsStatic() {
        Logger.LogD(TAG, "setRemoveAdsStatic");
        // The no-ads state is set in AdsManagerHelper, where getRemoveAdsState reads it.
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    /**
     * 游戏调用此方法恢复无广告。
     */
    public static void setRestoreAdsStatic() {
        Logger.LogD(TAG, "setRestoreAdsStatic");
        // Reverses setRemoveAdsStatic through the same manager.
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    /**
     * 游戏调用此方法分享App。
     */
    public static void shareApp(int channel, String title, String content, String imageUrl, String[] imagePaths, int shareType) {
        Logger.LogD(TAG, "shareApp type = " + channel + ", title = " + title + ", content = " + content);
        // The image paths array is passed through as given.
        ShareFacade.shareApp(channel, title, content, imageUrl, imagePaths, shareType);
    }

    /**
     * 游戏调用此方法。
     */
    public static void shareAppCocos(int channel, String title, String content, String imageUrl, String imagePaths, int shareType) {
        Logger.LogD(TAG, "shareApp type = " + channel + ", title = " + title + ", content = " + content);
        // Starts as an empty array, so null, empty or unparsable input still shares with no images
        // instead of failing.
        String[] imageUrlData = new String[0];
        if (imagePaths != null && !imagePaths.isEmpty()) {
            try {
                // 使用 Gson 解析 JSON 数组
                Gson gson = new Gson();
                // imagePaths must be a JSON array of strings. For example, ["/a.png","/b.png"]
                // becomes a two-element String array.
                JsonArray jsonArray = gson.fromJson(imagePaths, JsonArray.class);
                imageUrlData = new String[jsonArray.size()];
                for (int i = 0; i < jsonArray.size(); i++) {
                    imageUrlData[i] = jsonArray.get(i).getAsString();
                }
            } catch (Exception e) {
                // 解析失败时忽略异常
            }
        }
        // Shares through the same facade as shareApp once the JSON has been turned into an array.
        ShareFacade.shareApp(channel, title, content, imageUrl, imageUrlData, shareType);

    }

    /**
     * 游戏调用此方法。
     */
    public static void showAllowedUserATTrackStatic() {

    }

    /**
     * Empty: no notification prompt on this platform.
     */
    public static void showAllowedUserNotificationStatic() {

    }

    /**
     * 游戏调用此方法。
     */
    public static void showBannerStatic(int pos) {
        Logger.LogD(TAG, "showBannerStatic " + pos);
        LogCaptureFacade.reportEvent("show_banner", null);
        // The position is passed with false as the second argument.
        AdsManagerHelper.getInstance().showBanner(pos, false);
    }

    /**
     * 游戏调用此方法，显示符合年龄提示。
     */
    public static void showEldeZoAlertStatic() {
        Logger.LogD(TAG, "showEldeZoAlertStatic");
        // The main activity is cast to Activity for the alert.
        EldeZoHelper.showEldeZoAlert((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法显示评估界面。
     */
    public static void showEvaluate() {
        Logger.LogD(TAG, "showEvaluate");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The rate dialog is posted to the UI thread, and the activity is fetched again inside the
        // runnable when it runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RateFacade.showRateDialog(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    /**
     * 游戏调用此方法。
     */
    public static void showExitDialog() {
        Logger.LogD(TAG, "showExitDialog");
        try {
            Activity curma = (Activity) UserAppHelper.getInstance().getMainAct();
            // The game template from ActManager is cast to MainGameAct.
            MainGameAct exitma = (MainGameAct) ActManager.getInstance().getGameTemplate();
            //如果显示的是主Act，弹出退出界面
            if (curma == exitma.getAct()) {
                //因为是UI，所以要放在主线程中
                curma.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showExitGame runs on the UI thread because it shows UI.
                        exitma.showExitGame();
                    }
                });
            } else {
                UserApp.LogE(TAG, "主Act非游戏Act");
            }
        } catch (Exception ex) {
        }
    }

    public static void showFeedback() {
        Logger.LogD(TAG, "showFeedback");
        // The feedback screen is opened from the main activity.
        BaseActivityHelper.showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 游戏调用此方法显示GDPR对话框。
     */
    public static void showGDPRDialogStatic() {
        Logger.LogD(TAG, "showGDPRDialogStatic");
        LogCaptureFacade.reportEvent("show_gdpr", null);
        Activity currentAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // The GDPR dialog is shown on the UI thread, with the main activity fetched again when it
        // runs.
        currentAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context currentAct_1 = UserAppHelper.getInstance().getMainAct();
                GdprHelper.showGdprInApp(currentAct_1, 1, "", new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int status, int errcode, String error) {
                        LogCaptureFacade.reportEvent("gdpr_callback", null);
                    }
                });
            }
        });
    }

    public static void showIconAds() {
        Logger.LogD(TAG, "showIconAds");
        // The call goes straight to the ads manager.
        AdsManagerHelper.getInstance().showIconAds();
    }

    /**
     * 游戏调用此方法。
     */
    public static void showInAppReviewStatic() {
        Logger.LogD(TAG, "showInAppReviewStatic");
        // The review flow is left to GameActHelper.
        GameActHelper.inAppReviewStatic();
    }

    /**
     * 游戏调用此方法，显示中间页。
     */
    public static boolean showInterstitialResult(String result, String pid, String pos) {
        Logger.LogD(TAG, "showInterstitialResult game = " + result + ", interName = " + pid + ", type = " + pos);
        Map<String, String> properties_1 = new HashMap<>();
        properties_1.put("game", result);
        properties_1.put("interName", pid);
        properties_1.put("type", pos);
        // All three arguments are logged under the keys game, interName and type before the ads
        // manager decides whether to show.
        LogCaptureFacade.reportEvent("show_interstitial", properties_1);
        return AdsManagerHelper.getInstance().showInterstitialResult(result, pid, pos);
    }

    /**
     * 游戏调用此方法显示Toast消息。
     */
    public static void showToast(String tip) {
        Logger.LogD(TAG, "showToast");
        // Falls back to the top activity when no main activity is set, so a toast can still appear
        // early or late in the app's life.
        if (UserAppHelper.getInstance().getMainAct() != null)
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), tip, false);
        else
            UserApp.showToastInThread(UserApp.getTopAct(), tip, false);
    }

    /**
     * 游戏调用此方法播放视频广告。
     */
    public static void showVideoStatic(int pos) {
        Logger.LogD(TAG, "showVideoStatic flag = " + pos);
        LogCaptureFacade.reportEvent("show_video", null);
        // The position is passed with an empty string as the second argument.
        AdsManagerHelper.getInstance().showVideo(pos, "");
    }

    /**
     * 游戏启动H5游戏的静态接口。
     */
    public static void startGameForH5Static() {
        // Delegates to GameActHelper.
        GameActHelper.startGameForH5Static();
    }

    /**
     * 游戏调用此方法，开始恢复购买。
     */
    public static void startRestoreStatic() {
        Logger.LogD(TAG, "startRestoreStatic");
        // Returns nothing; restored purchases come back through the payment layer.
        PayManagerTemplate.startRestoreStatic();
    }

    public static void startSettingStatic(String pageName) {
        Logger.LogD(TAG, "startSettingStatic");
        LogCaptureFacade.reportEvent("start_setting", null);
        // The page name is passed through to GameActHelper.
        GameActHelper.startSettingStatic(pageName);
    }

    public static void trackVideoStatic(int pos) {
        Logger.LogD(TAG, "trackVideoStatic type = " + pos);
        Map<String, String> properties_1 = new HashMap<>();
        // The int position is turned into a string for the event map.
        properties_1.put("type", String.valueOf(pos));
        LogCaptureFacade.reportEvent("trackvideo", properties_1);
        AdsManagerHelper.getInstance().trackVideo(pos, "");
    }

    public static void u3DGameStart() {
        // Delegates to GameActHelper.
        GameActHelper.u3DGameStart();
    }

    public static void upSendGivenGiftResultStatic(String pOrderJson) {
        // The order JSON is passed through unparsed.
        GameActHelper.upSendGivenGiftResultStatic(pOrderJson);
    }

    /**
     * 游戏调用此方法，上传云档案信息。
     */

    public static void uploadCloudArchive(String id, String packageName) {
        Logger.LogD(TAG, "uploadCloudArchive");
        // Both arguments go to GameActHelper unchanged.
        GameActHelper.uploadCloudArchive(id, packageName);
    }


    /**
     * 游戏调用此方法，实现振动功能。
     */
    public static void vibrateStatic(long milliseconds, int level) {
        Logger.LogD(TAG,"vibrateStatic---milliseconds:"+milliseconds+",shakeLevel:"+level);

        // Only the first call checks the permission. If it fails, that call shows a toast and
        // returns, but later calls skip the check and go on to vibrate.
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!PermissionChecker.hasPermission(UserApp.curApp().getMainAct(), "android.permission.VIBRATE")) {
                ToastUtils.getInstance().showToastOnUiThread(UserApp.curApp().getMainAct(),"没有震动权限",true);
                return;
            }
        }

        // The first successful call creates the vibrator; every later call cancels the running
        // vibration first, so a new vibration replaces the old one.
        if (vibrator == null) {//vibrator只取一次，方便以后主动取消震动
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();//取消震动
        }
        //震动时间（毫秒）
        long finalTime = milliseconds;
        // Durations under 20 ms are raised. Level 0 gives 40 ms, and level 2 gives 40 + 20 = 60
        // ms. Durations of 20 ms or more, such as 100, are kept whatever the level.
        if (level == 0) {
            finalTime = (finalTime < 20) ? 40 : finalTime;
        } else {
            finalTime = (finalTime < 20) ? (40 + level * 10) : finalTime;
        }
        // On a device without a vibrator nothing happens, with no error.
        if (vibrator.hasVibrator()) {
            // USAGE_GAME audio attributes tag the vibration as game feedback for the system.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            vibrator.vibrate(finalTime, audioAttributes);
        }
    }
    /**
     * 游戏调用此方法。
     */
    public static void visitorBindAccount() {
        Logger.LogD(TAG, "visitorBindAccount");
        // Delegates to GameActHelper's tourist-bind call.
        GameActHelper.serverTouristBindThridLoginStatic();
    }

    /**
     * 游戏调用此方法，将资产文件复制到指定路径。
     */
    public static String copyAssetToCache(String fileName, String targetPath) {
        // Despite the name, the asset is written to targetPath exactly as given, not into the
        // cache directory.
        Logger.LogD(TAG, "copyAssetToCache");
        AssetManager assetManager = UserAppHelper.getInstance().getMainAct().getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;

        String targetPathFile = targetPath;
        try {
            inputStream = assetManager.open(fileName);
            File targetFile = new File(targetPath);
            outputStream = new FileOutputStream(targetFile);

            // Copies in 1 KB chunks until read returns -1, so assets of any size are streamed.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // On success the absolute form of the target path is returned; a relative targetPath
            // is resolved against the process working directory.
            targetPathFile = targetFile.getAbsolutePath();

        } catch (IOException e) {
            Logger.LogD(TAG, "Error copying asset to cache: " + e.getMessage());
            // Any IOException, such as a missing asset or an unwritable target, returns null;
            // bytes already written stay in the target file.
            targetPathFile = null;
        } finally {
            // Both streams are closed in one try, so a failure closing the input skips closing the
            // output.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.LogD(TAG, "Error closing streams: " + e.getMessage());
            }
        }

        return targetPathFile;
    }

    /**
     * 游戏调用此方法，复制文件到cache目录。
     */
    public static boolean copyFileToCache(String sourceFilePath, String targetFilePath) {
        Logger.LogD(TAG, "copyFileToCache");
        // The main activity is the Context for both the source and the target location.
        Context context = UserAppHelper.getInstance().getMainAct();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean isCopied = false;
        try {
            // 打开源文件的输入流
            inputStream = context.openFileInput(sourceFilePath);

            // 获取缓存目录
            File cacheDir = context.getCacheDir();

            // 在缓存目录下创建目标文件的输出流
            File targetFile = new File(cacheDir, targetFilePath);
            outputStream = new FileOutputStream(targetFile);

            // 缓冲区大小
            byte[] buffer = new byte[1024];
            int length;

            // 逐块读取并写入文件
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // true is set only after the whole loop finishes, so a read or write failure partway
            // returns false.
            isCopied = true;

        } catch (IOException e) {
            Logger.LogD(TAG, "从缓存目录复制文件到缓存目录出错: " + e.getMessage());
            isCopied = false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.LogD(TAG, "Stream close异常:  " + e.getMessage());
            }
        }

        return isCopied;
    }
}
