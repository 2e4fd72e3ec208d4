package com.common.game;

import app.facade.BluetoothHelper;
import app.facade.GivenGiftHelper;
import app.remoteconfig.RemoteConfigHelper;
import app.appsflyer.StatisticFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.net.NetUtils;
import com.common.common.permission.PermissionChecker;
import com.common.common.utils.AesCipher;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchHelper;
import com.common.common.utils.OpenAppInfoHelper;
import com.common.common.utils.ScreenUtils;
import com.common.game.utils.IpLocationUtil;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Compared only against Configuration.ORIENTATION_LANDSCAPE. Every other value, including the
     * default 1 (portrait), takes the portrait branches of the screen size methods.
     */
    public static int orientation = 1;
    private static boolean getOnlineOsCountryCodeIng = false;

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
        Logger.LogD(TAG, "getLocationByIpStatic");
        // The result goes back through UserGameHelper.locationByIpCallback with "1" on success or
        // "0" on failure, followed by the location or error message.
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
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
        // Always reports failure (-1) with empty fields and zero coordinates, and performs no
        // lookup.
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
        Logger.LogD(TAG, "getMarketShareUrl");
        // Without a current application there is no package name to build a link from, so "" is
        // returned.
        if (UserApp.curApp() == null) {
            return "";
        }
        // Lookup order: remote config, then the bundled constant, then a channel-based store
        // prefix plus the package name.
        String gpName = RemoteConfigHelper.getConfig("ShareUrl");

        if (TextUtils.isEmpty(gpName)) {
            gpName = ConstantReader.getAdsContantValueString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(gpName)) {
            // Only "google" and "oppo_foreign" channels use this prefix. Every other channel uses
            // the one below.
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                String link = "";
                // If decoding fails, link stays empty and the result is the bare package name.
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
        Logger.LogD(TAG, "getNetworkingStateStatic");
        // Maps network activity to 1 (active) or 0 for the game side.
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
        UserApp.LogD(TAG, "getNotchHeightStatic");
        int notchHeight = NotchHelper.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);
        // Only a StatusBarStatus of exactly 1 enables the status bar comparison.
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);
            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
            // The status bar height is applied only when a notch exists. A device with no notch
            // still reports 0 even with StatusBarStatus set to 1.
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
        Logger.LogD(TAG, "getOnlineOsCountryCode");
        // The flag suppresses a second fetch while one is pending. The result callback clears it.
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
        Logger.LogD(TAG, "getOpenAppUserInfoStatic---call");
        JSONObject jsonObject = new JSONObject();
        // The open-app info is handed out once. It is cleared after being read, so a second call
        // returns "{}" until new info is set. When the info is empty, nothing is cleared and "{}"
        // is returned.
        String openAppInfo = OpenAppInfoHelper.getOpenAppInfo();
        if (!TextUtils.isEmpty(openAppInfo)) {
            try {
                // The "android_" prefix is added to every non-empty value.
                jsonObject.put("OpenAppInfo", "android_" + openAppInfo);
            } catch (JSONException e) {
                Logger.LogD(TAG, "getOpenAppUserInfoStatic---error:" + e);
            }
            OpenAppInfoHelper.clearOpenAppInfo();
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
        // type is only logged. The result is 1 if the current activity holds camera permission,
        // otherwise 0.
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
        Logger.LogD(TAG, "getPolicyUrl");

        String privacyPolicyUrl = BaseActivityHelper.getOnlineConfigParams(act, "PolicyUrl");

        // When no online "PolicyUrl" is set, the fallback depends only on whether the app language
        // is exactly "zh_CN". Every other language gets the English page.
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
        Logger.LogD(TAG, "getPreviousVersion");

        // Two preferences track versions. lastVerSp is the version seen on the previous call, and
        // previVerSp is the one before the last change. For example, install 1.0 gives last=1.0
        // and previous "". Then upgrade to 1.1 and the first call sets previous=1.0, last=1.1.
        // Later calls on 1.1 keep returning "1.0".
        String currentVersion = UserApp.getVersionName(UserApp.curApp()); // 当前版本号
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", ""); // 上一版本号

        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", ""); // 上次的版本号
        // Seeding lastVerSp with the current version means a fresh install returns "" and does not
        // report itself as an upgrade.
        if (TextUtils.isEmpty(lastVersion)) {   // 首次安装
            lastVersion = currentVersion;
            UserApp.curApp().setSharePrefParamValue("lastVerSp", lastVersion);
        }

        // previVerSp is written only when the version actually changes, so repeated calls at one
        // version are stable.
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
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        // Only "google" channels read the configured URL, and that value may be "". Others always
        // get the bundled asset page.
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
        Logger.LogD(TAG, "getPublishCountryCode");
        return getAppLocal();
    }

    public static void getQryGivenGiftStatic() {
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
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        // When isAvailable() holds but the app's external files directory is null, this returns 0
        // rather than falling back to the data directory.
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
        Logger.LogD(TAG, "getScreenBrightness");
        // 50 is returned when there is no main activity to read the brightness from.
        if(UserAppHelper.getInstance().getMainAct()==null){
            return 50;
        }
        return ScreenUtils.getBrightness((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * Prefers the live size of the game view over the display size, but only when the main
     * activity is the one currently tracked. A view reporting 0 in either dimension is not laid
     * out yet, so the display value is kept.
     */
    public static int getScreenHeight() {
        Logger.LogD(TAG, "getScreenHeight");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        int screenHeight = BaseActivityHelper.getScreenHeight(mainAct);

        MainGameAct currentAct = (MainGameAct) ActivityTracker.getInstance().getCurrentHolder();
        if (mainAct == ActivityTracker.getInstance().getCurrentHolder().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getGameGLSurfaceView().getWidth();
                int gameHeight = currentAct.getGameGLSurfaceView().getHeight();
                if (gameWidth != 0 && gameHeight != 0) {
                    // In landscape the height is the shorter side, otherwise the longer one. A
                    // 1920x1080 view gives 1080 in landscape and 1920 in portrait, whichever way
                    // the view reports its sides.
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
        Logger.LogD(TAG, "getScreenWidth");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        int screenWidth = BaseActivityHelper.getScreenWidth(mainAct);

        MainGameAct currentAct = (MainGameAct) ActivityTracker.getInstance().getCurrentHolder();
        if (mainAct == ActivityTracker.getInstance().getCurrentHolder().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int gameWidth = currentAct.getGameGLSurfaceView().getWidth();
                int gameHeight = currentAct.getGameGLSurfaceView().getHeight();

                if (gameWidth != 0 && gameHeight != 0) {
                    // This mirrors getScreenHeight: in landscape the width is the longer side,
                    // otherwise the shorter. A 1920x1080 view gives 1920 in landscape and 1080 in
                    // portrait.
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

    /**
     * Returns the last update time shifted by the signed offset in the config text, giving a
     * wall-clock value in that zone.
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        long serverTime = RemoteConfigHelper.getLastUpdateTime();
        String serverTimeZone = RemoteConfigHelper.getRawConfig();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        // With no zone text or no update time, the result is 0. A zero offset is applied, so
        // callers get 0 rather than an unadjusted time.
        if (serverTimeZone == null || serverTime == 0) {
            serverTimeZone = "+00:00";
            serverTime = 0;
        } else {
            //产生一个时区，用正则表达式去匹配
            String rzgz = "(\\+|-)\\d{2}:\\d{2}";
            Pattern p = Pattern.compile(rzgz);
            Matcher m = p.matcher(serverTimeZone);
            // find() takes the first "+hh:mm"/"-hh:mm" anywhere in the text, so surrounding
            // characters are ignored. If nothing matches, the zone falls back to "+00:00" and the
            // time to 0.
            if (m.find()) {
                serverTimeZone = m.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone);
            } else {
                serverTimeZone = "+00:00";
                serverTime = 0;
            }
        }
        // Both branches above leave serverTimeZone as sign, two digits, colon, two digits: either
        // the regex match or the "+00:00" default. The fixed substring positions depend on that.
        // For example "+05:30" gives sign "+", h "05" and m "30", so h2f = 5 + 30/60 = 5.5.
        String startChar = serverTimeZone.substring(0, 1);
        String h = serverTimeZone.substring(1, 3);
        String m = serverTimeZone.substring(4);
        float h2f = ConfigValueParser.parseInt(h, 0) + ConfigValueParser.parseInt(m, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone + ",gapHour:" + h2f);
        long gapTime;
        if ("+".equals(startChar)) {
            // 5.5 hours becomes 5.5 * 3,600,000 = 19,800,000 ms, added to the update time. A
            // "-03:00" zone subtracts 10,800,000 ms instead.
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
        return CommonUtil.getServerTime();
    }

    /**
     * Returns the signed offset in hours. "+05:30" gives 5.5 and "-03:00" gives -3.0. Missing or
     * unmatched text gives 0.0. Unlike the time method above, there is no zero-time check here.
     */
    public static float getServerTimeZoneFloatStatic() {
        String serverTimeZone = RemoteConfigHelper.getRawConfig();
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
        // The fixed substring positions rely on the matched or default "±hh:mm" shape guaranteed
        // above.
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
}
