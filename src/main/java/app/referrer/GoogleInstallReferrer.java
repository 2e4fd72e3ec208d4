/*
 * Reads the Google Play install referrer once per install and turns it into analytics data.
 * initInstallReferrer runs on an IO worker. It returns early if a saved flag records an earlier
 * success or if BaseActivityHelper.isInstallVersion returns false; otherwise it opens an
 * InstallReferrerClient. On an OK connection, reportInstallReferrer fetches the referrer details,
 * parses the query string into a map, stores an ads media source and a utm_source user property,
 * and sends one tracking event with the UTM fields and timestamps. The ads media source is kept
 * both in memory and in SharedPreferences, so getAdsUtmSource can serve it across launches.
 */
package app.referrer;

import app.appsflyer.NDStatisticHelper;
import app.appsflyer.StatisticHelper2;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;
import com.common.route.installreferrer.InstallReferrerProvider;

import java.util.HashMap;
import java.util.Map;

public class GoogleInstallReferrer implements InstallReferrerProvider {

    private final static String TAG = "GoogleInstallReferrerManager";
    /**
     * Created on the IO worker in initInstallReferrer and read later from the connection callback;
     * stays null until initInstallReferrer gets past its two early returns.
     */
    private InstallReferrerClient referrerClient;
    /**
     * In-memory copy of the ADS_MEDIA_SOURCE_ID preference; null means it has not yet been loaded
     * or saved in this instance.
     */
    private String adsUtmSource;

