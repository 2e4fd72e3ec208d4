/*
 * Declares, as abstract methods, the full set of calls through which the app reports results and
 * events back to the game, and each concrete callback must implement them. Among the callbacks,
 * only gameServiceSignInCallback has a body, and it is empty. Beyond that, the class holds just
 * two logging helpers that tag messages with one shared tag. Adding an abstract method here means
 * every subclass has to implement it before it compiles.
 */
package com.common.game.callback;

import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app hands back to the game. C2dxGameCallback delivers it to a Cocos2d-x game on its GL
 * thread, CommonGameCallback to a Unity or H5 game; UserGameHelper picks one by app type.
 */
public abstract class GameCallback {
    /**
     * Shared by both logging helpers, so messages from any subclass appear under this one tag.
     */
    private static final String TAG = "COM-GameCallback";

    public abstract int getGameID();

    public abstract int changeUserGold(int nAddNum);

    public abstract boolean isInstallVersion();

    public abstract int getTotalUserGold();

    public abstract void gameLogUploadSusCallback();

    public abstract void checkCertificationedCallback(int iState);

    public abstract void certificationCallback(int iResult);

    public abstract void checkSensitiveWordCallback(String lpWord);

    public abstract void checkThirdSensitiveInfoCallback(String lpThirdSensitiveInfo);

    public abstract void cancelFileToWatchCancelResultCallBack(int iResult);

    public abstract void sendFileToWatchSendResultCallBack(int iResult);

    public abstract void initWatchConnect(int iState);

    public abstract void receiveFileFromWatchCallBack(String lpFirstPath);

    public abstract void sendMessageToWatchSendResultCallBack(int iResult);

    public abstract void receiveMessageFromWatchCallBack(String lpJson);

    public abstract void receiveMessageConnectStateCallBack(int state);

    public abstract void querySendFileToWatchProgress(long progress);

    /**
     * The only method here that returns a String reply. The port is a Java short, a signed 16-bit
     * value that holds -32768 to 32767, so a port above 32767 arrives as its negative wrapped
     * value and reads back as 0 to 65535 only after masking with 0xFFFF.
     */
    public abstract String gameSocket(String socketMsg, String aSocketIP, short asSocketPort);

    public abstract void backKeyBoard();

    public abstract void startNewOrderCallback(String orderID);

    public abstract void setWelbeViaUrl(String clickUrl);

    public abstract void onExternalPurchaseSuccessCallBack(String orderID, String errorMsg);

    public abstract void imagePickCallback(String imagePath);

    public abstract void certificationDialogCallback(int type, int status);

    public abstract void requestGameOverBigAdsCallback(int canShow);

    public abstract void loginAppServerCallback(int logicFlag, String userInfo);

    public abstract void cameraAlbumPermissionCallback(boolean result);

    public abstract void checkTestModeCallback(String currentMode);

    public abstract void getSubscriptionResultCallBack(String productID, int type, String expiresDate);

    /**
     * Order lists arrive as a list of string-to-string maps, the same shape that the list-based
     * engine callback in GameCallbackInterface takes.
     */
    public abstract void startRestoreStaticCallback(List<Map<String, String>> orders);

    public abstract void trackPayResultToServer(String ordrID, String ordrStatus, String msg, long finishDate);

    /**
     * Extends the parameter list of trackPayResultToServer with platOrderID and receipt; the
     * finish time stays a long.
     */
    public abstract void trackPlatPayResultToServer(String ordrID, String orderStatus, String resMsg, String platOrderID, long finishDate, String receipt);

    public abstract void payFailedCallback(String failOrderID, int iFailCode, String failReason);

