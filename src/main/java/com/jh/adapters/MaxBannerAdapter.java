/*
 * Connects one banner slot to the AppLovin MAX SDK. It loads an adaptive MaxAdView, places it in
 * the root layout when asked to show, and reports prices and revenue. startRequestAd builds or
 * reuses the view and installs load, display and revenue listeners. isLoadBack makes only the
 * first load result of each request count. On load, the network name and placement select the
 * child report ids (childPlacementId, mVirIds), and success is signalled with ecpm in bidding mode
 * or without a price in waterfall mode. Revenue is handled 2000 ms after the SDK reports it; for
 * the network named by ZDravivanNetWorkName, it also waits for the display callback before
 * reportJhAdvPrice sends it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;
import java.util.Map;

public class MaxBannerAdapter extends DAUBannerAdapter {

    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;//c2s标识


    /**
     * Ad unit id, taken from the first comma-separated value of adIdVals. A later request with the
     * same id reuses the existing view instead of building a new one.
     */
    private String mPid;
    /**
     * Child config looked up from the loaded ad's placement. When it is null, setBidPlatformId
     * turns bidding reports off and tryReportApiAdsShow does nothing.
     */
    private DAUAdmobChildConfig mVirIds = null;

    /**
     * Pixel height computed once, when the view is created, from the adaptive banner size. Every
     * show reuses it for the layout params.
     */
    private int mBannerHeight;
    /**
     * Reset to false by each startRequestAd. The first load or fail callback sets it, and any
     * further callback for the same request returns early.
     */
    private boolean isLoadBack ;
    /**
     * Revenue of the loaded ad as MAX reports it. isErrorMetaPrice may raise it to the floor, and
     * getSDKPrice returns it.
     */
    private double ecpm = 0;

    private MaxAdView bannerAdView;
    /**
     * Keeps its previous value when a loaded ad reports a null network name.
     */
    private String mBannerLoadName = "";
    /**
     * Cleared on each request. It is set only when the loaded price was raised to the floor or is
     * zero or below, and getAdNetworkName returns it.
     */
    private String adNetWorkName="";

    /**
     * Last ad passed to the revenue listener. reportJhAdvPrice reads it once the display callback
     * has arrived.
     */
    private MaxAd maxRevenueAd = null;
    private String ZDravivanNetWorkName = "ZDravivan";
    /**
     * Filled by setBidPlatformId and setWFPlatformId on load, and cleared only on load failure.
     * Keys from an earlier fill stay until they are overwritten.
     */
    private volatile HashMap<String,Object> extraReportParameter = new HashMap<>();
    private String childPlacementId;

    public MaxBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlat,
                            DAUBannerCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlat, listener);
    }

    /**
     * Example: floor 0.5, ecpm 0.2, and the name matches the literal → ecpm becomes 0.5 and the
     * method returns true. The caller then records a filled value event. For other networks, or
     * when ecpm is at or above the floor, nothing changes.
     */
    private boolean isErrorMetaPrice(){
        //Facebook 价格低于底价时按底价计
        double floorPrice = getBidOrWfFloorPrice();
        if( ecpm < floorPrice  && "Facebook".equalsIgnoreCase(mBannerLoadName)){
            ecpm = floorPrice;
            return  true;
        }
        return  false;
    }

    /**
     * 收益上报
     */
    private void reportAdsRevenue(MaxAd ad) {
        // Clearing the revenue flag first makes a later reportJhAdvPrice for the same ad return
        // early, so the revenue is reported only once.
        setSdkRevenueCallback(false);
        //单位美元
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
        String networkName = ad.getNetworkName();
        // Whether the price may be reported depends on the revenue, on the platform id derived
        // from the network name, and on this slot's price filter map.
        boolean canReportPrice = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName),adzConfig.priceFilterMap);

        boolean isMaxDistrb = false;
        // Revenue from these two mediator-side sources is reported as an allocated price through
        // reportAdvPrice. Other networks report through MaxReportManager, keyed by the child pid.
        if (TextUtils.equals(networkName, "AppLovin")||TextUtils.equals(networkName, "APPLOVIN_EXCHANGE")) {
            isMaxDistrb = true;
        }

        boolean sdkShowFee = true;
        // A ZDravivan revenue without a display callback counts as an invalid impression. Its price
        // is reported as "0".
        if (isSdkShowCallback() == false && TextUtils.equals(ZDravivanNetWorkName, networkName)) {
            sdkShowFee = false;
        }

        String pid = MaxAdRevenueUtil.getReportPid(ad, adzConfig, isBidding());

        if (canReportPrice && ad.getRevenue() > 0) {
            // Revenue is in dollars, and the 1E06 factor scales it, e.g. 0.0015 becomes 1500
            // before formatting.
            String revenue = ConfigValueParser.doubleToString(ad.getRevenue() * 1E06);
            if (!sdkShowFee) {
                //无效展示上报 0
                revenue = "0";
            }
            if (isMaxDistrb) {//Max 分配价
                reportAdvPrice(revenue, 1);
            }else{
                MaxReportManager.getInstance().reportPrice(pid, revenue, mPid);
            }
            //联运价格直接使用实际报价
            reportUnionAdvPrice(revenue);
        }
        // The purchase bean is built even when price reporting was skipped. The last argument of
        // reportMaxAppPurchase tells the manager whether the price both passed the filter and had
        // a display callback.
        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
        adsRevenueBean.setInvalidRevenue(!isSdkShowCallback());
        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        adsRevenueBean.setCreativeIdPrimary(creativeId);
        adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
        adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
        adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());

        if (isMaxDistrb){//Max 分配策略使用 SDK 回调的 creativeId
            adsRevenueBean.setCreativeId(creativeId);
        }else{
            adsRevenueBean.setCreativeId(MaxReportManager.getInstance().getCreativeId(pid));
        }
        ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPrice && sdkShowFee );
        // Resetting the display flag means the next impression needs its own display callback.
        setSdkShowCallback(false);

    }

    /**
     * 根据广告网络设置层级平台id
     * */
    private void setBidPlatformId(String networkName){
        // The two mediator-side names enable data reporting. The exchange name also records the
        // exchange platform id and the parent platform. Any other network disables data reporting
        // and copies its ids from mVirIds. Bidding reports are allowed only when mVirIds.bidding
        // is 1, and when mVirIds is null they are turned off and nothing is added.
        switch (networkName){
            case "AppLovin":
                canReportData = true;
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());

                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            default:
                canReportData = false;
                if(mVirIds ==null){
                    canReportBidding = false;
                    return ;
                }
                if(mVirIds.bidding == 1){
                    canReportBidding = true;
                }else{
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);

                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    private void setWFPlatformId(String networkName){
        // Waterfall counterpart of setBidPlatformId. Only the two mediator-side names enable data
        // reporting and call reportRequestAd, and the exchange name also records its platform ids.
        // Other networks just disable data reporting and leave the parameters untouched.
        switch (networkName){
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());

                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false ;
                break;
        }
    }

    private void log(String msg){
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // Bidding and waterfall use different exchange platform ids, so this follows isBidding at
        // call time.
        return isBidding() ? 871 : 805;
    }

    /**
     * Portrait uses full width and landscape a fixed 360 dp width, which matches the width used
     * for the adaptive height. The two named networks get the extra bottom margin from AdsUtil.
     */
    private void showBannerView(){
        RelativeLayout.LayoutParams layoutParams = null;
        if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        }else{
            layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);

        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName) ||"Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
            int offset = AdsUtil.getAdmobBannerBottomMargin();
            layoutParams.bottomMargin = offset;
        }
        if(bannerAdView!= null){
            // An Android View can have only one parent, so the banner is detached from its current
            // parent before addAdView adds it again.
            if(bannerAdView.getParent() != null){
               ((ViewGroup)(bannerAdView.getParent())).removeView(bannerAdView);
            }
        }
        addAdView(bannerAdView,layoutParams);
        notifyShowAd();
        tryReportApiAdsShow();
    }
    private void tryReportApiAdsShow() {
        // Reports the show only for a child config whose real platform id is 528, and only when
        // both the child placement id and the ad unit id are present.
        if (mVirIds != null && AppUtil.getRealPlatId(mVirIds.platformId) == 528) {
            String unitid = childPlacementId;
            String pid = mPid;
            if (!TextUtils.isEmpty(unitid) && !TextUtils.isEmpty(pid)) {
                log(" tryReportApiAdsShow childPlacementId " + unitid+" pid "+pid);
                MaxReportManager.getInstance().reportShowAd(unitid, "",pid);
            }
        }
    }
    @Override
    public boolean startRequestAd() {
        String[] params = adPlatConfig.adIdVals.split(",");
        // A non-empty string made only of commas, such as ",", splits into zero elements. An empty
        // string gives one empty element, which the isEmpty check below rejects.
        if(params.length < 1){
            return false ;//必填数组个数。  当前 应用id= params[0]
        }
        //初始化数据
        String appid = params[0];
        log("广告开始 pid : "+appid);
        if(TextUtils.isEmpty(appid)){
            return false ;
        }
        // ctx is cast to Activity here and in later calls, so this adapter needs an Activity
        // context.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        // When the SDK is not ready yet, this starts its initialization and fails this request.
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return false;
        } else if (!ApplovinInitManager.getInstance().isInit()) {
            ApplovinInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        // Per-request state is reset before loading, so the callbacks of this request never see
        // values from the previous fill.
        setCreativeId("");
        isLoadBack = false ;
        ecpm = 0;
        adNetWorkName="";
        // With the same unit id, the existing view and its listeners are kept, and only the floor
        // price is applied again before reloading.
        if(bannerAdView!= null && TextUtils.equals(appid,mPid)){
            //backFloorPriceToMax设置底价
            backFloorPriceToMax(bannerAdView);
            bannerAdView.loadAd();
        }else {
            mPid = appid;
            bannerAdView = new MaxAdView(appid, (Activity) ctx);
            bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
            });
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    log(" Banner onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log(" Banner onAdCollapsed : ");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Banner onAdLoaded : ");
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    if (ad.getNetworkName() != null) {
                        mBannerLoadName = ad.getNetworkName();
                    }
                    log(" Banner Loaded name : "+ mBannerLoadName+" pid "+ad.getNetworkPlacement());
                    // Child placement id derived from the winning network and placement. It keys
                    // the price bean, the bidding price saved at show time, and the API show
                    // report.
                    childPlacementId  = BiddingReportManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, ad.getNetworkPlacement(),adzConfig, mPid, isBidding()) ;
                    mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);

                    ecpm = ad.getRevenue();
                    // A price raised to the floor, or zero or below, is recorded as a filled value
                    // event. The network name is then exposed through getAdNetworkName.
                    if (isErrorMetaPrice() || ecpm <= 0) {
                        reportFilledValueEvent(mBannerLoadName,childPlacementId, ad.getRevenue());
                        adNetWorkName = mBannerLoadName;
                    }
                    MaxPriceBean maxPriceBean = null;
                    // Bidding mode passes ecpm with the success notice. Waterfall mode sends none
                    // and lets setWFPlatformId report the request.
                    if(isBidding()){
                        setBidPlatformId(mBannerLoadName);
                        maxPriceBean = getMaxPriceBean(ad,mVirIds,ad.getRevenue());
                        setMaxPriceMessage(maxPriceBean);
                        notifyRequestAdSuccess(ecpm) ;
                        reportUnionBidRequestSuccess(ecpm);
                    }else{
                        setWFPlatformId(mBannerLoadName);
                        maxPriceBean = getMaxPriceBean(ad,mVirIds,ad.getRevenue());
                        setMaxPriceMessage(maxPriceBean);
                        notifyRequestAdSuccess();
                    }
                    reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),childPlacementId,mPid);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    log(" Banner onAdLoadFailed code: " + error.getCode() + " msg: " + error.getMessage());
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // Clears the ids of any earlier fill so they are not reported with this
                    // failure.
                    extraReportParameter.clear();
                    if(!isBidding()){
                        reportRequestAd();
                    }
                    notifyRequestAdFail("" + error.getCode());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Banner onAdDisplayed : ");
                    // The display flag is set before reportJhAdvPrice runs. That way, if delayed
                    // revenue for the network named by ZDravivanNetWorkName arrived first, it is
                    // reported now.
                    setSdkShowCallback(true);
                    //展示并通知上报
                    reportJhAdvPrice();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Banner onAdDisplayFailed : ");
                    notifyShowAdError(error.getCode(), error.getMessage());
                }

            });
            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(@NonNull final MaxAd ad) {
                    log("onAdRevenuePaid " + ad);
                    // Revenue handling is delayed 2000 ms. For ZDravivan, the price is reported
                    // only once both the revenue and display callbacks have arrived. Whichever
                    // comes second calls reportJhAdvPrice. Other networks report as soon as the
                    // delay ends.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //这个回调可以拿到预计成本回调
                            setSdkRevenueCallback(true);
                            // Stored before the network check, so a later display callback can
                            // pass this ad to reportJhAdvPrice.
                            maxRevenueAd = ad;
                            if (ad != null) {
                                if (TextUtils.equals(ad.getNetworkName(), ZDravivanNetWorkName)) {
                                    if (isSdkShowCallback()) {
                                        reportJhAdvPrice();
                                    }
                                } else {
                                    //如果其他渠道就直接回传
                                    log("缓存平台非Zmaticoo 直接上报价格新事件");
                                    reportAdsRevenue(ad);
                                }
                            }
                        }
                    }, 2000);
                }
            });
            // Height in dp for the adaptive banner. Portrait sizes it from the activity's width
            // and landscape from a 360 dp width. It is then converted to pixels for layout.
            int height;
            if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
            }else{
                height =MaxAdFormat.BANNER.getAdaptiveSize(360,ctx).getHeight();
            }
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx,height);
            // Asks MAX for an adaptive banner, matching the adaptive height computed above.
            bannerAdView.setExtraParameter("adaptive_banner", "true");
            backFloorPriceToMax(bannerAdView);
            AmazonManager.getInstance().addMaxAmazonBanner(ctx,adzConfig,bannerAdView);
            bannerAdView.loadAd();
        }
        // Runs after every request, reused view or new, so the banner changes only when this
        // adapter requests again.
        stopBannerRefresh();

        // Bidding requests report both child and union bid requests. Waterfall requests report
        // only the union request.
        if(isBidding()){//是否是竞价模式
            reportChildBidRequest();
            reportUnionBidRequest();
        }else{//不是
            reportUnionRequest();
        }
        setRotaRequestTime();
        return true ;
    }

    /**
     * Sends the floor to MAX only when the special banner floor config is off and the custom
     * parameter SetMaxIdPrice is "1". A missing value defaults to "0", which leaves the view
     * unchanged.
     */
    public  void  backFloorPriceToMax(MaxAdView bannerAdView){
        if (!isSpecialBannerFloorPriceConfig()) {
            Map<String, String> customParam = adzConfig.customParams;
            String SetMaxIdPrice = ConfigValueParser.getString(customParam.get("SetMaxIdPrice"), "0");
            boolean isBacKFloorPriceToMax = false;
            if (TextUtils.equals(SetMaxIdPrice, "1")) {
                isBacKFloorPriceToMax = true;
            }
            if (isBacKFloorPriceToMax) {
                MaxAdsManager.setBannerBackFloorPriceToMax(bannerAdView,getBidOrWfFloorPrice());
            }
        }
    }


    private void stopBannerRefresh(){
        if(bannerAdView != null){
            //防止重刷
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Called from the display callback and from the delayed revenue task, and whichever arrives
     * second does the work. It proceeds only when revenue has arrived and an ad is stored, and
     * clears the revenue flag first so it reports once. Only the network named by
     * ZDravivanNetWorkName reports here, because other networks report straight from the delayed
     * task.
     */
    @Override
    public void reportJhAdvPrice()
    {//减少重复上报
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback() +
                " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        MaxAd ad = maxRevenueAd;
        if (isSdkRevenueCallback() && ad != null) {
            setSdkRevenueCallback(false);
            String name = ad.getNetworkName();
            if (TextUtils.equals(name, ZDravivanNetWorkName)) {//封装上报预计价格数据
                reportAdsRevenue(ad);
            }
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");
        // Removing the view from the root and clearing its listener before destroy keeps a
        // torn-down banner from showing or firing callbacks.
        if(rootView!= null && bannerAdView != null){
            rootView.removeView(bannerAdView);
        }
        if(bannerAdView != null){
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
        }
    }

    @Override
    public double getSDKPrice() {
        // Bidding price of the current fill, possibly raised to the floor by isErrorMetaPrice, and
        // 0 until an ad loads.
        return ecpm;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity)ctx).isFinishing()){
           return;
        }
        //显示
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });

    }

    @Override
    public void onPause() {
        if(bannerAdView != null){
            // Pause only hides the view, so it stays attached and onResume can show it again
            // without reloading.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if(bannerAdView != null){
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }
}
