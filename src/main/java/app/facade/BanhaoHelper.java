/*
 * Static facade over a BanhaoProvider, looked up from ServiceLocator on each call, used to show
 * the version license number and to read the license and app filing text. Without a provider,
 * showBanhao does nothing and both getters return an empty string instead of null.
 */
package app.facade;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import locator.ServiceLocator;

public class BanhaoHelper {

    /**
     * 显示版号
     */
    public static void showBanhao(Context ctx) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        BanhaoProvider provider = serviceLocator.getService(BanhaoProvider.class);
        if (provider != null) {
            provider.showBanhao(ctx);
        }
    }

    public static String getBanhaoInGame(Activity activity) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        BanhaoProvider provider = serviceLocator.getService(BanhaoProvider.class);
        if (provider != null) {
           return provider.getBanhaoInGame(activity);
        }
        return "";
    }

    /**
     * 游戏版号 app备案信息
     */
    public static  String getAppFilings() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        BanhaoProvider provider = serviceLocator.getService(BanhaoProvider.class);
        if (provider != null) {
            return provider.getAppFilingsString();
        }
        return "";
    }



}
