/*
 * Singleton that passes GDPR consent to the Bigo SDK from region and ad-permission checks. It then
 * initializes the SDK with FIRSTID as the app id and reports success on the main thread.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

public class BigoInitManager extends AppBaseInitManager {
  private static BigoInitManager instance;

  private BigoInitManager() {
    TAG = "BigoInitManager ";
  }

  public static BigoInitManager getInstance() {
    if (instance == null) {
      synchronized (BigoInitManager.class) {
        if (instance == null) {
          instance = new BigoInitManager();
        }
      }
    }
    return instance;
  }
@Override
  public void initPlatforSDK(Context ctx) {
    {
         boolean setResult ;
      // Same split as BidmachineInitManager: in the stable GDPR case, EEA devices follow
      // isAllowPersonalAds and non-EEA devices set nothing. All others grant consent.
      if (isExecuteStableGDPR(ctx)) {
  boolean flag = AdsCommonHelper.getInstance().isLocationEea(ctx);
  boolean canAds = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
  if (flag) {
  if (canAds) {
    BigoAdSdk.setUserConsent(ctx, ConsentOptions.GDPR, true);
  setResult =true;
  } else {
    BigoAdSdk.setUserConsent(ctx, ConsentOptions.GDPR, false);
  setResult =false;
  }
} else {
  setResult =false;
}
} else {
  BigoAdSdk.setUserConsent(ctx, ConsentOptions.GDPR, true);
  setResult =true;
}


      log(" UmpDialogUtil setHasUserConsent " + setResult + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(ctx));
      BigoAdSdk.initialize(ctx, new AdConfig.Builder().setAppId(FIRSTID).build(), new BigoAdSdk.InitListener() {
      @Override
      public void onInitialized() {
        log("初始化成功");
        // Posting to the main looper makes OnInitSuccess and every queued listener run on the main
        // thread, whatever thread the SDK calls back on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
  @Override
  public void run() {
    OnInitSuccess("");
  }
});
      }
    });
}
  }
}
