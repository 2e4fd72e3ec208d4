package com.common.game;

import app.facade.BluetoothHelper;
import app.facade.FeedNativeHelper;
import facade.ServerLoginHelper;
import app.facade.WatchHelper;
import app.permission.PermissionResultListener;
import app.redeem.RedeemHelper;
import support.ExceptionReporter;
import app.appsflyer.PhotoPickHelper;
import tasks.RanklistHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.permission.NotificationPermissionHelper;
import com.common.common.utils.Logger;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * Public and not final. Changing it changes the SharedPreferences key, so the count saved
     * under the old key is no longer read.
     */
    public static String SP_KEY_START_COUNT = "StartCount";
    /**
     * Starts null. resumeAllEffects and resumeEffect dereference it without a check, so it has to
     * be assigned before either of them is called.
     */
    private static C2dxSound sC2dSound = null;

    //获取排名
    public static void ranklistQueryUserRankList(final String userId, final String customName, final int timeSection, final String rankPropertyName) {
        Logger.LogD(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        // The game id and country code are read on the calling thread before the work is posted to
        // the UI thread.
        final String gameID = UserApp.getGameId();
        final String area = getOsCountryCode();
        final Activity mainActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        // When there is no main activity or it is finishing, the query is dropped and neither
        // callback fires, so the game never gets an answer for this call.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RanklistHelper.queryUserRankList(gameID, userId, customName, timeSection, rankPropertyName, area, new IRanklistCallback() {
                        @Override
                        public void onFail(String code, String message) {
                            Logger.LogD(TAG, "ranklistQueryUserRankList-onFail code:" + code + ",msg:" + message);
                            // Stays -1 when the failure code is null or not numeric.
                            // Integer.valueOf throws NumberFormatException in both cases, and the
                            // catch below absorbs it. For example, code "404" gives 404 and code
                            // "timeout" gives -1.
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
                            // Success is reported as 0, so the game must treat 0 as success and
                            // every other value, including -1, as failure.
                            UserGameHelper.ranklistQueryUserRankListCallback(0, result);
                        }
                    });
                }
            });
        }
    }

    public static boolean realTimeShowBigAds() {
        Logger.LogD(TAG, "realTimeShowBigAds");
        boolean isHWPPS = isHWPPS();
        boolean realTimeShowBigAds = ConstantReader.getAdsContantValueBool("RealTimeShowBigAds", false);
        // Both conditions are required. With the config flag on but isHWPPS false, this still
        // returns false.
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
        // Every event from the watch is forwarded to UserGameHelper unchanged: connection state,
        // received file path, and message text.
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
        Logger.LogD(TAG, "redeemGetAllInfoStatic");
        // The current tracked activity must be a MainGameAct and not null. Otherwise the cast or
        // the getAct call throws before any request is made. The same rule applies to every method
        // below that casts ActivityTracker's current activity.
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
                        // Success is signalled with the string "1", and failures pass the server's
                        // own code through unchanged. The game tells them apart only by comparing
                        // against "1". The other redeem methods follow the same rule.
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
        // Logs with the "showAds" label even though this method removes a widget.
        UserApp.LogD(TAG, "showAds index = " + index);
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(final int index) {
        // Goes through C2dxAdsViewHelper's static variant. removeAdsWidget above calls the
        // non-static entry point for the same index.
        Logger.LogD(TAG, "removeAdsWidgetStatic index = " + index);
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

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
        ExceptionReporter.reportException(category, eventName, message, stack, isOnLineException);
    }

    /**
     * android请求获取相册或者相机权限接口
     */
    public static void requestAlbumPermissionStatic() {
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
        Logger.LogD(TAG, "requestCameraPermissionStatic");
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        // Runs on the calling thread, whereas requestAlbumPermissionStatic posts to the UI thread.
        // Both report through cameraAlbumPermissionCallback, so the game cannot tell from the
        // callback which request produced the result.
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
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    /**
     * android请求通知栏权限
     */
    public static void requestNoticificationPermission() {
        Logger.LogD(TAG, "requestNoticificationPermission");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no main activity, the permission check is skipped silently, with no result
        // reported.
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
        // Logs under the same name as requestVideoAdsStatic, so the two calls cannot be told apart
        // in the log.
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(adsIndex);
    }

    /**
     * 打开相册，通过 UserGameHelper.imagePickCallback 回调图片
     */
    public static void requsetAlbumStatic() {
        UserApp.LogD(TAG, "requsetAlbumStatic");
        final MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentAct();
        // Only getAct is null-checked here. mainGameAct itself is dereferenced first, so a missing
        // current activity still throws. When getAct is null, nothing is posted and
        // imagePickCallback never fires.
        if (mainGameAct.getAct() != null) {
            mainGameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickFromAlbum(mainGameAct.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String imageUrl) {
                            UserApp.LogD(TAG, "图片获取成功:" + imageUrl);
                            // Only the success path is forwarded, so a cancelled or failed pick
                            // produces no callback at all.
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
        Logger.LogD(TAG, "restartAppStatic---call");

        Context mainContext = UserAppHelper.getInstance().getMainAct();
        if (mainContext != null) {
            // 1秒后重新打开应用的启动页
            PendingIntent restartIntent = PendingIntent.getActivity(mainContext, 0, mainContext.getPackageManager().getLaunchIntentForPackage(mainContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) mainContext.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so the launcher page opens
            // about 1000 ms after this call once the device is awake. The alarm has to be set
            // before doAppExit below, or the process may be gone before the restart is scheduled.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        }

        // Runs even when no main activity exists, in which case the app exits without any restart
        // being scheduled.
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
        Logger.LogD(TAG, "saveStartNum");
        String startNumStr = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        // The stored default "0" makes the first launch save 1. A stored value that is not a plain
        // integer makes Integer.valueOf throw, and the count is not saved. At 2147483647 the
        // increment wraps to -2147483648.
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
        // The send result is delivered only through sendFileToWatchSendResultCallBack. This method
        // itself returns nothing.
        WatchHelper.getInstance().sendFileToWatch(path, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int result) {
                UserGameHelper.sendFileToWatchSendResultCallBack(result);
            }
        });
    }

    public static boolean sendMessageStatic(byte[] msg) {
        Logger.LogD(TAG, "sendMessage ");
        // Returns whatever BluetoothHelper reports for the send. No callback follows.
        boolean isSuccess = BluetoothHelper.sendBluetoothMessage(msg);
        return isSuccess;
    }

    /**
     * 向手表发送消息
     */
    public static void sendMessageToWatch(String message) {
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
        // onServerLoginAppOtherTypeResult, on whatever thread ServerLoginHelper invokes the
        // lambda.
        ServerLoginHelper.serverLoginAppOtherType(userTypeId, (resultCode, msg) -> onServerLoginAppOtherTypeResult(resultCode, msg));
    }

    /**
     * 游戏登录接口
     */
    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        // The result arrives asynchronously through onServerLoginAppResult.
        ServerLoginHelper.serverLoginApp((resultCode, msg) -> onServerLoginAppResult(resultCode, msg));
    }

    /**
     * 清空本地用户信息
     */
    public static void serverLoginClearInfoStatic() {
        Logger.LogD(TAG, "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        ServerLoginHelper.serverLoginClearInfo();
    }

    /**
     * 游戏登录接口退出
     */
    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        ServerLoginHelper.serverLoginExit();
    }

    /**
     * 获取用户存储数据
     *
     * @param id
     */
    public static void serverLoginGetDataStatic(String id) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + id);
        ServerLoginHelper.serverLoginGetData(id);
    }

    /**
     * Always returns an empty string and never contacts ServerLoginHelper.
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
        ServerLoginHelper.serverLoginGetUnionCode(type, openId);
    }

    /**
     * 获得用户信息
     */
    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        // Passes true. serverLoginNoUiGetUserInfoStatic makes the same call, so both return the
        // same data.
        return ServerLoginHelper.serverLoginGetUserInfo(true);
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
        return ServerLoginHelper.serverLoginGetUserInfo(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // Always returns an empty string, unlike serverLoginSupportItemInfoStatic, which asks
        // ServerLoginHelper.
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
        ServerLoginHelper.serverLoginShowUserCenter();
    }

    /**
     * 获取账号登录状态
     */
    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return ServerLoginHelper.serverLoginState();
    }


    /**
     * 获取 可支持帐号登录/充值/内购 的接口
     */
    public static String serverLoginSupportItemInfoStatic() {
        return ServerLoginHelper.serverLoginSupportItemInfo();
    }

    /**
     * 远端存储用户数据信息
     *
     * @param id
     * @param data
     */
    public static void serverLoginUploadDataStatic(String id, String data) {
        // Both the key and the full data value are written to the debug log.
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + id + ", value = " + data);
        ServerLoginHelper.serverLoginUploadData(id, data);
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
        ServerLoginHelper.serverNoUiClearUserDate();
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
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + appType + ",openId = " + username + ", unionPassword = ***");
        // Only the password is masked in the log. The account name is logged as given. The result
        // comes back through onServerNoUiLoginAppResult.
        ServerLoginHelper.serverNoUiLoginApp(appType, username, password, (resultCode, content) -> onServerNoUiLoginAppResult(resultCode, content));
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
        // Returns the same state as serverLoginStateStatic.
        return ServerLoginHelper.serverLoginState();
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
        // The bind result comes back asynchronously through onServerTouristBindThirdLoginResult.
        ServerLoginHelper.serverTouristBindThridLogin((resultCode, msg) -> onServerTouristBindThirdLoginResult(resultCode, msg));
    }

    public static void setAdsVisible(int index, boolean visible) {
        UserApp.LogD(TAG, "setAdsVisible index = " + index + "visible = " + visible);
        C2dxAdsViewHelper.setAdsVisible(index, visible);
    }

    public static void setAdsVisibleStatic(final int index, boolean visible) {
        Logger.LogD(TAG, "setAdsVisibleStatic index = " + index + ", visible = " + visible);
        C2dxAdsViewHelper.setAdsVisibleStatic(index, visible);
    }
}
