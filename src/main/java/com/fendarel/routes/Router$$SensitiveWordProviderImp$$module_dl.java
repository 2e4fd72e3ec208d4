/*
 * A no-op SensitiveWordProvider: init does nothing, and checkThirdSensitiveInfo never invokes its
 * callback, so callers receive no result.
 */
package com.fendarel.routes;

import com.common.common.utils.ResultCallback;
import com.common.route.sensitiveword.SensitiveWordProvider;

class Router$$SensitiveWordProviderImp$$module_dl implements SensitiveWordProvider {


    @Override
    public void init() {
    }

    @Override
    public void checkThirdSensitiveInfo(int type, String content, String method, ResultCallback<String> callback) {
    }

}
