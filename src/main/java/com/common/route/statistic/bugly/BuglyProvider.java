/*
 * Declares crash-reporting calls: init with a context, a check whether an exception happened,
 * key-value extras, posting a caught Throwable, reporting an exception by category, name, reason
 * and stack text with a quit flag, and active events.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Crash and exception reporting; several may be registered.
 */
public interface BuglyProvider extends IProvider {

    void initBugly(Context context);

    boolean isHappenException();

    void setExceptionExtrasFromGameStatic(String key, String value);

    void postCatchedException(Throwable throwable);

    void reportException(int category, String name, String reason, String stackTrace, boolean quit);

    void reportActiveEvent(String event, Map<String, Object> ext);
}
