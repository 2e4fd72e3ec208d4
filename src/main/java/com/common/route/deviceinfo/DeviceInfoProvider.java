/*
 * Device info service as an IProvider covering ids, SIM, network, Wi-Fi and country. None of the
 * getters take arguments, and every one returns a String except isNetworkRoaming, which returns a
 * boolean.
 */
package com.common.route.deviceinfo;

import com.fendarel.service.IProvider;

/**
 * Device, SIM and network identifiers.
 */
public interface DeviceInfoProvider extends IProvider {

    String getAndroidId();

    String getDeviceId();

    String getSimOperator();

    String getSimOperatorName();

    String getSimSerialNumber();

    String getSubscriberId();

    String getHardwareSerialNumber();

    String getOsCountryCode();

    String getMac();

    String getIpAddress();

    String getNetworkOperatorName();

    String getLine1Number();

    String getServiceSetID();

    String getBasicServiceSetID();

    String getReceivedSignalStrengthIndicator();

    boolean isNetworkRoaming();
}
