/*
 * Forwards the app's replies to the game engine: each static method picks the current GameCallback
 * through getGameCallback and passes its arguments on unchanged and in the same order. The choice
 * is made again on every call, based on the app type: the Cocos2d-x callback for C_GAME_APP and
 * the common callback for every other type. gameCallbackInterface is separate state that this
 * class only stores and hands out; the forwarding methods never consult it. Two methods forward
 * under a different callback name, and only launcherMiniGameCallback returns a value.
 */
package com.common.game;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.game.callback.C2dxGameCallback;
import com.common.game.callback.CommonGameCallback;
import com.common.game.callback.GameCallback;
import com.common.game.callback.GameCallbackInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static replies to the game. A Cocos2d-x game (C_GAME_APP) gets them through C2dxGameCallback,
 * Unity and H5 games through CommonGameCallback.
 */
public class UserGameHelper {
    /**
     * volatile, so a value set on one thread is seen by a reader on another thread without a lock.
     */
    private static volatile GameCallbackInterface gameCallbackInterface;

    /**
     * The engine side the game handed in through GameActHelper.setGameCallback, or null: the
     * callbacks then go to the game activity.
     */
    public static GameCallbackInterface getGameCallbackInterface() {
        return gameCallbackInterface;
    }

    /**
     * Replaces any earlier value; passing null clears it.
     */
    public static void setGameCallbackInterface(GameCallbackInterface callbackInterface) {
        gameCallbackInterface = callbackInterface;
    }

    public static GameCallback getGameCallback() {
        // The app type is read on every call, so the choice follows its current value; equals is
        // called on the constant, so a null app type does not throw and leads to
        // CommonGameCallback.
        if (AppType.C_GAME_APP.equals(UserAppHelper.getAppType())) {
            return C2dxGameCallback.getInstance();
        }
        return CommonGameCallback.getInstance();
    }

    /**
     * Like every method below, nothing here catches exceptions, so a failure inside the callback
     * reaches this method's caller.
     */
    public static void afterComment() {
        getGameCallback().afterComment();
    }

    public static void loginCallback(int code, String userInfo) {
        getGameCallback().loginCallback(code, userInfo);
    }

    public static void isRequestLocationInEeaOrUnknownCallback(boolean isRequestLocationInEeaOrUnknown) {
        getGameCallback().isRequestLocationInEeaOrUnknownCallback(isRequestLocationInEeaOrUnknown);
    }

    public static void unZipPathToPathCallback(int code, String info, String mark) {
        getGameCallback().unZipPathToPathCallback(code, info, mark);
    }

    /**
     * The same map object is handed on, not a copy, so changes the callback makes to it are
     * visible to the caller.
     */
    public static void setGameAdsConfig(HashMap<String, Object> gameAdsConfig) {
        getGameCallback().setGameAdsConfig(gameAdsConfig);
    }

    public static void redeemVerifyCodeCallback(String code, String msg) {
        getGameCallback().redeemVerifyCodeCallback(code, msg);
    }

    public static void redeemOffCodeCallback(String code, String msg) {
        getGameCallback().redeemOffCodeCallback(code, msg);
    }

    public static void redeemGetCodeCallback(String code, String msg) {
        getGameCallback().redeemGetCodeCallback(code, msg);
    }

    public static void redeemGetAllInfoCallback(String code, String msg) {
        getGameCallback().redeemGetAllInfoCallback(code, msg);
    }

    /**
     * The four leaderboard replies share one shape, a status code plus a result string, and none
     * is parsed here.
     */
    public static void ranklistQueryUserRankListCallback(int code, String result) {
        getGameCallback().ranklistQueryUserRankListCallback(code, result);
    }

    public static void ranklistQueryRankListCallback(int code, String result) {
        getGameCallback().ranklistQueryRankListCallback(code, result);
    }

    public static void ranklistQueryRankCallback(int code, String result) {
        getGameCallback().ranklistQueryRankCallback(code, result);
    }

    public static void ranklistAddRankDataCallback(int code, String result) {
        getGameCallback().ranklistAddRankDataCallback(code, result);
    }

    public static void loginGetUserInfoCallback(String info) {
        getGameCallback().loginGetUserInfoCallback(info);
    }

    public static void locationByIpCallback(String code, String msg) {
        getGameCallback().locationByIpCallback(code, msg);
    }

    /**
     * The callback's int reply is returned to the caller as it is.
     */
    public static int launcherMiniGameCallback(int pid, String status) {
        return getGameCallback().launcherMiniGameCallback(pid, status);
    }

    public static void imagePickCallback(String imagePath) {
        getGameCallback().imagePickCallback(imagePath);
    }

    public static void getCancelAccountStatusCallback(int code, int status, String fninfo) {
        getGameCallback().getCancelAccountStatusCallback(code, status, fninfo);
    }

