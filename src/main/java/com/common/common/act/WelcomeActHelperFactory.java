/*
 * Chooses the splash helper variant and keeps a static copy of helper progress across activity
 * re-creation. LocationUtils.isLocationOff selects the China helpers, V2 when CommonInfoPageConfig
 * enables the common info page and V1 otherwise; all other cases get the foreign helper.
 * saveHelper copies the callback and timing fields plus the init state into statics,
 * restoreSavedHelper copies them into a new helper, and clearSavedHelper resets both.
 */
package com.common.common.act;

import com.common.common.UserApp;
import com.common.common.utils.CommonInfoPageConfig;
import com.common.common.utils.LocationUtils;

public class WelcomeActHelperFactory {
    public static WelcomeActHelper sSaveWelcomeActHelper;
    public static int sBIsInitReady  = WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;


    public static WelcomeActHelper createHelper() {
        if (LocationUtils.isLocationOff()) {
            if (CommonInfoPageConfig.isCommonInfoPageEnabled())
                //V2
                return new WelcomeActHelperInChinaV2();
            else
                //V1
                return new WelcomeActHelperInChinaV1();
        } else {
            // 海外
            return new WelcomeActHelperInForeign();
        }
    }

    /**
     * Needs sSaveWelcomeActHelper non-null; WelcomeAct checks this before calling.
     */
    public static void restoreSavedHelper(WelcomeActHelper helper ) {
        helper.completeCallback = sSaveWelcomeActHelper.completeCallback;
        helper.realCostTime = sSaveWelcomeActHelper.realCostTime;
        helper.arriveShowMinTime = sSaveWelcomeActHelper.arriveShowMinTime;
        helper.timerScheduled = sSaveWelcomeActHelper.timerScheduled;
        helper.showStarted = sSaveWelcomeActHelper.showStarted;
    }

    public static void saveHelper(WelcomeActHelper helper,int state) {
        // A plain WelcomeActHelper serves only to hold the copied fields.
        sSaveWelcomeActHelper = new WelcomeActHelper();
        sSaveWelcomeActHelper.completeCallback = helper.completeCallback;
        sSaveWelcomeActHelper.realCostTime = helper.realCostTime;
        sSaveWelcomeActHelper.arriveShowMinTime = helper.arriveShowMinTime;
        sSaveWelcomeActHelper.timerScheduled = helper.timerScheduled;
        sSaveWelcomeActHelper.showStarted = helper.showStarted;
        sBIsInitReady = state;
        UserApp.LogD("WelcomeActHelperFactory", "saveWelcomeActHelperInfo bIsInitReady " + sBIsInitReady + ", callbackInterface " + sSaveWelcomeActHelper.completeCallback);
    }

    public static void clearSavedHelper() {
        sSaveWelcomeActHelper = null;
        // The state returns to WELCOME_ACT_INIT_NORMAL_STATE so the next restore does not start
        // from an old result.
        sBIsInitReady  = WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;
    }

}
