/*
 * Implements DeviceInfoProvider from Settings, TelephonyManager, WifiManager, Build and the
 * network interfaces. Each String getter passes its read as a Reader lambda to safe(), which maps
 * a null or a thrown exception to an empty string; the roaming check has its own try. Services are
 * looked up anew on every call, from the context UserAppHelper.curApp() returns.
 */
package com.common.third.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.route.deviceinfo.DeviceInfoProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device, SIM and network identifiers read from the system. A value that the system does not
 * give, or that the app has no permission for, is "" (false for roaming).
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfoProviderImp implements DeviceInfoProvider {

    // Lets a lambda throw checked exceptions, so safe() catches those too.
    private interface Reader {
        String read() throws Exception;
    }

    // Catching Exception covers a SecurityException when permission is missing and a
    // NullPointerException when a service or WifiInfo is null.
    private static String safe(Reader reader) {
        try {
            String value = reader.read();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    private Context context() {
        return UserAppHelper.curApp();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private WifiInfo wifi() {
        // Taken from the application context, as Android advises for WifiManager so that a
        // shorter-lived context is not held.
        WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null here makes the wifi getters throw inside safe(), which gives "".
        return manager == null ? null : manager.getConnectionInfo();
    }

    @Override
    public String getAndroidId() {
        return safe(() -> Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public String getDeviceId() {
        return safe(() -> telephony().getDeviceId());
    }

    @Override
    public String getSimOperator() {
        return safe(() -> telephony().getSimOperator());
    }

    @Override
    public String getSimOperatorName() {
        return safe(() -> telephony().getSimOperatorName());
    }

    @Override
    public String getSimSerialNumber() {
        return safe(() -> telephony().getSimSerialNumber());
    }

    @Override
    public String getSubscriberId() {
        return safe(() -> telephony().getSubscriberId());
    }

    @Override
    public String getHardwareSerialNumber() {
        return safe(Build::getSerial);
    }

    @Override
    public String getOsCountryCode() {
        // Goes through safe(), so a missing service or permission gives "" and falls through to
        // the locale.
        String simCountry = safe(() -> telephony().getSimCountryIso());
        if (!TextUtils.isEmpty(simCountry)) {
            // Example: a SIM country "us" becomes "US", the upper-case form Locale.getCountry()
            // also uses.
            return simCountry.toUpperCase(Locale.ROOT);
        }
        // May itself be empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getMac() {
        return safe(() -> wifi().getMacAddress());
    }

    @Override
    public String getIpAddress() {
        return safe(() -> {
            // Returns the first non-loopback IPv4 address in enumeration order; a null interface
            // list makes Collections.list throw, and safe() turns that into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
            return "";
        });
    }

    @Override
    public String getNetworkOperatorName() {
        return safe(() -> telephony().getNetworkOperatorName());
    }

    @Override
    public String getLine1Number() {
        return safe(() -> telephony().getLine1Number());
    }

    @Override
    public String getServiceSetID() {
        return safe(() -> wifi().getSSID());
    }

    @Override
    public String getBasicServiceSetID() {
        return safe(() -> wifi().getBSSID());
    }

    @Override
    public String getReceivedSignalStrengthIndicator() {
        // The RSSI int becomes its decimal text, e.g. -55 gives "-55"; only a failure gives "".
        return safe(() -> String.valueOf(wifi().getRssi()));
    }

    @Override
    public boolean isNetworkRoaming() {
        // Handled without safe() because the result is a boolean: any exception, including one
        // from a null TelephonyManager, answers false.
        try {
            return telephony().isNetworkRoaming();
        } catch (Exception e) {
            return false;
        }
    }
}
