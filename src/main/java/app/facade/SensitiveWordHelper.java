/*
 * Forwards a third-party sensitive word check to a SensitiveWordProvider found through
 * ServiceLocator, passing the user id, match text and context; the result comes back through the
 * callback.
 */
package app.facade;

import com.common.common.utils.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;

import locator.ServiceLocator;

/**
 * 第三方的敏感词检测
 */
public class SensitiveWordHelper {
    /**
     * 第三方敏感词检测
     */
    public static void checkSensitiveInfo(int userId, String match, String context,
                                            final ResultCallback<String> callback){
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        SensitiveWordProvider provider = serviceLocator.getService(SensitiveWordProvider.class);
        // With no provider nothing is called, so the callback is never invoked and callers must
        // not wait on it.
        if (provider != null){
            provider.checkThirdSensitiveInfo(userId,match,context,callback);
        }



    }
}
