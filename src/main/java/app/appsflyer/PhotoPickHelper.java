/*
 * Passes photo-picking requests from an Activity to the PhotoPickProvider found through the
 * ServiceLocator, and does nothing when none is registered. register and unregister manage the
 * provider's pick launcher for an activity. pickFromCamera and pickFromAlbum start a pick with
 * true as the second argument and pass the callback through. The provider is cached in a static
 * field after the first non-null lookup.
 */
package app.appsflyer;

import android.app.Activity;

import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;

import locator.ServiceLocator;

public class PhotoPickHelper {

    private static PhotoPickProvider provider;

    public static void pickFromCamera(Activity activity, PhotoPickCallBack callBack) {
        PhotoPickProvider pickProvider = getProvider();
        if (pickProvider != null) {
            // getProvider has already stored the same object in the field, so calling through the
            // field reaches the provider that was just checked.
            provider.pickPicFromCamera(activity, true, callBack);
        }
    }

    public static void unregister(Activity activity) {
        PhotoPickProvider pickProvider = getProvider();
        if (pickProvider != null) {
            provider.unregisterPickLauncher(activity);
        }
    }

    public static void pickFromAlbum(Activity activity, PhotoPickCallBack callBack) {
        PhotoPickProvider pickProvider = getProvider();
        if (pickProvider != null) {
            provider.pickPicFromAlbum(activity, true, callBack);
        }
    }

    public static void register(Activity activity) {
        PhotoPickProvider pickProvider = getProvider();
        if (pickProvider != null) {
            provider.registerPickLauncher(activity);
        }
    }

    private static PhotoPickProvider getProvider() {
        if (provider == null) {
            provider = ServiceLocator.getInstance().getProvider(PhotoPickProvider.class);
        }
        return provider;
    }
}
