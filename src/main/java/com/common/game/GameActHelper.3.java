package com.common.game;

import app.facade.BluetoothHelper;
import app.facade.GoogleAssetHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.common.common.helper.AdsManagerHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.PrefsStore;
import com.common.common.utils.LocaleStringUtils;
import com.common.common.utils.ConfigValueParser;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.appsflyer.FirebaseHelper;
import app.remoteconfig.RemoteConfigHelper;
import app.privacy.GdprHelper;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static C2dxSound sC2dSound;
    private static boolean delayelayInitThirtySDK = false;

    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";

    /**
     * Only the order of these constants matters, because getDeviceMsg matches on ordinal().
     * Inserting or reordering entries changes the codes the game sends.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    public static String getBluetoothName() {
        Logger.LogD(TAG, "getBluetoothName ");
        return BluetoothHelper.getBluetoothName();
    }

    public static String getBuglyId() {
        String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyId);
        return buglyId;
    }

    @Deprecated
    public static void getCancelAccountStatus(String accountId) {
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");
        // Deprecated. The callback always gets -1, 0, "" right away, and accountId is ignored.
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    public static String getChannelInfoStatic() {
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
        Logger.LogD(TAG, "getClipboardMsg");
        String msg = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // All clip items are joined with no separator, so "ab" and "cd" give "abcd". If an
            // exception occurs, the text gathered so far is returned.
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
     * _KEY must be a JSON array string of key names, e.g. ["coins","level"]. Only keys present in
     * the store are returned, as a JSON object string. If _KEY does not parse, the method returns
     * "{}".
     */
    public static String getDataFromStore(String _tag, final String _KEY) {
        SharedPreferences sharedPreferences = UserAppHelper.curApp().getSharedPreferences(_tag, Context.MODE_PRIVATE);
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The array is parsed again for every stored entry. A bad _KEY throws on the first
                // entry, and the catch ends the whole scan.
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
                            // Floats are widened to double, so a stored 0.1f comes back as
                            // 0.10000000149011612.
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
        Logger.LogD(TAG, "getDeviceIMSI");
        return DevicesUtils.getNetworkOperatorCode();
    }

    @JavascriptInterface
    public static String getDeviceId() {
        Logger.LogD(TAG, "getDeviceId");
        return DevicesUtils.getDeviceIdSafe();
    }

    public static String getDeviceInfo() {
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
        Logger.LogD(TAG, "getDeviceLocalStatic");
        String strLocal = "";
        // When getAppLocal() is 0, the code stays 100 and no channel locale is read, so the log
        // shows an empty region.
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
        Logger.LogD(TAG, "getDeviceMsg");
        String res = "";
        Context ctx = UserAppHelper.getInstance().getMainAct();
        // The game passes the enum ordinal, so the codes are UUID=0, MAC=1, IDFA=2, ANDROIDID=3,
        // IMEI=4, IMSI=5. Code 2 and any unknown value return "".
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
        Logger.LogD(TAG, "getDeviceUUID");
        // The UUID is generated once and kept under tag "GameActHelper", key "uuid". It stays the
        // same until the app's stored data is cleared.
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", "uuid", "");
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", "uuid", uuid);
        }
        // Never returns null.
        return uuid != null?uuid:"";
    }

    public static int getDrawVideoButtonStatusStatic() {
        Logger.LogD(TAG,"getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    public static int getDurationTimeStatic() {
        Logger.LogD(TAG, "getDurationTimeStatic");
        String strDuration = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0");
        // liveTime is stored as a string and parsed to int, with 0 as the fallback.
        return ConfigValueParser.parseInt(strDuration, 0);
    }

    public static float getEffectsVolume() {
        Logger.LogD(TAG, "getEffectsVolume");
        // sC2dSound must be assigned before the game asks for the volume.
        return sC2dSound.getEffectsVolume();
    }

    public static int getEvaluateMode() {
        Logger.LogD(TAG, "getEvaluateMode");
        // Always 0.
        return 0;
    }

    /**
     * 获取应用外部缓存目录，不可用时取内部缓存目录
     */
    public static String getExternalCacheDirPathStatic() {
        Logger.LogD(TAG, "getExternalCacheDirPathStatic");
        Context pContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        String path = "";
        // External cache is used when storage is mounted or not removable, and the directory is
        // not null. Otherwise internal cache is used. The path always ends with a separator, e.g.
        // ".../cache/".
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
        String value = FirebaseHelper.getFireConfigValue(parameterKey);
        // The game never receives null; a missing parameter becomes "".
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
        // getMainAct() must return an Activity for this cast to succeed.
        int result = GdprHelper.getGdprStateCode((Activity) UserAppHelper.getInstance().getMainAct());
        Logger.LogD(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    public static int getGameBanHaoType() {
        UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        // Returns 0 (show) only when the channel locale contains "cn", getAppLocal() is not 1, and
        // ShowBanhaoInGame is exactly "0". Every other case returns 1.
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
        Logger.LogD(TAG, "getGameBizDomainStatic---gameName:" + key+",businessName:"+group);
        // A null group throws here. Callers pass "" to get the "default" group.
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
        Logger.LogD(TAG, "getGameCDNDomainStatic---key:" + businessName);
        String result = DomainConfigManager.getInstance().getGameCdnDomain(businessName);
        // An empty per-business result falls back to the general CDN domain.
        if(TextUtils.isEmpty(result)){
            result = DomainConfigManager.getInstance().getCdnDomain();
            Logger.LogD(TAG, "getDefaultGameCDNDomain---result:" + result);
        }
        Logger.LogD(TAG, "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    public static int getGameHomePageEngineStatic() {
        Logger.LogD(TAG, "getGameHomePageEngineStatic");
        // C games get 0. U3D games and every other app type get 1.
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())){
            return 1;
        }
        return 1;
    }

    public static int getGameMusicSwitch() {
        Context activity = UserApp.curApp();
        // Music and sound default to 1 when the game has never saved a value.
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
        Context activity = UserApp.curApp();
        int value = getGameUserDefalutIntValue(activity, "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:" + value);
        return value;
    }

    public static String getGameSourcePath() {
        Logger.LogD(TAG, "getGameSourcePath");
        String path = "";
        try {
            File file;
            // When isAvailable() is true, the folder is the app's external "GAME" folder,
            // otherwise files/GAME. mkdir creates only the last level. Any exception, including a
            // null external dir, returns "".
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
        return PrefsStore.getInstance(context).getBoolean(key, def);
    }

    public static int getGameUserDefalutIntValue(Context context, String key, int def) {
        Logger.LogD(TAG, "getGameUserDefalutIntValue");
        return PrefsStore.getInstance(context).getInt(key, def);
    }

    public static String getGameUserDefalutStringValue(Context context, String key, String def) {
        Logger.LogD(TAG, "getGameUserDefalutStringValue");
        return PrefsStore.getInstance(context).getString(key, def);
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
        Logger.LogD(TAG, "getHuTuiEnableStatic");
        String channel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(channel)) {
            return 0;
        }
        // Returns 1 only when the channel name contains the matched substring and supportHuTui is
        // true. An empty channel returns 0.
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
        Logger.LogD(TAG, "getInstallVersion");
        String version = UserApp.getSharePrefParamValue(UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        // If no install version was recorded, the current version name is reported instead.
        if (TextUtils.isEmpty(version)) {
            version = getVersionName();
        }
        return version;
    }

    public static int getKeyboardHeightStatic() {
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp()
                .getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    public static int getLastGoBackDuStatic() {
        UserApp.LogD("游戏调用获取最近一次应用在后台的时长");
        return UserApp.curApp().getLastGoBackDu();
    }
}
