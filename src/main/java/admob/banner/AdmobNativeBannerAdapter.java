/*
 * Acts as a mediation banner that loads a native ad through the Google Mobile Ads AdLoader and
 * shows it as a banner view. The constructor stores the configuration and load callback.
 * loadBanner reads the ad unit id and starts SDK init, and a successful init builds and fires the
 * AdLoader. onNativeAdLoaded checks the ad and renders it, and a successful render passes this
 * object to loadCallback.onSuccess. The returned bannerCallback, the stored nativeAd and the
 * clicked flag are shared by the AdListener overrides, which report clicks and impressions to the
 * mediation SDK and to ReportManager.
 */
package admob.banner;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

import java.util.Set;

public class AdmobNativeBannerAdapter extends AdListener implements MediationBannerAd, NativeAd.OnNativeAdLoadedListener{

    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> loadCallback;
    private MediationBannerAdConfiguration adConfiguration;
    /**
     * Null until a render succeeds and onSuccess returns it, so clicks and impressions before then
     * reach ReportManager but not the mediation SDK.
     */
    private MediationBannerAdCallback bannerCallback;
    private Context context;
    private String adUnitId;
    /**
     * Set only once an ad passes every check in onNativeAdLoaded; its response id becomes the
     * cacheId in click and impression reports.
     */
    private NativeAd nativeAd;
    private NativeAdView adView;
    private NativeBannerView bannerView = null;
    // a click is reported only once per loaded ad
    private boolean clicked = false;
    /**
     * Read from the mediation extras, so it is null when the admobUnionId key is absent; it is
     * passed along with every ReportManager call.
     */
    private String unionId;

    public AdmobNativeBannerAdapter(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                                    @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback) {

        adConfiguration = mediationBannerAdConfiguration;
        loadCallback = mediationAdLoadCallback;
        unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
    }

