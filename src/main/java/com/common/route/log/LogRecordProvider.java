/*
 * Log record service as an IProvider with one call, which starts recording.
 */
package com.common.route.log;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Records the logcat output.
 */
public interface LogRecordProvider extends IProvider {

    void startRecord(Context context);
}