    /**
     * The null check covers calls made before any client exists; every connection outcome calls
     * this so the service binding is released.
     */
    private void disconnectReferrerClient() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
    }

    /**
     * Splits on & and then on =, keeping only pieces with exactly one key and one value; values
     * are not URL-decoded, and a repeated key keeps its last value. For example,
     * utm_source=google&utm_medium=cpc&flag&x=a=b gives {utm_source=google, utm_medium=cpc},
     * because flag has one part and x=a=b has three. Null or empty input yields an empty map.
     */
    private Map<String, String> parseReferrerUrl(String referrerUrl) {
        Map<String, String> referrerMap = new HashMap<>();
        if (!TextUtils.isEmpty(referrerUrl)) {
            try {
                String[] queryPairs = referrerUrl.split("&");
                for (String item : queryPairs) {
                    String[] keyValue = item.split("=");
                    if (keyValue.length == 2) {
                        referrerMap.put(keyValue[0], keyValue[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return referrerMap;
    }

    /**
     * Must run only after the client reports OK and before it is disconnected, since it reads from
     * referrerClient. Any exception is caught and logged here, so the caller still marks the
     * referrer as fetched even if reading or reporting failed.
     */
    private void reportInstallReferrer() {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrerUrl = response.getInstallReferrer();
            long clickTime = response.getReferrerClickTimestampSeconds();
            long installBeginTime = response.getInstallBeginTimestampSeconds();
            long referrerClickServerTime = response.getReferrerClickTimestampServerSeconds();
            long installBeginServerTime = response.getInstallBeginTimestampServerSeconds();
            String installVersion = response.getInstallVersion();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
            Map<String, String> referrerData = parseReferrerUrl(referrerUrl);

            Logger.LogD(TAG, "referrerUrl = " + referrerUrl);
            Logger.LogD(TAG, "referrerData = " + referrerData);
            Logger.LogD(TAG, "installVersion = " + installVersion);
            Logger.LogD(TAG, "appInstallTime = " + installBeginTime);
            Logger.LogD(TAG, "referrerClickTime = " + clickTime);
            Logger.LogD(TAG, "referrerClickServerTime = " + referrerClickServerTime);
            Logger.LogD(TAG, "installBeginServerTime = " + installBeginServerTime);
            Logger.LogD(TAG, "instantExperienceLaunched = " + instantExperienceLaunched);
            saveAdsMediaSource(referrerData);
            saveUtmSource(referrerData);
            reportReferrerEvent(referrerUrl, clickTime, installBeginTime, referrerClickServerTime, installBeginServerTime, installVersion, instantExperienceLaunched, referrerData);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE(TAG, "getInstallReferrerInfo exception " + e.getMessage());
        }
    }

    private void saveUtmSource(Map<String, String> referrerData) {
        if (referrerData.containsKey("utm_source")) {
            NDStatisticHelper.setUserProp("google_utm_source", referrerData.get("utm_source"));
        }
    }

    /**
     * UTM keys and gclid are copied under a google_ prefix only when present. The device-id and
     * inline-install keys keep their own names and store an empty string when their value is
     * empty. The referrer URL, version, timestamps and instant flag are always added, so the event
     * carries them even when the URL had no parameters.
     */
    private void reportReferrerEvent(String referrerUrl, long clickTime, long installBeginTime, long referrerClickServerTime, long installBeginServerTime, String installVersion, boolean instantExperienceLaunched, Map<String, String> referrerData) {
        HashMap<String, Object> map = new HashMap<>();
        if (referrerData.containsKey("utm_source")) {
            map.put("google_utm_source", referrerData.get("utm_source"));
        }
        if (referrerData.containsKey("utm_medium")) {
            map.put("google_utm_medium", referrerData.get("utm_medium"));
        }
        if (referrerData.containsKey("utm_term")) {
            map.put("google_utm_term", referrerData.get("utm_term"));
        }
        if (referrerData.containsKey("utm_content")) {
            map.put("google_utm_content", referrerData.get("utm_content"));
        }
        if (referrerData.containsKey("utm_campaign")) {
            map.put("google_utm_campaign", referrerData.get("utm_campaign"));
        }
        if (referrerData.containsKey("gclid")) {
            map.put("google_gclid", referrerData.get("gclid"));
        }
        if (referrerData.containsKey("utm_source_package")) {
            map.put("google_utm_source_package", referrerData.get("utm_source_package"));
        }
        if (referrerData.containsKey("utm_source_package_version")) {
            map.put("google_utm_source_package_version", referrerData.get("utm_source_package_version"));
        }

        if (referrerData.containsKey("utm_source_device_id")) {
            map.put("utm_source_device_id", TextUtils.isEmpty(referrerData.get("utm_source_device_id")) ? "" : referrerData.get("utm_source_device_id"));
        }
        if (referrerData.containsKey("utm_source_inline_install")) {
            map.put("utm_source_inline_install", TextUtils.isEmpty(referrerData.get("utm_source_inline_install")) ? "" : referrerData.get("utm_source_inline_install"));
        }
        map.put("google_referrer_url", referrerUrl);
        map.put("google_app_install_time", installBeginTime);
        map.put("google_install_version", installVersion);
        map.put("google_referrer_click_time", clickTime);
        map.put("google_referrer_click_server_time", referrerClickServerTime);
        map.put("google_install_begin_server_time", installBeginServerTime);
        map.put("google_instant_experience_launched", instantExperienceLaunched);
        StatisticHelper2.trackEvent("google_install_referrer", map, 1);
    }

    /**
     * A referrer counts as an ad source only when it carries both utm_source and
     * utm_source_package, and nothing is stored while no current app exists. The stored value is
     * utm_source with a trailing bar, so utm_source=google becomes google|.
     */
    private void saveAdsMediaSource(Map<String, String> referrerData) {
        String utmSource = referrerData.get("utm_source");
        String utmSourcePackage = referrerData.get("utm_source_package");

        //来源于广告渠道
        if (!TextUtils.isEmpty(utmSource) && !TextUtils.isEmpty(utmSourcePackage)) {
            if (null != UserAppHelper.curApp()) {
                String adsMediaSourceId = utmSource + "|";
                adsUtmSource = adsMediaSourceId;
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", adsMediaSourceId);
            }
        }
    }

    @Override
    public String getAdsUtmSource() {
        // Without a current app the preference cannot be read, so an empty string is returned and
        // nothing is cached.
        if (null == UserAppHelper.curApp()) {
            return "";
        }
        // Loads from preferences once; an empty stored value is cached as an empty string and not
        // reread, though saveAdsMediaSource can still replace it.
        if (null == adsUtmSource) {
            adsUtmSource = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ADS_MEDIA_SOURCE_ID", "");
        }
        return adsUtmSource;
    }

    @Override
    public void onEvent(Context context, int type, HashMap<String, Object> kv) {

    }

    @Override
    public void initInstallReferrer() {
        WorkManager.executeOnIo(new NamedRunnable("google_install_referrer") {
            @Override
            protected void execute() {
                // The flag is set only on an OK connection, so any other outcome leaves it false
                // and the whole lookup is retried on the next call.
                boolean installReferrerResult = SharedPreferencesUtil.getInstance().getBoolean("install_referrer_result", false);
                if (installReferrerResult) {
                    Logger.LogD(TAG, "已获取安装来源！");
                    return;
                }
                if (!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
                    Logger.LogD(TAG, "非安装版本，不统计归因来源！");
                    return;
                }
                Logger.LogD(TAG, "开始连接InstallReferrer");
                referrerClient = InstallReferrerClient.newBuilder(UserApp.curApp()).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        Logger.LogD(TAG, "Connect result：" + responseCode);
                        // Every branch ends the connection; FEATURE_NOT_SUPPORTED,
                        // SERVICE_UNAVAILABLE and any other code only log and disconnect, without
                        // setting the flag.
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                reportInstallReferrer();
                                // Set after reportInstallReferrer returns and before
                                // disconnecting, because the report needs the connection still
                                // open.
                                SharedPreferencesUtil.getInstance().setBoolean("install_referrer_result", true);
                                disconnectReferrerClient();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                Logger.LogD(TAG, "Connect result： API not available");
                                disconnectReferrerClient();
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                Logger.LogD(TAG, "Connect result： Connection couldn't be established");
                                disconnectReferrerClient();
                                break;
                            default:
                                disconnectReferrerClient();
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Logger.LogD(TAG, "referrer_service_disconnected");
                    }
                });
                Logger.LogD(TAG, "连接InstallReferrer结束");
            }
        });
    }
}