    public static void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        getGameCallback().downloadGoogleAssetSuccessCallBack(moduleName, assetPath);
    }

    /**
     * Sizes are passed raw; no ratio is computed here, so a totalSize of 0 reaches the callback
     * without a division.
     */
    public static void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        getGameCallback().downloadGoogleAssetScheduleCallBack(moduleName, totalSize, downloadSize);
    }

    public static void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        getGameCallback().downloadGoogleAssetFailCallBack(moduleName, errorCode);
    }

    public static void createQRcodeCallback(String path) {
        getGameCallback().createQRcodeCallback(path);
    }

    public static void cameraAlbumPermissionCallback(boolean result) {
        getGameCallback().cameraAlbumPermissionCallback(result);
    }

    public static void afterShareApp(int platType) {
        getGameCallback().afterShareApp(platType);
    }

    public static void OnlineIsoCountryCodeCallback(String isoCountryCode) {
        getGameCallback().OnlineIsoCountryCodeCallback(isoCountryCode);
    }

    /**
     * Upload and delete report only the key; the pull reply further down also carries the pulled
     * value.
     */
    public static void uploadCloudArchiveCallback(int code, String msg, String lpKey) {
        getGameCallback().uploadCloudArchiveCallback(code, msg, lpKey);
    }

    public static void showPhotoCameraAuthorizationCallback(int requestCode, int resultCode) {
        getGameCallback().showPhotoCameraAuthorizationCallback(requestCode, resultCode);
    }

    public static void showGDPRInAppCallback(int requestType, int code, String msg) {
        getGameCallback().showGDPRInAppCallback(requestType, code, msg);
    }

    public static void serverFileSelectorCallBack(String lpFirstPath) {
        getGameCallback().serverFileSelectorCallBack(lpFirstPath);
    }

    /**
     * The watch replies pass one int result, string or progress value each, with no check of
     * connection state here.
     */
    public static void sendMessageToWatchSendResultCallBack(int iResult) {
        getGameCallback().sendMessageToWatchSendResultCallBack(iResult);
    }

    public static void sendFileToWatchSendResultCallBack(int iResult) {
        getGameCallback().sendFileToWatchSendResultCallBack(iResult);
    }

    public static void receiveMessageFromWatchCallBack(String lpJson) {
        getGameCallback().receiveMessageFromWatchCallBack(lpJson);
    }

    public static void receiveMessageConnectStateCallBack(int state) {
        getGameCallback().receiveMessageConnectStateCallBack(state);
    }

    public static void receiveFileFromWatchCallBack(String lpFirstPath) {
        getGameCallback().receiveFileFromWatchCallBack(lpFirstPath);
    }

    public static void querySendFileToWatchProgress(long progress) {
        getGameCallback().querySendFileToWatchProgress(progress);
    }

    public static void pullCloudArchiveCallback(int code, String msg, String lpKey, String lpValue) {
        getGameCallback().pullCloudArchiveCallback(code, msg, lpKey, lpValue);
    }

    public static void onlineParamLoadStateCallBack(int state) {
        getGameCallback().onlineParamLoadStateCallBack(state);
    }

    public static void onExternalPurchaseSuccessCallBack(String orderID, String errorMsg) {
        getGameCallback().onExternalPurchaseSuccessCallBack(orderID, errorMsg);
    }

    /**
     * Width and height are handed on as given, with no orientation swap.
     */
    public static void notifyScreenSizeChanged(int iWidth, int iHeight) {
        getGameCallback().notifyScreenSizeChanged(iWidth, iHeight);
    }

    /**
     * All seven location values keep their order, with latitude before longitude.
     */
    public static void locationCallback(int type, String country, String province, String city, String town, double latitude, double longitude) {
        getGameCallback().locationCallback(type, country, province, city, town, latitude, longitude);
    }

    public static void initWatchConnect(int iState) {
        getGameCallback().initWatchConnect(iState);
    }

    public static void gameServiceGetUserInfoCallback(int code, String userInfo) {
        getGameCallback().gameServiceGetUserInfoCallback(code, userInfo);
    }

    public static void exchangeCodeVerifyCallback(String pid, String type) {
        getGameCallback().exchangeCodeVerifyCallback(pid, type);
    }

    public static void exchangeCodeConfirmCallback(String lpPid, String type) {
        getGameCallback().exchangeCodeConfirmCallback(lpPid, type);
    }

    public static void checkThirdSensitiveInfoCallback(String lpThirdSensitiveInfo) {
        getGameCallback().checkThirdSensitiveInfoCallback(lpThirdSensitiveInfo);
    }

    public static void checkCertificationedCallback(int iState) {
        getGameCallback().checkCertificationedCallback(iState);
    }

    public static void certificationCallback(int iResult) {
        getGameCallback().certificationCallback(iResult);
    }

    public static void cancelFileToWatchCancelResultCallBack(int iResult) {
        getGameCallback().cancelFileToWatchCancelResultCallBack(iResult);
    }

    /**
     * revenue and the game's own parameter map reach the callback together; the map is the
     * caller's object.
     */
    public static void adValueCallBack(String adzCode, double revenue, HashMap<String, Object> gameParam) {
        getGameCallback().adValueCallBack(adzCode, revenue, gameParam);
    }

    public static void copy2SystemDCIMCallback(int status) {
        getGameCallback().copy2SystemDCIMCallback(status);
    }

    public static void needCertificationCallback(int iPayID) {
        getGameCallback().needCertificationCallback(iPayID);
    }

    /**
     * Forwards to uattCallBack, whose name differs in letter case from this method's.
     */
    public static void uattCallback(String value) {
        getGameCallback().uattCallBack(value);
    }

    /**
     * Forwards to getQryGivenGiftByPlatCallback; the list is the caller's object, not a copy.
     */
    public static void getQryGivenGiftCallback(List<Map<String, String>> qryProductList) {
        getGameCallback().getQryGivenGiftByPlatCallback(qryProductList);
    }

    /**
     * A UI login reports an int state, while the no-UI login below reports its state as a string;
     * both also pass a JSON string.
     */
    public static void serverLoginResultCallBack(int iLoginState, String lpJson) {
        getGameCallback().serverLoginResultCallBack(iLoginState, lpJson);
    }

    public static void serverNoUiLoginCallBack(String lpState, String lpJson) {
        getGameCallback().serverNoUiLoginCallBack(lpState, lpJson);
    }

    public static void deleteCloudArchiveCallback(int code, String msg, String lpKey) {
        // Same shape as the upload reply: code, message and the key concerned.
        getGameCallback().deleteCloudArchiveCallback(code, msg, lpKey);
    }
}
