package manager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers the house-ad views that wait for VideoAct's events on the default EventBus.
 */
public class ViewManager {

    private static final ViewManager instance = new ViewManager();

    public static ViewManager getInstance() {
        return instance;
    }

    public void register(Object view) {
        if (!EventBus.getDefault().isRegistered(view)) {
            EventBus.getDefault().register(view);
        }
    }

    public void unregister(Object view) {
        EventBus.getDefault().unregister(view);
    }
}
