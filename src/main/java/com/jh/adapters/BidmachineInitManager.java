/*
 * Singleton that sets BidMachine's GDPR and consent flags from region and ad-permission checks. It
 * then initializes the SDK with FIRSTID and reports success to the base class with an empty
 * string.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.utils.AdsCommonHelper;
import com.jh.utils.UmpDialogUtil;
import com.jh.utils.UserAgeUtil;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidmachineInitManager extends AppBaseInitManager {

  private static BidmachineInitManager instance;

  private BidmachineInitManager() {
    TAG = "BidmachineInitManager ";
  }

  public static BidmachineInitManager getInstance() {
    if (instance == null) {
      synchronized (BidmachineInitManager.class) {
        if (instance == null) {
          instance = new BidmachineInitManager();
        }
      }
    }

    return instance;
  }

  @Override
  public void initPlatforSDK(final Context ctx) {

    boolean setResult ;
    // In the stable GDPR case, an EEA device gets consent equal to isAllowPersonalAds. A device
    // outside the EEA gets no flags set and logs false. Outside that case the user is marked
    // subject to GDPR with consent granted.
    if (isExecuteStableGDPR(ctx)) {
      boolean flag = AdsCommonHelper.getInstance().isLocationEea(ctx);
      boolean canAds = AdsCommonHelper.getInstance().isAllowPersonalAds(ctx);
      if (flag) {
        if (canAds) {
          BidMachine.setSubjectToGDPR(true);
          BidMachine.setConsentConfig(true,null);
          setResult =true;
        } else {
          BidMachine.setSubjectToGDPR(true);
          BidMachine.setConsentConfig(false,null);
          setResult =false;
        }
      } else {
        setResult =false;
      }
    } else {
      BidMachine.setSubjectToGDPR(true);
      BidMachine.setConsentConfig(true,null);
      setResult =true;
    }


    log(" UmpDialogUtil setHasUserConsent " + setResult + " getGDPRCustom " + UmpDialogUtil.getInstance().getGDPRCustom() + " isLocationEea " + AdsCommonHelper.getInstance().isLocationEea(ctx));
    BidMachine.initialize(ctx, FIRSTID, new InitializationCallback() {
      @Override
      public void onInitialized() {
        OnInitSuccess("");
      }
    });
  }

  @Override
  public void updatePrivacyStates() {
    BidMachine.setCoppa(UserAgeUtil.isAgeRestrictedUser());
  }
}
