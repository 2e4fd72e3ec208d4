/*
 * Turns the stored ad-zone configuration JSON into a map of per-zone config objects keyed by zone
 * code, and refreshes shared state on the DAUAdzManager singleton, DAUAdsApp and
 * BiddingReportManager as it goes. loadConfig fetches the raw text and hands it to
 * jsonBeanToConfig. That method first scans every zone to decide whether exploratory mode is on
 * for interstitial and video, then builds one typed config per zone with its waterfall, fallback
 * and bidding lists. Vir-id entries are turned into child configs by
 * setInhouseAdmobMaxChildConfig, which derives a union id and an entry key and files each child
 * config into the manager's maps. adzMap and the vir-id store are reset at the start of each
 * successful parse; a null or unparsable input returns null and leaves manager state untouched.
 */
package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.config.DAUGameAdsConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.config.PriceFilterConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.EncryptSouHelper;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.BidIdsInfo;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.Outlier;
import gson.config.bean.local.SdkOutlierRule;
import gson.config.bean.local.VirIds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析余额配置
 */
public class AdConfigParser {
    /**
     * banner
     */
    public static final String ADS_CODE_BANNER = "BANNER";
    /**
     * Zone codes matched against each zone's zkey in jsonBeanToConfig to choose a subtype;
     * INTERSTITAL8 and VIDEO8 are matched by substring, the rest by exact equality.
     */
    public static final String ADS_CODE_BANNER3 = "BANNER3";
    public static final String ADS_CODE_BANNER2 = "BANNER2";

    public static final String ADS_CODE_SPLASH2 = "SPLASH2";
    public static final String ADS_CODE_INTERSTITAL = "INTERSTITAL";
    public static final String ADS_CODE_INTERSTITAL5 = "INTERSTITAL5";
    public static final String ADS_CODE_INTERSTITAL8 = "INTERSTITAL8";
    public static final String ADS_CODE_VIDEO2 = "VIDEO2";
    public static final String ADS_CODE_VIDEO = "VIDEO";
    public static final String ADS_CODE_VIDEO8 = "VIDEO8";
    public static final String ADS_CODE_VIDEO3 = "VIDEO3";
    public static final String ADS_CODE_NATIVE = "NATIVE";
    public static final String ADS_CODE_NATIVE_OVER = "NATIVE_OVER";
    public static final String ADS_CODE_ICON = "ICON";

    /**
     * 广告位类型
     */
    public static final int ADS_TYPE_BANNER = 0;
    /**
     * Zone type numbers compared with each zone's zoneType; only the banner branch compares
     * against a constant, the other branches use the same numbers as literals.
     */
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;
    public static final int ADS_TYPE_ICON = 7;

    /**
     * Union type that a zone's jhType must equal for the A/B and exploratory checks in
     * jsonBeanToConfig and isBeginExploratory; it starts at 0 as a static int and is read at parse
     * time, so changing it later does not alter configs already built.
     */
    public static int CUSTOM_ADZ_UNION_TYPE;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AdConfigParser instance;

    private AdConfigParser() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AdConfigParser getInstance() {
        if (instance == null) {
            synchronized (AdConfigParser.class) {
                if (instance == null) {
                    instance = new AdConfigParser();
                }
            }
        }
        return instance;
    }

    /**
     * 取比较值的id
     */
    private String getUnionId(String ids) {
        // Returns the first comma-separated token, e.g. "a,b,c" gives "a"; null or empty input
        // gives "". Used by setInhouseAdmobMaxChildConfig for union types other than 5 and 6.
        if (!TextUtils.isEmpty(ids)) {
            String[] split = ids.split(",");
            return split[0];
        }
        return "";
    }

    /**
     * ironsource 取比较值的id
     */
    private String getIrsUnionId(String ids) {
        // Null or empty input yields "", so callers then key on an empty union id.
        if (TextUtils.isEmpty(ids)) {
            return "";
        } else {
            String[] split = ids.split(",");
            if (split == null || split.length == 0) {
                return "";
            }
            String s = split[0];
            // With two or more tokens the last one wins unless it is empty or exactly "1": "x,y"
            // gives "y", "x,1" gives "x", and a lone "x" gives "x". String.split already drops
            // trailing empty tokens, so "x," also gives "x".
            if (split.length < 2) {
                return s;
            } else {
                String s1 = split[split.length - 1];
                if (!TextUtils.isEmpty(s1) && !TextUtils.equals(s1, "1")) {
                    return s1;
                }
                return s;
            }
        }
    }

    /**
     * 返回virasid的key
     */
    public String getVirIdKey(VirIds virIds, DAUAdzBaseConfig dauAdzBaseConfig) {
        // A null or empty location id means the entry cannot be keyed, and
        // setInhouseAdmobMaxChildConfig skips it.
        String locationId = getLocationId(virIds);
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        int platformId = virIds.getPlatformId();

        // Spaces are stripped so the same id written with stray spaces maps to the same key.
        locationId = locationId.replaceAll(" ", "");
        // For these platform ids, or any id whose value divided by 100 equals one of them, the
        // zone type is appended so one location id used under several zone types keeps separate
        // entries, e.g. "abc" in zone type 1 becomes "abc1".
        if (isSpecialPlatform(platformId, 647) || isSpecialPlatform(platformId, 709) || isSpecialPlatform(platformId, 657)
                || isSpecialPlatform(platformId, 658)
                || isSpecialPlatform(platformId, 659)
                || isSpecialPlatform(platformId, 814)
                || isSpecialPlatform(platformId, 355)
        ) {
            //为了解决平台号和areaid不保持一致的情况，以广告位类型加入key，为了区分，设置配置的时候也将区域id加上广告位代码
            return locationId + dauAdzBaseConfig.adzType;
        }

        return locationId;
    }

