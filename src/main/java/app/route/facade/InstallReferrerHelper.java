/*
 * Keeps one lazily built instance whose constructor reads the InstallReferrerProvider from the
 * Router once and stores it in a static field. Unlike the other helpers, a provider registered
 * after the first getInstance call is therefore never picked up. Each method checks that cached
 * reference and forwards to it; without one, init and onEvent do nothing and the source is "".
 */
package app.route.facade;

import android.content.Context;

import com.common.route.installreferrer.InstallReferrerProvider;
import com.fendarel.Router;

import java.util.HashMap;

/**
 * @描述: 安装归因帮助类
 */

public class InstallReferrerHelper {

    private static InstallReferrerProvider installReferrerProvider;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static InstallReferrerHelper instance = null;

    private InstallReferrerHelper() {
        installReferrerProvider = Router.getInstance().getSingleProvider(InstallReferrerProvider.class);
    }

    public static InstallReferrerHelper getInstance() {
        if (instance == null) {
            synchronized (InstallReferrerHelper.class) {
                // This second check inside the lock stops two threads that both saw null from
                // constructing twice.
                if (instance == null) {
                    instance = new InstallReferrerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化安装归因。
     */
    public void initInstallReferrer() {
        if (installReferrerProvider != null) {
            installReferrerProvider.initInstallReferrer();
        }
    }

    /**
     * 获取归因来源。
     */
    public String getAdsUtmSource() {
        String utmSource = "";
        if (installReferrerProvider != null) {
            utmSource = installReferrerProvider.getAdsUtmSource();
        }
        return utmSource;
    }

    public void onEvent(Context context, int eventType, HashMap<String, Object> parameters) {
        if (installReferrerProvider != null) {
            installReferrerProvider.onEvent(context, eventType, parameters);
        }
    }
}
