/*
 * Maps ad network names to internal network ID strings in one static HashMap that is filled once,
 * when the class loads. Several names share an ID so that alternative names resolve alike: fyber,
 * inneractive and dt exchange all give 19, and facebook and meta both give 17.
 */
package app.ads.config;

import java.util.HashMap;

/**
 * 广告网络ID映射配置类
 * 提供广告平台与内部网络ID的映射关系
 */
public class AdNetworkIds {
    /**
     * 网络ID映射表
     * Key: 广告平台名称（小写）
     * Value: 内部网络ID
     */
    public static HashMap<String, String> networkIds;

    static {
        // Keys are stored lowercase and HashMap matching is exact, so a caller must lowercase a
        // name before looking it up; get returns null for any name not listed here.
        networkIds = new HashMap<String, String>();
        networkIds.put("admob", "4");
        networkIds.put("ad manager", "4");
        networkIds.put("amazon", "59");
        networkIds.put("applovin", "8");
        networkIds.put("bidmachine", "69");
        networkIds.put("bigo", "524");
        networkIds.put("chartboost", "29");
        networkIds.put("fyber", "19");
        networkIds.put( "inneractive", "19");
        networkIds.put( "dt exchange", "19");
        networkIds.put("inmobi", "80");
        networkIds.put("ironsource", "18");
        networkIds.put("vungle", "7");
        networkIds.put( "liftoff", "7");
        networkIds.put("line", "522");
        networkIds.put("facebook", "17");
        networkIds.put("meta", "17");
        networkIds.put("mbridge", "15");
        networkIds.put( "mintegral", "15");
        networkIds.put("moloco", "549");
        networkIds.put("mytarget", "33");
        networkIds.put("pangle", "81");
        networkIds.put( "pubmatic", "513");
        networkIds.put( "reklamup", "70");
        networkIds.put( "tradplus", "58");
        networkIds.put( "unity", "6");
        networkIds.put("verve", "50");
        networkIds.put("hybid", "50");   // 兼容HyBid品牌名
        networkIds.put( "yandex", "63");
        networkIds.put("zmaticoo", "542");
    }
}
