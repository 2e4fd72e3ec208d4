package share;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.game.UserGameHelper;

/**
 * Shares the app through the system's share sheet: with the first image when one is given,
 * otherwise as text with the link; then tells the game which share type was used.
 */
public class ShareDelegate {

    public void share(int type, String title, String description, String url, String[] images) {
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context == null) {
            return;
        }
        if (images != null && images.length > 0 && images[0] != null) {
            BaseActivityHelper.shareImageBySys(context, title, description, url, images[0]);
        } else {
            BaseActivityHelper.shareAppBySys(context, title, description, url);
        }
        UserGameHelper.afterShareApp(type);
    }
}
