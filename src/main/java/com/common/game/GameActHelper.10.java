package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import app.facade.AnnouncementHelper;
import app.facade.ExploratoryInterstitialController;
import app.facade.PrivacyRecallHelper;
import app.facade.StartupHelper;
import app.facade.UpgradeHelper;
import app.online.OnlineTimeAgent;
import app.perftrace.PrefTraceHelper;
import app.permission.PermissionResultListener;
import app.remoteconfig.RemoteConfigHelper;
import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.permission.PermissionUtil;
import com.common.common.setting.SettingActivity;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastHelper;
import com.common.common.workmanager.WorkManagerHelper;
import com.common.game.cloudarchive.CloudArchiveHelper;
import java.util.Date;

//你希望哪个方法在Js中可见就在那个方法前面加上@JavascriptInterface注解
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Written on the UI thread by the scene-load callbacks. u3DGameStart reads it to decide
     * whether first-run init still has to happen.
     */
    private static boolean isFirstSenceLoadEnd = false; //第一个场景加载结束
    //vibrate相关
    private static boolean vibrateCheck = false;
    private static Vibrator vibrator = null;
    private Dialog qDialog = null; //弹评论框
    private static C2dxSound sC2dSound;

    //弹评论框
    private int m_ReputationReqTimes = -1;
    /**
     * -1 means the value has not been loaded from shared preferences yet.
     */
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1;

    @JavascriptInterface
    public static void showPreferences() {
        Logger.LogD(TAG,"showPreferences");
        BaseActivityHelper.showPreferences(UserApp.getTopAct());
    }

    public static void startGameForH5Static() {
        Logger.LogD(TAG,"startGameForH5Static");

        // Unlike u3DGameStart, this path has no first-run guard: every call repeats the whole
        // in-game init sequence.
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
                    StartupHelper.init(UserAppHelper.getInstance().getMainAct());
                    RemoteConfigHelper.resetConfig();
                    WorkManagerHelper.reportThreadInfoIfEnabled();
                    WorkManagerHelper.disableMonitor();
                }
            });
        }
    }

    public static boolean showYinliuBigAdsStatic() {
        UserApp.LogD(TAG,"游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        int value = 1;
        int timeLimit = 600;
        String innerShowBigAdsValue = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG,"引流信息流showYinliuBigAds:" + innerShowBigAdsValue);
        value = ConfigValueParser.parseInt(innerShowBigAdsValue, 1);
        UserApp.LogD(TAG,"引流信息流value:" + value);
        // A value of 0 enables the ad; a missing or unparsable "showYinliuBigAds" falls back to 1,
        // which returns false.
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
        // Returns 0 when "showOfflineAds" is not configured.
        return ConstantReader.getAdsContantValueInt("showOfflineAds",0);
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG,"showInterstitialStatic");
        // Empty placement values and "0" are passed through as fixed arguments for the game's
        // generic interstitial request.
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

        // The login button is hidden only when the version type contains "HIDDEN_LOGIN_BTN".
        return !UserApp.getAppVerType().contains("HIDDEN_LOGIN_BTN");
    }


    public static boolean showMoreGameByDefault() {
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
                    // "HIDDEN_MORE_GAME0" also contains "HIDDEN_MORE_GAME", so it must be tested
                    // first. It hides the button outright.
                    if (versionTag.contains("HIDDEN_MORE_GAME0")) {//假如同时含有
                        return false;
                    } else if (versionTag.contains("HIDDEN_MORE_GAME")) {

                        // "user_firstPlayTime" is in seconds. The button stays hidden until at
                        // least one day has passed since then; a missing value of 0 makes the
                        // interval large, so the check passes.
                        int userTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0);
                        int curTime = (int) (System.currentTimeMillis() / 1000);
                        float interval = CommonUtil.getIntervalDay(userTime * 1000L, curTime * 1000L);
                        showMoreGame = !(interval < 1.0f);
                        if (!showMoreGame)
                            return false;

                    }
                }
                userFirstConfig = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
                if (userFirstConfig) {
                    // A stored 1 comes from an earlier online "ShowMoreGame" value of 1. Once
                    // saved, it hides the button even if the online value later changes.
                    showMoreGameFirstConfig = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
                    if (showMoreGameFirstConfig == 1) {
                        UserApp.LogD(TAG,"showMoreGameByDefault local config:1");
                        return false;
                    }
                }
                needControlMoreGame = ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false);
                if (needControlMoreGame) {
                    String showMoreGameStr = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame");

                    showMoreGameInt = ConfigValueParser.parseInt(showMoreGameStr, -1);
                    // Only an online value of exactly 0 lets the button show. A missing or
                    // unparsable value parses to -1 and hides it.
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
            // Once this method returns true, the flag is stored, and every later call returns true
            // at the check above without reading any version tag or config.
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
            // An old user is one for which isInstallVersion is false. Any exception is treated as
            // not old, so the button stays hidden.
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
        Logger.LogD(TAG,"showMoreGameStatic");

        boolean showMoreGame = false;
        // "onlyOldUserShowMoreGame" selects which rule applies; the default rule's version tags
        // and online checks are skipped entirely when it is set.
        boolean showMoreGameOnlyOldUser = ConstantReader.getAdsContantValueBool("onlyOldUserShowMoreGame", false);
        if (showMoreGameOnlyOldUser) {
            showMoreGame = showMoreGameOnlyOldUser();
        } else {
            showMoreGame = GameActHelper.showMoreGameByDefault();
        }

        UserApp.LogD(TAG,"游戏调用：showMoreGameStatic:" + showMoreGame);
        return showMoreGame;
    }

    @JavascriptInterface
    public static void showReputationDialog() {
    }

    @JavascriptInterface
    public static void showToast(String message) {
        Logger.LogD(TAG,"showToast");
        // The toast goes to the main activity when it exists and otherwise to the current top
        // activity.
        if (UserAppHelper.getInstance().getMainAct() != null) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), message, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), message, false);
        }
    }

    public boolean checkShowComment(int intervalDays, int maxTimes) {
        Logger.LogD(TAG,"checkShowComment");
        int defIntervalDays = ConfigValueParser.parseInt(
                BaseActivityHelper.getOnlineConfigParams("commenttimes"), intervalDays);
        long curTime;

        // Each counter is read lazily from shared preferences the first time it is needed. After
        // that the in-memory value is used and written back after every change.
        if (m_ReputationReqTimes < 0)
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(
                    theAct, "reputation_req_times", "0"));
        m_ReputationReqTimes++;
        UserApp.setSharePrefParamValue(theAct,
                "reputation_req_times",
                ConfigValueParser.toParamString(m_ReputationReqTimes));

        // "commenttimes" from online config overrides intervalDays. For example, with a threshold
        // of 3 the dialog is first considered on the third call, and the request counter restarts
        // at 0 after each showing.
        if (m_ReputationReqTimes >= defIntervalDays) {

            if (m_ReputationShowTimes < 0)
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(
                        theAct, "reputation_times", "0"));
            if (m_ReputationShowTimes < maxTimes) {
                if (m_ReputationShowTime < 0)
                    m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(
                            theAct, "reputation_time", "0"));
                curTime = (new Date()).getTime();
                // 距上次弹出超过一天
                if (curTime > m_ReputationShowTime + 86400000L) {
                    //弹框
                    if (qDialog == null) {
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
                                qDialog.dismiss();
                                if (BaseActivityHelper.showComment(theAct))
                                    UserGameHelper.afterComment();
                            }
                        });
                        sure_qr.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_yes_zh.png"));
                        all2.addView(sure_qr, sure_qr_params);

                        AlertDialog.Builder builder = new AlertDialog.Builder(theAct);
                        builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                        // The dialog is built once and kept in qDialog. The custom layout is set
                        // after the first show(), and later calls reuse the same dialog.
                        qDialog = builder.create();
                        qDialog.show();
                        qDialog.setContentView(all2);
                    }
                    qDialog.show();
                    m_ReputationShowTime = curTime;
                    UserApp.setSharePrefParamValue(theAct,
                            "reputation_time",
                            ConfigValueParser.toParamString(curTime));

                    // The show counter that is capped by maxTimes only grows once "done_comment"
                    // is "1". Until then the dialog can keep appearing daily with no upper limit.
                    boolean done = "1".equals(UserApp.getSharePrefParamValue(
                            theAct, "done_comment", "0"));
                    if (done) {
                        m_ReputationShowTimes++;
                        UserApp.setSharePrefParamValue(theAct,
                                "reputation_times",
                                ConfigValueParser.toParamString(m_ReputationShowTimes));
                    }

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
        ExploratoryInterstitialController.reportGivenGiftResult(giftId);
    }

    //====================================================
    public static void u3DGameStart() {
        Logger.LogD(TAG,"u3DGameStart");

        // firstRun is read on the calling thread, before the UI task sets isFirstSenceLoadEnd, so
        // the one-time init block below and onEventHomeApp run only when no earlier call had
        // reached the UI thread yet.
        final boolean firstRun = isFirstSenceLoadEnd ? false : true;

        // The top activity must be a MainGameAct; any other activity makes this cast throw.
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
                        StartupHelper.init(UserAppHelper.getInstance().getMainAct());
                        RemoteConfigHelper.resetConfig();
                        WorkManagerHelper.reportThreadInfoIfEnabled();
                        WorkManagerHelper.disableMonitor();
                    }
                }
            });
        }

        // onEventHomeApp runs on the calling thread, not inside the UI task, so it may run before
        // the welcome background is removed.
        if (firstRun) {
            onEventHomeApp();
        }
    }

    public static void startFirebasePrefTrace(String string) {
        Logger.LogD(TAG,"startFirebasePrefTrace");

        PrefTraceHelper.startTrace(string);
    }

    public static void stopFirebasePrefTrace(String string) {
        Logger.LogD(TAG,"stopFirebasePrefTrace");
        PrefTraceHelper.stopTrace(string);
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
        Logger.LogD(TAG,"vibrateStatic---milliseconds:"+ time +",shakeLevel:"+amplitude);
        // The permission is checked only on the first call. After that, vibrateCheck stays true
        // and later calls go straight to vibrating, even if the first check failed.
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!PermissionUtil.hasPermission(UserApp.curApp().getMainAct(), "android.permission.VIBRATE")) {
                ToastHelper.getInstance().showToastOnUiThread(UserApp.curApp().getMainAct(), "没有震动权限", true);
                return;
            }
        }

        // The vibrator is fetched once and reused; any vibration still running is cancelled before
        // the new one starts.
        if (vibrator == null)
            vibrator = (Vibrator) UserApp.curApp().getSystemService(Context.VIBRATOR_SERVICE);
        else
            vibrator.cancel();
        // Durations under 20 ms are raised. Normal becomes 40 ms; strong becomes 40 +
        // amplitude*10, so amplitude 3 gives 70 ms. Amplitude only changes the duration and is
        // never passed to the vibrator.
        if (amplitude == 0) { //普通
            if (time < 20)
                time = 40;
        } else { //强
            if (time < 20)
                time = 40 + ((long) amplitude) * 10;
        }
        if (vibrator.hasVibrator()) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            vibrator.vibrate(time, attributes);
        }
    }

    //------------------------------------------------------------------------------------------

    public static void updateGlViewSize(final Activity activity) {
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

        // When the widths differ, the usable size is reported unchanged.
        int ret_width = width1;
        int ret_height = height1;
        // The navigation bar height is only added back when the usable and real widths match,
        // meaning the bar sits at the bottom. For example, with usable 1080x2200, real 1080x2340
        // and a 140 px bar, 140+2200 >= 2340, so the height becomes 2340.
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
        Logger.LogD(TAG,"uploadCloudArchive---key :"+key);
        // The game receives the result code, key and value through UserGameHelper once the save
        // finishes.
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

    public static void showPhotoCameraAuthorizationStatic(int onlineCallbackCode){
        Logger.LogD(TAG,"showPhotoCameraAuthorizationStatic---type:" + onlineCallbackCode);
        // The top activity must be a MainGameAct. The permission check runs on its UI thread, and
        // the result is passed back to the game as 1 for granted and 0 for denied.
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

    public static void unZipPathToPath(String zipPath, String storePath) {
        // An empty string is passed as the third argument of the three-argument form.
        unZipPathToPath(zipPath,storePath,"");
    }


}
