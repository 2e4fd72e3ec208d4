package com.common.game;

import app.facade.BluetoothHelper;
import app.facade.CertificationHelper;
import app.facade.QRCodeHelper;
import app.facade.SensitiveWordHelper;
import app.facade.UpgradeHelper;
import app.facade.WatchHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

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
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.watch.callback.CancelFileTransferCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

import app.online.OnlineTimeAgent;

/**
 * Static entry points the game calls. Most methods log, delegate to a helper, and reply through
 * UserGameHelper callbacks.
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static final String GAME_KV_FILE_TAG="GameActHelper";

    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    private static C2dxSound sC2dSound;
    private static boolean isFirstSenceLoadEnd = false;

    public static int orientation = 1;
    private static Vibrator vibrator = null;
    private static boolean vibrateCheck = false;

    // 延迟初始化sdk
    private static boolean delayelayInitThirtySDK = false;

    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    public static String SP_KEY_START_COUNT = "StartCount";

    private static boolean getOnlineOsCountryCodeIng = false;

    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1L;
    private Dialog qDialog = null;

    @Deprecated
    public static void ExchangeCodeConfirmStatic(String code) {
        // Revoked: the code is ignored and the game immediately receives the "-1" failure reply,
        // so its callback flow still completes.
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    @Deprecated
    public static void ExchangeCodeVerifyStatic(String code) {
        // Revoked: the code is ignored and "-1" is returned through the verify callback.
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    public static boolean IsPocoTestStatic() {
        String tag = TAG;
        Logger.LogD(tag, "IsPocoTestStatic");
        // The cast requires the current activity to be a MainGameAct. The result is true if the
        // local constant is set or the marker file exists. For app key "abc", the marker is
        // <external storage>/APP_TOOLS/abc_pocoTest.
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        String token = CommonUtil.getAppKey(ChannelConfig.appType.name, mainGameAct);
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + token + "_pocoTest";
        File fileText = new File(fileName);
        boolean fileResult = fileText.exists();
        boolean localResult = ConstantReader.getAdsContantValueBool("IsPocoTest", false);
        boolean result = false;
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
        // tag must not be null. An empty tag falls back to the single-argument UserApp.LogD.
        if (tag.isEmpty()) {
            UserApp.LogD(msg);
        } else {
            UserApp.LogD(tag, msg);
        }
    }

    // 结束界面大广告展示
    public static boolean ShowGameOverBigAdsStatic() {
        boolean isShowBigAds = true;
        if (GameActHelper.isControlInsterAndBidAds()) {
            boolean isRead = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShow = AdsManagerHelper.getInstance().interstitialIsShow();
            // When interstitial control is on, the big ad is shown only if no interstitial is
            // ready or showing. When control is off, this always returns true.
            isShowBigAds = isRead || isShow ? false : true;
            UserApp.LogD(TAG, "游戏调用，{isReady:" + isRead + ", isShow:" + isShow + "}");
        }
        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + isShowBigAds);
        return isShowBigAds;
    }

    // 广告状态回调(upType，pid，revenue )
    public static void adsGameAdStatusCallBack(String upType, String pid, String revenue) {
        Logger.LogD(TAG, "adsGameAdStatusCallBack upType = " + upType + ", pid = "
                + pid + ", revenue = " + revenue);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(upType, pid, revenue);
    }

    public static void baiduStatisticsOnPause(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnPause");
        // The stats SDK is called only when BDAPPKEY is non-empty.
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            try {
                // Reflection keeps the stats SDK optional. A missing class or any invocation
                // failure is only logged.
                Class<?> StatService = Class.forName("com.baidu.mobstat.StatService");
                Method onPause = StatService.getMethod("onPause", Context.class);
                Object staService = StatService.newInstance();
                onPause.invoke(staService, mainGameAct);
            } catch (Exception e) {
                UserApp.LogD(TAG, "Baidu Stat onPause Failed");
            }
        }
    }

    public static void baiduStatisticsOnResume(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnResume");
        if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("")
                && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
            try {
                // Same optional reflective call as in onPause. A failure is only logged.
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
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + target + ", action = " + method);
        PayManagerTemplate.buyProductEventStatic(target, method);
    }

    public static String buyProductStatic(String goodId) {
        Logger.LogD(TAG, "buyProductStatic productID = " + goodId);
        return PayManagerTemplate.buyProductStatic(goodId);
    }

    // 游戏内部购买成功回调
    public static void buySuccessCallBackFormUserStatic(String goodId) {
        Logger.LogD(TAG, "buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(goodId);
    }

    // 是否显示oppo超休闲游戏中心
    public static boolean canShowOppoGameCenterStatic() {
        boolean isShowOppoGaCenter = false;
        boolean localShowOppoGaCenter = ConstantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
        // Both flags must be true. The local flag defaults to off and the online flag defaults to
        // on when missing. So the local constant enables the feature and the online config can
        // only turn it off.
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
        boolean isShowVivoGaCenter = false;
        boolean localShowVivoGaCenter = ConstantReader.getAdsContantValueBool("canShowVivoGameCenter", false);
        // Same rule as the OPPO check: the local flag enables it and the online value can only
        // disable it.
        boolean onlineShowVivoGaCenter = ConfigValueParser.parseBoolean(getOnlineConfigParams("canShowVivoGameCenter"), true);
        if (localShowVivoGaCenter && onlineShowVivoGaCenter) {
            isShowVivoGaCenter = true;
        }
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心{local:"
                + localShowVivoGaCenter + ", online:"
                + onlineShowVivoGaCenter + "}, return:" + isShowVivoGaCenter);
        return isShowVivoGaCenter;
    }

    @Deprecated
    public static void cancelAccount(String account, int isAuto) {
        // Revoked: the arguments are ignored and the status callback always reports -1.
        Logger.LogE(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }
    //取消实名认证弹框
    public static void cancelCertification() {
        String tag = TAG;
        UserApp.LogD(tag, "cancelCertification");
        CertificationHelper.cancelCertification();
    }
    public static void cancelFileToWatch(String openId) {
        WatchHelper.getInstance().cancelFileToWatch(openId, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int result) {
                // The watch's cancel result is forwarded unchanged.
                UserGameHelper.cancelFileToWatchCancelResultCallBack(result);
            }
        });
    }

    public static void cancelUserNotificationInfoStatic() {

    }

    private static void changeOrientation(Activity mainAct, int o) {
        if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }

        // setOrientation runs before the activity request, so the static value is already updated
        // when the configuration change arrives. Values other than portrait and landscape are
        // applied without updating it.
        mainAct.setRequestedOrientation(o);
    }

    public static void changeScreenOrientation() {
        String tag = TAG;
        Logger.LogD(tag, "changeScreenOrientation");
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no orientation requested, the choice comes from the current configuration.
        // Landscape goes to portrait and portrait to landscape. Any other configuration value is
        // only logged.
        if (mainAct.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (mainAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mainAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeOrientation(mainAct, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                UserApp.LogD(tag, "getRequestedOrientation()=" + mainAct.getRequestedOrientation());
            }

            return;
        }

        // A requested orientation flips within its own kind: fixed to fixed, sensor to sensor. Any
        // other requested value is logged and left unchanged.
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
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        // Each value is written only when empty, so the first-run version survives later upgrades.
        // A stored empty string counts as absent and is overwritten.
        String versionName = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(versionName)) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }

        String versionCode = UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, "");
        if (TextUtils.isEmpty(versionCode)) {
            // The code is stored as a string because the preference helpers used here read and
            // write strings.
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, getVersionCode() + "");
        }
    }

    // 检测实名制认证是否通过
    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");
        // Without a main activity this returns without calling checkCertificationedCallback. The
        // game gets no reply at all.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
				CertificationHelper.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {
					@Override
					public void onResult(boolean isUIShowed, boolean isShowErrorDialog) {
						// isUIShowed true reports 1 and false reports 0, the reverse of the
						// mapping in checkNeedCertification.
						int resultState = isUIShowed ? 1 : 0;
						UserGameHelper.checkCertificationedCallback(resultState);
					}
				});
            }
        });
    }

	//检测是否需要实名，返回结果0为不需要,1为需要
    public static void checkNeedCertification() {
        UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");

        // The channel is upper-cased with Locale.ENGLISH so the match ignores case and does not
        // depend on the device locale. For example, "oppo" still matches under a Turkish locale.
        String channlStr = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + channlStr);
        boolean isNeedCertification = false;
		// Only OPPO channels need certification, and not when the channel also contains OVERSEA or
		// FOREIGN.
		if (channlStr.contains("OPPO") && !channlStr.contains("OVERSEA") && !channlStr.contains("FOREIGN")) {
			isNeedCertification = true;
		}
		if (!isNeedCertification) {
			UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
			UserGameHelper.needCertificationCallback(0);
		} else {
			UserApp.LogD(TAG, "调用检测认证结果");
			// Without a main activity this reports 0 right away instead of running the check. The
			// game still always gets exactly one reply.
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
							// This mapping is the reverse of checkCertificationed. Here isUIShowed
							// true reports 0 (no certification needed) and false reports 1. Game
							// code must read the two callbacks differently.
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
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        // Users for whom isInstallVersion returns false are never limited.
        if (!isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return 0;
        }

        boolean isLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
        boolean notLimitShowGame = ConstantReader.getAdsContantValueBool("notLimitShowGame", false);
        // Apps with AppLocation 1 or with notLimitShowGame set are never limited, whatever the
        // online switch says.
        if (isLocation || notLimitShowGame) {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            return 0;
        }

        // A missing or unparseable switch counts as 1. With 0 there is no limit. With 1 the limit
        // holds until the live time reaches the threshold. Any other value skips both branches and
        // always returns 1.
        int gamelimitInt = ConfigValueParser.parseInt(getOnlineConfigParams("gameLimitSwitch"), 1);
        String tag = TAG;
        UserApp.LogD(tag, "gamelimitstr:" + gamelimitInt);
        if (gamelimitInt == 0) {
            return 0;
        } else if (gamelimitInt == 1) {
            //开启限制模式
            int limitSeconds = (getAppDebugStatic() == 1) ? 60 : 60 * 60;
            String liveTime = OnlineTimeAgent.getInstance().getLiveTime();
            // An empty or unparseable live time counts as 0, so the limit stays on.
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
        SensitiveWordHelper.checkSensitiveInfo(iType, iCheckinfo, iScene, (result) -> onCheckThirdSensitiveInfoResult(result));
    }

    // 清理所有app信息
    public static void clearAppAllDataStatic() {
        Logger.LogD(TAG, "clearAppAllDataStatic");
        ActivityManager mActivityManager = (ActivityManager) UserAppHelper.curApp().getSystemService(Context.ACTIVITY_SERVICE);
        // This wipes all app data. The system then stops the app process, so nothing after this
        // call can be relied on.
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
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // JavaScript interface calls arrive off the UI thread, so the clipboard write is posted to
        // it. The main activity must exist or the cast and call fail.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivityHelper.copyMsgToClipboard(activity, text);
            }
        });
    }

    // 创建信息流广告widget
    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        return C2dxAdsViewHelper.createAdsWidget();
    }

    public static void createBadgeNumberNotificationInfoStatic(String ntfString) {

    }

    // 创建蓝牙连接
    public static void createBluetoothConnectStatic() {
        Logger.LogD(TAG, "createBluetoothConnectStatic");
        BluetoothHelper.createBluetoothConnection();
    }

    // 生成二维码(异步)
    public static void createQRcodeAsyncStatic(final String content, final int widthPix, final int heightPix) {
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        // The QR image is built on the app thread pool. createQRcodeCallback is therefore invoked
        // from that worker thread, not the UI thread.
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
        String tag = TAG;
        Logger.LogD(tag, "createQRcodeSyncStatic");
        // This runs on the caller's thread and blocks until the path is produced.
        String path = QRCodeHelper.getQRCodePath(content, widthPix, 0);
        Logger.LogD(tag, "createQRcodeSyncStatic...>" + path);
        return path;
    }

    public static void createUserNotificationInfoStatic(String ntfInfo, String ntfTitle, String ntfContent, int ngfNumbers) {

    }

    // 由游戏调用后，再初始化第三方sdk
    public static void delayInitThirtySDK() {
        Logger.LogD(TAG, "delayInitThirtySDK");
        delayelayInitThirtySDK = false;
        // The current activity must be a MainGameAct, otherwise the cast throws.
        MainGameAct act = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        act.delayInitThirtySDK();
    }

    public static boolean delayPlayInterstital() {
        Logger.LogD(TAG, "delayPlayInterstital");
        int configValue = ConfigValueParser.parseInt(getOnlineConfigParams("delayShowPlayInter"), 12);
        int adsConstantValue = ConstantReader.getAdsContantValueInt("delayShowPlayInter", 10);
        // Order matters here. The online value is checked first and 11 always wins. Online 10 or
        // local 10 then returns false. Only after that does local 11 return true. A missing online
        // value defaults to 12, so the local constant decides. Any other local value is compared
        // with the channel id: with online absent and local 1003, the result is true only when the
        // channel id is 1003.
        if (configValue == 11) {
            return true;
        } else if (configValue == 10 || adsConstantValue == 10) {
            return false;
        } else if (adsConstantValue == 11) {
            return true;
        } else return adsConstantValue == UserApp.getAppChannelIdStatic();
    }

    public static boolean delayShowBigAdsStatic() {
        boolean isShowBigAds = false;
        // The channel match is case-sensitive and only lowercase "huawei" takes this branch. Other
        // channels use the online flag, which defaults to false.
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
        // The key is captured so the result handler can tell which archive the reply belongs to.
        CloudArchiveHelper.deleteGameInfo(key, (code, msg, data) -> onDeleteCloudArchiveResult(key, code, msg, data));
    }

    // 断开bluetooth蓝牙~
    public static void disconnectStatic() {
        Logger.LogD(TAG, "disconnect ");
        BluetoothHelper.disconnectBluetooth();
    }

}
