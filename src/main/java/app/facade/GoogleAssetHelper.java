/*
 * Static facade over Google Play asset delivery that reads paths and sizes of an asset pack and
 * downloads it through a GoogleAssetDeliveryProvider looked up from ServiceLocator on each call.
 * Without a provider, the path is an empty string and both sizes are 0. A download then reports
 * failure through its callback at once, so the caller's error handling still runs.
 */
package app.facade;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;

import locator.ServiceLocator;

/**
 * Google Play Asset 门面类
 */
public class GoogleAssetHelper {

    public static String getGoogleAssetPath(String assetPackName) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = serviceLocator.getService(GoogleAssetDeliveryProvider.class);
        if (googleAssetDeliveryProvider != null) {
            return googleAssetDeliveryProvider.getGoogleAssetPath(assetPackName);
        }
        return "";
    }

    /**
     * Returns 0L without a provider, so a caller that divides by getGoogleAssetTotalSize must
     * guard against a zero total.
     */
    public static long getGoogleAssetDownloadSize(String assetPackName) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = serviceLocator.getService(GoogleAssetDeliveryProvider.class);
        if (googleAssetDeliveryProvider != null) {
            return googleAssetDeliveryProvider.getGoogleAssetDownloadSize(assetPackName);
        }
        return 0L;
    }

    public static long getGoogleAssetTotalSize(String assetPackName) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = serviceLocator.getService(GoogleAssetDeliveryProvider.class);
        if (googleAssetDeliveryProvider != null) {
            return googleAssetDeliveryProvider.getGoogleAssetTotalSize(assetPackName);
        }
        return 0L;
    }

    public static void downloadGoogleAsset(String assetPackName, GoogleAssetDownloadCallBack callBack){
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GoogleAssetDeliveryProvider googleAssetDeliveryProvider = serviceLocator.getService(GoogleAssetDeliveryProvider.class);
        if (googleAssetDeliveryProvider != null) {
            googleAssetDeliveryProvider.downloadGoogleAsset(assetPackName, callBack);
        } else {
            // 无可用实现时直接回调失败
            if (callBack != null){
                // The failure carries the pack name and code -100. With a null callback, the
                // missing provider goes unreported.
                callBack.downloadFailCallBack(assetPackName,-100);
            }
        }
    }
}
