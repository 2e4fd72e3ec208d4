/*
 * Builds subscription-status queries for the pay server and sends them through NetUtil.post,
 * choosing the V2 or V3 endpoint from PayApiSwitch.useV3. V2 sends a QuerySubsRequest bean filled
 * with app, channel, device and OS details and parses the reply as QuerySubsResponse. V3 sends a
 * plain map with app id, package, pay channel, domain group and one entry per queried item, and
 * parses the reply as QuerySubsResponseV3. Both choose the app id the same way, and the raw
 * NetCallback receives whichever bean matches the version used.
 */
package com.common.ad.googlepay;

import android.os.Build;

import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.AppIdUtils;
import com.common.pay.PayManagerCom;
import com.common.pay.PayServerConfig;
import com.common.pay.PayLogger;
import com.google.gson.reflect.TypeToken;

import config.PayApiSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayNetUtil {

    public static void querySubsStatus(List<QuerySubsRequest.QueryItem> queryItems, NetCallback netCallback) {
        // The switch is read on every call, so the same callback can get a different result class
        // depending on the switch.
        if (PayApiSwitch.useV3) {
            querySubsStatusV3(queryItems, netCallback);
        } else {
            querySubsStatusV2(queryItems, netCallback);
        }
    }


    public static void querySubsStatusV2(List<QuerySubsRequest.QueryItem> queryItems, NetCallback netCallback) {
        QuerySubsRequest querySubsRequest = new QuerySubsRequest();
        querySubsRequest.setPkg(UserAppHelper.curApp().getPackageName());
        querySubsRequest.setSpList(queryItems);
        // SDK-type apps send the id from AppIdUtils, and every other app type sends the Umeng app
        // key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            querySubsRequest.setAppId(
                    com.common.common.utils.AppIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            querySubsRequest.setAppId(UserAppHelper.getUmengAppKey());
        }
        querySubsRequest.setGameId(PayServerConfig.getGameId());
        querySubsRequest.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        querySubsRequest.setChnl(UserAppHelper.getAppChannel());
        querySubsRequest.setModel(UserAppHelper.getMode());
        // The SDK level is sent as a string, for example API 33 sends "33".
        querySubsRequest.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
        querySubsRequest.setDeviceId(UserAppHelper.getDeviceId(false));
        querySubsRequest.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        NetUtil.post(querySubsRequest, PayServerConfig.getBaseUrl(),
                "/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {}.getType(),
                netCallback);
    }

    /**
     * V3 builds a loose map instead of a bean; Gson serializes it, and subscribeList becomes a
     * JSON array of objects.
     */
    public static void querySubsStatusV3(List<QuerySubsRequest.QueryItem> queryItems, NetCallback netCallback) {
        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", com.common.common.utils.AppIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("pkg", UserAppHelper.curApp().getPackageName());
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("group", DomainConfigManager.getInstance().getGroup());
        List<Map<String, Object>> subscribeList = new ArrayList<>();
        // queryItems must be non-null here, unlike V2, which stores it as given; an empty list
        // sends an empty subscribeList, and each item's subscriptionId is sent under prodId.
        for (QuerySubsRequest.QueryItem queryItem : queryItems) {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("purchaseToken", queryItem.getPurchaseToken());
            itemMap.put("prodId", queryItem.getSubscriptionId());
            subscribeList.add(itemMap);
        }
        params.put("subscribeList", subscribeList);
        // Logs the plain parameters, since NetUtil logs only the JSON and its encoded form.
        PayLogger.log("PayModule-PayManagerCom", "querySubsStatus params : " + params);
        NetUtil.post(params, PayServerConfig.getBaseUrl(),
                "/PayServer/api/v3/order/querySubscriptions",
                new TypeToken<QuerySubsResponseV3>() {}.getType(),
                netCallback);
    }

}
