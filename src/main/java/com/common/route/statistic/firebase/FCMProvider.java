/*
 * Declares cloud-messaging setup, a check whether a Bundle holds a valid message, and two ways to
 * hand a message in.
 */
package com.common.route.statistic.firebase;

import android.os.Bundle;

import com.fendarel.service.IProvider;

/**
 * Firebase cloud messaging.
 */
public interface FCMProvider extends IProvider {

    void fcmInit();

    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);

    void receiveMessageFromRemoteMessage(Object remoteMessage);
}
