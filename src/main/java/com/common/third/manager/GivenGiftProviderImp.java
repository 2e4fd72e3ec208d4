/*
 * Talks to the pay server about gifts granted to this device. getQryGivenGift posts the app and
 * device ids and turns the returned gifts into orderNo/prodId/quantity maps. It caches them in
 * GivenGiftCache and hands them to the callback. upSendGivenGiftResult removes delivered order
 * numbers from that cache and reports them back. Both requests build the same dbtId and deviceId
 * parameters and go to the host chosen by getPayHostBasedOnConfig.
 */
package com.common.third.manager;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.NetUtil;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.UpSendResultOut;
import cache.GivenGiftCache;

public class GivenGiftProviderImp implements GivenGiftProvider {
    private static String QRY_GIVEN_GIFT_PATH = "/PayServer/givenGift/qryGivenGift";
    private static String UP_SEND_GIVEN_GIFT_RESULT_PATH = "/PayServer/givenGift/upSendGivenGiftResult";
    private static String GIVEN_GIFT_KEY = "given_gift";
    private static final String ENABLE_REMOVE_NEW_ORDER_ONLINE = "enable_remove_new_order";
    private static final String ENABLE_REMOVE_NEW_ORDER_LOCAL = "enableRemoveNewOrder";
    private String TAG = "GivenGiftProviderImp";
    /**
     * Becomes true only after a successful response reaches a non-null callback; failures leave it
     * false, so a later call queries again.
     */
    private boolean queryGivenGift = false;

    private String getPayHostBasedOnConfig() {
        // The online parameter is used when it parses; otherwise the local constant is used,
        // defaulting to 0. Only the value 1 selects the first host, and any other value selects
        // the second.
        int enableRemoveNewOrder = ConfigValueParser.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams(ENABLE_REMOVE_NEW_ORDER_ONLINE), ConstantReader.getAdsContantValueInt(ENABLE_REMOVE_NEW_ORDER_LOCAL, 0));
        if (enableRemoveNewOrder == 1) {
            // 屏蔽新订单生效
            return "https://pay-new.example:8640";
        }  else {
            return "https://pay.example:8609";
        }
    }

    @Override
    public void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback) {
        // Querying is on only when the online parameter given_gift parses to exactly 1; a missing
        // or unparsable value counts as 0.
        boolean haveGivenGift = ConfigValueParser.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams(GIVEN_GIFT_KEY),0) == 1;
        Logger.LogD(TAG, "getQryGivenGift: haveGivenGift = " + haveGivenGift + ", queryGivenGift = " + queryGivenGift);
        if(!queryGivenGift && haveGivenGift){
            Map<String, Object> params = new HashMap<>();
            // SDK builds identify themselves with the app id and other builds with the app key;
            // upSendGivenGiftResult makes the same choice.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("dbtId", AppIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                params.put("dbtId", UserAppHelper.getUmengAppKey());
            }
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            NetUtil.post(params, getPayHostBasedOnConfig(), QRY_GIVEN_GIFT_PATH, new TypeToken<PayQryGivenGiftOut>() {}.getType(), new NetCallback<PayQryGivenGiftOut>() {
                @Override
                public void onSuccess(PayQryGivenGiftOut result) {
                    Logger.LogD(TAG, "getQryGivenGift---onSuccess---code:" + result.getCode() + ",msg:" + result.getMsg());
                    List<Map<String, String>> giftList = new ArrayList<>();
                    GivenGiftData giftData = result.getData();
                    if(giftData != null && giftData.getGiftList() != null){
                        for(GivenGift gift : giftData.getGiftList()){
                            Map<String, String> map = new HashMap<>();
                            map.put("orderNo", gift.getId());
                            map.put("prodId", gift.getProdId());
                            // The quantity is sent as text: a gift with prodNum 3 yields "3".
                            map.put("quantity", "" + gift.getProdNum());
                            giftList.add(map);
                        }
                    }
                    // The cache is overwritten even with an empty list, before the callback runs
                    // and even when no callback was passed.
                    GivenGiftCache.saveGifts(giftList);
                    if(getGivenGiftCallback != null) {
                        queryGivenGift = true;
                        Logger.LogD(TAG, "getQryGivenGift result = " + giftList);
                        getGivenGiftCallback.onGivenGiftCallback(giftList);
                    }
                }

                @Override
                public void onFailed(String code, String message) {
                    Logger.LogD(TAG, "getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + message);
                    // Failures and the disabled path below both answer with a new empty list, so
                    // callers cannot tell "no gifts" from "not queried".
                    if(getGivenGiftCallback != null) {
                        getGivenGiftCallback.onGivenGiftCallback(new ArrayList<>());
                    }
                }
            });
        }else{
            if(getGivenGiftCallback != null) {
                getGivenGiftCallback.onGivenGiftCallback(new ArrayList<>());
            }
        }
    }

    @Override
    public void upSendGivenGiftResult(String orderNoArr) {
        Logger.LogD(TAG, "upSendGivenGiftResult: orderNO:" + orderNoArr);
        if(TextUtils.isEmpty(orderNoArr)) {
            Logger.LogE(TAG, "upSendGivenGiftResult: empty orderNo !");
            return;
        }
        // Order numbers leave the local cache before the server is told, so a failed report below
        // does not put them back.
        GivenGiftCache.removeGifts(orderNoArr);

        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", AppIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        List<UpGivenGiftResult> upSendGiftResList = new ArrayList<>();
        // orderNoArr is a comma-separated list: "A1,B2" produces two UpGivenGiftResult entries,
        // with ids A1 and B2.
        String[] orderNos = orderNoArr.split(",");
        for (String orderNo : orderNos) {
            UpGivenGiftResult upGivenGiftResult = new UpGivenGiftResult();
            upGivenGiftResult.setId(orderNo);
            upSendGiftResList.add(upGivenGiftResult);
        }
        params.put("upSendGiftResList", upSendGiftResList);
        NetUtil.post(params, getPayHostBasedOnConfig(), UP_SEND_GIVEN_GIFT_RESULT_PATH, new TypeToken<UpSendResultOut>() {}.getType(), new NetCallback<UpSendResultOut>() {
            // Both outcomes are only logged; nothing is retried.
            @Override
            public void onSuccess(UpSendResultOut result) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onSuccess---code:" + result.getCode() + ",msg:" + result.getMsg());
            }

            @Override
            public void onFailed(String code, String message) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + message);
            }
        });
    }
}
