/*
 * Registers this module's concrete implementations with the Router singleton, each under the
 * provider interface class that callers look it up by. Most interfaces get one instance through
 * loadSingleProvider, while BuglyProvider alone receives two through loadMultiplyProvider. Each
 * implementation is built eagerly with a no-argument constructor when loadInto runs, so every
 * constructor listed here executes at registration time, in source order.
 */
package com.fendarel.routes;

import services.ShareProviderImpl;

import app.privacy.gdpr.GdprProviderImpl;

import com.adv.core.AdsManagerImp;
import com.common.common.LogCaptureProviderImp;
import com.common.common.permission.PermissionRequestProviderImp;
import services.SensitiveWordCheckerImpl;
import feedback.FeedBackProviderImpl;
import app.referrer.GoogleInstallReferrer;
import pay.PayProviderImpl;
import app.update.age.AgeDialogManager;
import app.update.age.ForceUpdateManager;
import app.rate.RateProviderImpl;
import app.privacy.PrivacyProviderImpl;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.age.AgeProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.deviceinfo.DeviceInfoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.gaid.GaidProvider;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.installreferrer.InstallReferrerProvider;
import com.common.route.log.LogCaptureProvider;
import com.common.route.log.LogRecordProvider;
import com.common.route.logcat.LogcatProvider;
import com.common.route.pay.PayProvider;
import com.common.route.permission.PermissionRequestProvider;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.rate.RateProvider;
import com.common.route.report.ReportAppPurchaseProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.common.route.share.ShareProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FCMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.common.route.task.TaskProvider;
import com.common.route.upgrade.ForceUpdateProvider;
import com.common.tasks.manager.TaskProviderImpl;
import com.common.third.manager.AnnouncementProviderImp;
import com.common.third.manager.ApmProviderImp;
import com.common.third.manager.AppsFlyerProviderImp;
import com.common.third.manager.BuglyProProviderImp;
import com.common.third.manager.DeviceInfoProviderImp;
import com.common.third.manager.FirebaseProviderImp;
import com.common.third.manager.GaidProviderImp;
import com.common.third.manager.GivenGiftProviderImp;
import com.common.third.manager.LogRecordProviderImp;
import com.common.third.manager.LogcatProviderImp;
import com.fendarel.Router;
import com.fendarel.service.IRouterService;
import com.utils.PurchaseRevenueReport;

public final class Router$$Route$$module_dl implements IRouterService {

    @Override
    public void loadInto() {
        // Each call uses the interface class as the key and a freshly constructed object as the
        // value, so adding a provider takes one import and one line here.
        Router.getInstance().loadSingleProvider(AdsManagerProvider.class, new AdsManagerImp());
        Router.getInstance().loadSingleProvider(GDPRProvider.class, new GdprProviderImpl());
        Router.getInstance().loadSingleProvider(LogCaptureProvider.class, new LogCaptureProviderImp());
        Router.getInstance().loadSingleProvider(PermissionRequestProvider.class, new PermissionRequestProviderImp());
        // SensitiveWordProvider and FeedBackProvider also appear in Router$$Logger$$module_dl, but
        // there through loadLoggerProvider with that module's local classes; these lines give the
        // same keys their single-provider entries.
        Router.getInstance().loadSingleProvider(SensitiveWordProvider.class, new SensitiveWordCheckerImpl());
        Router.getInstance().loadSingleProvider(ShareProvider.class, new ShareProviderImpl());
        Router.getInstance().loadSingleProvider(FeedBackProvider.class, new FeedBackProviderImpl());
        Router.getInstance().loadSingleProvider(InstallReferrerProvider.class, new GoogleInstallReferrer());
        Router.getInstance().loadSingleProvider(PayProvider.class, new PayProviderImpl());
        Router.getInstance().loadSingleProvider(PrivacyBaseProvider.class, new PrivacyProviderImpl());
        Router.getInstance().loadSingleProvider(TaskProvider.class, new TaskProviderImpl());


        //====加载组件===
        Router.getInstance().loadSingleProvider(AnnouncementProvider.class, new AnnouncementProviderImp());
        // The component providers from com.common.third.manager get no context or other provider
        // at construction, so none depends on an earlier registration in this method.
        Router.getInstance().loadSingleProvider(AppsFlyerProvider.class, new AppsFlyerProviderImp());
        Router.getInstance().loadSingleProvider(DeviceInfoProvider.class, new DeviceInfoProviderImp());
        // One Firebase provider serves analytics/remote config and cloud messaging.
        FirebaseProviderImp firebaseProvider = new FirebaseProviderImp();
        // Because the same reference is passed twice, any state the object holds is shared by
        // callers of either interface; registering a second new instance for one key would split
        // that state.
        Router.getInstance().loadSingleProvider(FirebaseProvider.class, firebaseProvider);
        Router.getInstance().loadSingleProvider(FCMProvider.class, firebaseProvider);
        Router.getInstance().loadSingleProvider(GaidProvider.class, new GaidProviderImp());
        Router.getInstance().loadSingleProvider(GivenGiftProvider.class, new GivenGiftProviderImp());
        Router.getInstance().loadSingleProvider(LogcatProvider.class, new LogcatProviderImp());
        Router.getInstance().loadSingleProvider(LogRecordProvider.class, new LogRecordProviderImp());
        Router.getInstance().loadSingleProvider(AgeProvider.class, new AgeDialogManager());
        Router.getInstance().loadSingleProvider(ForceUpdateProvider.class, new ForceUpdateManager());
        Router.getInstance().loadSingleProvider(RateProvider.class, new RateProviderImpl());


        Router.getInstance().loadSingleProvider(ReportAppPurchaseProvider.class, new PurchaseRevenueReport());
        // BuglyProvider is the only key here with more than one implementation, ApmProviderImp
        // first and then BuglyProProviderImp. Both go through loadMultiplyProvider, so keep them
        // on that method rather than the single-registration one.
        Router.getInstance().loadMultiplyProvider(BuglyProvider.class, new ApmProviderImp());
        Router.getInstance().loadMultiplyProvider(BuglyProvider.class, new BuglyProProviderImp());
    }
}
