/*
 * Privacy provider that decides whether user info may be collected, opens the policy, terms and
 * filing pages, and reports whether to show the privacy prompt. Collection is allowed once the
 * static flag is set, when AppLocation is 1, or when the PrivacyProvider found through Router
 * reports agreement; each result is cached in the flag. URLs come from online config first and
 * fall back to local constants. All state is static, so every instance and the static entry points
 * share it.
 */
package app.privacy;

import app.remoteconfig.RemoteConfigHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;
import com.common.common.utils.ForeignConfigChecker;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;
import com.fendarel.Router;

import app.route.facade.BrowserLauncher;

public class PrivacyProviderImpl implements PrivacyBaseProvider {
    static private String privacyPolicyUrlKey="PrivacyPolicyUrl";
    static private String onlinePrivacyUrlKey="OnlinePrivacyPolicyUrl";
    static private String termsServiceUrlKey="TermsServiceUrl";
    static private String onlineTermsUrlKey="OnlineTermsServiceUrl";
    static private String showPolicyKey="ShowPolicy";
    /**
     * Starts true and changes only through setAppEnterBackgroundState; read by
     * getOccasionLimitation.
     */
    static private boolean appInForeground=true;
    /**
     * Once true, allowCollectUserInfo returns immediately; only checkAgreePrivacy can set it back
     * to false.
     */
    static private boolean alreadyAgreed=false;
    private final String version="1.1";

    public static void enableTempAlreadyAgreeStatic(){
        alreadyAgreed=true;
    }
    public static void gotoPrivacyPolicyStatic(Activity activity){
        openUrlFromConfig(activity, privacyPolicyUrlKey, onlinePrivacyUrlKey);
    }
    public static void gotoTermsServiceStatic(Activity activity){
        openUrlFromConfig(activity, termsServiceUrlKey, onlineTermsUrlKey);
    }

    public static void gotoFilingServiceStatic(){
        String onlineUrl = RemoteConfigHelper.getConfig("app_beian_miit_gov");
        // TextUtils.isEmpty is true for both null and "", so a missing remote value uses the fixed
        // URL.
        if(TextUtils.isEmpty(onlineUrl)){
            onlineUrl = "https://beian.miit.gov.cn";
        }
        Logger.LogD("PrivacyBaseProviderImpl", "gotFilingServiceStatic termsService url..>" + onlineUrl);
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), onlineUrl);
    }

    /**
     * The online value under urlKey wins; if it is empty, the local constant under urlKey2 is
     * used, with "" as its default.
     */
    private static void openUrlFromConfig(Activity activity, String urlKey, String urlKey2){
        String onlineUrl = BaseActivityHelper.getOnlineConfigParams(urlKey);
        String url;
        if (!TextUtils.isEmpty(onlineUrl)) {
            url = onlineUrl;
        } else {
            url= ConstantReader.getAdsContantValueString(urlKey2, "");
        }
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), url);
    }

    private static boolean checkAgreePrivacy(){
        PrivacyProvider privacyProvider=Router.getInstance().getSingleProvider(PrivacyProvider.class);
        // With no PrivacyProvider registered, agreement is assumed. Either outcome is cached in
        // alreadyAgreed.
        if(privacyProvider==null){
            alreadyAgreed=true;
        }else{
            alreadyAgreed=privacyProvider.isAgreePrivacy();
        }
        return alreadyAgreed;
    }

    private static String buildStackTraceInfo() {
        StringBuffer buf = new StringBuffer();
        // Frames 4 and 5 sit at a fixed depth in the current call chain, so adding or removing a
        // wrapper method changes which callers get reported.
        StackTraceElement element1 = Thread.currentThread().getStackTrace()[4];
        StackTraceElement element2 = Thread.currentThread().getStackTrace()[5];

        buf.append("\n")
                .append(element1.getClassName()).append(".")
                .append(element1.getMethodName()).append("() line ")
                .append(element1.getLineNumber()).append(": ")
                .append("\n")
                .append(element2.getClassName()).append(".")
                .append(element2.getMethodName()).append("() line ")
                .append(element2.getLineNumber()).append(": ");

        return buf.toString();
    }

    @Override
    public boolean allowCollectUserInfo(){
        if(alreadyAgreed){
            return true;
        }
        int appLocation= ConstantReader.getAdsContantValueInt("AppLocation",0);
        if(appLocation==1){
            alreadyAgreed=true;
            UserAppHelper.LogD("allowCollectUserInfo","App_location == 1");
            return true;
        }
        return checkAgreePrivacy();
    }

    @Override
    public void enableTempAlreadyAgree(){
        enableTempAlreadyAgreeStatic();
    }

    @Override
    public boolean getOccasionLimitation(){
        // Returns true only when the local config is not foreign and the app is in the background.
        if(ForeignConfigChecker.isLocalConfigInForeign()){
            return false;
        }else{
            return !appInForeground;
        }

    }

    @Override
    public void gotoAppFilingGovWeb() {
        gotoFilingServiceStatic();
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        gotoPrivacyPolicyStatic(activity);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        gotoTermsServiceStatic(activity);
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError(){
        boolean allow=allowCollectUserInfo();
        // Logs the two caller frames only when collection is refused; the result is returned
        // either way.
        if(!allow){
            UserAppHelper.LogE("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下"+buildStackTraceInfo());
        }
        return allow;
    }

    @Override
    public boolean isShowPrivacy(Context context) {

        String termsServiceOnlineUrl = BaseActivityHelper.getOnlineConfigParams(termsServiceUrlKey) ;
        String privacyPolicyOnlineUrl = BaseActivityHelper.getOnlineConfigParams(privacyPolicyUrlKey);
        Logger.LogD("PrivacyBaseProviderImpl", "termsServiceOnlineUrl ： "+termsServiceOnlineUrl+", privacyPolicyOnlineUrl : "+privacyPolicyOnlineUrl);
        boolean hasOnlineUrl = true;
        if(TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)){
            termsServiceOnlineUrl = ConstantReader.getAdsContantValueString(onlineTermsUrlKey, "");
            privacyPolicyOnlineUrl = ConstantReader.getAdsContantValueString(onlinePrivacyUrlKey, "");
            Logger.LogD("PrivacyBaseProviderImpl", "localTermsServiceOnlineUrl ： "+termsServiceOnlineUrl+", localPrivacyPolicyOnlineUrl : "+privacyPolicyOnlineUrl);
            if(TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)){
                hasOnlineUrl = false;
            }
        }

        // 在线开关，未配置时默认为 1
        String strOnlineConfigSwitch = BaseActivityHelper.getOnlineConfigParams(showPolicyKey);
        // Only exactly 1 passes, so a switch of "0" or "2" hides the prompt even when both URLs
        // exist.
        int onlineConfigSwitch = DataConverter.ObjectToIntDef(strOnlineConfigSwitch, 1);
        Logger.LogD("PrivacyBaseProviderImpl", "onlineConfigSwitch ： "+onlineConfigSwitch);
        return (onlineConfigSwitch == 1) && hasOnlineUrl;
    }

    @Override
    public void setAppEnterBackgroundState(boolean inBackground) {
        // Drives getOccasionLimitation, which returns true only while the app is in the background
        // and the config is not foreign.
        appInForeground=!inBackground;
    }


}
