/*
 * Supplies the advertising id and caches it in shared preferences under "IDS_INFO_FETCHED_" plus
 * the id name. initGaid first loads the cached value into mGaid. It then fetches the live id from
 * Play services and updates both the cache and the field only when the id differs. getGAID exposes
 * mGaid only while the privacy check allows user-info collection.
 */
package com.common.third.manager;

import app.appsflyer.NDStatisticHelper;

import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.privacy.PrivacyHelper;

import java.io.IOException;

public class GaidProviderImp implements GaidProvider {

    private String mGaid;
    private String TAG = "GaidProviderImp";

    /**
     * Returns null for an empty idName or when nothing is stored; for "gaid" the key read is
     * "IDS_INFO_FETCHED_gaid".
     */
    public static String getStoredGaid(String idName) {
        String storedId = null;
        if (!TextUtils.isEmpty(idName)) {
            String idKey = "IDS_INFO_FETCHED_" + idName;
            storedId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), idKey, null);
        }
        return storedId;
    }

    @Override
    public String getGAID() {
        // The id stays in memory either way; the privacy check at each call only decides whether
        // it is returned.
        if (PrivacyHelper.isUserInfoCollectAllowedNoLog())
            return mGaid;
        return null;
    }

    @Override
    public void initGaid() {
        // Loaded first, so a failed fetch below still leaves the last known id available.
        mGaid = getStoredGaid("gaid");
        try {
            UserAppHelper.LogD(TAG,"开始获取GAID");
            long startTime = System.currentTimeMillis();
            // A blocking call that Play services refuses on the main thread, so initGaid has to
            // run on a background thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UserAppHelper.curApp());
            String gaId = adInfo.getId();
            notifyIdFetchedAndStoredIfNecessary("gaid", gaId);
            NDStatisticHelper.reportInfoIfChanged("gaid",gaId);
            Logger.LogD(TAG,"获取GAID完成，GAID:" + adInfo.getId() +", limitAdTrackingEnabled:" + adInfo.isLimitAdTrackingEnabled() + ",耗时:" + (System.currentTimeMillis() - startTime));
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            UserAppHelper.LogD(TAG,"获取GAID异常");
        }
    }

    public void notifyIdFetchedAndStoredIfNecessary(String idName, String idStringToPost) {
        if (null == idStringToPost || TextUtils.isEmpty(idName))
            return;
        // 缓存策略，只有本次gaid与文件存储不同才更新文件和真正返回gaid
        String idKey = "IDS_INFO_FETCHED_" + idName;
        String storedId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), idKey, null);
        // An empty or different stored value triggers the update; an equal one leaves mGaid as
        // initGaid already loaded it.
        if (TextUtils.isEmpty(storedId) || !storedId.equals(idStringToPost)) {
            Logger.LogD("满足" + idName + "存储条件");
            mGaid = idStringToPost;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), idKey, idStringToPost);
        }
    }
}
