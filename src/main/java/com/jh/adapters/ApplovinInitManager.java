/*
 * Singleton that configures and starts the AppLovin SDK with MAX mediation. Ad unit ids gathered
 * by addAdUnitId and addMaxAdUnitId are applied when getApplovinSdk first builds the SDK, together
 * with logging, user id, mute and cache settings. initPlatforSDK then initializes it with the SDK
 * key, reports start and success timing events, applies consent and hands success to the base
 * class. canInit gates start-up by age group and config. One shared interstitial dialog routes
 * click, display and hide events to listeners registered by zone id.
 */
package com.jh.adapters;

import app.appsflyer.StatisticHelper2;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.AdsUtil;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplovinInitManager extends AppBaseInitManager {

  private static final String CACHE_PARAM_KEY = "max_self_cache";
  private static final String EVENT_INIT = "max_init_event";
  private static final String ATTRIBUTE_INIT_STATE = "action";
  private static final String ATTRIBUTE_INIT_TIME = "duration";
  /**
   * Ad unit ids passed to setInitializationAdUnitIds. Each add first checks contains, so entries
   * are unique.
   */
  List<String> maxAdUnitIds = Collections.synchronizedList(new ArrayList<>());


  /**
   * Subset of maxAdUnitIds whose auto caching is turned off; disableAutoCache joins these ids into
   * one string.
   */
  List<String> disableUnitIds = Collections.synchronizedList(new ArrayList<>());

  AppLovinSdk appLovinSdk = null;
  static ApplovinInitManager instance;
  private int videoConfig;
  private int intersConfig;
   private AppLovinInterstitialAdDialog interstitialAdDialog;

  private ApplovinInitManager() {
    TAG = "ApplovinInitManager ";
  }
  public static ApplovinInitManager getInstance() {
    if (instance == null) {
      synchronized (ApplovinInitManager.class) {
        if (instance == null) {
          instance = new ApplovinInitManager();
        }
      }
    }

    return instance;
  }
  /**
   * Settings are applied only on the first call, while appLovinSdk is null, so ids must be
   * registered before then to take effect. Later calls return the cached instance.
   */
  public AppLovinSdk getApplovinSdk(Context context) {

    if (appLovinSdk == null) {
      AppLovinSdkSettings settings = AppLovinSdk.getInstance(context).getSettings();
      settings.setExtraParameter("disable_all_logs", "true");
      settings.setVerboseLogging(false);
      settings.setCreativeDebuggerEnabled(Logger.showLog);
      addMaxAdUnitId();
      if (maxAdUnitIds != null && maxAdUnitIds.size()>0) {
        settings.setInitializationAdUnitIds(maxAdUnitIds);
      }
     if (disableUnitIds!=null&&!disableUnitIds.isEmpty()){
       disableAutoCache(settings);
     }
      settings.setUserIdentifier(DevicesUtils.getDeviceId(false));

      String mutedValue = BaseActivityHelper
              .getOnlineConfigParams("ad_sounds_muted");
      // Any non-empty value other than "0", such as "1", mutes ads. A missing value leaves the SDK
      // default.
      if (!TextUtils.isEmpty(mutedValue) && !"0".equals(mutedValue)){
        settings.setMuted(true);
      }

      appLovinSdk = AppLovinSdk.getInstance(context);
    }
    return appLovinSdk;
  }

  /**
   * Joins ids with commas. indexOf(s) is 0 only for the first entry, and entries are unique, so
   * [a, b, c] becomes "a,b,c" with no leading comma.
   */
  private void disableAutoCache(AppLovinSdkSettings settings){
      StringBuilder disableCacheIds =  new StringBuilder("");
      for (String s:disableUnitIds){
        if (disableUnitIds.indexOf(s)!=0){
          disableCacheIds.append(",");
        }
        disableCacheIds.append(s);
      }
    String cacheIds = disableCacheIds.toString();
      if (!TextUtils.isEmpty(cacheIds)){
        settings.setExtraParameter("disable_b2b_ad_unit_ids",cacheIds);
      }
  }
    private int initTime = -1;
  private boolean canInit(int adType ){
          // -1 marks the config as not yet read, so it is fetched once and cached for later calls.
          if ( initTime == -1) {
            initTime = UserAgeUtil.getMaxInitConfig();
          }
    String ageMo = UserAgeUtil.getAgeValue();
    // only init configs 1 and 2 restrict initialization by age group
    if (initTime != 1 && initTime != 2) {
      return true;
    }
      // Trace with config 2: age "0" blocks only adType 1 (start), while "2", "3" and "4" block
      // both types. With config 1: "0" still blocks start, "2" blocks both, and "3" and "4" are
      // allowed. Any other age is allowed.
      switch (ageMo){
      case "0":
        return adType != 1;
      case "2":
        return false;
      case "3":
      case "4":
        return initTime != 2;
      default:
        return true;
    }

  }

  /**
   * Chooses the consent value by GDPR mode. In the region-based mode ("1" or an EEA location),
   * consent follows isAllowPersonalAds inside the EEA; outside it nothing is set and the log shows
   * false. Mode "2" copies the UMP consent, and any other case grants consent.
   */
  private void setHasUserConsent(Context ctx){
    boolean setResult ;
    if (TextUtils.equals("1", UmpDialogUtil.getInstance().getGDPRCustom()) || AdsCommonHelper.getInstance().isLocationEea(ctx)) {
      boolean flag = AdsCommonHelper.getInstance().isLocationEea(ctx);
      boolean canAds = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
      if (flag) {
        if (canAds) {
          AppLovinPrivacySettings.setHasUserConsent(true,ctx);

          setResult =true;
        } else {
          AppLovinPrivacySettings.setHasUserConsent(false,ctx);
          setResult =false;
        }
      } else {
        setResult =false;
      }
    }else if (TextUtils.equals("2", UmpDialogUtil.getInstance().getGDPRCustom())){

      setResult =UmpDialogUtil.getInstance().isUserConsent();
      AppLovinPrivacySettings.setHasUserConsent(UmpDialogUtil.getInstance().isUserConsent(),ctx);
    } else {
      AppLovinPrivacySettings.setHasUserConsent(true,ctx);

      setResult =true;
    }

    log(" UmpDialogUtil setHasUserConsent " + setResult + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(ctx));
  }

  /**
   * Keyed by zone id; registering the same id again replaces the earlier listener.
   */
  private Map<String ,ApplovinInitManager.onShowListener> mShowIntersMap = new HashMap<>();

  public void addShowListener(String id , onShowListener listener){
    mShowIntersMap.put(id,listener);
  }
  public interface onShowListener  {
    void adDisplayed(AppLovinAd appLovinAd) ;

    void adHidden(AppLovinAd appLovinAd);

    void adClicked(AppLovinAd appLovinAd);

  }

  public boolean initAtStart() {
    return canInit(1);
  }

  public boolean InitAtRequest() {
    return canInit(2);
  }

  public void addAdUnitId(int adzId,String unitId,DAUAdzBaseConfig daubaseConfig){
    // Only these four adz ids feed the id lists, and the unit id must contain a comma. The part
    // before the first comma is used, so "x,y" adds "x".
    if (adzId == 760 || adzId ==859 ||  adzId == 145 || adzId == 242 ){
      if (!TextUtils.isEmpty(unitId) && unitId.contains(",")){
        String maxAdUnitId = unitId.split(",")[0];
        if (!maxAdUnitIds.contains(maxAdUnitId)){
          maxAdUnitIds.add(maxAdUnitId);
        }
        boolean disableAutoCache = daubaseConfig.customParams.containsKey(CACHE_PARAM_KEY);

        // Auto caching is disabled only for adz 760 when the custom params hold the cache key,
        // whatever its value, and adzType is 4 or 1.
        if (adzId == 760 && disableAutoCache && (daubaseConfig.adzType == 4 || daubaseConfig.adzType == 1 )){
          if (!disableUnitIds.contains(maxAdUnitId)){
            disableUnitIds.add(maxAdUnitId);
          }
        }
      }

    }
  }

  /**
   * Adds each config with union type 3 using its whole adzUnionIdVals string, without splitting on
   * commas.
   */
  private void addMaxAdUnitId(){

    for (DAUAdzBaseConfig config:DAUAdzManager.getInstance().adzConfigs.values()){
      if (config.adzUnionType == 3 ){
       String s=  config.adzUnionIdVals;
  if (!TextUtils.isEmpty(s) && !maxAdUnitIds.contains(s)){
        maxAdUnitIds.add(s);
      }
      }
    }
  }

  private void reportInitEvent(String state, long time){
    HashMap<String,Object> params = new HashMap<>(2);
    params.put(ATTRIBUTE_INIT_STATE,state);
    // The start event passes 0, so it carries only the action; the success event adds the elapsed
    // milliseconds.
    if (time > 0){
      params.put(ATTRIBUTE_INIT_TIME,time);
    }
    StatisticHelper2.trackEvent(EVENT_INIT, params, 1);
  }

  @Override
  public void initPlatforSDK(final Context ctx) {
    // Building the SDK first applies the settings and fills appLovinSdk, which the lines below
    // use.
    getApplovinSdk(ctx);
    final long startTime = System.currentTimeMillis();
    reportInitEvent("start",0);
    AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(AdsUtil.getInstance().getSdkKey(),UserAppHelper.curApp())
            .setPluginVersion("13.0.1.0")
            .setMediationProvider("max")
            .build();
    log(" appLovinSdk init start getSdkKey " + appLovinSdk.getSdkKey() +" AdsUtil.getInstance().getSdkKey() "+AdsUtil.getInstance().getSdkKey() +" getMediationProvider "+appLovinSdk.getMediationProvider());
    appLovinSdk.initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
      @Override
      public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        long endTime = System.currentTimeMillis();
        long thisTime = endTime - startTime;
        reportInitEvent("success",thisTime);
        // Consent is applied before OnInitSuccess, so queued listeners run after it is set.
        setHasUserConsent(ctx);
      ConstantReader.getAdsContantValueBool("AdsFamilyProject", false);
        OnInitSuccess(appLovinSdkConfiguration);
        log(" appLovinSdk init success getSdkKey " + appLovinSdk.getSdkKey());
      }
    });
  }

  public void setChildDirected(boolean youngfor,Context context){
  }

  @Override
  public void updatePrivacyStates() {

    setChildDirected(UserAgeUtil.isAgeRestrictedUser(), UserAppHelper.curApp());
  }
  /**
   * The dialog is created once and shared by all interstitials. Each callback looks up the
   * listener by the ad's zone id and ignores zones with none registered.
   */
  public AppLovinInterstitialAdDialog getDialog(Context ctx){

    if (interstitialAdDialog == null) {
      interstitialAdDialog = AppLovinInterstitialAd
              .create(getApplovinSdk(ctx), ctx);
      interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
          String s =appLovinAd.getZoneId();
          log("adClicked s : "+s);
          if (mShowIntersMap.containsKey(s)){
            onShowListener  listener = mShowIntersMap.get(s);
            if (listener != null){
              listener.adClicked(appLovinAd);
            }
          }
        }
      });

      interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
          String s =appLovinAd.getZoneId();
          log("adDisplayed s : "+s);
          if (mShowIntersMap.containsKey(s)){
           onShowListener  listener = mShowIntersMap.get(s);
            if (listener != null){
              listener.adDisplayed(appLovinAd);
            }
          }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
          String s =appLovinAd.getZoneId();
          log("adHidden s : "+s);
          if (mShowIntersMap.containsKey(s)){
            onShowListener  listener = mShowIntersMap.get(s);
            if (listener != null){
              listener.adHidden(appLovinAd);
            }
          }
        }
      });
    }

    return  interstitialAdDialog;
  }


}
