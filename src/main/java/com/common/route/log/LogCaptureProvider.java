package com.common.route.log;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Reports log events to the log server.
 */
public interface LogCaptureProvider extends IProvider {

    void reportEvent(String event, Map<String, String> eventParams);
}
