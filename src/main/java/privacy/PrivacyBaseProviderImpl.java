/*
 * Implements the privacy provider contract. It decides whether user data may be collected and
 * whether policy links can be shown, and it opens the privacy policy, terms of service and filing
 * pages in a browser. Consent is cached in a static flag. The flag turns true through
 * setPrivacyAgreed, through an AppLocation constant of 1, when no privacy service is registered,
 * or from the privacy service's answer. Once true it stays true. setAppEnterBackgroundState feeds
 * a static foreground flag that getOccasionLimitation reads. Policy URLs come from online config
 * first and fall back to local constants.
 */
package privacy;

import app.route.facade.BrowserLauncher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import app.remoteconfig.RemoteConfigHelper;

import locator.ServiceLocator;

public class PrivacyBaseProviderImpl implements PrivacyBaseProvider {

    /**
     * Once true it stays true, because allowCollectUserInfo returns before reaching
     * checkPrivacyAgreed, the only place that can assign false.
     */
    private static boolean privacyAgreed = false;

    /**
     * Starts true; setAppEnterBackgroundState updates it and getOccasionLimitation reads it.
     */
    private static boolean isForeground = true;

    /**
     * Names looked up in online config; the Online-prefixed keys below are read from local
     * constants only when the online value is empty.
     */
    private static String termsServiceUrlKey = "TermsServiceUrl";

    private static String onlineTermsServiceUrlKey = "OnlineTermsServiceUrl";

    private static String privacyPolicyUrlKey = "PrivacyPolicyUrl";

    private static String onlinePrivacyPolicyUrlKey = "OnlinePrivacyPolicyUrl";

    private final String protocolVersion = "1.1";

    private static String showPolicyKey =  "ShowPolicy";

    private static String callerStackTrace() {
        StringBuffer stringBuffer = new StringBuffer();
        StackTraceElement st1 = Thread.currentThread().getStackTrace()[4];
        StackTraceElement st2 = Thread.currentThread().getStackTrace()[5];
        stringBuffer.append("\n");
        stringBuffer
                .append(st1.getClassName())
                .append(".")
                .append(st1.getMethodName())
                .append("() line ")
                .append(st1.getLineNumber());
        stringBuffer.append(": ");
        stringBuffer.append("\n")
                .append(st2.getClassName())
                .append(".")
                .append(st2.getMethodName())
                .append("() line ")
                .append(st2.getLineNumber());
        stringBuffer.append(": ");
        return stringBuffer.toString();
    }

