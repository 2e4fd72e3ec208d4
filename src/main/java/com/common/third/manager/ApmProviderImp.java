/*
 * Implements the Bugly provider interface on top of the Apm library. initBugly gives Apm the
 * device id and a callback that forwards each finished event's name and fields to
 * NDStatisticHelper.onApmEvent. The exception and event reporting methods pass their arguments
 * straight to Apm.
 */
package com.common.third.manager;

import app.appsflyer.NDStatisticHelper;

import android.content.Context;

import com.common.common.utils.DevicesUtils;
import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

import apm.Apm;
import apmcallback.DataDoneCallback;

public class ApmProviderImp implements BuglyProvider {

    @Override
    public void initBugly(Context context) {
        // Each event Apm completes goes to the statistics helper as its name plus
        // fieldsToString().
        DataDoneCallback callback = event -> {
            NDStatisticHelper.onApmEvent(event.getEventName(), event.fieldsToString());
        };

        // Apm is configured through a lambda that sets the device id and attaches the forwarding
        // callback above.
        Apm.init(context, config ->
                config.setDeviceId(DevicesUtils.getDeviceIdSafe())
                        .setEventDataDoneCallback(callback));
    }

    @Override
    public boolean isHappenException() {
        return false;
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {

    }

    @Override
    public void postCatchedException(Throwable throwable) {
        Apm.reportException(throwable);
    }

    @Override
    public void reportException(int category, String name, String reason, String stackTrace, boolean quit) {
        Apm.recordEvent(category, name, reason, stackTrace, quit);
    }

    @Override
    public void reportActiveEvent(String event, Map<String, Object> ext) {
        Apm.trackEvent(event, ext);
    }

}
