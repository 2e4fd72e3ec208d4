/*
 * Share setup and sharing, forwarded to a ShareProvider that is looked up from Router on each
 * call. Nothing happens when no provider is registered.
 */
package app.route.facade;

import com.common.route.share.ShareProvider;
import com.fendarel.Router;

public class ShareFacade {

    public static void init() {
        ShareProvider shareProvider = Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider != null) {
            shareProvider.init();
        }
    }

    /**
     * The overload with picId forwards it along with the other arguments, unchanged.
     */
    public static void shareApp(int shareType, String title, String desc, String url, String[] resIds, int picId) {
        ShareProvider shareProvider = Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider != null) {
            shareProvider.shareApp(shareType, title, desc, url, resIds, picId);
        }
    }

    /**
     * Without picId, this calls the provider's five-argument shareApp, leaving any picture choice
     * to the provider.
     */
    public static void shareApp(int shareType, String title, String desc, String url, String[] resIds) {
        ShareProvider shareProvider = Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider != null) {
            shareProvider.shareApp(shareType, title, desc, url, resIds);
        }
    }
}
