/*
 * Forwards Bluetooth scanning, connection, messaging and lifecycle calls to a BlueToothProvider
 * obtained from Router. The facade holds no state: each method looks the provider up again, so one
 * registered later is picked up by the next call. With no provider, commands do nothing, string
 * queries return an empty string, connectBluetooth and sendMessage return false, and getMessage
 * returns an empty byte array.
 */
package app.route.facade;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.common.route.bluetooth.BlueToothProvider;
import com.fendarel.Router;

import java.util.List;

public class BluetoothFacade {


    /**
     * Scanning starts only through the provider; without one nothing is scanned and no error is
     * raised.
     */
    public static void scanDevices() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.scanDevices();
        }
    }

    public static void onDestroy() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.onDestroy();
        }
    }

    public static void scanDevicesCancle() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.scanDevicesCancle();
        }
    }

    /**
     * The device list is passed as given; the JSON format comes from the provider, and the empty
     * string stands for no provider.
     */
    public static String getDeviceListToJsonString(List<BluetoothDevice> dataset) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.getDeviceListToJsonString(dataset);
        }
        return "";
    }

    /**
     * position goes straight through; no range check against the scanned list happens here.
     */
    public static boolean connectBluetooth(int position) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.connectBluetooth(position);
        }
        // false covers both a failed connection reported by the provider and a missing provider,
        // so callers cannot tell them apart.
        return false;
    }

    public static String getConnectionDevices() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.getConnectionDevices();
        }
        return "";
    }

    public static String getBluetoothName() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.getBluetoothName();
        }
        return "";
    }

    public static boolean sendMessage(byte[] sendTemp) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.sendMessage(sendTemp);
        }
        // As with connecting, false comes back both on provider failure and when no provider
        // exists.
        return false;
    }

    public static byte[] getMessage(int count) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            return manager.getMessage(count);
        }
        // A zero-length array rather than null, so callers may read its length without a null
        // check.
        return new byte[0];
    }

    public static void disconnect() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.disconnect();
        }
    }

    /**
     * Relays the activity result unchanged so the provider can match requestCode itself.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void createBluetoothConnect() {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.createBluetoothConnect();
        }
    }

    public static void init(Context context) {
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.init(context);
        }
    }

    public static void showToast(Context context, String str){
        BlueToothProvider manager = Router.getInstance().getSingleProvider(BlueToothProvider.class);
        if (null != manager) {
            manager.showToast(context, str);
        }
    }
}
