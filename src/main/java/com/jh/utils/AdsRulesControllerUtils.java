/*
 * Decides whether each ad format and the game's ads button may be shown. Each check first honours
 * the purchased remove-ads state. It then weighs build constants from ConstantReader, tags in the
 * app version type string, launch-time online parameters, and the whole days since the first ad
 * init time that saveInitTime stores. Days are counted by integer division of the millisecond
 * difference by 86,400,000, so 47 hours counts as 1 day. The purchase flags are kept in shared
 * preferences and paired with PayManagerHelper notifications.
 */
package com.jh.utils;

import android.content.Context;

import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.ConfigValueParser;

import java.util.Date;

/**
 *         不显示广告的规则
 */
public class AdsRulesControllerUtils {
    static final String BUILD_TIME = "BUILD_TIME";
    public static final String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";
    static final String HIDDENGAMEADS = "HIDDEN_ADS_BTN";
    static final String HIDDENGAMEADS0 = "HIDDEN_ADS_BTN0";
    protected static final String TAG = "DAU-AdsRulesControllerUtils";

    protected static final int NO_VIDEO_DAY_DEF = 1;
    protected static final String NO_VIDEO_PARAM = "NO_VIDEO_DAY";
    protected static final String NO_VIDEO = "NO_VIDEO";

    private static final String NO_INTER_AD = "NO_INTERAD";
    private static final int NO_INTER_AD_DAY_DEF = 1;
    private static final String NO_INTER_AD_PARAM = "NO_INTERAD_DAY";

    private static final String NO_SPLASH_AD = "NO_SPLASH";
    private static final int NO_SPLASH_AD_DAY_DEF = 1;
    private static final String NO_SPLASH_AD_PARAM = "NO_SPLASH_DAY";

    static final int FIRST_AD_DAY_DEF = 3;
    static final int GAMEADS_DAY_DEF = 1;

    private static final String NO_BANNER_AD = "NO_BANNER";
    private static final String FIRST_BANNER = "FIRST_BANNER";
    private static final int NO_BANNER_AD_DAY_DEF = 1;
    private static final String NO_BANNER_AD_PARAM = "NO_BANNER_DAY";

    private static final String FIRST_INTERAD= "FIRST_INTERAD";



    /**
     * Writes the current time in ms only when no value is stored yet, so the first call fixes the
     * start for every later day count.
     */
    public static void saveInitTime(Context context) {
        String setup_time = UserApp.getSharePrefParamValue(context, FIRST_INI_AD_TIME, "");
        if ("".equals(setup_time)) {
            //若首次安装初始化
            UserApp.setSharePrefParamValue(context, FIRST_INI_AD_TIME, ConfigValueParser.toStr(new Date().getTime()));
        }
    }

