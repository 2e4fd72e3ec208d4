/*
 * Forwards platform events (ads, payments, login, cloud saves, watch messaging, rankings and more)
 * to the game layer as named callbacks that carry key/value payloads. Most overrides build a
 * HashMap payload and log it. Some also report an analytics event through LogCaptureFacade. Each
 * one then hands a game-facing method name and the payload to callbackCommonMap or
 * callbackCommonListMap. Those two static helpers prefer the GameCallbackInterface registered in
 * UserGameHelper and otherwise deliver to the top activity from ActivityTracker, cast to
 * MainGameAct. One lazily created instance comes from getInstance; several overrides are empty or
 * return fixed values.
 */
package com.common.game.callback;

import app.route.facade.AccountLoginFacade;
import app.route.facade.LogCaptureFacade;

import com.common.common.act.v2.ActivityTracker;
import com.common.game.MainGameAct;
import com.common.game.UserGameHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GameCallback hooks as pass-throughs to the game; since the constructor is
 * private, getInstance is the only way to obtain an object.
 */
public class CommonGameCallback extends GameCallback {

    /**
     * Volatile so that a thread reading a non-null value in getInstance's unsynchronized first
     * check sees a fully constructed object.
     */
    private static volatile CommonGameCallback instance;

    private CommonGameCallback() {
    }

    /**
     * Delivers a list payload unchanged under the given method name. A receiver from
     * UserGameHelper takes precedence and ends the call; otherwise the tracked top activity is
     * cast to MainGameAct and receives it, so that activity must be a MainGameAct or the cast
     * throws ClassCastException.
     */
    public static void callbackCommonListMap(String callBackMethodName, List<Map<String, String>> result) {
        GameCallbackInterface receiver = UserGameHelper.getGameCallbackInterface();
        if (receiver != null) {
            receiver.commonCallbackByList(callBackMethodName, result);
            return;
        }
        ((MainGameAct) ActivityTracker.getInstance().getTopActivity()).commonCallbackByList(callBackMethodName, result);
    }


    /**
     * Central dispatch used by nearly every override: the receiver registered in UserGameHelper
     * wins, and the activity path is only the fallback, so registering a receiver diverts all map
     * callbacks away from MainGameAct.
     */
    public static void callbackCommonMap(String callBackMethodName, HashMap<String, Object> map) {
        GameCallbackInterface receiver = UserGameHelper.getGameCallbackInterface();
        if (receiver != null) {
            receiver.commonCallbackByMap(callBackMethodName, map);
            return;
        }
        // The cast requires the top activity to be a MainGameAct whenever it is non-null; any
        // other activity type throws ClassCastException here.
        MainGameAct topActivity = (MainGameAct) ActivityTracker.getInstance().getTopActivity();
        // With no receiver and no tracked activity, the callback is dropped without queueing or
        // logging, so events fired before an activity exists are lost.
        if (topActivity != null) topActivity.commonCallbackByMap(callBackMethodName, map);
    }

