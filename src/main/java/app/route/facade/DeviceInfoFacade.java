/*
 * Device and network identifiers read through a DeviceInfoProvider that is cached in a static
 * field by obtainProvider. Each getter returns "" (false for roaming) when no provider is found.
 * The cache is filled only by a non-null lookup, so while no provider exists, every call asks
 * Router again. There is no locking, so concurrent first calls may each look up and overwrite the
 * field.
 */
package app.route.facade;

import com.common.route.deviceinfo.DeviceInfoProvider;
import com.fendarel.Router;

public class DeviceInfoFacade {

    /**
     * Null means no provider has been found yet; once set, it is reused for the life of the class.
     */
    private static DeviceInfoProvider deviceInfoProvider;

    /**
     * A null lookup result is not remembered, so later calls retry. A non-null one is kept even if
     * Router's registration changes afterwards.
     */
    private static DeviceInfoProvider obtainProvider() {
        if (deviceInfoProvider == null) {
            deviceInfoProvider = Router.getInstance().getSingleProvider(DeviceInfoProvider.class);
        }
        return deviceInfoProvider;
    }

    /**
     * The "" fallback looks the same as a provider that has no value to report.
     */
    public static String getAndroidId() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getAndroidId();
        }
        return "";
    }

    public static String getBasicServiceSetID() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getBasicServiceSetID();
        }
        return "";
    }

    public static String getDeviceId() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getDeviceId();
        }
        return "";
    }

    public static String getHardwareSerialNumber() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getHardwareSerialNumber();
        }
        return "";
    }

    public static String getIpAddress() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getIpAddress();
        }
        return "";
    }

    /**
     * Like every string getter here, it passes the provider's value through unchanged and falls
     * back to "".
     */
    public static String getLine1Number() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getLine1Number();
        }
        return "";
    }

    public static String getMac() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getMac();
        }
        return "";
    }

    public static String getNetworkOperatorName() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getNetworkOperatorName();
        }
        return "";
    }

    public static String getOsCountryCode() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getOsCountryCode();
        }
        return "";
    }

    public static String getReceivedSignalStrengthIndicator() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getReceivedSignalStrengthIndicator();
        }
        return "";
    }

    public static String getServiceSetID() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getServiceSetID();
        }
        return "";
    }

    public static String getSimOperator() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getSimOperator();
        }
        return "";
    }

    public static String getSimOperatorName() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getSimOperatorName();
        }
        return "";
    }

    public static String getSimSerialNumber() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getSimSerialNumber();
        }
        return "";
    }

    public static String getSubscriberId() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.getSubscriberId();
        }
        return "";
    }

    /**
     * With no provider this returns false, the same answer as a device that is not roaming.
     */
    public static boolean isNetworkRoaming() {
        DeviceInfoProvider provider = obtainProvider();
        if (provider != null) {
            return provider.isNetworkRoaming();
        }
        return false;
    }
}
