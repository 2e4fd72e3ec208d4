/*
 * Fetches the BanhaoProvider from Router afresh on every call, with nothing cached, and forwards
 * license number queries and the display request to it. When no provider is registered, the list
 * query returns an empty ArrayList, string queries return an empty string, and showing the page
 * does nothing.
 */
package app.route.facade;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.List;

public class BanhaoFacade {

    //获取版号
    public static List<String> getBanhaoByPrivacy(Activity activity) {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            return manager.getBanhaoByPrivacy(activity);
        } else {
            // A new list is built each time, so a caller may modify it without affecting later
            // results.
            return new ArrayList<>();
        }
    }

    public static String getBanhaoString() {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            return manager.getBanhaoString();
        } else {
            // Callers get an empty string rather than null when no provider exists.
            return "";
        }
    }

    public static String getBanhaoCode() {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            return manager.getBanhaoCode();
        } else {
            return "";
        }
    }

    /**
     * 游戏内显示版号
     */
    public static String getBanhaoInGame(Activity activity) {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            return manager.getBanhaoInGame(activity);
        } else {
            return "";
        }
    }

    public static String getAppFilingsString() {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            return manager.getAppFilingsString();
        } else {
            return "";
        }
    }

    /**
     * 显示版号页面
     */
    public static void showBanhaoActivity(Context context) {
        BanhaoProvider manager = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (null != manager) {
            // Only a Context is passed; the provider's showBanhao decides how the page is opened.
            manager.showBanhao(context);
        }
    }
}