    private AdRequest createAdRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null,"");
    }

    private void log(String msg){
        DAULogger.LogDByDebug(" AdmobCollaspBannerAdapter "+msg);
    }
    /**
     * Must be called after construction to start loading; the outcome reaches loadCallback later,
     * either from the empty-id check here or from the AdLoader callbacks.
     */
    public void loadBanner(){
        context = adConfiguration.getContext();
        BaseBundle bundle = adConfiguration.getServerParameters();
        Set<String> sets = bundle.keySet();
        // Logs every server parameter for debugging only; loading does not depend on this loop.
        for (String key: sets){
            log("key = " + key +" value = " + bundle.get(key));
        }
        // getString yields null when the key is missing, and both null and empty ids fail with
        // code 0 before the SDK is touched.
        adUnitId = bundle.getString("parameter");
        log("parameter = " + adUnitId);
        if(TextUtils.isEmpty(adUnitId)){
            loadCallback.onFailure(new AdError(0, "", ""));
            return;
        }
        // The AdLoader is built only inside the init success callback, so no request goes out
        // until initialization finishes.
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener(){

            @Override
            public void onInitSucceed(Object o) {
                if (context==null) return;
                AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
                // This object serves as both the native ad listener and the AdListener, so it
                // receives the loaded ad as well as click, impression and failure events.
                builder.forNativeAd(AdmobNativeBannerAdapter.this);
                builder.withAdListener(AdmobNativeBannerAdapter.this);
                // Requesting image drawables rather than URLs matters because onNativeAdLoaded
                // reads getDrawable from the first image to build the banner.
                builder.withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build());
                AdLoader adLoader = builder.build();
                adLoader.loadAd(createAdRequest(context));
                // The request is reported as soon as loadAd returns, not when the load completes.
                ReportManager.getInstance().reportRequestAd(adUnitId, unionId);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }


    @NonNull
    @Override
    public View getView() {
        // Returns bannerView as assigned in onNativeAdLoaded, which happens before rendering
        // starts.
        return bannerView;
    }

    @Override
    public void onAdClicked() {
        log("onAdClicked");
        if (!clicked) {
            clicked = true;

            if (null != bannerCallback){
                bannerCallback.reportAdClicked();
            }
            // cacheId is the stored ad's response id, or an empty string when no ad has been
            // accepted or it lacks response info.
            String cacheId = (nativeAd != null && nativeAd.getResponseInfo() != null) ?
                    nativeAd.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportClickAd(adUnitId, cacheId, unionId);
        }
    }

    @Override
    public void onAdClosed() {
        log("onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        log("FailedToLoad = "+loadAdError.getCode());
        // Reports the SDK's code and message, then forwards the same LoadAdError, so mediation
        // sees the original error.
        ReportManager.getInstance().reportRequestAdError(adUnitId, loadAdError.getCode(),
                loadAdError.getMessage(), unionId);
        if (null != loadCallback){
            loadCallback.onFailure(loadAdError);
        }
    }

    @Override
    public void onAdImpression() {
        log("onAdImpression");
        // Impressions have no guard flag, so each impression callback is forwarded and reported.
        if (null != bannerCallback){
            bannerCallback.reportAdImpression();
        }

        String cacheId = (nativeAd!= null && nativeAd.getResponseInfo() != null) ?
                nativeAd.getResponseInfo().getResponseId() : "";
        ReportManager.getInstance().reportShowAd(adUnitId, cacheId, unionId);
    }

    @Override
    public void onAdLoaded() {
        log("onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        log("Opened");
        // Shares the clicked flag with onAdClicked, so when both callbacks fire for one tap, only
        // the first one reports it.
        if (!clicked) {
            clicked = true;
            if (null != bannerCallback){
                bannerCallback.reportAdClicked();
            }
            String cacheId = (nativeAd != null && nativeAd.getResponseInfo() != null) ?
                    nativeAd.getResponseInfo().getResponseId() : "";
            ReportManager.getInstance().reportClickAd(adUnitId, cacheId, unionId);
        }
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // context comes from loadBanner and is needed to build every view below.
        if (context==null){
            log("context == null");
            return;
        }
        log("requestNativeAds unifiedNativeAd "+nativeAd);
        log("requestNativeAds unifiedNativeAd.getImages() "+nativeAd.getImages());
        log("requestNativeAds unifiedNativeAd.getHeadline() "+nativeAd.getHeadline());
        log("requestNativeAds unifiedNativeAd.getIcon() "+nativeAd.getIcon());
        log("requestNativeAds unifiedNativeAd.getCallToAction() "+nativeAd.getCallToAction());
        log("requestNativeAds unifiedNativeAd.getBody() "+nativeAd.getBody());
        // The checks run in order: headline, call to action, video content, images. The first
        // failing check calls onFailure with code 0, reports the same message and drops the ad
        // without storing it.
        if (nativeAd.getHeadline() == null){
            log("requestNativeAds unifiedNativeAd.getHeadline() is null");
            loadCallback.onFailure(new AdError(0,"requestNativeAds unifiedNativeAd.getHeadline() is null", ""));
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0,
                    "requestNativeAds unifiedNativeAd.getHeadline() is null", unionId);
            return;
        }

        if (nativeAd.getCallToAction() == null){
            log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
            loadCallback.onFailure(new AdError(0, "requestNativeAds unifiedNativeAd.getCallToAction() is null", ""));
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0,
                    "requestNativeAds unifiedNativeAd.getCallToAction() is null", unionId);
            return;
        }

        // Ads whose media content holds video are rejected, so only image media reach the banner.
        if (nativeAd.getMediaContent() != null
                && nativeAd.getMediaContent().hasVideoContent()){
            log("mediaView getMediaContent "+nativeAd.getMediaContent().hasVideoContent());
            loadCallback.onFailure(new AdError(0,"mediaView getMediaContent "+nativeAd.getMediaContent().hasVideoContent(), ""));
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0,
                    "mediaView getMediaContent "+nativeAd.getMediaContent().hasVideoContent(), unionId);
            return;
        }

        // At least one image is required because the first image's drawable becomes the banner's
        // main drawable.
        if (nativeAd.getImages() == null
                || nativeAd.getImages().size() == 0){

            log("requestNativeAds unifiedNativeAd.getImages() is null");
            loadCallback.onFailure(new AdError(0,"requestNativeAds unifiedNativeAd.getImages() is null", ""));
            ReportManager.getInstance().reportRequestAdError(adUnitId, 0,
                    "requestNativeAds unifiedNativeAd.getImages() is null", unionId);
            return;
        }

        log("requestNativeAds success");
        // Storing the ad and clearing clicked here restarts one-time click reporting for the newly
        // accepted ad.
        this.nativeAd = nativeAd;
        clicked = false;
        // Each asset view is registered on the NativeAdView before setNativeAd so the SDK can
        // attach its click handling to them.
        adView = new NativeAdView(context);
        MediaView mediaView = new MediaView(context);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        adView.setMediaView(mediaView);
        TextView headline = new TextView(context);
        adView.setHeadlineView(headline);
        TextView desc = new TextView(context);
        adView.setBodyView(desc);
        TextView ad_call_to_action = new TextView(context);
        adView.setCallToActionView(ad_call_to_action);
        adView.setNativeAd(nativeAd);
        // The description falls back to the headline when the body is null or empty; for example,
        // an empty body with headline Sale gives the description Sale.
        bannerView = new NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(adView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(headline)
                .setDesc(!TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : nativeAd.getHeadline())
                .setDescView(desc)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(ad_call_to_action)
                .setMediaLayoutType(0)
                .setFixType(2)
                .setMainDrawable(nativeAd.getImages().get(0).getDrawable())
                .setBannerType(1)
                .build(context);
        // Loading finishes only here: a successful render calls loadCallback.onSuccess and keeps
        // the callback it returns, while a failed render reports a failure with code 0.
        bannerView.render(new NativeBannerView.OnRenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                log("render fail");
                if (null != loadCallback){
                    loadCallback.onFailure(new AdError(0, "render fail", ""));
                }
                ReportManager.getInstance().reportRequestAdError(adUnitId, 0, "render fail", unionId);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess "+loadCallback);
                if (null != loadCallback){
                    // onAdClicked, onAdOpened and onAdImpression use the returned callback to
                    // notify the mediation SDK.
                    bannerCallback = loadCallback.onSuccess(AdmobNativeBannerAdapter.this);
                    log("bannerAdCallback "+bannerCallback);
                }
                ReportManager.getInstance().reportRequestAdScucess(adUnitId, unionId);
            }
        });
    }
}
