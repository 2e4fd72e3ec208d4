/*
 * Starts logcat recording through the LogcatRecorder instance obtained for the given context,
 * passing null to startRecord.
 */
package com.common.third.manager;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import logcat.LogcatRecorder;

public class LogRecordProviderImp implements LogRecordProvider {

    @Override
    public void startRecord(Context context) {
        LogcatRecorder.getInstance(context).startRecord(null);
    }
}