    /**
     * 根据BID 、初始化时间、NO_VIDEO_DAY(令牌参数)，取广告开关
     * 用于公共广告开关判断
     */
    public static boolean isAllowShowVideo() {
        // Only the video-removal purchase blocks videos here; the general remove-ads flag is not
        // checked.
        if (AdsRulesControllerUtils.isOpenRemoveVideoAds()) {
            return false;
        }
        boolean isshowv = ConstantReader.getAdsContantValueBool("ShowVideoAd",false);
        if (isshowv) {
            int day = ConstantReader.getAdsContantValueInt("NotShowVideoDay",-1);
            // The online NO_VIDEO_DAY value wins over the NotShowVideoDay constant; when both are
            // missing or negative, a NO_VIDEO tag in the version type sets a 1-day wait.
            int timeday = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch(NO_VIDEO_PARAM),day);
            if(timeday < 0 && UserApp.getAppVerType().indexOf(NO_VIDEO) > -1) {
                timeday = NO_VIDEO_DAY_DEF;
            }
            if (timeday > 0 ){ //小于等于零返回true，否则判断按最小安装时间间隔
                long now = new Date().getTime();
                String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
                // With no stored init time the start is now, giving 0 days, so any positive wait
                // hides videos. For example, a wait of 1 with init 30 hours ago gives 1 day, which
                // is not less than 1, so videos show.
                long setday = ConfigValueParser.toLongOr(atsettime,now);
                long cday = (now - setday) / (24 * 3600 * 1000);
                if (cday < timeday) { //天间隔小于指点时间，不显示
                    return false;
                }
            }
            return true;
        }
        return false;
    }



    /**
     * 判断banner广告是否需要移除
     */
    public static boolean isNoBanner() {
        if (isOpenRemoveAds()) {
            return true;
        }
        // A missing ShowBannerAd constant defaults to false and hides banners.
        boolean isshowv = ConstantReader.getAdsContantValueBool("ShowBannerAd",false);
        if (!isshowv){
            return true;
        }
        String apptype = UserApp.getAppVerType();
        int day = -1;
        // NO_BANNER hides banners until NO_BANNER_DAY whole days (default 1) have passed since
        // first init.
        if (apptype.indexOf(NO_BANNER_AD) > -1) {
            long now = new Date().getTime();
            String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long setday = ConfigValueParser.toLongOr(atsettime,now);
            //开关处理
            day = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch(NO_BANNER_AD_PARAM), NO_BANNER_AD_DAY_DEF);
            long cday = (now - setday) / (24 * 3600 * 1000);
            if (cday < day) { //天间隔小于指定时间，不显示
                return true;
            }
        }
        //开关处理
        if (apptype.indexOf(FIRST_BANNER) > -1) {
            long now = new Date().getTime();
            String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long setday = ConfigValueParser.toLongOr(atsettime,now);
            // BUILD_TIME is read as seconds and scaled to ms; a missing value gives 0.
            long buildtime = 1000 * ConfigValueParser.toLongOr(UserApp.curApp().getAndroidValue(BUILD_TIME),0);
            long cday = (now - buildtime) / (24 * 3600 * 1000);
            long cday2 = (setday - buildtime) / (24 * 3600 * 1000);
            // Hides banners when both now and the first init fall on day 0, 1 or 2 after the
            // build. For example, build on day 0, first init on day 1 and now on day 2 gives cday
            // 2 and cday2 1, so banners stay hidden; on day 3 they show. The setday >= buildtime
            // test is needed because an init less than a day before the build still divides to 0.
            if (cday < FIRST_AD_DAY_DEF && cday >= 0 && setday >= buildtime && cday2 < FIRST_AD_DAY_DEF && cday2 >= 0) {
                return true;
            } else {

                return false;

            }
        }

        return false;
    }

    //全屏ad是否需要移除interad
    public static boolean isNoInterstitial() {
        if (isOpenRemoveAds()) {
            return true;
        }
        boolean isshowv = ConstantReader.getAdsContantValueBool("ShowInterstitialAd",false);
        if (!isshowv){
            return true;
        }
        String apptype = UserApp.getAppVerType();
        int day = -1;
        // NO_INTERAD hides interstitials until NO_INTERAD_DAY whole days (default 1) have passed;
        // FIRST_INTERAD is checked only if that does not already hide them.
        if (apptype.indexOf(NO_INTER_AD) > -1) {
            long now = new Date().getTime();
            String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long setday =  ConfigValueParser.toLongOr(atsettime,now);
            //开关处理
            day = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch(NO_INTER_AD_PARAM), NO_INTER_AD_DAY_DEF);
            long cday = (now - setday) / (24 * 3600 * 1000);
            if (cday < day) { //天间隔小于指定时间，不显示
                return true;
            }
        }

        //开关处理
        if (apptype.indexOf(FIRST_INTERAD) > -1) {
            long now = new Date().getTime();
            String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long setday = ConfigValueParser.toLongOr(atsettime,now);
            long buildtime = 1000 * ConfigValueParser.toLongOr(UserApp.curApp().getAndroidValue(BUILD_TIME),0);

            long cday = (now - buildtime) / (24 * 3600 * 1000);
            long cday2 = (setday - buildtime) / (24 * 3600 * 1000);
            // Unlike the banner rule, both counts must be above 0. Ads still show on the build day
            // itself and are hidden only on days 1 and 2. An init time before the build gives a
            // count of 0 or less and keeps ads showing.
            if ( cday < FIRST_AD_DAY_DEF && cday > 0 && cday2 < FIRST_AD_DAY_DEF && cday2 > 0) {
                return true;
            } else {
                return false;

            }
        }
        return false;
    }

    /**
     * 配置当前游戏不需要插屏广告
     * 配置值的每一位数字为一个渠道ID，与当前渠道ID相同就返回true
     * 如果没得配置，返回false
     */
    public static boolean isNoPlayInterstitial() {
        if (isOpenRemoveAds()) {
            return true;
        }
        // Each character of the constant's decimal form is converted with ConfigValueParser.toInt
        // and compared with the current channel id; -1, the default, means no channel is listed.
        int channelID = ConstantReader.getAdsContantValueInt("noHomeInterstitialChannelID", -1);
        if (channelID == -1) {
            return false;
        }
        String s = String.valueOf(channelID);
        int[] array = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            array[i] = ConfigValueParser.toInt(s.charAt(i));
        }
        int channel = UserApp.getAppChannelIdStatic();
        for (int i : array){
            if (i == channel){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要移除special广告
     */
    public static boolean isNoSplash() {
        if (isOpenRemoveAds()) {
            return true;
        }
        boolean isshowv = ConstantReader.getAdsContantValueBool("ShowSplashAd",false);
        if (!isshowv){
            return true;
        }


        String apptype = UserApp.getAppVerType();
        int day = -1;
        if (apptype.indexOf(NO_SPLASH_AD) > -1) {
            long now = new Date().getTime();
            String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
            long setday = ConfigValueParser.toLongOr(atsettime,now);
            //开关处理
            day = ConfigValueParser.toIntOr(AppUtil.getOnlineParamsFormLaunch(NO_SPLASH_AD_PARAM), NO_SPLASH_AD_DAY_DEF);
            long cday = (now - setday) / (24 * 3600 * 1000);
            if (cday < day) { //天间隔小于指定时间，不显示
                return true;
            }
        }


        // Checked last, so it hides the splash even when no NO_SPLASH tag is set.
        boolean showGDPRSuccess = UserApp.curApp().getShowGDPRSuccess();
        if (showGDPRSuccess) {
            return true;
        }

        return false;
    }

    /**
     * Notifies the pay helper, then stores "1" in the remove-ads preference that getRemoveAdsState
     * reads; setRestoreAds stores "0".
     */
    public static void setRemoveAds() {
        PayManagerHelper.getInstance().onRemoveAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "1");
    }


    public static int getRemoveAdsState() {

        // A missing or unparsable value reads as 0; only exactly 1 counts as removed in
        // isOpenRemoveAds.
        return ConfigValueParser.toIntOr(UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0"), 0);

    }

    public static void setRestoreAds() {
        PayManagerHelper.getInstance().onRestoreAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2", "0");
    }


    public static boolean isOpenRemoveAds() {
        int RemoveAdsState = AdsRulesControllerUtils.getRemoveAdsState();
        if (RemoveAdsState == 1) {
            return true;
        }
        return false;
    }

    /**
     * Uses a preference separate from the general remove-ads flag; isAllowShowVideo reads it
     * through isOpenRemoveVideoAds.
     */
    public static void setRemoveVideoAds() {
        PayManagerHelper.getInstance().onRemoveVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "1");
    }

    public static int getRemoveVideoAdsState() {

        return ConfigValueParser.toIntOr(UserApp.getSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0"), 0);

    }

    public static void setRestoreVideoAds() {
        PayManagerHelper.getInstance().onRestoreVideoAdsStatic();
        UserApp.setSharePrefParamValue(UserApp.curApp(), "q4g3g2g1", "0");
    }


    public static boolean isOpenRemoveVideoAds() {
        int RemoveAdsState = AdsRulesControllerUtils.getRemoveVideoAdsState();
        if (RemoveAdsState == 1) {
            return true;
        }
        return false;
    }
    /**
     * 游戏控制按钮隐藏
     * 先判断是否尝试隐藏，默认true
     * 再判断，当前渠道是否一直隐藏
     * 再判断，次日隐藏，默认1
     * @return
     */
    public static boolean isShowGameAdsBtn(){
        //1、读取配置表，查询是否存在该游戏不现实的渠道
        if (isOpenRemoveAds()) {
            return false;
        }
        boolean isshowbtn = ConstantReader.getAdsContantValueBool("isShowGameAdsBtn",true);
        if (isshowbtn){
            String apptype = UserApp.getAppVerType();
            // HIDDEN_ADS_BTN0 is checked first because the HIDDEN_ADS_BTN tag is a prefix of it,
            // so a version type with HIDDEN_ADS_BTN0 would also match the day-based rule.
            if (apptype.indexOf(HIDDENGAMEADS0) > -1) {
               isshowbtn = false;
            }else{
                if (apptype.indexOf(HIDDENGAMEADS) > -1) {
                    long now = new Date().getTime();
                    String atsettime = UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME,"");
                    long setday = ConfigValueParser.toLongOr(atsettime,now);
                    //开关处理
                    long cday = (now - setday) / (24 * 3600 * 1000);
                    // Shows the button from the first whole day after first init; with no stored
                    // init time the count is 0, so it stays hidden.
                    if ( cday >= GAMEADS_DAY_DEF) { //天间隔达到指定时间，显示
                        UserApp.LogD(TAG,"");
                        isshowbtn = true;
                    }else{
                        isshowbtn = false;
                    }
                } else {
                    isshowbtn = true;
                }
            }
        }
        UserApp.LogD(TAG,"游戏调用isShowGameAdsBtn:"+isshowbtn);
        return isshowbtn;
    }
}
