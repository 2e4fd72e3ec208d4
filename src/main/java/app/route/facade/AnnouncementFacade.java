/*
 * Forwards two announcement events to the AnnouncementProvider, which is looked up from Router at
 * call time; without one, both calls do nothing.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;
import com.fendarel.Router;

public class AnnouncementFacade {

    /**
     * The lookup is per call, so a provider registered after startup still receives this event.
     */
    public static void initInGameFirstSceneLoadEnd(Context context) {
        AnnouncementProvider announcementProvider = Router.getInstance().getSingleProvider(AnnouncementProvider.class);
        if (announcementProvider != null) {
            announcementProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    public static void onConfigChanged() {
        AnnouncementProvider announcementProvider = Router.getInstance().getSingleProvider(AnnouncementProvider.class);
        if (announcementProvider != null) {
            announcementProvider.onConfigChanged();
        }
    }
}
