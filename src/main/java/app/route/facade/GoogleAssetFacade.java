/*
 * Forwards asset pack downloads and progress queries, keyed by pack name, to a
 * GoogleAssetDeliveryProvider fetched from Router on every call.
 */
package app.route.facade;

import com.common.route.other.GoogleAssetDeliveryProvider;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.fendarel.Router;

public class GoogleAssetFacade {

    public static void downloadGoogleAsset(String pack, GoogleAssetDownloadCallBack back) {
        GoogleAssetDeliveryProvider manager = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (null != manager) {
            manager.downloadGoogleAsset(pack, back);
        }else if (back != null) {
            // Without a provider the download fails at once with code -100, given to the callback
            // along with the pack name; a null callback gets nothing.
            back.downloadFailCallBack(pack, -100);
        }
    }



    //获取路径
    public static String getGoogleAssetPath(String pack) {
        GoogleAssetDeliveryProvider manager = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (null != manager) {
            return manager.getGoogleAssetPath(pack);
        }
        // An empty path, not null, signals that no provider exists.
        return "";
    }


    //获取已下载大小
    public static long getGoogleAssetDownloadSize(String pack) {
        GoogleAssetDeliveryProvider manager = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (null != manager) {
            return manager.getGoogleAssetDownloadSize(pack);
        }
        // A missing provider yields 0, so a size of 0 alone does not show whether a provider
        // exists.
        return 0;
    }


    //获取总大小
    public static long getGoogleAssetTotalSize(String pack) {
        GoogleAssetDeliveryProvider manager = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (null != manager) {
            return manager.getGoogleAssetTotalSize(pack);
        }
        // Total size is also 0 without a provider, so dividing by it needs a guard.
        return 0;
    }


}