    public static void openPrivacyPolicy(Activity act){
        // The online value wins. When it is empty or missing the local constant is used instead,
        // and if both are empty the browser receives an empty string.
        String onlineUrl = BaseActivityHelper.getOnlineConfigParams(privacyPolicyUrlKey);
        String privacyPolicyOnlineUrl = "";
        if(TextUtils.isEmpty(onlineUrl)){
            privacyPolicyOnlineUrl = ConstantReader.getAdsContantValueString(onlinePrivacyPolicyUrlKey, "");
        } else {
            privacyPolicyOnlineUrl = onlineUrl;
        }
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), privacyPolicyOnlineUrl);
    }

    public static void openTermsService(Activity act){
        // Same online-then-local lookup as openPrivacyPolicy, using the terms keys.
        String localTermsServiceOnlineUrl = BaseActivityHelper.getOnlineConfigParams(termsServiceUrlKey);
        if(TextUtils.isEmpty(localTermsServiceOnlineUrl)){
            localTermsServiceOnlineUrl = ConstantReader.getAdsContantValueString(onlineTermsServiceUrlKey, "");
        }
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), localTermsServiceOnlineUrl);
    }

    /**
     * A missing privacy service counts as agreement. Otherwise the service's answer, true or
     * false, is cached in privacyAgreed.
     */
    private static boolean checkPrivacyAgreed() {
        PrivacyProvider privacy = ServiceLocator.getInstance().getService(PrivacyProvider.class);
        if(privacy == null){
            privacyAgreed = true;
        }else {
            privacyAgreed = privacy.isAgreePrivacy();
        }
        return privacyAgreed;
    }

    public static void openFilingGovWeb(){
        // Uses the remote config value, or a fixed default address when that value is empty.
        String filingGovOnlineUrl = RemoteConfigHelper.getConfig("app_beian_miit_gov");
        if (TextUtils.isEmpty(filingGovOnlineUrl)) {
            filingGovOnlineUrl = "https://beian.miit.gov.cn";
        }
        Logger.LogD("PrivacyBaseProviderImpl","gotFilingServiceStatic termsService url..>"+filingGovOnlineUrl);
        BrowserLauncher.showBrowser(UserAppHelper.curApp(),filingGovOnlineUrl);
    }

    public static void setPrivacyAgreed(){
        privacyAgreed = true;
    }


    @Override
    public boolean allowCollectUserInfo() {
        // Checks run in order: the cached flag, then an AppLocation constant equal to 1 (also
        // cached as agreement), then the privacy service. For example, AppLocation 0 with no
        // service registered returns true through checkPrivacyAgreed.
        if(privacyAgreed){
            return true;
        }else {
            int appLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0);
            if(appLocation == 1){
                privacyAgreed = true;
                UserAppHelper.LogD("allowCollectUserInfo", "App_location == 1");
                return true;
            }else {
                return checkPrivacyAgreed();
            }
        }
    }

    @Override
    public void enableTempAlreadyAgree() {
        setPrivacyAgreed();
    }

    @Override
    public boolean getOccasionLimitation() {
        // Never limited while LocationUtils reports location enabled; otherwise limited only while
        // the app is in the background.
        if(LocationUtils.isLocationEnabled()){
            return false;
        }else {
            return !isForeground;
        }
    }

    @Override
    public void gotoAppFilingGovWeb() {
        openFilingGovWeb();
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        openPrivacyPolicy(activity);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        openTermsService(activity);
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        boolean canCollect = allowCollectUserInfo();
        // On refusal, logs an error warning against reading private identifiers before consent and
        // appends the two caller frames; the returned result is unchanged.
        if(!canCollect){
            UserAppHelper.LogE("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下" + callerStackTrace());
        }
        return canCollect;
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        boolean canShow = false;
        String termsServiceOnlineUrl = BaseActivityHelper.getOnlineConfigParams(termsServiceUrlKey);
        String privacyPolicyOnlineUrl = BaseActivityHelper.getOnlineConfigParams(privacyPolicyUrlKey);
        Logger.LogD("PrivacyBaseProviderImpl", "termsServiceOnlineUrl ： " + termsServiceOnlineUrl + ", privacyPolicyOnlineUrl : " + privacyPolicyOnlineUrl);
        // Both online URLs must be set, or else both local constants; one online plus one local
        // does not count. For example, online terms set, online privacy empty and both local
        // values set gives canShow true.
        if (!TextUtils.isEmpty(termsServiceOnlineUrl) && !TextUtils.isEmpty(privacyPolicyOnlineUrl)) {
            canShow = true;
        } else {
            String localTermsServiceOnlineUrl = ConstantReader.getAdsContantValueString(onlineTermsServiceUrlKey, "");
            String localPrivacyPolicyOnlineUrl = ConstantReader.getAdsContantValueString(onlinePrivacyPolicyUrlKey, "");
            Logger.LogD("PrivacyBaseProviderImpl", "localTermsServiceOnlineUrl ： " + localTermsServiceOnlineUrl + ", localPrivacyPolicyOnlineUrl : " + localPrivacyPolicyOnlineUrl);
            if (!TextUtils.isEmpty(localTermsServiceOnlineUrl) && !TextUtils.isEmpty(localPrivacyPolicyOnlineUrl)) {
                canShow = true;
            } else {
                canShow = false;
            }
        }

        // 1 is passed as the default; any other value hides the links even when both URLs are
        // present.
        int onlineConfigSwitch = ConfigValueParser.parseInt(
                BaseActivityHelper.getOnlineConfigParams(showPolicyKey), 1);
        Logger.LogD("PrivacyBaseProviderImpl", "onlineConfigSwitch ： " + onlineConfigSwitch);
        if (onlineConfigSwitch == 1 && canShow) {
            return true;
        }
        return false;
    }

    @Override
    public void setAppEnterBackgroundState(boolean enterBac) {
        // Entering the background sets isForeground to false, so getOccasionLimitation reports a
        // limit unless location is enabled.
        isForeground = !enterBac;
    }


}
