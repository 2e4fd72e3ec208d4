/*
 * Static facade that forwards announcement events to an AnnouncementProvider looked up from
 * ServiceLocator on every call. It passes on configuration changes and the end of the first
 * in-game scene load, and ignores both when no provider is registered.
 */
package app.facade;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;

import locator.ServiceLocator;

/*
* 公告门面类
* */
public class AnnouncementHelper {

    public static void notifyConfigChanged() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        AnnouncementProvider provider = serviceLocator.getService(AnnouncementProvider.class);
        if (provider != null) {
            provider.onConfigChanged();
        }
    }


    public static void onFirstSceneLoadEnd(Context act) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        AnnouncementProvider provider = serviceLocator.getService(AnnouncementProvider.class);
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(act);
        }
    }

}
