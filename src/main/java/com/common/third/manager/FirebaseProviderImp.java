/*
 * Bridges the app's analytics, messaging and remote-config calls to Firebase. firebaseInit must
 * run first: it creates the FirebaseAnalytics instance that setUserProperty, onEventBundle and
 * onEventMap share, and those calls do nothing until it exists. fireConfigInit creates the
 * remote-config client once and starts a fetch loop that schedules its own next run for the life
 * of the process, guarded by isFetching and throttled by retryCount; getFireConfigValue reads the
 * activated values. fcmInit fetches the messaging token asynchronously and persists it, while the
 * bundle methods only recognise and log incoming FCM data.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.ChannelUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FirebaseProviderImp implements FirebaseProvider, FCMProvider {
    /**
     * Refresh period after a successful fetch or after the retry budget is spent: 30 × 60 × 1000 =
     * 1,800,000 ms.
     */
    public static final long DELAY = 30 * 60 * 1000; // 30min
    public static final long TRY_PERIOD = 5 * 1000; // 失败后5s再试一次
    /**
     * A streak of failures gets this many 5 s retries; the failure after that falls back to DELAY.
     */
    public static final int RETRY_NUM = 10;    //失败重试次数

    private boolean isDeveloperModeModel = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Holds the Boolean result of the last successful fetchAndActivate, which is true when newly
     * fetched values were activated.
     */
    private boolean isSuccess = false;
    /**
     * Set before fetchAndActivate and cleared in its completion listener, so a call made while a
     * request is in flight returns without starting a second one.
     */
    private boolean isFetching = false;

    /**半小时更新一次配置*/
    public long fierbaseInvitationTime = 30 * 60;

    /** 失败重试的次数,10次后无论结果都半小时执行一次	**/
    private int retryCount = 0;

    @Override
    public void firebaseInit(Context context) {
        // Created once; later calls reuse it but still send the user properties and user id again.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        logNoRemove("firebase 初始化完成");
        // Must come after the instance is created above, because setUserProperty returns early
        // while mFirebaseAnalytics is null.
        setUserProperty("channel", ChannelUtil.getInstance().resolveChannel());
        setUserProperty("local", ChannelUtil.getInstance().getRegion());
        String deviceId = DevicesUtils.getDeviceIdSafe();
        // The device id becomes the analytics user id, so events from this install are linked to
        // it.
        mFirebaseAnalytics.setUserId(deviceId);
    }

    @Override
    public void setDMAConsent() {
    }

    /**
     * Fetches the FCM registration token, keeps it and hands it to AppsFlyer's uninstall tracking.
     */
    @Override
    public void fcmInit() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failed task and a successful task with an empty token are treated alike:
                // nothing is stored or forwarded.
                if (!task.isSuccessful() || TextUtils.isEmpty(task.getResult())) {
                    log("FCM token 获取失败: " + task.getException());
                    return;
                }
                String token = task.getResult();
                log("FCM token: " + token);
                // Saved before it is forwarded, so the latest token stays readable from
                // preferences under this key.
                SharedPreferencesUtil.getInstance().setString("StorageFirebaseMessageToken", token);
                AppsFlyerCommon.getInstance().updateServerUninstallToken(token);
            }
        });
    }

    /**
     * A bundle that FCM delivered, as the launch intent of a tapped notification carries it.
     */
    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        return bundle != null && bundle.containsKey("google.message_id");
    }

    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        // A null bundle would throw here, so check it with isValidFCMBundle first.
        log("收到FCM消息 message_id:" + bundle.getString("google.message_id") + " keys:" + bundle.keySet());
    }

    @Override
    public void receiveMessageFromRemoteMessage(Object remoteMessage) {
        log("收到FCM消息:" + remoteMessage);
    }

    /**
     * The character that marks a granted purpose in the consent strings checked by checkUmpResult.
     */
    private char UMP_AGREE_RESULT = '1';

    private boolean getAdUserDataResult(String adUserData) {
        return checkUmpResult(adUserData, new int[]{0, 1, 6, 8, 9}, 10);
    }

    private boolean getAdPersonalizationResult(String adPersonalization) {
        return checkUmpResult(adPersonalization, new int[]{0, 1, 2, 3, 6, 8, 9}, 10);
    }

    private boolean getAdStorageResult(String adStorage) {
        return checkUmpResult(adStorage, new int[]{0, 1}, 2);
    }

    private boolean getAnalyticsStorageResult(String analyticsStorage) {
        return checkUmpResult(analyticsStorage, new int[]{0}, 1);
    }

    /**
     * Reads umpResult one character per position and returns true only if it is at least length
     * long and every listed index holds '1'; null or short strings return false. For example,
     * getAdStorageResult accepts "11" but rejects "10" (index 1 is '0') and "1" (shorter than 2).
     * Each index list passed here stays below its length, so charAt stays in range.
     */
    private boolean checkUmpResult(String umpResult, int[] indexs, int length) {
        if (TextUtils.isEmpty(umpResult) || umpResult.length() < length) {
            return false;
        }
        for (int index : indexs) {
            if (umpResult.charAt(index) != UMP_AGREE_RESULT) {
                return false;
            }
        }
        return true;
    }

    private void log(String str) {
        Logger.LogD("COM-" + "FirebaseProvider", str);
    }

    private void logNoRemove(String str) {
        Logger.noRemoveLogD("COM-" + "FirebaseProvider", str);
    }

    @Override
    public void setUserProperty(String key, String data) {
        if (mFirebaseAnalytics == null)
            return;
        // The stored value under the same key decides the branch. When none exists, the value is
        // reported and stored; otherwise it is reported again and the stored copy is left as it
        // was.
        String isSetUserProperty = SharedPreferencesUtil.getInstance().getString(key, "");
        if (TextUtils.isEmpty(isSetUserProperty)) {
            mFirebaseAnalytics.setUserProperty(key, data);
            SharedPreferencesUtil.getInstance().setString(key, data);
            log("firebase设置用户属性：" + key + " 数据:" + data);
        } else {
            mFirebaseAnalytics.setUserProperty(key, data);
            log("firebase设置用户属性之前本地不存在，预发布临时开放上报" + key + " 数据:" + data);
        }
    }

    @Override
    public void fireConfigInit() {
        Logger.LogD("Fireconfig", "init begin");
        // Only the first call builds the client and starts fetching; later calls just log, so this
        // method starts the fetch loop only once.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(fierbaseInvitationTime)
                            .build();
            if (isDeveloperModeModel) {
                Logger.LogD("Fireconfig", "测试模式生效");
                fierbaseInvitationTime = 0;
            }
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Starts the first fetch; its completion listener schedules each later one.
            fetchRemoteConfigProtected();
        }
        Logger.LogD("Fireconfig", "init end");
    }

    @Override
    public String getFireConfigValue(String key) {
        Logger.LogD("Fireconfig", "getFireConfigValue key:" + key);
        String result = "";
        try {
            // Until fireConfigInit has run there is no client, so every key reads as empty.
            if (mFirebaseRemoteConfig == null){
                return "";
            }
            result = mFirebaseRemoteConfig.getString(key);
            if (TextUtils.isEmpty(result)) {
                result = "";
            } else {
                // One leading '#' is stripped, so a stored "#0123" is returned as "0123".
                if (result.startsWith("#")) {
                    return result.substring(1);
                }
            }
        }catch (Exception e) {
            // Any exception is swallowed and the value read so far is returned, which is "" if
            // getString itself threw.
            e.printStackTrace();
        }
        return result;
    }

    private void fetchRemoteConfigProtected() {
        // Every fetch goes through here, including the delayed ones, so an exception thrown while
        // starting a request is logged instead of reaching the Handler's looper.
        try {
            fetchRemoteConfig();
        } catch (Exception e) {
            Logger.LogD("Fireconfig", "获取参数异常");
        }
    }

    private void fetchRemoteConfig() throws Exception {
        if (isFetching) {
            Logger.LogD("Fireconfig", "正在请求中莫急");
            return;
        }
        isFetching = true;
        Logger.LogD("Fireconfig", "开始请求");
        mFirebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Cleared first in both branches, so the in-flight guard does not reject
                        // the rescheduled call posted below.
                        isFetching = false;
                        if (task.isSuccessful()) {
                            Logger.LogD("Fireconfig", "获取谷歌在线参数成功");
                            retryCount = 0;
                            isSuccess = task.getResult();
                            // Task listeners added without an executor run on the main thread, so
                            // this Handler posts to the main looper; the next fetch comes 30
                            // minutes later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.LogD("Fireconfig", "30分钟再同步");
                                    fetchRemoteConfigProtected();
                                }
                            }, DELAY);// 30分钟刷新一次接口
                            Logger.LogD("Fireconfig", "30分钟再同步");
                        } else {
                            // Trace: failures 1 to 10 each retry after 5 s. The 11th sees
                            // retryCount 11 > RETRY_NUM, so it waits DELAY instead and resets the
                            // counter, and the next streak again gets ten quick retries.
                            retryCount++;
                            if (retryCount <= RETRY_NUM) {
                                Logger.LogD("Fireconfig", "同步失败5秒后重试，重试次数：" + retryCount);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchRemoteConfigProtected();
                                    }
                                }, TRY_PERIOD);
                            } else {
                                Logger.LogD("Fireconfig", "失败重试次数大于10次，重试次数：" + retryCount);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchRemoteConfigProtected();
                                    }
                                }, DELAY);// 30分钟刷新一次接口
                                Logger.LogD("Fireconfig", "30分钟再同步");
                                retryCount = 0;
                            }
                            Logger.LogD("Fireconfig", "获取谷歌在线参数 failed. exception:" + task.getException().toString());
                        }
                    }
                });
    }

    @Override
    public void onEventBundle(String event_id, Bundle bundle) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.logEvent(event_id, bundle);
        log("firebase上报事件event_id：" + event_id + " 数据:" + bundle);
    }

    @Override
    public void onEventMap(String eventId, Map<String, Object> keyValue) {
        Bundle bundle = new Bundle();
        if (keyValue != null) {
            Set<String> set = keyValue.keySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = keyValue.get(key);
                // Only the first underscore is dropped: "_level" becomes "level" and "__x" becomes
                // "_x".
                if (key.startsWith("_")) {
                    key = key.replaceFirst("_", "");
                }
                // Entries with null values are skipped, not reported.
                if (value != null) {
                    // Each boxed numeric or Boolean value keeps its own Bundle type; Strings and
                    // any other object become strings, with "unknow" as the fallback passed to
                    // toStringOr.
                    if (value instanceof Integer) {
                        int valueInt = ConfigValueParser.toInt(value);
                        bundle.putInt(key, valueInt);
                    } else if (value instanceof Long) {
                        long valueLong = ConfigValueParser.toLong(value);
                        bundle.putLong(key, valueLong);
                    }else if (value instanceof Double) {
                        double valueDouble = ConfigValueParser.toDouble(value);
                        bundle.putDouble(key, valueDouble);
                    } else if (value instanceof Float) {
                        float valueFloat = ConfigValueParser.toFloat(value);
                        bundle.putFloat(key, valueFloat);
                    } else if (value instanceof Boolean) {
                        boolean valueBoolean = ConfigValueParser.toBoolean(value);
                        bundle.putBoolean(key, valueBoolean);
                    } else if (value instanceof String) {
                        String valueString = ConfigValueParser.toStringOr(value,"unknow");
                        bundle.putString(key, valueString);
                    } else {
                        bundle.putString(key, ConfigValueParser.toStringOr(value,"unknow"));
                    }
                }
            }
        }
        // Reached even for a null or empty map, so the event is still logged with an empty bundle.
        onEventBundle(eventId, bundle);
    }

}
