package com.common.game;

import app.facade.AppWidgetHelper;
import app.facade.BanhaoHelper;
import app.facade.CertificationHelper;
import app.facade.FeedBackHelper;
import app.facade.ShareHelper;
import app.facade.TapTapHelper;
import app.privacy.GdprHelper;
import stats.CrashReportHelper;
import stats.StatisticHelper;
import stats.UserPropertyHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.NotchHelper;
import com.common.common.utils.PrefsStore;
import com.common.common.utils.ScreenBrightnessHelper;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.utils.EdgeMenuForbiddenUtil;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import underage.EldeZoHelper;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static boolean delayelayInitThirtySDK = false;
    public static int orientation = 1;
    /**
     * Must be assigned before setAudioFocus or setEffectsVolume runs, since both dereference it
     * without a check.
     */
    private static C2dxSound sC2dSound;

    /**
     * Any exception is swallowed and the call then does nothing. This includes a
     * ClassCastException when the tracked current activity is not a MainGameAct.
     */
    @JavascriptInterface
    public static void showExitDialog() {
        Logger.LogD(TAG, "showExitDialog");
        try {
            Activity curMainAct = (Activity) UserAppHelper.getInstance().getMainAct();
            final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
            // The dialog only shows when the registered main activity is this game activity. Any
            // other case is logged as an error and ignored.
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
        return C2dxAdsViewHelper.showAdsStatic(adsIndex, startXPos, xArray, yArray, widthArray, heightArray,
                colorArray, fontSizeArray);
    }

    public static void setAdsWidgetRectNew(int index, String viewName, int xPos, int yPos, int width, int height) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + index);
        C2dxAdsViewHelper.setAdsWidgetRectNew(index, viewName, xPos, yPos, width, height);
    }

    public static void setBannerDstYStatic(int b) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + b);
        AdsManagerHelper.getInstance().setBannerDstY(b);
    }

    public static void setDelayInitThirtySDK() {
        Logger.LogD(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    public static void setOrientation(int ori) {
        Logger.LogD(TAG, "setOrientation");
        // The default is 1 until the game sets another value.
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
        PrefsStore.getInstance(ctx).putString(key, defaultValue);
    }

    public static void setGameUserDefalutBooleanValue(Context ctx, String key, boolean defalutValue) {
        Logger.LogD(TAG, "setGameUserDefalutBooleanValue");
        PrefsStore.getInstance(ctx).putBoolean(key, defalutValue);
    }

    public static void setGameUserDefalutIntValue(Context ctx, String key, int values) {
        Logger.LogD(TAG, "setGameUserDefalutIntValue");
        PrefsStore.getInstance(ctx).putInt(key, values);
    }

    public static void setGameLoginAccountId(String accountID, String nickName, String accessToken) {
        DevicesUtils.setAppInfo(accountID, nickName, accessToken);
    }

    public static void setFeedbackGameInfo(String gameInfo) {
        Logger.LogD(TAG, "setFeedbackGameInfo：" + gameInfo);
        FeedBackHelper.setGameInfo(gameInfo);
    }

    public static void setGameId(int gameId) {
        // Zero and negative ids are ignored, so any previously stored GameID stays in place.
        if (gameId <= 0) return;
        UserApp.LogD("设置GameID成功：" + gameId);
        // Stored as a decimal string, so 1024 becomes "1024".
        UserApp.curApp().setSharePrefParamValue("GameID", gameId + "");
    }

    public static void setGameCallback(GameCallbackInterface gameCallback) {
    }

    public static void setStatusBarFontColorStatic(final int color) {
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarColor" + color);
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        NotchHelper notchHelper = NotchHelper.getInstance(activity);
        int statusBarHeight = notchHelper.getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus" + statusBarStatus + ",notchHeight:" + statusBarHeight);
        // Both conditions must hold: StatusBarStatus is configured non-zero (the default of 0
        // disables it) and the device reports a non-zero notch height. On a device without a notch
        // the color is never applied.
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

    /**
     * Performs the same call as setRestoreAds. Both names remain as entry points.
     */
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
        CrashReportHelper.setExceptionExtras(key, value);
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
        UserPropertyHelper.setUserProperties(jsonString);
    }

    /**
     * Dropped when there is no main activity or it is finishing. Otherwise the property is set on
     * the UI thread.
     */
    public static void setUserPropertyStatic(final String key, final String value) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatisticHelper.setUserProperty(key, value);
                }
            });
        }
    }

    @JavascriptInterface
    public static void showBanner(int pos, boolean removeAds) {
        AdsManagerHelper.getInstance().showBanner(pos, removeAds);
    }

    /**
     * Always passes removeAds as false, unlike showBanner, which takes it from the caller.
     */
    public static void showBannerStatic(int pos) {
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

    /**
     * Delegates to the three-argument form with "" and "0", the same defaults showInterstitialExc
     * passes.
     */
    public static boolean showInterstitialResult(String game) {
        Logger.LogD(TAG, "showInterstitialResult game = " + game);
        return showInterstitialResult(game, "", "0");
    }

    public static void showAds(int posType, int scene, int id) {
        UserApp.LogD(TAG, "showAds index = " + posType + ", scene = " + scene + ", id = " + id);
        C2dxAdsViewHelper.showAds(posType, scene, id);
    }

    public static void setBigAdsViewColor(int ratioIndex, String viewStyleName, int width, int height, int colorIndex) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + ratioIndex + ",name = " + viewStyleName + ",r = " + width + ",g = " + height + ",b = " + colorIndex);
        C2dxAdsViewHelper.setBigAdsViewColor(ratioIndex, viewStyleName, width, height, colorIndex);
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
        Logger.LogD(TAG, "游戏调用 setPermitOnKeyDownBack 设置 " + (forbidden ? "禁止" : "允许") + "返回");
        final MainGameAct mainAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        // Skipped when the activity is missing, finishing or destroyed, so a late call never posts
        // to a dead activity.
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
     * The gesture target depends on the engine type. C++ games use the GLSurfaceView, U3D games
     * the FrameLayout, and JS games the SurfaceView. Any other app type does nothing.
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

    public static void showAllowedUserNotificationStatic() {
    }

    public static void setKeyBoardHeight(int width) {
        Logger.LogD(TAG, "setKeyBoardHeight");
        // The value is stored under the "KeyboardHeight" key.
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", width);
    }

    public static void shareImage(String title, String summary, String dlgTitle, String imgFile) {
        Logger.LogD(TAG, "shareImage");
        // A null or empty path returns before any share is attempted.
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        // shareImage passes type 2 together with the file. shareText passes type 0 and an empty
        // image path.
        ShareHelper.shareAppBasic(2, title, summary, imgFile, null);
    }

    public static void shareImageBySys(String title, String summary, String shareHttpUrl, String imgFileName) {
        Logger.LogD(TAG, "shareImageBySys");
        BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, summary, shareHttpUrl, imgFileName);
        // The game is notified with 0 as soon as the share call returns.
        UserGameHelper.afterShareApp(0);
    }

    public static void shareAppBySys(String title, String summary, String shareHttpUrl) {
        Logger.LogD(TAG, "shareAppBySys");
        BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, summary, shareHttpUrl);
        UserGameHelper.afterShareApp(0);
    }

    public static void shareText(String title, String summary, String dlgTitle) {
        Logger.LogD(TAG, "shareText");
        ShareHelper.shareAppBasic(0, title, summary, "", null);
    }

    public static void shareApp(int shareType, String title, String summary, String dlgTitle, String imgFiles[]) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + title + ", content = " + summary);
        ShareHelper.shareAppBasic(shareType, title, summary, dlgTitle, imgFiles);
    }

    public static void setScreenBrightness(int brightness) {
        Logger.LogD(TAG, "setScreenBrightness");
        // Returns silently when there is no main activity. The brightness change itself runs on
        // the UI thread.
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
        AdsManagerHelper.getInstance().showInterstitial(game,"", "0");
    }


    /**
     * In-app review needs both flags to be 1: the local CommentType (default 0) and the online
     * CommentType (default 1 when absent or unparseable). For example, local 1 with no online
     * value gives 1 and 1, so in-app review runs. Local 0 always falls through to the store paths.
     */
    public static void showEvaluate() {
        int commentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        int commentTypeOnline = ConfigValueParser.parseIntOrDefault(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            inAppReviewStatic();
            // In this branch the game is notified without checking any result. The other branches
            // notify only when the launcher returns true.
            UserGameHelper.afterComment();
        } else {
            String channel = ChannelUtil.getInstance().resolveChannel();
            // This is a case-sensitive substring match. "taptap_01" selects TapTap, while "TapTap"
            // does not and goes to the market instead.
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

    @JavascriptInterface
    public static void showFeedAd() {
    }

    /**
     * Always uses scene 1 with an empty message. The completion result is discarded, so use
     * showGDPRInAppStatic when the game needs the outcome.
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

    /**
     * Skipped when the main activity is missing or finishing. In that case the game receives no
     * showGDPRInAppCallback.
     */
    public static void showGDPRInAppStatic(final int scene, final String msg) {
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
                            // Forwards the request type, code and message unchanged to the game.
                            UserGameHelper.showGDPRInAppCallback(requestType,code,msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * The class is looked up by name, so there is no compile-time dependency on it. On devices
     * without it, or on any reflective failure, the exception is caught and only logged.
     */
    public static void setSamsungSplitScene() {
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
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first boolean reaches the game, mapped to 1 for true and 0 for false.
                // dialogResult is not forwarded.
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
        UserApp.LogD(TAG, "showCertificationDialog,游戏调用实名认证弹框");
        final Context context = UserAppHelper.getInstance().getMainAct();
        // The instanceof test also rejects a null main activity.
        if (context instanceof Activity){
            ((Activity) context).runOnUiThread(() -> showCertificationDialogOnUi(context));
        }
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
        // With no main activity nothing is shown.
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
        // Called on the current thread with no UI-thread hop or null check of its own.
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

}
