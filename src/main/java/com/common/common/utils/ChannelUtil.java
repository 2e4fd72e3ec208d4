/*
 * Works out which distribution channel, channel index, ad test id and region this install belongs
 * to, and stores them in shared preferences so later calls and later launches get the same answer.
 * The source is a manifest meta-data string under channelKey. A value containing '|' lists several
 * channels, with or without 'name:weight' pairs, and resolveChannel draws one at random, may add
 * an A/B suffix, and stores the name, index and ad test id through saveChannel. Readers such as
 * getChannelId, getAdChannelId, getAbChannelId and getChannelIdAzb read those stored values, and
 * some of them run the resolution first when nothing is stored. Many getters cache their value in
 * a field on first use, so all access goes through the getInstance singleton. init replaces the
 * context and, in builds with logging on, can force a channel or region through marker files.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.ChannelConfig;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * <p>Title: ChannelUtil</p>
 * <p>Description: 渠道工具类</p>
 */
public class ChannelUtil {

    /**
     * Private so that getInstance hands out the only instance. For SDK-type apps the channel,
     * channel2, id and ad id keys switch to their DBT_ names. The keys are static, so the switch
     * holds for every later meta-data lookup and preference read or write.
     */
    private ChannelUtil() {
        // The app context until init() hands one in; the preference reads and writes need one.
        context = UserAppHelper.curApp();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            channelKey = "DBT_CHANNEL";
            channel2Key = "DBT_CHANNEL2";
            channelIdKey = "DBT_CHANNEL_ID";
            channelAdIdKey = "DBT_CHANNEL_AD_ID";
        }
    }

    private static final Pattern CHANNEL_RATIO_PATTERN = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");
    /**
     * Cached manifest channel string. getChannelMeta looks it up again for as long as it stays
     * empty, so an empty string here means it has not been found yet.
     */
    @Nullable
    private String channelMeta = "";
    /**
     * Text form of the stored channel index. It stays null until getAbChannelId or
     * refreshChannelIds fills it.
     */
    private String channelIdStr;
    /**
     * Text form of the AZB id derived in refreshChannelIds. It stays null until first read.
     */
    private String channelIdAzb;
    /**
     * Key of the channel name, used both for the manifest meta-data and for the stored preference.
     */
    private static String channelKey = "UMENG_CHANNEL";
    /**
     * Cache for getChannel2Meta. Only a non-empty value is reused.
     */
    private String channelCache = "";
    /**
     * Region fixed by getCountry on first call and persisted under ND_CHNL_COUNTRY.
     */
    private String country;
    /**
     * Region forced by init from a marker file. When set, getRegion returns it before any stored
     * or computed value.
     */
    private String localRegion;
    /**
     * Preference key of the channel index: the position of the drawn channel in the manifest list,
     * or -1 for a single channel.
     */
    private static String channelIdKey = "UMENG_CHANNEL_ID";
    private String publishLocal = "";
    /**
     * Preference key of the ad test id: 0 or 1 when the channel took part in the A/B draw, -1 when
     * it did not.
     */
    private static String channelAdIdKey = "UMENG_CHANNEL_AD_ID";
    /**
     * Channel forced by init from a marker file. resolveChannel returns it before anything else
     * and never writes it to preferences.
     */
    private String matchedChannel;
    // 存储匹配的渠道索引值
    private int matchedIndex = -1;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ChannelUtil instance;
    private Context context;
    /**
     * Group fixed on first call to getGroup and persisted under ND_CHNL_GROUP.
     */
    private String group;
    /**
     * Manifest group value. It is cached even when empty, so it is looked up only once.
     */
    private String groupMeta;
    private static String channelGroupKey = "CHANNEL_GROUP";
    /**
     * First manifest channel name, fixed on first call to getFlag and persisted under
     * ND_CHNL_FLAG.
     */
    private String flag;
    /**
     * Key of the second-level channel, used both in meta-data and in preferences.
     */
    private static String channel2Key = "DBT_CHANNEL2";

    /**
     * Lazy creation with double-checked locking: the lock is taken only while instance is still
     * null, and the second check stops two threads from each building one.
     */
    public static ChannelUtil getInstance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the A/B arm only while ad A/B testing is on: a trailing '1' becomes '9', otherwise '9'
     * is appended. For example 'abc1' becomes 'abc9' and 'abc' becomes 'abc9'. With testing off
     * the name comes back unchanged.
     */
    private String applyAbSuffix(String channel) {
        if (BaseActivityHelper.isAdsABTest()) {
            if (channel.endsWith("1")) {
                channel = channel.substring(0, channel.length() - 1) + "9";
            } else {
                channel = channel + "9";
            }
        }
        return channel;
    }

    /**
     * Derives the AZB id from the stored channel index and ad test id. It runs resolveChannel
     * first when no ad test id is stored, so the stored values exist before they are read.
     */
    private void refreshChannelIds() {
        int channelId = ChannelUtil.getInstance().getChannelId();
        int adChannelId = ChannelUtil.getInstance().getAdChannelId();
        // -1 means no ad test id is stored yet, or getAdChannelId reports a non-install build. In
        // that case resolution runs, which writes the values, and both ids are read again.
        if (adChannelId == -1) {
            ChannelUtil.getInstance().resolveChannel();
            channelId = ChannelUtil.getInstance().getChannelId();
            adChannelId = ChannelUtil.getInstance().getAdChannelId();
        }
        int azb = 0;
        // An index above 0 is used as the AZB id as is. Index 0 or -1 gives 9 only when the ad
        // test id is 1, otherwise 0. For example index 2 gives 2, index 0 with ad id 1 gives 9,
        // and a single channel (-1) with ad id 0 gives 0.
        if (channelId == 0 || channelId == -1) {
            if (adChannelId == 1) {
                azb = 9;
            }
        } else {
            azb = channelId;
        }
        // Both values are cached in fields and persisted, so getAbChannelId and getChannelIdAzb
        // skip this work on later calls and later launches.
        channelIdAzb = azb + "";
        channelIdStr = channelId + "";
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AZB", azb);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "ND_CHNL_AB", channelId);
    }

    /**
     * Reads the channel2 meta-data entry. While the cache is empty the lookup is repeated on every
     * call. A failed lookup, such as one on a null meta-data bundle, is printed and leaves the
     * cache unchanged.
     */
    public String getChannel2Meta() {
        if (TextUtils.isEmpty(channelCache)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                channelCache = ConfigValueParser.parseString(appInfo.metaData.get(channel2Key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelCache;
    }

    /**
     * Preferences win over the manifest. A non-empty manifest value is copied into preferences, so
     * later calls and later launches take the first branch.
     */
    public String getChannel2() {
        // 1. 从本地配置（sharedPreferences）中实时读取
        String channelId = SharedPreferencesUtil.getInstance().getString(context, channel2Key, "");
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }

        // 2. 如果渠道ID为空，尝试去Gradle配置中读取
        try {
            channelId = getChannel2Meta();
            Logger.LogD("COM-ChannelUtil", "getAppChannel2---channel2:" + channelId);
            if (!TextUtils.isEmpty(channelId)) {
                SharedPreferencesUtil.getInstance().setString(context, channel2Key, channelId);
                return channelId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.LogD("COM-ChannelUtil", "二级渠道(dbt_channel2)为空");
        // Returns an empty string, not null, when neither source has a value.
        return "";
    }

    /**
     * Returns the channel index as text. It checks the field cache first, then ND_CHNL_AB, and
     * otherwise runs refreshChannelIds. -9999 is the marker for nothing stored.
     */
    public String getAbChannelId() {
        if (channelIdStr == null) {
            int channelId = SharedPreferencesUtil.getInstance()
                    .getInt(UserAppHelper.curApp(), "ND_CHNL_AB", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                channelIdStr = channelId + "";
            }
        }
        return channelIdStr;
    }

    /**
     * Caches by null rather than by emptiness, so after the first call, even one that ends empty,
     * the manifest is not read again. A failed lookup also leaves an empty string.
     */
    public String getChannelGroupMeta() {
        if (groupMeta == null) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                groupMeta = ConfigValueParser.parseString(appInfo.metaData.get(channelGroupKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groupMeta == null) {
                groupMeta = "";
            }
        }
        return groupMeta;
    }

    /**
     * Raw manifest channel value, for example 'a|b' or 'a:3|b:1'. It is cached only once it is
     * non-empty, so a missing entry is looked up on every call.
     */
    public String getChannelMeta() {
        if (TextUtils.isEmpty(channelMeta)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                channelMeta = ConfigValueParser.parseString(appInfo.metaData.get(channelKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelMeta;
    }

    // nd国家区域，随机好之后存入spf
    public String getCountry() {
        // The region is fixed on first use. The order is: field, then ND_CHNL_COUNTRY, then
        // getRegion, whose answer is stored so that later launches keep it.
        if (country == null) {
            country = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                    "ND_CHNL_COUNTRY", null);
            if (country == null) {
                country = ChannelUtil.getInstance().getRegion();
                SharedPreferencesUtil.getInstance()
                        .setString(UserAppHelper.curApp(), "ND_CHNL_COUNTRY", country);
            }
        }
        return country;
    }

    /**
     * Does nothing while there is no context.
     */
    public void setChannelId(int channelId) {
        if (null != context) {
            // Only the stored index changes; the name and ad test id keep their stored values. An
            // index forced by init still takes priority in getChannelId.
            SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
            Logger.LogD("外部设置渠道ID为:" + channelId);
        }
    }

    /**
     * Exact string match of the display name from getChannelName against the three platform names.
     */
    public boolean isPlatformChannel() {
        String name = getChannelName();
        return Channel.GOOGLE.equals(name)
                || Channel.SAMSUNG.equals(name)
                || Channel.AMAZON.equals(name);
    }

    /**
     * Builds a display name from the manifest value rather than from the resolved channel. It
     * takes the first '|' entry, drops any weight after ':', and appends '-' plus the region when
     * the name contains 'google' or the channelEndWithLocal constant is on. For example
     * 'google:3|other:1' with region 'us' gives 'google-us'. Any failure returns the empty string.
     */
    public String getChannelName() {
        String name = "";
        try {
            String metaData = getChannelMeta();
            if (metaData != null && !metaData.isEmpty()) {
                String[] multiChannels = metaData.split("\\|");
                name = multiChannels[0];
                if (name.contains(":")) {
                    name = name.substring(0, name.indexOf(":"));
                }
                boolean addLocal = ConstantReader.getAdsContantValueBool("channelEndWithLocal", false);
                if (name.contains("google") // 谷歌渠道，都增加后缀
                        || addLocal) { //配置上有特殊要求
                    name = name + "-" + getRegion();
                }
            } else {
                Logger.LogD("COM-ChannelUtil", "友盟渠道为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取AZB渠道id
     */
    public String getChannelIdAzb() {
        // Same three-step lookup as getAbChannelId, but for the AZB id under ND_CHNL_AZB. One
        // refresh fills both caches.
        if (channelIdAzb == null) {
            int channelId = SharedPreferencesUtil.getInstance()
                    .getInt(UserAppHelper.curApp(), "ND_CHNL_AZB", -9999);
            if (-9999 == channelId) {
                refreshChannelIds();
            } else {
                channelIdAzb = channelId + "";
            }
        }
        return channelIdAzb;
    }

    /**
     * Applies the same google/channelEndWithLocal region suffix as getChannelName, then stores the
     * name, index and ad test id under the current keys. The suffixed name is returned, so callers
     * hand out exactly what was stored.
     */
    public String saveChannel(String curChannel, int channelId, int adChannelId) {
        boolean addLocal = ConstantReader.getAdsContantValueBool("channelEndWithLocal", false);
        if (curChannel.contains("google") || addLocal) { // 谷歌渠道，都增加后缀
            curChannel = curChannel + "-" + getRegion();
        }
        SharedPreferencesUtil.getInstance().setString(context, channelKey, curChannel);
        SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelId);
        SharedPreferencesUtil.getInstance().setInt(context, channelAdIdKey, adChannelId);
        Logger.LogD("COM-ChannelUtil", "渠道" +
                ",channel=" + curChannel + ", channel id = " + channelId + ", 广告渠道 id = "
                + adChannelId);
        return curChannel;
    }

    /**
     * 解析和获取渠道
     */
    public String resolveChannel() {
        // A channel forced by init comes before everything else.
        if (!TextUtils.isEmpty(matchedChannel)) {
            return matchedChannel;
        }
        // 1. 从本地配置（sharedPreferences）中实时读取
        String channel = SharedPreferencesUtil.getInstance().getString(context, channelKey, "");
        // Once a channel is stored it is returned as is, so the random draw below is not repeated
        // after its result has been saved.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // 2. 如果渠道为空，尝试去Gradle配置中读取
        try {
            channel = getChannelMeta();
            if (TextUtils.isEmpty(channel)) {
                Logger.LogE("COM-ChannelUtil", "渠道(channel)为空");
                return "";
            } else if (channel.contains("|") && !channel.contains(":")) {
                Logger.LogD("COM-ChannelUtil", "多渠道。没有比例" + channel);
                String[] channels = channel.split("\\|");
                int startIndex = 0;
                int endIndex = channels.length - 1;
                int c = CommonUtil.getRandom(startIndex, endIndex);
                String curChannel = channels[c];
                if (c == 0) { // 首个渠道参与ab测试
                    // testTag doubles as the stored ad test id: 0 keeps the name, 1 passes it
                    // through applyAbSuffix.
                    int testTag = CommonUtil.getRandom(0, 1);
                    if (testTag == 0) { // 保留测试字串
                        channel = saveChannel(curChannel, c, testTag);
                    } else { // 追加测试尾号
                        channel = saveChannel(applyAbSuffix(curChannel), c, testTag);
                    }
                } else { // 非首个渠道，不会参与ab测试
                    channel = saveChannel(curChannel, c, -1);
                }
                return channel;
            } else if (channel.contains("|") && channel.contains(":")) {
                Logger.LogD("COM-ChannelUtil", "多渠道。有比例：" + channel);
                ArrayList<ChannelUtil.ChannelRange> channelRanges = new ArrayList<>();
                String[] channels = channel.split("\\|");
                int c = 0;
                int totalSize = 0;
                for (String s : channels) {
                    String name = s.split(":")[0];
                    // An entry without ':' or with a non-integer weight throws here. The catch
                    // below then shows a toast and the method returns empty.
                    int size = Integer.parseInt(s.split(":")[1]);
                    totalSize += size;
                    channelRanges.add(new ChannelUtil.ChannelRange(c, size, name));
                    c++;
                }
                // With a total of 0 every slice bound would be NaN and no entry could match, so
                // the configuration is rejected instead.
                if (totalSize == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }
                double random = Math.random();
                Logger.LogD("COM-ChannelUtil", "渠道随机数：" + random);
                int cur = 0;
                for (int m = 0; m < channelRanges.size(); m++) {
                    ChannelUtil.ChannelRange channelRange = channelRanges.get(m);
                    channelRange.setRangeStart((double) cur / (totalSize * 1.0));
                    cur += channelRange.getWeight();
                    channelRange.setRangeEnd((double) cur / (totalSize * 1.0));
                    // cur > 0 skips leading zero-weight entries, whose slices are empty. At a
                    // shared boundary the earlier entry wins, because the loop returns on its
                    // first match.
                    if (cur > 0 && random >= channelRange.getRangeStart() && random <= channelRange.getRangeEnd()) {
                        Logger.LogD("COM-ChannelUtil", "渠道随机数匹配到的区间：" + channelRange.getRangeStart() + "到" + channelRange.getRangeEnd());
                        int channelId = channelRange.getIndex();
                        Logger.LogD("COM-ChannelUtil", "渠道随机数匹配到的id：" + channelId);
                        String curChannel = channelRange.getChannelName();
                        Logger.LogD("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + curChannel);
                        if (channelId == 0) { // 首个渠道参与广告ab测试
                            int testTag = CommonUtil.getRandom(0, 1);
                            if (testTag == 0) { // 保留测试字串
                                channel = saveChannel(curChannel, channelId, testTag);
                            } else { // 追加测试尾号
                                channel = saveChannel(applyAbSuffix(curChannel), channelId, testTag);
                            }
                        } else { // 非首个渠道，不会参与ab测试
                            channel = saveChannel(curChannel, channelId, -1);
                        }
                        return channel;
                    }
                }
            } else {
                // Single channel: the stored index is -1 and the ad A/B draw always runs.
                Logger.LogD("COM-ChannelUtil", "只有单一渠道：" + channel);
                int adChannelId = CommonUtil.getRandom(0, 1);
                if (adChannelId == 0) {
                    channel = saveChannel(channel, -1, adChannelId);
                } else {
                    channel = saveChannel(applyAbSuffix(channel), -1, adChannelId);
                }
                return channel;
            }
        } catch (Exception e) {
            Logger.LogD("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ToastUtils.getInstance().showToastOnUiThread(context, "渠道读取异常:" + e.getMessage(), true);
        }
        // 未能成功解出渠道，返回空
        return "";
    }

    // 渠道比例区间，按权重随机选择渠道
    static class ChannelRange {
        /**
         * The range bounds start at 0 and are set by resolveChannel as it walks the list in order,
         * because each start depends on the weights before it.
         */
        public ChannelRange(int index, int weight, String name) {
            this.index = index;
            this.weight = weight;
            this.channelName = name;
        }

        private int index; // 在所有渠道中的序号
        private int weight; // 渠道占比数字
        private double rangeStart; // 在所有渠道中的区间始值
        private double rangeEnd; // 在所有渠道中的区间结尾
        private String channelName; // 渠道名称

        public double getRangeStart() {
            return rangeStart;
        }

        public int getWeight() {
            return weight;
        }

        public void setRangeEnd(double rangeEnd) {
            this.rangeEnd = rangeEnd;
        }

        public void setRangeStart(double rangeStart) {
            this.rangeStart = rangeStart;
        }

        public int getIndex() {
            return index;
        }

        public double getRangeEnd() {
            return rangeEnd;
        }

        public String getChannelName() {
            return channelName;
        }

    }

    /**
     * Reads the PUBLISH_LOCAL meta-data. It is looked up again while empty. init reads it as
     * comma-separated 'x:y' entries and uses the part after ':'.
     */
    public String getPublishLocal() {
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                ApplicationInfo appInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                publishLocal = ConfigValueParser.parseString(appInfo.metaData.get("PUBLISH_LOCAL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    public String getFlag() {
        // Fixed on first call to the first manifest channel name, then kept under ND_CHNL_FLAG so
        // it survives later manifest changes.
        if (flag == null) {
            flag = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "ND_CHNL_FLAG", null);
            if (flag == null) {
                flag = ChannelUtil.getInstance().getFirstChannel();
                SharedPreferencesUtil.getInstance()
                        .setString(UserAppHelper.curApp(), "ND_CHNL_FLAG", flag);
            }
        }
        return flag;
    }

    public int getChannelId() {
        // 模拟测试模式下使用选中的渠道。
        if (matchedIndex != -1) {
            return matchedIndex;
        }
        int defaultId = -1;
        try {
            // Returns the stored index, or -1 when nothing is stored.
            defaultId = SharedPreferencesUtil.getInstance().getInt(context, channelIdKey,
                    defaultId);
            return defaultId;
        } catch (Exception e) {
            Logger.LogE("获取渠道ID出错:" + e.getMessage());
        }
        // Reached only when the int read throws. The value is then read as a string and parsed,
        // with -1 as the fallback.
        try {
            String pidstr = SharedPreferencesUtil.getInstance().getString(context, channelIdKey,
                    defaultId + "");
            defaultId = ConfigValueParser.parseInt(pidstr, defaultId);
        } catch (Exception e) {
            Logger.LogE("获取渠道ID出错2:" + e.getMessage());
        }
        return defaultId;
    }

    /**
     * 获取区域名称
     */
    public String getRegion() {
        // 模拟测试模式下使用选中的地区。
        if (!TextUtils.isEmpty(localRegion)) {
            return localRegion;
        }
        String curRegion = SharedPreferencesUtil.getInstance().getString(context, "APPLocal", "");
        if (!TextUtils.isEmpty(curRegion)) {
            Logger.LogD("COM-ChannelUtil", "SP地区:" + curRegion);
            return curRegion;
        } else {
            String cpuInfo = DevicesUtils.getDeviceCpuInfo(context);
            String mss = LocaleUtils.getInstance().getLanguage(context);
            String pizone = DevicesUtils.getTimeZoneName(context);
            // Table of 'suffix:region' pairs. The PublishLocal ads constant replaces it when it
            // contains at least one ':'.
            String pstr = "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw";
            String publishLocal = ConstantReader.getAdsContantValueString("PublishLocal",
                    "cn:cn,jp:ja,us:us,hk:tw,tw:tw,mo:tw");
            if (publishLocal != null && publishLocal.length() != 0 && publishLocal.contains(":")) {
                pstr = publishLocal;// 动态配置覆盖
            }
            // Only cpuInfo decides the region; the language and time zone are only logged.
            Logger.LogD("COM-ChannelUtil", "语言:" + mss + ",时区:" + pizone + ",当前地区:" + cpuInfo + ", 所有地区:" + pstr);
            String[] lstr = pstr.split(",");
            String reFlag = "ot";
            if (lstr != null && lstr.length > 0) {
                for (String xstr : lstr) {
                    String[] kvstr = xstr.split(":");
                    if (kvstr.length == 2) {
                        // Every pair is checked and the last one whose key ends cpuInfo wins. With
                        // no match the result stays 'ot'. For example, with the default table a
                        // cpuInfo ending in 'hk' gives 'tw'.
                        if (cpuInfo.endsWith(kvstr[0])) {
                            reFlag = kvstr[1];
                        }
                    }
                }
            }
            Logger.LogD("COM-ChannelUtil", "首次获取地区:" + reFlag);
            // Stored so that later calls return the same region without matching again.
            SharedPreferencesUtil.getInstance().setString(context, "APPLocal", reFlag);
            return reFlag;
        }
    }

    /**
     * Same parsing as getChannelName but without the region suffix: the first '|' entry, cut at
     * ':'. Returns empty when there is no meta-data or the lookup fails.
     */
    public String getFirstChannel() {
        String name = "";
        try {
            String metaData = ChannelUtil.getInstance().getChannelMeta();
            if (metaData != null && !metaData.isEmpty()) {
                String[] multiChannels = metaData.split("\\|");
                name = multiChannels[0];
                if (name.contains(":")) {
                    name = name.substring(0, name.indexOf(":"));
                }
                Logger.LogD("渠道标识:" + name);
            } else {
                Logger.LogD("渠道标识为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Hands in the context for the preference reads and writes (the app context is used until then)
     * and, in builds with logging on, applies the file-based test overrides.
     */
    public void init(Context context) {
        this.context = context;
        // With logging off, only the context is replaced.
        if (!Logger.isShowLog()) {//正式包
            return;
        }
        // 检测特定文件，模拟匹配特定渠道
        String channelMetaData = getChannelMeta();
        // Marker files share one prefix: Logger.logPath if set, otherwise
        // APP_TOOLS/<appKey>_CommonTestModel on external storage.
        String channelFile = Logger.logPath;
        if (TextUtils.isEmpty(channelFile)) {
            String key = CommonUtil.getAppKey(ChannelConfig.appType.name, context);
            channelFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + key + "_CommonTestModel";
        }
        if (!TextUtils.isEmpty(channelMetaData)) {
            // Only multi-channel values are checked. The first entry in list order whose file
            // prefix_<name> exists sets matchedChannel and matchedIndex, which resolveChannel and
            // getChannelId then return. For example 'a:3|b:1' with a file prefix_b forces 'b' with
            // index 1.
            if (channelMetaData.contains("|")) {
                String[] strings = channelMetaData.split("\\|");
                for (int i = 0; i < strings.length; i++) {
                    String channel = strings[i];
                    String key = channel.split(":")[0];
                    if (new File(channelFile + "_" + key).exists()) {
                        matchedChannel = key;
                        //保留当前匹配的渠道索引用于其他操作
                        matchedIndex = i;
                        break;
                    }
                }
            }
        }
        // 检测特定文件，模拟匹配特定地区
        String publishLocal = getPublishLocal();
        if (!TextUtils.isEmpty(publishLocal)) {
            // Region overrides likewise need at least one ',' in PUBLISH_LOCAL. Each entry's part
            // after ':' is checked as prefix_<region>, and the first one found becomes
            // localRegion.
            if (publishLocal.contains(",")) {
                String[] strings = publishLocal.split(",");
                for (int i = 0; i < strings.length; i++) {
                    String channel = strings[i];
                    String key = channel.split(":")[1];
                    Log.e("COM-ChannelUtil", "init: " + key);
                    if (new File(channelFile + "_" + key).exists()) {
                        localRegion = key;
                        break;
                    }
                }
            }
        }
    }

    public String getGroup() {
        // Fixed on first call. The order is: field, then ND_CHNL_GROUP, then the CHANNEL_GROUP
        // meta-data. The meta-data value is stored even when empty, so later manifest changes are
        // not picked up.
        if (group == null) {
            group = SharedPreferencesUtil.getInstance()
                    .getString(UserAppHelper.curApp(), "ND_CHNL_GROUP", null);
            if (group == null) {
                group = ChannelUtil.getInstance().getChannelGroupMeta();
                SharedPreferencesUtil.getInstance()
                        .setString(UserAppHelper.curApp(), "ND_CHNL_GROUP", group);
            }
        }
        return group;
    }

    public int getAdChannelId() {
        // Non-install builds always report -1, the same value as 'not part of the A/B draw'.
        if (!BaseActivityHelper.isInstallVersion(context)) {
            return -1;
        }
        int defaultId = -1;
        // Returns the stored ad test id, or -1 when none is stored. The string-parsing fallback
        // below runs only when the int read throws.
        try {
            defaultId = SharedPreferencesUtil.getInstance().getInt(context, channelAdIdKey,
                    defaultId);
            return defaultId;
        } catch (Exception e) {
            Logger.LogE("获取渠道ID出错:" + e.getMessage());
        }
        try {
            String pidstr = SharedPreferencesUtil.getInstance().getString(context, channelAdIdKey,
                    defaultId + "");
            defaultId = ConfigValueParser.parseInt(pidstr, defaultId);
        } catch (Exception e) {
            Logger.LogE("获取渠道ID出错2:" + e.getMessage());
        }
        return defaultId;
    }

    /**
     * 是否启用了多渠道打包
     */
    public boolean hasMultipleChannels() {
        // True when the manifest value lists channels with '|', weighted or not. A forced or
        // stored channel does not change the answer.
        String channelMeta = getChannelMeta();
        if (channelMeta != null) {
            return channelMeta.contains("|");
        } else {
            return false;
        }
    }
}
