/*
 * Static facade for deleting a third-party login account. requestLogOff starts the log-off through
 * a ThirdLoginOffProvider, and notifyLogOffSuccess passes on the success message. Each method
 * looks up the provider from ServiceLocator on each call and is skipped when none is registered.
 */
package app.facade;

import com.common.route.account.ThirdLoginOffProvider;

import locator.ServiceLocator;

/**
 * 第三方登陆账号注销 门面类
 */
public class ThirdLoginOffHelper {

    /**
     * 请求注销
     */
    public static void requestLogOff() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ThirdLoginOffProvider provider = serviceLocator.getService(ThirdLoginOffProvider.class);
        if (provider != null) {
            provider.doLogOff();
        }

    }


    /**
     * 收到注销成功的消息
     */
    public static void notifyLogOffSuccess() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        ThirdLoginOffProvider provider = serviceLocator.getService(ThirdLoginOffProvider.class);
        if (provider != null) {
            provider.doLogOffSuccess();
        }

    }


}
