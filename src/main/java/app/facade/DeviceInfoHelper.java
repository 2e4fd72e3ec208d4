/*
 * Reads device and network identifiers from a DeviceInfoProvider located through ServiceLocator:
 * IP address, MAC, SIM and operator data, device and hardware IDs, Android ID and OS country code.
 * getProvider looks the provider up lazily and caches it in a static field once found. Each getter
 * forwards to the matching provider method and falls back to an empty string when no provider
 * exists.
 */
package app.facade;

import com.common.route.deviceinfo.DeviceInfoProvider;

import locator.ServiceLocator;

public class DeviceInfoHelper {
    /**
     * Cached provider. It stays null, and is looked up again on each call, until the locator
     * returns one.
     */
    private static DeviceInfoProvider provider;

    private static DeviceInfoProvider getProvider() {
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(DeviceInfoProvider.class);
        }
        return provider;
    }

    public static String getIpAddress() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getIpAddress();
        }
        // Returning an empty string means callers cannot tell a missing provider from one that
        // reports an empty value.
        return "";
    }

    public static String getNetworkOperatorName() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getNetworkOperatorName();
        }
        return "";
    }

    public static String getMac() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getMac();
        }
        return "";
    }

    public static String getSimSerialNumber() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimSerialNumber();
        }
        return "";
    }

    public static String getDeviceId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getDeviceId();
        }
        return "";
    }

    public static String getSimOperatorName() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimOperatorName();
        }
        return "";
    }

    public static String getOsCountryCode() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getOsCountryCode();
        }
        return "";
    }

    public static String getHardwareSerialNumber() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getHardwareSerialNumber();
        }
        return "";
    }

    public static String getSubscriberId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSubscriberId();
        }
        return "";
    }

    public static String getSimOperator() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getSimOperator();
        }
        return "";
    }

    public static String getAndroidId() {
        DeviceInfoProvider provider = getProvider();
        if (provider != null) {
            return provider.getAndroidId();
        }
        // The getters differ only in which provider method they call. A new getter should keep the
        // same null check and empty-string fallback.
        return "";
    }

}
