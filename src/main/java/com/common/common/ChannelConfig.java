/*
 * Holds static app-wide configuration: a mutable app type and debug flag, plus fixed tables of
 * store package names and channel names. appStoreMarkets and payChannels are parallel arrays of 32
 * entries each, so the market at index i pairs with payChannels[i]. For example, index 7 pairs
 * "com.android.vending" with "google". adChannels and huaweiChannels are standalone lists with no
 * index pairing.
 */
package com.common.common;

/**
 * The arrays are public static final, so their references are fixed, but any caller can still
 * change their elements. Adding, removing or reordering an entry in only one of the two parallel
 * arrays shifts every later pairing.
 */
public class ChannelConfig {
    /**
     * Default app type; as a mutable static, it can be overwritten at runtime and read everywhere.
     */
    public static AppType appType = AppType.C_GAME_APP;
    /**
     * Mutable static flag, false unless set at runtime.
     */
    public static boolean debugMode = false;
    //应用市场包名列表
    public static final String[] appStoreMarkets = {
            "app.aligame.cn",
            "cn.goapk.market",
            "com.baidu.appsearch",
            "com.aspire.mm",
            "com.egame",
            "com.infinit.wostore.ui",
            "com.gionee.aora.market",
            "com.android.vending",
            "com.hiapk.marketpho",
            "com.huawei.appmarket",
            "com.qiyi.video",
            "com.lenovo.leos.appstore",
            "com.letv.app.appstore",
            "com.market2345",
            "com.qihoo.appstore",
            "com.m4399.gamecenter",
            "com.meizu.store",
            "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz",
            "com.oppo.market",
            "com.sec.android.app.samsungapps",
            "com.sogou.androidtool",
            "com.tencent.android.qqdownloader",
            "com.bbk.appstore",
            "com.wandoujia.phoenix2",
            "com.xiaomi.market",
            "com.yingyonghui.market",
            "com.joinme.maindaemon",
            "com.amazon.venezia",
            "com.xmcy.hykb",
            "com.taptap",
            "com.hihonor.appmarket"};

    //渠道名列表，与应用市场包名列表按下标一一对应
    public static final String[] payChannels = {
            "ali",   //阿里应用商店
            "anzhi",   //安智
            "baidu", //百度
            "yidong",   //中国移动
            "tianyi",   //中国电信
            "liantong",   //中国联通
            "jinli",   //金立商城
            "google",   //谷歌
            "anzhuo",  //安卓市场
            "huawei",  //华为
            "iqiyi",   //爱奇艺应用商店
            "lianxiang",   //联想应用商店
            "letv",   //乐视
            "2345",   //2345
            "360",       //360市场
            "4399",    //4399 应用
            "meizu",   //魅族应用商店
            "mumayi",    //木蚂蚁
            "jiuyou",    //九游
            "oppo",    //OPPO
            "samsung",   //三星渠道
            "sougou",   //搜狗应用商店
            "tencent",    //腾讯应用宝
            "vivo",  //VIVO渠道
            "wandoujia",   //豌豆荚
            "xiaomi",  //小米渠道
            "yingyonghui",  //应用汇
            "zte",   //中兴渠道
            "amazon",   //亚马逊渠道
            "hykb",   //好游快爆
            "tap",   //TapTap
            "honor"   //荣耀商城
    };

    //广告渠道列表
    public static final String[] adChannels = {
            "oppo",  //oppo
            "vivo",  //vivo
            "xiaomi",   //小米
            "360",  //360渠道
            "ali",  //阿里
            "9you",  //9you渠道
            "uc",  //UC渠道
            "wandoujia",  //豌豆荚渠道
            "youku", //优酷渠道
            "meizu", //魅族渠道
            "4399",  //4399渠道
            "amazon", // 亚马逊
            "bilibili", // 哔哩哔哩
            "honor",  //荣耀
            "tencent",
            "gdt", //广点通渠道号
            "tencent_pay" //腾讯支付渠道号
    };

    //华为渠道列表
    public static final String[] huaweiChannels = {
            "huawei",  //华为
            "huaweicar",     //华为车机
            "huaweicarbm",   //华为车机BM
            "huaweicy",
            "hwt",
            "hwdt",
            "hwpps",
            "huawei_foreign" //华为海外渠道号
    };
}
