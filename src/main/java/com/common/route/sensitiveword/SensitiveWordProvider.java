/*
 * Declares an init step and a text check whose String result comes back through a ResultCallback,
 * not a return value.
 */
package com.common.route.sensitiveword;

import com.common.common.utils.ResultCallback;
import com.fendarel.service.IProvider;

/**
 * Checks text for sensitive words.
 */
public interface SensitiveWordProvider extends IProvider {

    void init();

    void checkThirdSensitiveInfo(int type, String content, String method, ResultCallback<String> callback);
}