    /**
     * apn 的location id
     */
    private String getLocationId(VirIds virIds) {
        // Derives the identifying id from the comma-separated virId string; which token is picked
        // depends on the entry's platform id.
        String virId = virIds.getVirId();
        if (TextUtils.isEmpty(virId)) {
            return null;
        }
        int platformId = virIds.getPlatformId();
        // For this group of platforms the first two tokens are both kept, so "p,g,z" becomes
        // "p,g"; fewer than two tokens returns null, which getVirIdKey treats as unusable.
        if (isSpecialPlatform(platformId, 807) || isSpecialPlatform(platformId, 881)
                || isSpecialPlatform(platformId, 144)
                || isSpecialPlatform(platformId, 384)
                || isSpecialPlatform(platformId, 385)) {
            //apn 位置id预加载时peid,groupid
            String[] s = virId.split(",");
            if (s.length < 2) {
                return null;
            } else {
                return s[0] + "," + s[1];
            }
        } else {
            // A virId without a comma is returned unchanged.
            if (virId.contains(",")) {
                String[] s = virId.split(",");
                // A string made only of commas splits to an empty array, giving "".
                if (s == null || s.length == 0) {
                    return "";
                }
                String s1 = s[0];
                if (s.length < 2) {
                    return s1;
                } else {
                    // A first token containing the fixed substring checked here is returned as is,
                    // whatever follows it.
                    if (s1.contains("applovin")) {
                        return s1;
                    }
                    // Otherwise the last token is used when it is non-empty and not "1"; for
                    // platform 814 (or 814xx) a last token of "1" is accepted too, so "a,1" gives
                    // "a" elsewhere but "1" there.
                    String s2 = s[s.length - 1];
                    if (!TextUtils.isEmpty(s2) && (!TextUtils.equals(s2, "1") ||
                            isSpecialPlatform(platformId, 814))) {//admob mediation第二个也生效
                        return s2;
                    }
                    return s1;
                }
            } else {
                return virId;
            }
        }
    }

    /**
     * 配置接口返回的是父配置   接口返回的是当前的配置这里需要加点做区分
     */
    private boolean isSpecialPlatform(int newPlatID, int oriPlatID) {
        // Matches the exact id or an id carrying two extra trailing digits: with oriPlatID 647,
        // both 647 and 64701 match, while 6470 does not because 6470 / 100 is 64.
        return newPlatID == oriPlatID || (newPlatID / 100) == oriPlatID;
    }

    /**
     * Reads the stored config text through AdzConfigManager and delegates all parsing to
     * jsonBeanToConfig; the result is null when that text is missing or unusable.
     */
    public Map<String, DAUAdzBaseConfig> loadConfig(Context context) {
        /**
         * 从本地获取出余额配置
         */
        String configContant = AdzConfigManager.getInstance().getConfigContant(context);
        Map<String, DAUAdzBaseConfig> adzBaseConfigMap = jsonBeanToConfig(configContant);

        // Debug-only summary keyed by zone type; a zone counts as configured when it has any
        // waterfall, fallback or bidding entry or a non-zero union type. Zones sharing a type
        // overwrite each other in this log map, so only the last one per type is printed.
        if (Logger.showLog || UserAppHelper.isDebugVersion()) {
            Map<Integer, String> logMap = new HashMap<>();
            if (adzBaseConfigMap != null) {
                for (Map.Entry<String, DAUAdzBaseConfig> entry : adzBaseConfigMap.entrySet()) {
                    DAUAdzBaseConfig adzConfig = entry.getValue();
                    boolean config = !adzConfig.adPlatDistribConfigs.isEmpty() || !adzConfig.outAdPlatDistribConfigs.isEmpty() ||
                            !adzConfig.bidPlatVirIds.isEmpty() || adzConfig.adzUnionType != 0;

                    logMap.put(adzConfig.adzType, "jhType：" + adzConfig.adzUnionType + "，config：" + config + "\n");
                }
            }


            DAULogger.LogDByDebug(" adzxxx " + logMap);
            DAULogger.LogDByDebug(" adzxxx ver " + DAUAdzManager.getInstance().cfgVer);
        }
        return adzBaseConfigMap;
    }

    public Map<String, DAUAdzBaseConfig> jsonBeanToConfig(String configContant) {
        // Null or empty input returns null before any shared state is touched.
        if (configContant == null || configContant.length() == 0) {
            return null;
        }
        Map<String, DAUAdzBaseConfig> adzBaseConfigMap = new HashMap<String, DAUAdzBaseConfig>();
        Gson gson = new Gson();
        AdzConfig adzConfig = null;
        // Any parse exception is swallowed and leaves adzConfig null; together with the
        // missing-appId check this returns null and keeps the manager's previous values.
        try {
            adzConfig = gson.fromJson(configContant, AdzConfig.class);
        } catch (Exception e) {

        }
        if (adzConfig == null || TextUtils.isEmpty(adzConfig.getAppId())) {
            return null;
        }
        // Passes true only when checkMedia equals 1; any other value passes false.
        EncryptSouHelper.getInstance().setRequestSwitch(adzConfig.getCheckMedia() == 1);
        /**
         * adzconfig 存储在manager中
         */
        DAUAdzManager.getInstance().appId = adzConfig.getAppId();
        DAUAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
        DAUAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
        DAUAdzManager.getInstance().applovinSdkKey = adzConfig.getApplovinSdkKey();

        // The key is persisted only when non-empty, so a config without one leaves an earlier
        // stored value in place.
        if (!TextUtils.isEmpty(adzConfig.getApplovinSdkKey())) {
            SharedPreferencesUtil.getInstance().setString("local_value_name_jh", adzConfig.getApplovinSdkKey());
        }

        DAUAdzManager.getInstance().storeUrl = adzConfig.getStoreUrl();
        DAUAdzManager.getInstance().category = adzConfig.getCategory();
        DAUAdzManager.getInstance().adzTag = adzConfig.getAdzTag();

        // adzMap is rebuilt from the zone tags keyed by rotaId; tags with rotaId 0 are skipped
        // and, for duplicate rotaIds, the later tag replaces the earlier one.
        DAUAdzManager.getInstance().adzMap.clear();
        if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
            for (int j = 0; j < adzConfig.getAdzTag().size(); j++) {
                int rotaId = adzConfig.getAdzTag().get(j).getRotaId();
                if (rotaId != 0) {
                    DAUAdzManager.getInstance().adzMap.put(rotaId, adzConfig.getAdzTag().get(j));
                }
            }
        }
        SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID", DAUAdzManager.getInstance().appId);
        // Cleared before the zone loop because setInhouseAdmobMaxChildConfig repopulates the
        // per-union vir-id maps from this config.
        DAUAdzManager.getInstance().clearVirIds();