    public abstract void platSucceedCallback(String orderID, String json);

    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> fixMapList);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> playMapList);

    public abstract void getRefundProductCallback(List<Map<String, String>> refundOrders);

    public abstract void getQryGivenGiftByPlatCallback(List<Map<String, String>> qryProductList);

    public abstract void notifyScreenSizeChanged(int iWidth, int iHeight);

    /**
     * loginGetUserDataCallback is overloaded: this four-argument form and a three-argument form
     * further down are separate abstract methods, and a subclass must implement both.
     */
    public abstract void pullCloudArchiveCallback(int code, String msg, String lpKey, String lpValue);

    public abstract void loginGetUserDataCallback(int code, String userId, String lpKey, String lpValue);

    public abstract void uploadCloudArchiveCallback(int code, String msg, String lpKey);

    public abstract void unZipPathToPathCallback(int code, String info, String mark);

    public abstract void downloadGoogleAssetFailCallBack(String moduleName, int errorCode);

    public abstract void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize);

    public abstract void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath);

    public abstract void setWallpaperForResult(boolean isSuccess);

    public abstract void copy2SystemDCIMCallback(int status);

    public abstract void createQRcodeCallback(String path);

    /**
     * Ad settings arrive as a HashMap of string keys to arbitrary objects, the same parameter type
     * as the map-based engine callback.
     */
    public abstract void setGameAdsConfig(HashMap<String, Object> gameAdsConfig);

    public abstract void setVideoButtonStatus(int status);

    public abstract void afterComment();

    public abstract void afterShareApp(int platType);

    public abstract void afterVideo(int bShow, long rewardTime);

    public abstract void afterVideoFailed(int bShow);

    public abstract void hongbaoLoginCallback(int successOrFail, String result);

    public abstract void hongbaoGetUserScoreCallback(int successOrFail, String result);

    public abstract void hongbaoThirdUserLoginCallback(int successOrFail, String result);

    public abstract void hongbaoExchangeScoreCallback(int successOrFail, String result);

    public abstract void hongbaoGetUserRuleCallback(int successOrFail, String result);

    public abstract void ranklistAddRankDataCallback(int code, String result);

    public abstract void ranklistQueryRankCallback(int code, String result);

    public abstract void ranklistQueryRankListCallback(int code, String result);

    public abstract void ranklistQueryUserRankListCallback(int code, String result);

    public abstract void gameServiceGetUserInfoCallback(int code, String userInfo);

    /**
     * Only a Cocos2d-x game is told about the game-service sign-in.
     */
    public void gameServiceSignInCallback(int code, String message) {
    }

    public abstract void loginCallback(int code, String userInfo);

    public abstract void loginUploadUserDataCallback(int code, String key);

    /**
     * Three-argument overload of loginGetUserDataCallback; the caller's argument count, not
     * anything at runtime, decides which one runs.
     */
    public abstract void loginGetUserDataCallback(int code, String key, String info);

    public abstract void loginGetUserInfoCallback(String info);

    public abstract void exchangeCodeConfirmCallback(String lpPid, String type);

    public abstract void exchangeCodeVerifyCallback(String pid, String type);

    public abstract void redeemGetAllInfoCallback(String code, String msg);

    public abstract void redeemGetCodeCallback(String code, String msg);

    public abstract void redeemOffCodeCallback(String code, String msg);

    public abstract void redeemVerifyCodeCallback(String code, String msg);

    /**
     * Like getGameID, changeUserGold, isInstallVersion, getTotalUserGold and gameSocket, this
     * method returns a value to its caller; every other method here is void.
     */
    public abstract int launcherMiniGameCallback(int pid, String status);

    /**
     * The revenue is a double, and the game parameters come in the same HashMap form as in
     * setGameAdsConfig.
     */
    public abstract void adValueCallBack(String adzCode, double revenue, HashMap<String, Object> gameParam);

    public abstract void getCancelAccountStatusCallback(int code, int status, String fninfo);

    public abstract void cancelAccountCallback(int code, int status, String fninfo);

    public abstract void uattCallBack(String value);

    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean isRequestLocationInEeaOrUnknown);

    public abstract void onAdsClick(int adzType);

    public abstract void onAppEnterForeground();

    public abstract void onAppEnterBackground();

    public abstract void showPhotoCameraAuthorizationCallback(int requestCode, int resultCode);

    public abstract void feedbackOverCallback(String params);

    public abstract void aigcAskCallback(String code, String msg);

    public abstract void locationByIpCallback(String code, String msg);

    /**
     * The location arrives split into country, province, city and town, plus latitude and
     * longitude as doubles.
     */
    public abstract void locationCallback(int type, String country, String province, String city, String town, double latitude, double longitude);

    public abstract void uploadGameDataFailCallback(int code, String msg);

    public abstract void uploadGameDataSuccessCallback();

    public abstract void offerWallAdsRewardCallback(String adsCode, int iReward);

    public abstract void closedOfferWallAdsPageCallback(String adsCode);

    public abstract void showInterstitialResultCallback(int iResult);

    public abstract void showInterstitialCloseCallback();

    public abstract void showGDPRInAppCallback(int requestType, int code, String msg);

    public abstract void onBannerShow();

    public abstract void onFeedAdShow();

    /**
     * Unlike the other methods, this name begins with a capital letter, and overrides must match
     * it exactly.
     */
    public abstract void OnlineIsoCountryCodeCallback(String isoCountryCode);

    public abstract void adECPMCallBack(int adzType, double ecpm);

    public abstract void onlineParamLoadStateCallBack(int state);

    public abstract void serverFileSelectorCallBack(String lpFirstPath);

    public abstract void serverLoginResultCallBack(int iLoginState, String lpJson);

    public abstract void serverLoginGetDataCallBack(int iResult, String lpKey, String lpValue);

    public abstract void serverLoginUploadDataCallBack(int iResult, String lpKey);

    public abstract void serverLoginStateExitCallBack();

    public abstract void serverNoUiLoginAccountExitCallBack();

    public abstract void serverNoUiLoginGetUnionCodeCallBack(String lpState);

    public abstract void serverNoUiLoginCallBack(String lpState, String lpJson);

    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void serverLoginUserOverCallBack();

    public abstract void serverLoginStateInvalidCallBack();

    public abstract void serverLoginUserCenterCloseCallBack();

    public abstract void userBirCallBack(String birthday);

    public abstract void deleteCloudArchiveCallback(int code, String msg, String lpKey);

    /**
     * Deprecated but still abstract, so every subclass must keep implementing it, as with
     * videoShow below.
     */
    @Deprecated
    public abstract void needCertificationCallback(int iPayID);

    @Deprecated
    public abstract void videoShow(int bShow);

    /**
     * Debug logging through Logger.LogD under the shared tag.
     */
    protected void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * Routes through Logger.noRemoveLogD instead, with the same tag.
     */
    protected void noRemoveLog(String msg) {
        Logger.noRemoveLogD(TAG, msg);
    }
}
