/*
 * Registers four providers with the Router singleton through loadLoggerProvider, each keyed by its
 * interface class and backed by a module-local Router$$...$$module_dl object that is created when
 * loadInto runs.
 */
package com.fendarel.routes;

import com.common.route.banhao.BanhaoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.jh.utils.PlatformVersionInfo;
import com.fendarel.Router;
import com.fendarel.service.IRouterService;

public final class Router$$Logger$$module_dl implements IRouterService {

    @Override
    public void loadInto() {
        // Every line pairs an interface key with its matching local class, so a new entry needs
        // both the import and the class.
        Router.getInstance().loadLoggerProvider(BanhaoProvider.class, new Router$$BanhaoProviderImp$$module_dl());
        Router.getInstance().loadLoggerProvider(FeedBackProvider.class, new Router$$FeedBackProviderImp$$module_dl());
        Router.getInstance().loadLoggerProvider(SensitiveWordProvider.class, new Router$$SensitiveWordProviderImp$$module_dl());
        Router.getInstance().loadLoggerProvider(PlatformVersionInfo.class, new Router$$PlatformVersionInfoImp$$module_dl());
    }
}