    /**
     * Double-checked locking: the outer check avoids taking the class lock once the instance
     * exists, and the inner check stops two threads that both saw null from creating two objects.
     */
    public static CommonGameCallback getInstance() {
        if (instance == null) {
            synchronized (CommonGameCallback.class) {
                if (instance == null) {
                    instance = new CommonGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Converts a JSON object into a HashMap, recursing into nested objects so the payload holds
     * plain maps. Arrays stay as JSONArray and other values are kept as org.json returns them. For
     * example, {"a":{"b":1},"c":[1]} becomes {a={b=1}, c=JSONArray}.
     */
    private HashMap<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // get cannot fail for a missing key here because every key comes from the object's own
            // key iterator.
            Object value = jsonObject.get(key);

            // Only nested JSONObject values are converted; a JSONObject inside a JSONArray is left
            // unconverted.
            if (value instanceof JSONObject) {
                value = jsonToMap((JSONObject) value);
            }

            map.put(key, value);
        }
        return map;
    }

    /**
     * Wraps the load-state code as the single int entry "code" under the same callback name.
     */
    @Override
    public void onlineParamLoadStateCallBack(int code) {
        log("onlineParamLoadStateCallBack，code：" + code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        callbackCommonMap("onlineParamLoadStateCallBack", params);
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String countryStr) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", countryStr);
        callbackCommonMap("OnlineIsoCountryCodeCallback", params);
    }

    @Override
    public void userBirCallBack(String birthday) {
        log("userBirCallBack，bir：" + birthday);
        HashMap<String, Object> params = new HashMap<>();
        params.put("bir", birthday);
        callbackCommonMap("userBirCallBack", params);
    }

    /**
     * Reported to the game as onPayResultCallback with code 0 and the new order id.
     * platSucceedCallback uses the same name with code 1, and payFailedCallback with the failure
     * code, so the game must tell these apart by code.
     */
    @Override
    public void startNewOrderCallback(String result) {
        noRemoveLog("onPayResultCallback, orderId:" + result + ", code:0");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("orderId", result);
        callbackCommonMap("onPayResultCallback", map);
    }

    /**
     * The restore list goes to the game unwrapped, as a list rather than a map payload.
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> restoreDataList) {
        callbackCommonListMap("startRestoreStaticCallback", restoreDataList);
    }

    /**
     * Performs no socket work and always returns an empty string.
     */
    @Override
    public String gameSocket(String host, String data, short port) {
        return "";
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackCommonMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean result) {
        log("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackCommonMap("isRequestLocationInEeaOrUnknownCallback", map);
    }

    @Override
    public void unZipPathToPathCallback(int code, String unzippedPath, String mark) {
        log("unZipPathToPathCallback, mark: " + mark);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("info", unzippedPath);
        map.put("mark", mark);
        callbackCommonMap("unZipPathToPathCallback", map);
    }

    /**
     * Fixed return; together with changeUserGold, getTotalUserGold and launcherMiniGameCallback
     * returning 0, no gold or game id state is kept in this class.
     */
    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public void trackPlatPayResultToServer(String plat, String orderId, String goodsID, String pPrice, long payTime, String pCurrency) {
        // Only the pay time is logged; the other purchase fields are not forwarded to the game or
        // reported anywhere.
        noRemoveLog("Pay finishDate:" + payTime);
    }

    @Override
    public void trackPayResultToServer(String orderId, String platId, String platStr, long payTime) {
    }

    @Override
    public int changeUserGold(int gold) {
        return 0;
    }

    @Override
    public int getTotalUserGold() {
        return 0;
    }

    /**
     * Stamps the payload with the current wall-clock time as actionTime and reports a video_show
     * event without parameters before notifying the game.
     */
    @Override
    @Deprecated
    public void videoShow(int videoFlag) {
        log("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("actionTime", System.currentTimeMillis());
        LogCaptureFacade.reportEvent("video_show", null);
        callbackCommonMap("videoShow", params);
    }

    /**
     * Variant without a timestamp, used by afterVideoFailed; the payload has only videoFlag and
     * code, so the game should not expect actionTime on failures.
     */
    public void afterVideoCallback(int videoFlag, int code) {
        log("视频播放回调, videoFlag:" + videoFlag + ",code:" + code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("code", code);
        callbackCommonMap("onVideoRewardedCallback", params);
    }

    /**
     * Variant carrying the caller's actionTime, used by afterVideo on success; both overloads use
     * the game name onVideoRewardedCallback.
     */
    public void afterVideoCallback(int videoFlag, int code, long actionTime) {
        log("视频播放回调, videoFlag:" + videoFlag + ",code:" + code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoFlag", videoFlag);
        params.put("code", code);
        params.put("actionTime", actionTime);
        callbackCommonMap("onVideoRewardedCallback", params);
    }

    /**
     * The three-argument form sends loginGetUserDataCallback; the four-argument overload further
     * down adds userId and uses a different game name.
     */
    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        params.put("info", info);
        callbackCommonMap("loginGetUserDataCallback", params);
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        log("loginGetUserInfoCallback---userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userInfo", userInfo);
        callbackCommonMap("loginGetUserInfoCallback", params);
    }

    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        log("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        callbackCommonMap("loginUploadUserDataCallback", params);
    }

    /**
     * Account-cancel results are accepted but not forwarded; the game receives nothing for them or
     * for getCancelAccountStatusCallback.
     */
    @Override
    public void cancelAccountCallback(int code, int status, String expireTime) {
    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String expireTime) {
    }

    @Override
    public void loginCallback(int code, String userInfo) {
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        callbackCommonMap("loginCallback", params);
    }

    @Override
    public void backKeyBoard() {
    }

    @Override
    public void checkTestModeCallback(String string) {
        log("checkTestModeCallback---code:" + string);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", string);
        callbackCommonMap("checkTestModeCallback", params);
    }

    /**
     * Always reports an installed version to the caller.
     */
    @Override
    public boolean isInstallVersion() {
        return true;
    }

    /**
     * The analytics event gets the code as a string because pEvents is String-typed, while the
     * game payload keeps it as an int; the game name is onInterstitialShowCallback.
     */
    @Override
    public void showInterstitialResultCallback(int code) {
        log("插屏广告展示回调 onInterstitialShowCallback---result:" + code);
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("code", String.valueOf(code));
        LogCaptureFacade.reportEvent("interstitial_show", pEvents);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        callbackCommonMap("onInterstitialShowCallback", params);
    }

    @Override
    public void showInterstitialCloseCallback() {
        log("插屏广告关闭回调 onInterstitialCloseCallback");
        // Reports the close event with no parameters and sends an empty payload, so the game only
        // learns that the interstitial closed.
        LogCaptureFacade.reportEvent("interstitial_close", null);
        callbackCommonMap("onInterstitialCloseCallback", new HashMap<>());
    }

    /**
     * Renamed for the game as downDataCallBack, with the result string under "value" alongside
     * code and key.
     */
    @Override
    public void serverLoginGetDataCallBack(int code, String key, String result) {
        noRemoveLog("downDataCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", key);
        params.put("value", result);
        callbackCommonMap("downDataCallBack", params);
    }

    /**
     * Renamed as upLoadDataCallBack; note that the result string is sent under "key".
     */
    @Override
    public void serverLoginUploadDataCallBack(int code, String result) {
        noRemoveLog("upLoadDataCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("key", result);
        callbackCommonMap("upLoadDataCallBack", params);
    }

    /**
     * Turns a server login result into the game's generic loginCallback, the same name the direct
     * loginCallback override uses, so the game receives one shape for both login routes.
     */
    @Override
    public void serverLoginResultCallBack(int code, String data) {
        noRemoveLog("serverLoginResultCallBack---type:" + code + " serverCode:" + data);
        HashMap<String, Object> loginCallbackParams = new HashMap<>();
        // Any code other than 1 collapses to 0: 1 stays 1, while 2, 0 or -1 all become 0.
        int loginCode = code == 1 ? 1 : 0;
        // User info is read from AccountLoginFacade at this point rather than taken from the data
        // argument. The data string is only logged.
        String userInfo = AccountLoginFacade.serverLoginGetUserInfoStatic(true);
        loginCallbackParams.put("code", loginCode);
        loginCallbackParams.put("userInfo", userInfo);
        // The combined payload is logged, then mirrored as a login_callback analytics event with
        // string values before the game is notified.
        noRemoveLog("loginCallback:" + loginCallbackParams);
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("code", String.valueOf(loginCode));
        pEvents.put("userInfo", userInfo);
        LogCaptureFacade.reportEvent("login_callback", pEvents);
        callbackCommonMap("loginCallback", loginCallbackParams);
    }

    /**
     * Sends loginOutCallback with a fixed code 1; serverNoUiLoginAccountExitCallBack sends the
     * identical payload, so the game cannot tell the two exits apart.
     */
    @Override
    public void serverLoginStateExitCallBack() {
        noRemoveLog("serverLoginStateExitCallBack - loginOutCallback");
        HashMap<String, Object> loginOutCallbackParams = new HashMap<>();
        loginOutCallbackParams.put("code", 1);
        callbackCommonMap("loginOutCallback", loginOutCallbackParams);
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        noRemoveLog("serverLoginStateInvalidCallBack");
        callbackCommonMap("serverLoginStateInvalidCallBack", new HashMap<>());
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        noRemoveLog("serverLoginUserCenterCloseCallBack");
        callbackCommonMap("serverLoginUserCenterCloseCallBack", new HashMap<>());
    }

    /**
     * Reported to the game as loginOffCallback with code 1, after a login_off_callback analytics
     * event.
     */
    @Override
    public void serverLoginUserOverCallBack() {
        noRemoveLog("serverLoginUserOverCallBack - loginOffCallback");
        LogCaptureFacade.reportEvent("login_off_callback", null);
        HashMap<String, Object> loginOffCallbackParams = new HashMap<>();
        loginOffCallbackParams.put("code", 1);
        callbackCommonMap("loginOffCallback", loginOffCallbackParams);
    }

    /**
     * The string state is parsed and routed through serverLoginResultCallBack, so "1" yields login
     * code 1 and "3" yields 0; a non-numeric state throws NumberFormatException before any
     * callback is sent.
     */
    @Override
    public void serverNoUiLoginCallBack(String code, String data) {
        noRemoveLog("serverNoUiLoginCallBack -- state:" + code + " serverCode:" + data);
        serverLoginResultCallBack(Integer.parseInt(code), data);
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        noRemoveLog("serverNoUiLoginAccountExitCallBack - loginOutCallback");
        HashMap<String, Object> loginOutCallbackParams = new HashMap<>();
        loginOutCallbackParams.put("code", 1);
        callbackCommonMap("loginOutCallback", loginOutCallbackParams);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        noRemoveLog("serverNoUiLoginTokenInvalidCallBack");
        callbackCommonMap("serverNoUiLoginTokenInvalidCallBack", new HashMap<>());
    }

    /**
     * The incoming string is sent under "state", not "code".
     */
    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String code) {
        noRemoveLog("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", code);
        callbackCommonMap("serverNoUiLoginGetUnionCodeCallBack", params);
    }

    /**
     * The argument is forwarded under the key "path".
     */
    @Override
    public void serverFileSelectorCallBack(String mimeType) {
        log("serverFileSelectorCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", mimeType);
        callbackCommonMap("serverFileSelectorCallBack", params);
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        callbackCommonMap("loginAppServerCallback", params);
    }

    /**
     * Success path: reports afterVideo with success "1", then notifies the game with code 0 and
     * the supplied actionTime.
     */
    @Override
    public void afterVideo(int videoFlag, long actionTime) {
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("success", String.valueOf(1));
        pEvents.put("videoFlag", String.valueOf(videoFlag));
        LogCaptureFacade.reportEvent("afterVideo", pEvents);
        afterVideoCallback(videoFlag, 0, actionTime);

    }

    /**
     * Failure path: the same afterVideo event with success "0", then code 1 through the overload
     * without a timestamp.
     */
    @Override
    public void afterVideoFailed(int videoFlag) {
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("success", String.valueOf(0));
        pEvents.put("videoFlag", String.valueOf(videoFlag));
        LogCaptureFacade.reportEvent("afterVideo", pEvents);
        afterVideoCallback(videoFlag, 1);
    }

    /**
     * Returns 0 without acting on the code or app id.
     */
    @Override
    public int launcherMiniGameCallback(int code, String appID) {
        return 0;
    }

    @Override
    public void afterShareApp(int platType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("platType", platType);
        callbackCommonMap("afterShareApp", params);
    }

    @Override
    public void afterComment() {
        log("好评回调了");
        callbackCommonMap("afterComment", new HashMap<>());
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        log("图片相册和拍照获取成功的回调, type:" + type + "result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("result", result);
        callbackCommonMap("showPhotoCameraAuthorizationCallback", params);

    }

    @Override
    public void imagePickCallback(String path) {
        log("图片相册和拍照获取成功的回调, path:" + path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", path);
        callbackCommonMap("imagePickCallback", params);

    }

    @Override
    public void createQRcodeCallback(String path) {
        log("获取二维码的回调, path:" + path);
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", path);
        callbackCommonMap("createQRcodeCallback", params);
    }

    @Override
    public void locationCallback(int result, String observationArea, String province, String city,
            String regions, double longitude, double latitude) {

        log("locationCallback, code:" + result + ",country:" + observationArea + ",state:" + province
                + ",city:" + city + ",subLocality:" + regions + ",lat:" + longitude + ",lng:" + latitude);
        // Each argument goes under a key chosen by the game's naming: the result under code, and
        // the area and place names under country, state, city and subLocality.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("country", observationArea);
        params.put("state", province);
        params.put("city", city);
        params.put("subLocality", regions);
        params.put("lat", longitude);
        params.put("lng", latitude);
        callbackCommonMap("locationCallback", params);
    }

    /**
     * The game name is AdECPMCallBack with a capital A, unlike the Java method name; the game must
     * match that spelling.
     */
    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        log("adECPMCallBack" + ", adzType:" + adzType + " ecpm:" + ecpm);
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", adzType);
        params.put("ecpm", ecpm);
        callbackCommonMap("AdECPMCallBack", params);
    }

    /**
     * The info map is only logged and is not forwarded; the game gets adsShowValue with adzCode
     * and revenue only.
     */
    @Override
    public void adValueCallBack(String plat, double value, HashMap<String, Object> info) {
        log("adValueCallBack" + ", adzCode:" + plat + " revenue:" + value + " gameParam:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzCode", plat);
        params.put("revenue", value);
        callbackCommonMap("adsShowValue", params);
    }

    @Override
    public void locationByIpCallback(String result, String observationArea) {
        log("locationByIpCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("locationByIpCallback", params);

    }

    /**
     * These hongbao callbacks have empty bodies, so none of their results reach the game.
     */
    @Override
    public void hongbaoLoginCallback(int result, String observationArea) {
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int result, String observationArea) {
    }

    @Override
    public void hongbaoGetUserScoreCallback(int result, String observationArea) {
    }

    @Override
    public void hongbaoExchangeScoreCallback(int result, String observationArea) {
    }

    @Override
    public void hongbaoGetUserRuleCallback(int result, String observationArea) {
    }

    /**
     * The copy result is sent under "status".
     */
    @Override
    public void copy2SystemDCIMCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", result);
        callbackCommonMap("copy2SystemDCIMCallback", params);
    }

    /**
     * The two ints are sent as width then height.
     */
    @Override
    public void notifyScreenSizeChanged(int result, int observationArea) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", result);
        params.put("height", observationArea);
        callbackCommonMap("notifyScreenSizeChanged", params);
    }

    @Override
    public void exchangeCodeVerifyCallback(String result, String observationArea) {
        log("exchangeCodeVerifyCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("exchangeCodeVerifyCallback", params);
    }

    /**
     * Forwards the URL under "clickUrl" using the Java method's own name.
     */
    @Override
    public void setWelbeViaUrl(String result) {
        log("setWelbeViaUrl---clickUrl:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("clickUrl", result);
        callbackCommonMap("setWelbeViaUrl", params);
    }

    @Override
    public void exchangeCodeConfirmCallback(String result, String observationArea) {
        log("exchangeCodeConfirmCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("exchangeCodeConfirmCallback", params);
    }

    @Override
    public void redeemGetAllInfoCallback(String result, String observationArea) {
        log("redeemGetAllInfoCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("redeemGetAllInfoCallback", params);
    }

    /**
     * Lifecycle notices carry an empty payload; only the callback name matters.
     */
    @Override
    public void onAppEnterBackground() {
        callbackCommonMap("onAppEnterBackground", new HashMap<>());
    }

    @Override
    public void onAppEnterForeground() {
        callbackCommonMap("onAppEnterForeground", new HashMap<>());
    }

    @Override
    public void redeemVerifyCodeCallback(String result, String observationArea) {
        log("redeemVerifyCodeCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("redeemVerifyCodeCallback", params);
    }

    @Override
    public void redeemOffCodeCallback(String result, String observationArea) {
        log("redeemOffCodeCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("redeemOffCodeCallback", params);
    }

    @Override
    public void setVideoButtonStatus(int videoFlag) {
        log("设置激励视频按钮状态, status:" + videoFlag);
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", videoFlag);
        callbackCommonMap("setVideoButtonStatus", params);
    }

    /**
     * Always reports code 1, with the argument under "value".
     */
    @Override
    public void uattCallBack(String observationArea) {
        log("uattCallBack");
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("code", 1);
        params.put("value", observationArea);
        callbackCommonMap("uattCallBack", params);
    }

    @Override
    public void aigcAskCallback(String questionSource, String responseTime) {
        log("aigcAskCallback---code:" + questionSource + ",msg:" + responseTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", questionSource);
        params.put("msg", responseTime);
        callbackCommonMap("aigcAskCallback", params);
    }

    /**
     * The result must be a JSON object string. It is flattened with jsonToMap and its top-level
     * keys become the payload directly; on a parse failure the error is logged and the game
     * receives nothing.
     */
    @Override
    public void checkThirdSensitiveInfoCallback(String result) {
        log("checkThirdSensitiveInfoCallback---result:" + result);
        try {
            // For example, {"pass":true,"detail":{"n":2}} arrives as a map with pass=true and
            // detail as a nested map {n=2}.
            HashMap<String, Object> params = jsonToMap(new JSONObject(result));
            callbackCommonMap("checkThirdSensitiveInfoCallback", params);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Failed to parse JSON: " + e.getMessage());
        }
    }

    @Override
    public void checkSensitiveWordCallback(String wordStr) {
        log("checkSensitiveWordCallback---word:" + wordStr);
        HashMap<String, Object> params = new HashMap<>();
        params.put("word", wordStr);
        callbackCommonMap("checkSensitiveWordCallback", params);
    }

    @Override
    public void certificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackCommonMap("certificationCallback", params);
    }

    /**
     * The initial capacity of 4 only sizes the map for its two entries; it does not limit them.
     */
    @Override
    public void certificationDialogCallback(int type, int status) {
        log("certificationDialogCallback---type:" + type + " status:" + status);
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("type", type);
        params.put("status", status);
        callbackCommonMap("certificationDialogCallback", params);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackCommonMap("checkCertificationedCallback", params);
    }

    @Override
    @Deprecated
    public void needCertificationCallback(int result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        callbackCommonMap("needCertificationCallback", params);
    }

    /**
     * Only logs a message; the wallpaper result is not forwarded.
     */
    @Override
    public void setWallpaperForResult(boolean result) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onBannerShow() {
        log("onBannerShow");
        HashMap<String, Object> params = new HashMap<>();
        callbackCommonMap("onBannerShow", params);
    }

    @Override
    public void onFeedAdShow() {
        log("onFeedAdShow");
        HashMap<String, Object> params = new HashMap<>();
        callbackCommonMap("onFeedAdShow", params);
    }

    /**
     * Sent to the game as adsClickCallback, with the ad zone type under "adzType".
     */
    @Override
    public void onAdsClick(int iAdzType) {
        log("onAdsClick---adzType: " + iAdzType);
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", iAdzType);
        callbackCommonMap("adsClickCallback", params);
    }

    @Override
    public void redeemGetCodeCallback(String result, String observationArea) {
        log("redeemGetCodeCallback---code:" + result + ",msg:" + observationArea);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        callbackCommonMap("redeemGetCodeCallback", params);
    }

    /**
     * The overload with a user id goes out as loginGetUserDataWithUserIdCallback, so the game sees
     * it separately from loginGetUserDataCallback.
     */
    @Override
    public void loginGetUserDataCallback(int code, String userID, String key, String info) {
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userID + ",key:" + key + ",info:" + info);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userId", userID);
        params.put("key", key);
        params.put("info", info);
        callbackCommonMap("loginGetUserDataWithUserIdCallback", params);
    }

    /**
     * Offer-wall close and reward results are ignored, as is offerWallAdsRewardCallback below.
     */
    @Override
    public void closedOfferWallAdsPageCallback(String result) {
    }

    /**
     * Only logs; GDPR results are not forwarded to the game.
     */
    @Override
    public void showGDPRInAppCallback(int code, int status, String msg) {
        log( "showGDPRInAppCallback, 暂无需求，暂不实现");

    }

    /**
     * The product id is sent as "prodId" and the status as "result".
     */
    @Override
    public void getSubscriptionResultCallBack(String pProductID, int iStatue, String expiresDate) {
        noRemoveLog("getSubscriptionResultCallBack" + ", pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String, Object> params = new HashMap<>();
        params.put("prodId", pProductID);
        params.put("result", iStatue);
        params.put("expiresDate", expiresDate);
        callbackCommonMap("getSubscriptionResultCallBack", params);
    }

    @Override
    public void offerWallAdsRewardCallback(String result, int code) {
    }

    /**
     * Delete sends the file name under "keys"; pull and upload below use "key", so game handlers
     * must read different keys per operation.
     */
    @Override
    public void deleteCloudArchiveCallback(int result, String observationArea, String fileName) {
        log("deleteCloudArchiveCallback");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        params.put("keys", fileName);
        callbackCommonMap("deleteCloudArchiveCallback", params);

    }

    /**
     * Pull is the only cloud-archive callback with a "value" entry, which carries the archive
     * data.
     */
    @Override
    public void pullCloudArchiveCallback(int result, String observationArea, String content, String data) {
        log("pullCloudArchiveCallback");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        params.put("key", content);
        params.put("value", data);
        callbackCommonMap("pullCloudArchiveCallback", params);

    }

    @Override
    public void uploadCloudArchiveCallback(int result, String observationArea, String fileName) {
        log("uploadCloudArchiveCallback");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        params.put("msg", observationArea);
        params.put("key", fileName);
        callbackCommonMap("uploadCloudArchiveCallback", params);

    }

    @Override
    public void cameraAlbumPermissionCallback(boolean hasPermission) {
        log("图片相册和拍照获取成功的回调, permission:" + hasPermission);
        HashMap<String, Object> params = new HashMap<>();
        params.put("permission", hasPermission);
        callbackCommonMap("cameraAlbumPermissionCallback", params);
    }

    @Override
    public void feedbackOverCallback(String result) {
        log("feedbackOverCallback tag:" + result);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("tag", result);
        callbackCommonMap("feedbackOverCallback", params);
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        log("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfo", userInfo);
        callbackCommonMap("gameServiceGetUserInfoCallback", params);
    }

    /**
     * Unlike getQryGivenGiftByPlatCallback, the order list is wrapped in a map under FixOrderList
     * together with a fixed code 0.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> observationArea) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("FixOrderList", observationArea);
        params.put("code", 0);
        callbackCommonMap("getFixOrdersByPlatCallback", params);
    }

    /**
     * Same wrapping under FailedOrderList with code 0.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> observationArea) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("FailedOrderList", observationArea);
        params.put("code", 0);
        callbackCommonMap("getFailedOrdersByPlatCallback", params);
    }

    /**
     * Forwarded as a bare list under the shorter name getQryGivenGiftCallback.
     */
    @Override
    public void getQryGivenGiftByPlatCallback(List<Map<String, String>> observationArea) {
        callbackCommonListMap("getQryGivenGiftCallback", observationArea);
    }

    /**
     * Shares onPayResultCallback with the success and new-order paths; the supplied code is stored
     * under "code" and the third argument under "errorMsg".
     */
    @Override
    public void payFailedCallback(String result, int observationArea, String plat) {
        noRemoveLog("onPayResultCallback" + ", orderId:" + result + ",code:" + observationArea + ",erroMsg:" + plat);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", result);
        if (observationArea != -1) params.put("code", observationArea);
        else params.put("code", -1);

        params.put("errorMsg", plat);
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("orderId", result);
        pEvents.put("errorMsg", plat);
        // The plat_failed analytics event carries the order id and message but not the code.
        LogCaptureFacade.reportEvent("plat_failed", pEvents);
        callbackCommonMap("onPayResultCallback", params);
    }

    /**
     * Sends code 1 with the raw JSON under "ext". productId is added only when the JSON parses and
     * contains that key; otherwise the stack trace is printed and the payload goes out without
     * productId.
     */
    @Override
    public void platSucceedCallback(String orderId, String jsonInfo) {
        noRemoveLog("onPayResultCallback, orderId:" + orderId + ",json:" + jsonInfo + ", code:1");
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("ext", jsonInfo);
        params.put("code", 1);
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            // getString throws JSONException when the key is absent, which falls into the catch
            // below instead of adding an empty product id.
            String productId = jsonObject.getString("productId");
            params.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> pEvents = new HashMap<>();
        pEvents.put("orderId", orderId);
        LogCaptureFacade.reportEvent("plat_success", pEvents);
        callbackCommonMap("onPayResultCallback", params);
    }

    @Override
    public void getRefundProductCallback(List<Map<String, String>> observationArea) {
        callbackCommonListMap("getRefundProductCallback", observationArea);
    }

    /**
     * Forwards the module name and error code under their own names for download failures.
     */
    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        log("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("moduleName", moduleName);
        params.put("errorCode", errorCode);
        callbackCommonMap("downloadGoogleAssetFailCallBack", params);

    }

    /**
     * Sizes are longs and are renamed totalSize and downloadSize.
     */
    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long total_bytes, long downloaded_bytes) {
        log("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("moduleName", moduleName);
        params.put("totalSize", total_bytes);
        params.put("downloadSize", downloaded_bytes);
        callbackCommonMap("downloadGoogleAssetScheduleCallBack", params);
    }

    /**
     * The pack location is sent as "assetPath".
     */
    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPackPath) {
        log("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("moduleName", moduleName);
        params.put("assetPath", assetPackPath);
        callbackCommonMap("downloadGoogleAssetSuccessCallBack", params);
    }

    @Override
    public void uploadGameDataFailCallback(int code, String msg) {
        log("uploadGameDataFailCallback");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        callbackCommonMap("uploadGameDataFailCallback", params);
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        log("uploadGameDataSuccessCallback");
        HashMap<String, Object> params = new HashMap<>();
        callbackCommonMap("uploadGameDataSuccessCallback", params);
    }

    /**
     * The order id goes under "orderID" and the info string under "errorMsg", even on this success
     * path.
     */
    @Override
    public void onExternalPurchaseSuccessCallBack(String result, String info) {
        log("onExternalPurchaseSuccessCallBack");
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("orderID", result);
        params.put("errorMsg", info);
        callbackCommonMap("onExternalPurchaseSuccessCallBack", params);
    }

    /**
     * Sends an empty payload; the small initial capacity has no other effect.
     */
    @Override
    public void gameLogUploadSusCallback() {
        log("gameLogUploadSusCallback");
        HashMap<String, Object> params = new HashMap<>(2);
        callbackCommonMap("gameLogUploadSusCallback", params);
    }

    /**
     * The watch callbacks rename events for the game: this one becomes initWatchConnectCallBack,
     * and the send, receive and file results below use names such as
     * sendMessageToWatchOnSendResultCallBack and receiveDataFromWatchOnFileCallback.
     */
    @Override
    public void initWatchConnect(int state) {
        log( "initWatchConnect");
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", state);
        callbackCommonMap("initWatchConnectCallBack", params);
    }

    @Override
    public void querySendFileToWatchProgress(long progress) {
        log( "querySendFileToWatchProgress");
        HashMap<String, Object> params = new HashMap<>();
        params.put("progress", progress);
        callbackCommonMap("querySendFileToWatchProgress", params);
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int result) {
        log( "sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        callbackCommonMap("sendMessageToWatchOnSendResultCallBack", params);
    }

    /**
     * The connect state is reported as receiveDataFromWatchOnConnectCallback, in the same family
     * as the message and file receive names.
     */
    @Override
    public void receiveMessageConnectStateCallBack(int state) {
        log( "receiveMessageConnectStateCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", state);
        callbackCommonMap("receiveDataFromWatchOnConnectCallback", params);
    }

    @Override
    public void receiveMessageFromWatchCallBack(String msg) {
        log( "receiveMessageFromWatchCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg", msg);
        callbackCommonMap("receiveDataFromWatchOnMessageCallBack", params);
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int result) {
        log( "sendFileToWatchSendResultCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        callbackCommonMap("sendFileToWatchOnSendResultCallBack", params);
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int result) {
        log( "cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", result);
        callbackCommonMap("cancelFileToWatchCancelResultCallBack", params);
    }

    /**
     * The received file's path is sent under "filePath" as receiveDataFromWatchOnFileCallback.
     */
    @Override
    public void receiveFileFromWatchCallBack(String filePath) {
        log( "receiveFileFromWatchCallBack");
        HashMap<String, Object> params = new HashMap<>();
        params.put("filePath", filePath);
        callbackCommonMap("receiveDataFromWatchOnFileCallback", params);
    }

    /**
     * Each ranklist callback forwards code and the raw result string unchanged under its own Java
     * method name.
     */
    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        log( "ranklistAddRankDataCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        callbackCommonMap("ranklistAddRankDataCallback", params);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        log( "ranklistQueryRankCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        callbackCommonMap("ranklistQueryRankCallback", params);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        log( "ranklistQueryRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        callbackCommonMap("ranklistQueryRankListCallback", params);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String result) {
        log( "ranklistQueryUserRankListCallback, code:" + code + ",result:" + result);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        callbackCommonMap("ranklistQueryUserRankListCallback", params);
    }

    /**
     * Returns before logging when no activity is tracked and no game callback receiver is
     * registered, since callbackCommonMap would drop the call then. The incoming map is passed on
     * as the payload itself rather than wrapped.
     */
    @Override
    public void setGameAdsConfig(HashMap<String, Object> map) {
        if (ActivityTracker.getInstance().getTopActivity() == null
                && UserGameHelper.getGameCallbackInterface() == null) return;
        log( " setGameAdsConfig gameAdsConfig " + map);
        // Delivered to the game under the name setAdConfig, not setGameAdsConfig.
        callbackCommonMap("setAdConfig", map);
    }
}
