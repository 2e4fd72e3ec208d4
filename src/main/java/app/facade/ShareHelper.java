/*
 * Static facade that initializes sharing and opens the app share flow through a ShareProvider
 * looked up from ServiceLocator on each call. Every method does nothing when no provider is
 * registered.
 */
package app.facade;

import com.common.route.share.ShareProvider;

import locator.ServiceLocator;

/**
 * 分享相关门面类
 */
public class ShareHelper {

    public static void shareApp(int requestCode, String title, String description, String animationFile,
                                String[] buttonText, int maxshowshare) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ShareProvider provider = serviceLocator.getService(ShareProvider.class);
        if (provider != null) {
            provider.shareApp(requestCode, title, description, animationFile, buttonText, maxshowshare);
        }
    }

    /**
     * Same as shareApp, but calls the provider's overload without maxshowshare, leaving that value
     * to the provider.
     */
    public static void shareAppBasic(int requestCode, String title, String description, String animationFile,
                                     String[] buttonText) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ShareProvider provider = serviceLocator.getService(ShareProvider.class);
        if (provider != null) {
            provider.shareApp(requestCode, title, description, animationFile, buttonText);
        }
    }

    /**
     * init is forwarded on every call; nothing here records whether sharing was already
     * initialized.
     */
    public static void initShare() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ShareProvider provider = serviceLocator.getService(ShareProvider.class);
        if (provider != null) {
            provider.init();
        }
    }
}
