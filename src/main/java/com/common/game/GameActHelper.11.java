package com.common.game;

import app.facade.GravityEngineHelper;
import facade.LoginManager;
import app.facade.QRCodeHelper;
import app.facade.ShareHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import app.login.LoginFailedListener;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.login.ThirdLoginHelper;
import com.common.common.login.UserInfo;
import com.common.common.permission.NotificationPermissionHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.Logger;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;
import com.wedobest.dl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import fileselector.FileSelectCallback;
import fileselector.FileSelector;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public final static String TAG = "COM-" + GameActHelper.class.getName();
    private static C2dxSound sC2dSound;

    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter
    }

    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }


    public static String getAppIconPathStatic() {
        Logger.LogD(TAG, "getAppIconPathStatic");
        // Looks up the icon by name at run time, so the mipmap must be called app_icon. A missing
        // resource leaves the ID as 0.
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
        // Any older icon is deleted first, so a stale image is never returned.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            // When no bitmap could be obtained, the file is still created but left empty, and its
            // path is still returned.
            if (picture != null) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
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
        Logger.LogD(TAG, "openUrl:" + url);
        try {
            final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
            // The URL is opened on the UI thread. The catch below only covers getting and casting
            // the main activity; errors raised later inside the runnable are not caught here.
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
        // The mark is handed back unchanged in both callbacks, so the caller can tell which
        // archive finished.
        FileSelector.getInstance().unZip(zipPath, destPath, mark, new FileSelectCallback() {
            @Override
            public void onFailure(String mark, String error) {
                Logger.LogD(TAG, "压缩结果 :" + "onFailure: " + error + " for mark: " + mark);
                // Status 0 carries the error text, and status 1 carries the extracted file list.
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
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        // The QR code is built on the app's thread pool, so the callback arrives on a pool thread,
        // not the UI thread.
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
        Logger.LogD(TAG, "gotoAppStore");
        try {
            return MarketLauncher.openMarket(UserAppHelper.getInstance().getMainAct(), pkgname, marketpkgname);
        } catch (Exception e) {
            // If opening the store throws, the user sees a toast and the method returns false.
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
        // This single-argument form always checks with type "0".
        return isInterstitialReadyStatic(adName, "0");
    }

    public static boolean isInterstitialReadyStatic(String s, String tag) {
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
        boolean isSupported = GravityEngineHelper.getInstance().isSupported();
        // When GravityEngine is unsupported, the event is silently discarded.
        if (!isSupported) {
            Logger.LogD(TAG, "不支持GravityEngine，请检查规则");
            return;
        }
        Logger.LogD(TAG, "onNewEventToGravity：eventId = " + event_id + ",jsonProperties = " + jsonProperties);
        try {
            HashMap<String, Object> hashMapProperties = new HashMap<>();
            // Only top-level keys are copied. Nested objects and arrays stay as JSONObject or
            // JSONArray values. Malformed JSON is logged and the event is dropped.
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
        // Delegates with type "0".
        return showInterstitialResult(adName, tag, "0");
    }

    /**
     * 显示插屏广告
     *
     * @param adName
     */
    public static void showInterstitialStatic(String adName) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adName);
        // This form uses an empty interstitial name and type "0".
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

    /**
     * Marked as a JavaScript interface so page scripts can write to the app log through this tag.
     */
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
        Logger.LogD(TAG, "loginComStatic");
        // Uses the main activity, which must be an Activity for this cast to succeed.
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
        boolean enableLocal = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        // The local constant is only the fallback. A present, parseable online value always wins.
        // For example, with local true and no online value the result is 1 and the request is
        // made; with online "0" it is skipped even though local is true.
        int enableNotiRequest = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("enable_notify_permission_request"), enableLocal ? 1 : 0);
        boolean enableOnline = enableNotiRequest == 1;
        Logger.LogD(TAG, "requestNoticificationPermission enabledLocal = " + enableLocal + ", enableOnline = " + enableOnline);
        // Only an online value of exactly 1 triggers the request. Any other number disables it.
        if (enableOnline) {
            NotificationPermissionHelper.checkNotificationPermission(act);
        }

    }

    public static boolean interstitialIsReadyStatic(String s, String tag) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + s + ", type = " + tag);
        return isInterstitialReadyStatic(s, tag);
    }

    public static void showBannerStatic(int anchor, boolean shouldLoad, int y) {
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
        // Delegates with type "0".
        showInterstitialStatic(s, tag, "0");
    }

    public static void onEvent(String event_id, String str) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id + ",label = " + str);
        BaseActivityHelper.onEvent(event_id, str);
    }

    public static void loginComStatic(final Activity act, final int loginType, final LoginFailedListener failedListener) {
        Logger.LogD(TAG, "loginComStatic");
        // Login is started on the UI thread, so this method may be called from any thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login type "2" goes to the default login and ignores loginType. Every other type
                // passes both loginType and gyType on.
                String gyType = String.valueOf(ThirdLoginHelper.getLoginType(act));
                LoginFailedListener dealListener = new LoginFailedListener() {
                    @Override
                    public void onLoginFailed(int errorCode, String msg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + errorCode + ", msg = " + msg);
                        // The game side receives 0 with the error message on failure and 1 with
                        // the serialized user info on success.
                        UserGameHelper.loginCallback(0, msg);
                    }

                    public void onLoginSuccess(UserInfo info) {
                        UserApp.LogD("COM-Login", "登入成功:" + info.userId);
                        UserGameHelper.loginCallback(1, info.toString(UserAppHelper.getInstance().getMainAct()));
                    }
                };
                if (TextUtils.equals("2", gyType)) {
                    LoginManager.loginDefault(dealListener);
                } else {
                    LoginManager.login(loginType, gyType, dealListener);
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
        // StringBuffer is synchronized, so the worker's append and this thread's polling reads can
        // share it without extra locking.
        final StringBuffer str = new StringBuffer("");
        // Clipboard reads are done on a worker that prepares its own Looper, since the clipboard
        // call needs one on the calling thread. Looper.loop() then keeps that worker busy after
        // the text has been appended.
        WorkManager.executeOnIo(new NamedRunnable("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                Looper.prepare();
                String msg = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                str.append(msg);
                Looper.loop();
            }
        });

        // 最多等待5次，每次100ms
        int time = 0;
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag after the sleep is cut short. The loop still runs to
                // its five-try limit.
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
        Logger.LogD(TAG, "changeScreenOrientation---type:" + type);
        Integer[] typeArr = {0, 1, 6};
        List<Integer> typeList = new ArrayList<Integer>(Arrays.asList(typeArr));
        // Only types 0, 1 and 6 are passed on. Any other value is ignored without changing the
        // orientation.
        if (!typeList.contains(type))
            return;
        Logger.LogD(TAG, "changeScreenOrientation---type1:" + type);
        // Uses the main activity, which must be an Activity for this cast to succeed.
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), type);
    }

    public static void startActivitySafely(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
