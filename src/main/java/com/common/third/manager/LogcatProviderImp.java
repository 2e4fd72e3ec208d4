package com.common.third.manager;

import com.common.route.logcat.LogcatProvider;

/**
 * The logcat provider of the route table. Recording itself is started through LogRecordProvider
 * (LogRecordProviderImp and logcat.LogcatRecorder); this interface has no members to serve.
 */
public class LogcatProviderImp implements LogcatProvider {
}