        // These flags come from a first pass over all zones because the second pass needs them to
        // decide, per zone, whether child configs are registered; the order of zones in the JSON
        // therefore does not affect them.
        boolean isClarityInterExploratory = false;
        boolean isClarityVideoExploratory = false;
        boolean isAbInter = false;
        boolean isAbVideo = false;
        if (adzConfig.getAdzs() != null) {

            for (Adzs adzs : adzConfig.getAdzs()) {
                // Plain INTERSTITAL counts as A/B when its request rule is 777, 168 or 666 and its
                // jhType equals CUSTOM_ADZ_UNION_TYPE; any code containing INTERSTITAL8 that
                // passes isBeginExploratory turns exploratory mode on. The else-if chain lets one
                // zone set at most one flag, and the video branches follow the same pattern.
                if (TextUtils.equals(adzs.getZkey(), ADS_CODE_INTERSTITAL) && isClusterReqRule(adzs.getReqOpzRule(), true) && adzs.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                    isAbInter = true;
                } else if (adzs.getZkey().contains(ADS_CODE_INTERSTITAL8) && isBeginExploratory(adzs)) {
                    isClarityInterExploratory = true;
                } else if (TextUtils.equals(adzs.getZkey(), ADS_CODE_VIDEO) && isClusterReqRule(adzs.getReqOpzRule(), true) && adzs.getJhType() == CUSTOM_ADZ_UNION_TYPE) {
                     isAbVideo = true;
                }else if (adzs.getZkey().contains(ADS_CODE_VIDEO8) && isBeginExploratory(adzs)) {
                    isClarityVideoExploratory = true;
                }
            }

            // A/B takes precedence: if plain INTERSTITAL qualified, interstitial exploratory mode
            // stays off even when an INTERSTITAL8 zone qualified; the same holds for video.
            if (isAbInter) {
                isClarityInterExploratory = false;
            }
            if(isAbVideo){
                isClarityVideoExploratory = false;
            }

            // Second pass: builds one typed config per zone, fills the shared fields, then the
            // waterfall, fallback and bidding lists, and registers platform ids.
            for (Adzs appAdz : adzConfig.getAdzs()) {
                int zoneType = appAdz.getZoneType();
                String adzCode = appAdz.getZkey();
                DAUAdzBaseConfig dauAdzBaseConfig;
                boolean haveOtherConfig;
                // Banner subtype comes from the zone code: BANNER3 gives 2, BANNER2 gives 1,
                // BANNER gives 0 and any other code 9; only BANNER3 and BANNER2 copy the spacing
                // fields, and only BANNER3 copies banShowInterTime.
                if (zoneType == ADS_TYPE_BANNER) {
                    DAUBannerConfig config = new DAUBannerConfig();
                    if (TextUtils.equals(adzCode, ADS_CODE_BANNER3)) {
                        config.spaceTime = appAdz.getSpaceTime();
                        config.interOtherItst = appAdz.getInterOtherItst();
                        config.banShowInterTime = appAdz.getBanShowInterTime();
                        config.bannerType = 2; // 第3种banner
                    } else if (TextUtils.equals(adzCode, ADS_CODE_BANNER2)) {
                        config.spaceTime = appAdz.getSpaceTime();
                        config.interOtherItst = appAdz.getInterOtherItst();
                        config.bannerType = 1; // 第2种banner
                    } else if (TextUtils.equals(adzCode, ADS_CODE_BANNER)) {
                        config.bannerType = 0; // 第一种banner
                    } else {
                        config.bannerType = 9; // 其它banner
                    }
                    config.closeBtn = appAdz.getCloseBtn();
                    config.banRefreshTime = appAdz.getBanRefreshTime();
                    config.ecpmBannerList = appAdz.getEcpmBanner();
                    config.banCloseTime = appAdz.getBanCloseTime();
                    config.bidTimeOut = appAdz.getBidTime0ut();
                    // Negative advance times are clamped to zero, e.g. -1.5 becomes 0.0.
                    config.bidAdvanceTime = Math.max(appAdz.getBidAdvanceTime(), 0.0);


                    dauAdzBaseConfig = config;
                    haveOtherConfig = true;
                } else if (1 == zoneType) {
                    // haveOtherConfig decides whether this zone's vir-id entries become child
                    // configs. Other interstitial codes always register; with exploratory mode on,
                    // plain INTERSTITAL registers none while INTERSTITAL8 variants do, and with it
                    // off the reverse.
                    DAUInterstitialConfig config = new DAUInterstitialConfig();
                    if (TextUtils.equals(adzCode, ADS_CODE_INTERSTITAL5)) {
                        config.playinters = 3;
                        config.interOtherItst = appAdz.getInterOtherItst();
                        haveOtherConfig = true;
                    } else if (TextUtils.equals(adzCode, "INTERSTITAL4")) {
                        config.playinters = 2;
                        config.interOtherItst = appAdz.getInterOtherItst();
                        haveOtherConfig = true;
                    } else if (
                            TextUtils.equals(adzCode, "INTERSTITAL2") ||
                                    TextUtils.equals(adzCode, "INTERSTITAL3")
                    ) {
                        config.playinters = 1; // 第2种插屏
                        haveOtherConfig = true;
                    } else if (TextUtils.equals(adzCode, ADS_CODE_INTERSTITAL)) {
                        config.playinters = 0; // 第一种玩法
                        if (isClarityInterExploratory) {
                            haveOtherConfig = false;
                        } else {
                            haveOtherConfig = true;
                        }
                    } else if (!TextUtils.isEmpty(adzCode) && adzCode.contains(ADS_CODE_INTERSTITAL8)) {
                        config.playinters = 8;
                        haveOtherConfig = isClarityInterExploratory;
                        config.groupType = appAdz.getGroupType();
                        config.floorPrice = appAdz.getFloorPrice();
                        config.reqinter = appAdz.getReqInter();
                        config.retryTimes = appAdz.getRetryTimes();
                    } else {
                        config.playinters = 9;
                        haveOtherConfig = true;
                    }
                    config.countDown = appAdz.getCountDown();
                    config.reqInterTime = appAdz.getReqInterTime();
                    config.bidTimeOut = appAdz.getBidTime0ut();
                    //启动延迟请求配置
                    parsingDelayRequestConfig(appAdz, config, gson);

                    dauAdzBaseConfig = config;
                } else if (2 == zoneType) {
                    DAUSplashConfig config = new DAUSplashConfig();
                    config.skipBtn = appAdz.getSplaClickSkip();
                    config.showMaxTime = appAdz.getSplaMaxShowTm();
                    // hotsplash is 1 for SPLASH2, 0 for SPLASH and 9 for any other splash code.
                    if (TextUtils.equals(adzCode, ADS_CODE_SPLASH2)) {
                        config.hotsplash = 1;
                    } else if (TextUtils.equals(adzCode, "SPLASH")) {
                        config.hotsplash = 0;
                    } else {
                        config.hotsplash = 9;
                    }
                    dauAdzBaseConfig = config;
                    haveOtherConfig = true;
                } else if (3 == zoneType) { //原生插屏
                    // NATIVE_OVER gets its own config type; every other native code becomes a
                    // game-ads config, whose callback parameters are filled only when the zone's
                    // jhType is 1.
                    if (TextUtils.equals(adzCode, ADS_CODE_NATIVE_OVER)) {
                        dauAdzBaseConfig = new DAUNativeOverConfig();
                    } else {
                        DAUGameAdsConfig config = new DAUGameAdsConfig();
                        dauAdzBaseConfig = config;
                        if (appAdz.getJhType() == 1) {
                            //DAUGameAdsConfig需要解析配置的JsonObject
                            parsingCallBackGameParams(appAdz, config, adzConfig.getAdmobAppid());
                        }
                    }
                    haveOtherConfig = true;
                } else if (4 == zoneType) {
                    // Video mirrors the interstitial logic: VIDEO4, VIDEO3, VIDEO2 and VIDEO map
                    // to videotype 3, 2, 1 and 0, codes containing VIDEO8 to 8 and others to 9,
                    // and haveOtherConfig for VIDEO and VIDEO8 follows the video exploratory flag.
                    DAUVideoConfig config = new DAUVideoConfig();
                    config.closeBtn = appAdz.getCloseBtn();
                    config.reqInterTime = appAdz.getReqInterTime();
                    if (TextUtils.equals(adzCode, "VIDEO4")) {
                        config.videotype = 3;
                        haveOtherConfig = true;
                    } else if (TextUtils.equals(adzCode, ADS_CODE_VIDEO3)) {
                        config.videotype = 2;
                        haveOtherConfig = true;
                    } else if (TextUtils.equals(adzCode, ADS_CODE_VIDEO2)) {
                        config.videotype = 1;
                        haveOtherConfig = true;
                    } else if (TextUtils.equals(adzCode, ADS_CODE_VIDEO)) {
                        config.videotype = 0;
                        if (isClarityVideoExploratory) {
                            haveOtherConfig = false;
                        } else {
                            haveOtherConfig = true;
                        }
                    } else if (!TextUtils.isEmpty(adzCode) && adzCode.contains(ADS_CODE_VIDEO8)) {
                        config.videotype = 8;
                        haveOtherConfig = isClarityVideoExploratory;
                        config.groupType = appAdz.getGroupType();
                        config.floorPrice = appAdz.getFloorPrice();
                        config.reqinter = appAdz.getReqInter();
                        config.retryTimes = appAdz.getRetryTimes();
                    } else {
                        config.videotype = 9;
                        haveOtherConfig = true;
                    }
                    config.bidTimeOut = appAdz.getBidTime0ut();
                    dauAdzBaseConfig = config;
                } else if (7 == zoneType) {//icon
                    DAUIconConfig config = new DAUIconConfig();
                    dauAdzBaseConfig = config;
                    haveOtherConfig = true;
                } else {
                    // Zone types outside 0, 1, 2, 3, 4 and 7 still get a base config, with
                    // child-config registration enabled.
                    dauAdzBaseConfig = new DAUAdzBaseConfig();
                    haveOtherConfig = true;
                }


                /**
                 * 余额基本配置
                 */
                dauAdzBaseConfig.adzType = appAdz.getZoneType();
                // Shared fields copied onto every config whatever its subtype; getDauChildConfig
                // copies several of them into each child config, so they must be set before any
                // child config is built below.
                dauAdzBaseConfig.adzCode = appAdz.getZkey();
                dauAdzBaseConfig.adzId = appAdz.getAdzId();
                dauAdzBaseConfig.adzUnionType = appAdz.getJhType();
                dauAdzBaseConfig.adzUnionIdVals = appAdz.getJhId();
                dauAdzBaseConfig.adzRefreshVer = appAdz.getAdzVer();
                dauAdzBaseConfig.adSize = appAdz.getZoneSize();
                dauAdzBaseConfig.acceptType = appAdz.getAcceptType();
                dauAdzBaseConfig.skipOutTime = appAdz.getRotaTimeout();
                dauAdzBaseConfig.reqOutTime = appAdz.getReqTimeout();

                dauAdzBaseConfig.spaceTime = appAdz.getSpaceTime();
                dauAdzBaseConfig.delayTime = appAdz.getDelayTime();
                dauAdzBaseConfig.dayDelayTime = appAdz.getDayDelayTime();
                dauAdzBaseConfig.reqOpzRule = appAdz.getReqOpzRule();
                dauAdzBaseConfig.admobPlatVirIds = appAdz.getVirIds();
                dauAdzBaseConfig.priority = appAdz.getPriority();
                dauAdzBaseConfig.timesLimit = appAdz.getTimesLimit();

                dauAdzBaseConfig.setId = appAdz.getSetId();
                dauAdzBaseConfig.flowGroupId = appAdz.getFlowGroupId();
                dauAdzBaseConfig.rotaId = appAdz.getRotaId();
                dauAdzBaseConfig.adzReserved = appAdz.getAdzReserved();
                dauAdzBaseConfig.setReserved = appAdz.getSetReserved();
                dauAdzBaseConfig.flowGroupReserved = appAdz.getFlowGroupReserved();
                dauAdzBaseConfig.rotaReserved = appAdz.getRotaReserved();
                dauAdzBaseConfig.customReqTiming = appAdz.getCustomReqTiming();
                dauAdzBaseConfig.admobMediationAutoInit = appAdz.getAdmobMediationAutoInit();
                dauAdzBaseConfig.showOutTime = appAdz.getShowOutTime();

                //自定义渠道异常值规则
                parsingPriceConfig(appAdz, dauAdzBaseConfig, gson);

                //解析自定义参数
                parsingCustomParams(appAdz, dauAdzBaseConfig, gson);

                // Per-user limits are read only when a user-value group exists; a missing
                // ecpmLevels list is then replaced with an empty one so the field is not null.
                if (appAdz.getUserValueGroup() != null) {
                    dauAdzBaseConfig.timeLimit = appAdz.getUserValueGroup().getTimeLimit();
                    dauAdzBaseConfig.timesShow = appAdz.getUserValueGroup().getTimesLimit();
                    dauAdzBaseConfig.resetPeriod = appAdz.getUserValueGroup().getResetPeriod();
                    List<String> ecpmLevels = appAdz.getUserValueGroup().getEcpmLevels();
                    if (ecpmLevels == null) {
                        ecpmLevels = new ArrayList<>();
                    }
                    dauAdzBaseConfig.ecpmLevels = ecpmLevels;
                }

                // Zone-level vir ids use a platform id derived from the union type: 1 becomes 108,
                // 3 becomes 760, 5 becomes 734, 6 becomes 744 and anything else 0.
                // getJhTypeByPlatId maps these back to 1, 3, 5 and 6, while 0 maps to -1, so for
                // other union types entries go only into the per-union map.
                List<VirIds> virIdsList = dauAdzBaseConfig.admobPlatVirIds;
                if (virIdsList != null) {
                    int platId;
                    if (dauAdzBaseConfig.adzUnionType == 1) {
                        platId = 108;
                    } else if (dauAdzBaseConfig.adzUnionType == 3) {
                        platId = 760;
                    } else if (dauAdzBaseConfig.adzUnionType == 5) {
                        platId = 734;
                    } else if (dauAdzBaseConfig.adzUnionType == 6) {
                        platId = 744;
                    } else {
                        platId = 0;
                    }
                    if (haveOtherConfig) {
                        //将admob mediation的配置放入manager内
                        setInhouseAdmobMaxChildConfig(dauAdzBaseConfig, virIdsList, platId, dauAdzBaseConfig.adzUnionIdVals);
                    }
                }

                List<DAUAdPlatDistribConfig> platDistribConfigs = new ArrayList<>();
                List<DAUAdPlatDistribConfig> outPlatDistribConfigs = new ArrayList<>();
                // Entries are bucketed by priority: the outer loop walks priorities 1 to 198 and
                // picks matching entries, so the lists end up sorted ascending, ties keep input
                // order, and entries with priority 0, below 0 or from 199 up are dropped. This
                // costs 198 passes over the entry list.
                if (appAdz.getIdsInfo() != null) {
                    for (int i = 1; i < 199; i++) {
                        for (IdsInfo idsInfo : appAdz.getIdsInfo()) {
                            if (idsInfo.getPriority() != i) {
                                continue;
                            }

                            DAUAdPlatDistribConfig platDistribConfig = new DAUAdPlatDistribConfig();
                            platDistribConfig.platId = idsInfo.getPlatformId();
                            // Platform 521, or any id whose value divided by 100 is 521, marks the
                            // zone as having offline ads.
                            if (platDistribConfig.platId == 521 || platDistribConfig.platId / 100 == 521) {
                                dauAdzBaseConfig.hasOfflineAds = true;
                            }
                            platDistribConfig.adzPlat = idsInfo.getAdzPlat();
                            platDistribConfig.adIdVals = idsInfo.getIdVals();
                            platDistribConfig.priority = idsInfo.getPriority();
                            platDistribConfig.percent = idsInfo.getPercent();
                            platDistribConfig.groupId = idsInfo.getGroupId();

                            platDistribConfig.reqInter = idsInfo.getReqInter();
                            platDistribConfig.banShowTime = idsInfo.getBanShowTime();
                            platDistribConfig.vSplaShowTm = idsInfo.getvSplaShowTm();
                            platDistribConfig.timesLimit = idsInfo.getTimesLimit();
                            platDistribConfig.clickAreaLegal = idsInfo.getClickAreaLegal();
                            platDistribConfig.doublePop = idsInfo.getDoublePop();
                            platDistribConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
                            platDistribConfig.clsbtnSize = idsInfo.getClsBtnSize();
                            platDistribConfig.ensure = idsInfo.getEnsure();
                            platDistribConfig.floorBidGroup = idsInfo.getFloorBidGroup();
                            platDistribConfig.initBidGroup = idsInfo.getInitBidGroup();
                            platDistribConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();
                            platDistribConfig.retryTimes = idsInfo.getRetryTimes();
                            platDistribConfig.admobPlatVirIds = idsInfo.getVirIds();
                            platDistribConfig.price = idsInfo.getPrice();
                            platDistribConfig.rate = idsInfo.getRate();
                            platDistribConfig.currency = idsInfo.getCurrency();
                            platDistribConfig.closeAutoRetry = idsInfo.getCloseAutoRetry();
                            // ensure 0 goes to the normal list and 1 to the fallback list; any
                            // other value lands in neither, although the entry's vir ids are still
                            // registered below.
                            if (platDistribConfig.ensure == 0) {//插入正常的list中
                                platDistribConfigs.add(platDistribConfig);
                            } else if (platDistribConfig.ensure == 1) {//插入保底的list中
                                outPlatDistribConfigs.add(platDistribConfig);
                            }

                            // Set after insertion, which still takes effect because the list holds
                            // this same object.
                            platDistribConfig.rotaTimeout = idsInfo.getRotaTimeout();
                            platDistribConfig.showOutTime = idsInfo.getShowTimeOut();

                            List<VirIds> fbVirIdsList = platDistribConfig.admobPlatVirIds;
                            // Per-entry vir ids are registered under the entry's own platform id
                            // and id string, not the zone's.
                            if (fbVirIdsList != null && haveOtherConfig) {
                                setInhouseAdmobMaxChildConfig(dauAdzBaseConfig, fbVirIdsList, platDistribConfig.platId, platDistribConfig.adIdVals);
                            }
                        }
                    }
                }
                // Both lists pass through the test-platform filter before being stored, so the
                // registration loops further down see the filtered lists.
                AdsTestUtils.getInstance().filterWfTestPlat(platDistribConfigs);
                AdsTestUtils.getInstance().filterWfTestPlat(outPlatDistribConfigs);
                dauAdzBaseConfig.adPlatDistribConfigs = platDistribConfigs;

                dauAdzBaseConfig.bidTimeOut = appAdz.getBidTime0ut();
                List<DAUBiddingConfig> biddingConfigs = new ArrayList<>();
                if (appAdz.getBidIdsInfos() != null) {
                    for (BidIdsInfo bidIdsInfo : appAdz.getBidIdsInfos()) {
                        // Each bidding entry copies its own fields and takes the zone type from
                        // the zone config; entries without vir ids skip the registration step but
                        // are still kept.
                        DAUBiddingConfig biddingConfig = new DAUBiddingConfig();
                        biddingConfig.platformId = bidIdsInfo.getPlatformId();
                        biddingConfig.adzPlat = bidIdsInfo.getAdzPlat();
                        biddingConfig.reqInter = bidIdsInfo.getReqInter();
                        biddingConfig.adIdVals = bidIdsInfo.getIdVals();
                        biddingConfig.adzType = dauAdzBaseConfig.adzType;
                        biddingConfig.rate = bidIdsInfo.getRate();
                        biddingConfig.floorPrice = bidIdsInfo.getFloorPrice();
                        /**
                         * Admob mediation配置
                         */
                        biddingConfig.platVirIds = bidIdsInfo.getVirIds();
                        biddingConfig.showTimeOut = bidIdsInfo.getShowTimeOut();
                        biddingConfig.timesLimit = bidIdsInfo.getTimesLimit();

                        biddingConfig.openRtb = bidIdsInfo.getOpenRtb();
                        biddingConfig.materialType = bidIdsInfo.getMaterialType();
                        biddingConfig.platType = bidIdsInfo.getPlatType();
                        biddingConfig.sharePercent = bidIdsInfo.getSharePercent();
                        biddingConfig.closeAutoRetry = bidIdsInfo.getCloseAutoRetry();
                        List<VirIds> platVirIds = biddingConfig.platVirIds;
                        if (platVirIds != null) {
                            int platformId = biddingConfig.platformId;
                            // Ids above 10000 carry two extra digits and are reduced, e.g. 85901
                            // becomes 859; ids at or below 10000 stay as they are.
                            int pPlatId = platformId;
                            if (pPlatId > 10000) {
                                pPlatId = platformId / 100;
                            }

                            // For these three parent ids the vir ids become child configs, passing
                            // the unreduced platformId since getJhTypeByPlatId reduces it itself;
                            // any other parent id goes to BiddingReportManager with the reduced
                            // id. Both happen only when haveOtherConfig is true.
                            if (
                                    pPlatId == 859 ||//max
                                            pPlatId == 235 ||//ironsource
                                            pPlatId == 284 //tradplus
                            ) {
                                if (haveOtherConfig) {
                                    setInhouseAdmobMaxChildConfig(dauAdzBaseConfig, platVirIds, platformId, biddingConfig.adIdVals);
                                }
                            } else {
                                if (haveOtherConfig) {
                                    BiddingReportManager.getInstance().addPartnerPlat(biddingConfig.platVirIds, dauAdzBaseConfig, pPlatId);
                                }
                            }
                        }
                        biddingConfigs.add(biddingConfig);
                    }
                }
                // Bidding entries pass through their own test-platform filter before being stored.
                AdsTestUtils.getInstance().filterBidTestPlat(biddingConfigs);
                dauAdzBaseConfig.bidPlatVirIds = biddingConfigs;

                dauAdzBaseConfig.outAdPlatDistribConfigs = outPlatDistribConfigs;
                // Keyed by zone code: a later zone with the same code replaces the earlier one in
                // the map, but the child configs and platform registrations made for the earlier
                // one stay in place.
                adzBaseConfigMap.put(appAdz.getZkey(), dauAdzBaseConfig);


                //Add CfgApp
                for (DAUAdPlatDistribConfig para : dauAdzBaseConfig.adPlatDistribConfigs) {
                    DAUAdsApp.getInstance().setConfigPlatIdApp(para.platId, para.adIdVals, dauAdzBaseConfig);
                }

                for (DAUAdPlatDistribConfig para : dauAdzBaseConfig.outAdPlatDistribConfigs) {
                    DAUAdsApp.getInstance().setConfigPlatIdApp(para.platId, para.adIdVals, dauAdzBaseConfig);
                }

                for (DAUBiddingConfig para : dauAdzBaseConfig.bidPlatVirIds) {
                    DAUAdsApp.getInstance().setConfigPlatIdApp(para.platformId, para.adIdVals, dauAdzBaseConfig);
                }
            }
        } else {
            // With no zones both flags are off and an empty map, not null, is returned.
            isClarityVideoExploratory = false;
            isClarityInterExploratory = false;
        }
        // The flags reach the manager only here, after every zone has been built.
        DAUAdzManager.getInstance().setBeginIntExploratory(isClarityInterExploratory);
        DAUAdzManager.getInstance().setBeginVideoExploratory(isClarityVideoExploratory);
        return adzBaseConfigMap;
    }

    /**
     * 解析自定义参数
     */
    private void parsingCustomParams(Adzs appAdz, DAUAdzBaseConfig dauAdzBaseConfig, Gson gson) {
        // Custom parameters are a JSON object of string pairs; each backslash-quote pair in the
        // raw text is replaced by a single backslash before parsing.
        String customParam = appAdz.getCustomParam();
        if (!TextUtils.isEmpty(customParam)) {
            customParam = customParam.replace("\\\"", "\\");
            final Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            try {
                // Parsed pairs are merged into customParams, overwriting equal keys; a parse
                // failure is swallowed and leaves the map unchanged.
                HashMap<String, String> priceMap = gson.fromJson(customParam, type);
                dauAdzBaseConfig.customParams.putAll(priceMap);
            } catch (Exception e) {

            }
        }

    }

    /**
     * 解析延迟请求配置
     */
    private void parsingDelayRequestConfig(Adzs appAdz, DAUInterstitialConfig config, Gson gson) {
        // Delay-request settings are a JSON array of objects; after the same backslash-quote
        // replacement they are appended to delayRequestConfig, and a parse failure is only logged.
        String delayReqConfig = appAdz.getDelayReqConfig();
        if (!TextUtils.isEmpty(delayReqConfig)) {
            delayReqConfig = delayReqConfig.replace("\\\"", "\\");
            final Type type = new TypeToken<List<HashMap<String, Object>>>() {
            }.getType();
            try {
                List<HashMap<String, Object>> delayReqConfigList = gson.fromJson(delayReqConfig, type);
                config.delayRequestConfig.addAll(delayReqConfigList);
            } catch (Exception e) {
                DAULogger.LogE("parsingCustomParams error " + e.getMessage());
            }
        }
    }


    /**
     * 是否启动探索准入
     */
    private boolean isBeginExploratory(Adzs adzs) {
        // Exploratory admission needs request rule 888, groupType 1, jhType equal to
        // CUSTOM_ADZ_UNION_TYPE and at least one waterfall or bidding entry; any failed condition
        // returns false.
        if (adzs.getReqOpzRule() != 888) {
            return false;
        } else if (adzs.getGroupType() != 1) {
            return false;
        } else if (adzs.getJhType() != CUSTOM_ADZ_UNION_TYPE) {
            return false;
        } else return (adzs.getBidIdsInfos() != null && !adzs.getBidIdsInfos().isEmpty()) || (adzs.getIdsInfo() != null && !adzs.getIdsInfo().isEmpty());
    }


    /**
     * 解析gane类型聚合需要的jsonobject参数
     * 只解析规定好key, 并存放到一个Map中, 待使用的地方自行判断
     */
    private void parsingCallBackGameParams(Adzs appAdz, DAUGameAdsConfig dauGameAdsConfig, String appId) {
        // splashTime falls back to 30 and pid and appid to "" when ConfigValueParser cannot use
        // the given values.
        dauGameAdsConfig.callBackGameParams.put("splashTime", ConfigValueParser.parseIntOrDefault(appAdz.getSpaceTime(), 30));
        dauGameAdsConfig.callBackGameParams.put("pid", ConfigValueParser.parseStringOrDefault(appAdz.getJhId(), ""));
        dauGameAdsConfig.callBackGameParams.put("appid", ConfigValueParser.parseStringOrDefault(appId, ""));

        // isClick is read from the fourth field only when timesLimit has exactly four
        // comma-separated fields, e.g. "5,10,60,1" gives 1; any other field count stores 0.
        String[] split = appAdz.getTimesLimit().split(",");
        if (split != null && split.length == 4) {
            dauGameAdsConfig.callBackGameParams.put("isClick", ConfigValueParser.parseIntOrDefault(split[3], 0));// 是否需要点击 1-需要
        } else {
            dauGameAdsConfig.callBackGameParams.put("isClick", 0);
        }
    }

    /**
     * 自定义渠道异常值规则解析
     */
    private void parsingPriceConfig(Adzs appAdz, DAUAdzBaseConfig dauAdzBaseConfig, Gson gson) {
        // Each entry maps a key to a JSON rule; the same key is used for the resulting filter in
        // priceFilterMap.
        HashMap<String, String> cusuacRprice = appAdz.getOutlierRuleMap();
        for (String operator : cusuacRprice.keySet()) {
            String priceConfig = cusuacRprice.get(operator);
            // Empty rules are skipped and unparsable ones ignored, so no filter is stored for that
            // key.
            if (TextUtils.isEmpty(priceConfig)) {
                continue;
            }
            priceConfig = priceConfig.replace("\\\"", "\\");
            SdkOutlierRule sdkOutlierRule = null;
            try {
                sdkOutlierRule = gson.fromJson(priceConfig, SdkOutlierRule.class);
            } catch (Exception e) {
            }

            if (sdkOutlierRule != null) {
                List<Outlier> outlierList = sdkOutlierRule.getOutlierList();
                PriceFilterConfig filterConfig = new PriceFilterConfig();
                filterConfig.setRate(sdkOutlierRule.getRate());

                // Operator 1 sets the maximum price from the value, e.g. "25.5" gives 25.5;
                // operator 7 appends each comma-separated value to the invalid-price list, e.g.
                // "0,0.01" adds "0" and "0.01"; other operators are ignored.
                for (Outlier outlier : outlierList) {
                    switch (outlier.getOperator()) {
                        case 1:
                            filterConfig.setMaxPrice(Double.parseDouble(outlier.getValue()));
                            break;

                        case 7:
                            String[] invalidPrices = outlier.getValue().split(",");
                            filterConfig.getInvalidPrice().addAll(Arrays.asList(invalidPrices));
                            break;
                    }
                }
                // A filter is stored even when no operator matched, then carrying only the rate.
                dauAdzBaseConfig.priceFilterMap.put(operator, filterConfig);
            }
        }
    }

    /**
     * 判读聚合还是竞价
     */
    public boolean isClusterReqRule(int reqRule, boolean isFromAdz) {
        // 777 and 168 always count as cluster requests; when called from zone parsing, 666 counts
        // as well. For example 666 returns true with isFromAdz true and false otherwise.
        boolean isClusterReq = false;
        if (reqRule == 777 || reqRule == 168) {
            isClusterReq = true;
        }
        if (isFromAdz) {
            if (!isClusterReq && reqRule != 666) {
                return false;
            }
            return true;
        }
        return isClusterReq;
    }


    /**
     * inhouse admob mediation / max / ironsource / tradplus 配置解析
     */
    private void setInhouseAdmobMaxChildConfig(DAUAdzBaseConfig dauAdzBaseConfig, List<VirIds> ids, int pPlatId, String adIds) {
        // The union type derived from the parent platform id picks both the union-id rule and the
        // type-specific manager map that receives the child configs.
        int jhType = getJhTypeByPlatId(pPlatId);

        String unionId;
        // Types 5 and 6 take the last usable token of the id string, the others the first: for
        // "u1,u2", type 5 gives "u2" and type 1 gives "u1".
        if (jhType == 5 || jhType == 6) {
            unionId = getIrsUnionId(adIds);
        } else {
            unionId = getUnionId(adIds);
        }

        // Child configs of all zones sharing a union id land in one map, created and stored on the
        // manager on first use.
        Map<String, DAUAdmobChildConfig> virIds = DAUAdzManager.getInstance().getVirIds(unionId);
        if (virIds == null) {
            virIds = new HashMap<>();
            DAUAdzManager.getInstance().putVirIds(unionId, virIds);
        }
        for (VirIds vir : ids) {
            String key = getVirIdKey(vir, dauAdzBaseConfig);
            // Entries without a usable key are skipped.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            DAUAdmobChildConfig dauAdmobChildConfig = getDauChildConfig(dauAdzBaseConfig, pPlatId, vir);
            // A later entry with the same key overwrites the earlier one, in this union map and in
            // the type-specific maps below.
            virIds.put(key, dauAdmobChildConfig);
            //admob/max/ironsource需要单独处理
            if (jhType == 1) {
                DAUAdzManager.getInstance().admobChildConfigs.put(key, dauAdmobChildConfig);
            } else if (jhType == 3) {

                DAUAdzManager.getInstance().maxChildConfigs.put(key, dauAdmobChildConfig);
            } else if (jhType == 5) {
                DAUAdzManager.getInstance().ironsourceChildConfigs.put(key, dauAdmobChildConfig);
            } else if (jhType == 6) {
                DAUAdzManager.getInstance().tradplusChildConfigs.put(key, dauAdmobChildConfig);
                // For type 6, an entry whose own platform id is 760 or 760xx also gets a second
                // child config with platformId 805, stored under the key plus "805" in both maps.
                if (isSpecialPlatform(vir.getPlatformId(), 760)) {
                    DAUAdmobChildConfig dauChildConfig = getDauChildConfig(dauAdzBaseConfig, pPlatId, vir);
                    dauChildConfig.platformId = 805;
                    virIds.put(key + "805", dauChildConfig);
                    DAUAdzManager.getInstance().tradplusChildConfigs.put(key + "805", dauChildConfig);
                }
            }
            // amazonIds keeps the virId of the last entry whose platform id is 820 or 820xx.
            if (vir.getPlatformId() == 820 || vir.getPlatformId() / 100 == 820) {
                dauAdzBaseConfig.amazonIds = vir.getVirId();
            }
        }
    }


    /**
     * Builds a fresh child config from zone-level fields and one vir-id entry; a null virId
     * becomes "", and playinters is copied only for interstitial configs, staying at its default
     * otherwise.
     */
    @NonNull
    public DAUAdmobChildConfig getDauChildConfig(DAUAdzBaseConfig dauAdzBaseConfig, int pPlatId, VirIds vir) {
        DAUAdmobChildConfig dauAdmobChildConfig = new DAUAdmobChildConfig();
        dauAdmobChildConfig.virId = vir.getVirId() != null ? vir.getVirId() : "";
        dauAdmobChildConfig.adzId = dauAdzBaseConfig.adzId;
        dauAdmobChildConfig.adzType = dauAdzBaseConfig.adzType;
        dauAdmobChildConfig.adzCode = dauAdzBaseConfig.adzCode;
        dauAdmobChildConfig.adzUnionType = dauAdzBaseConfig.adzUnionType;
        dauAdmobChildConfig.timesLimit = dauAdzBaseConfig.timesLimit;

        dauAdmobChildConfig.platformId = vir.getPlatformId();
        dauAdmobChildConfig.pPlatId = pPlatId;
        dauAdmobChildConfig.adzPlat = vir.getAdzPlat();
        dauAdmobChildConfig.bidding = vir.getBidding();

        dauAdmobChildConfig.setId = dauAdzBaseConfig.setId;
        dauAdmobChildConfig.flowGroupId = dauAdzBaseConfig.flowGroupId;
        dauAdmobChildConfig.rotaId = dauAdzBaseConfig.rotaId;
        dauAdmobChildConfig.adzReserved = dauAdzBaseConfig.adzReserved;
        dauAdmobChildConfig.setReserved = dauAdzBaseConfig.setReserved;
        dauAdmobChildConfig.flowGroupReserved = dauAdzBaseConfig.flowGroupReserved;
        dauAdmobChildConfig.rotaReserved = dauAdzBaseConfig.rotaReserved;

        dauAdmobChildConfig.showTimeOut = vir.getShowTimeOut();
        if (dauAdzBaseConfig instanceof DAUInterstitialConfig) {
            dauAdmobChildConfig.playinters = ((DAUInterstitialConfig) dauAdzBaseConfig).playinters;
        }
        return dauAdmobChildConfig;
    }

    /**
     * 根据管理接口的platformId 返回当前聚合类型
     */
    private int getJhTypeByPlatId(int platId) {
        // Only ids above 10000 are divided by 100, so 10801 becomes 108 and maps to 1, while 1080
        // stays 1080 and returns -1; unlike isSpecialPlatform, shorter ids are never reduced.
        if (platId > 10000) {
            platId = platId / 100;
        }
        switch (platId) {
            case 108:   //admob mediation 108
                return 1;
            case 859:   //max 859
            case 760:   //inhouseMax 760
                return 3;
            case 734:   //ironsource
            case 235:   //inhouse ironsource
                return 5;
            case 744:   //tradplus
            case 284:   //inhouse tradplus
                return 6;
            default:
                break;
        }
        return -1;
    }

}
