/*
 * Bluetooth service as an IProvider: init, scanning, connecting to a device by list position,
 * sending and receiving raw bytes, disconnecting and teardown.
 */
package com.common.route.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.fendarel.service.IProvider;

import java.util.List;

/**
 * Bluetooth devices for the game.
 */
public interface BlueToothProvider extends IProvider {

    void init(Context context);

    void scanDevices();

    void scanDevicesCancle();

    void onDestroy();

    /**
     * Serialises a device list to a JSON string.
     */
    String getDeviceListToJsonString(List<BluetoothDevice> dataset);

    boolean connectBluetooth(int position);

    String getConnectionDevices();

    String getBluetoothName();

    boolean sendMessage(byte[] message);

    /**
     * Returns a byte array for the given count.
     */
    byte[] getMessage(int count);

    void disconnect();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void createBluetoothConnect();

    void showToast(Context context, String str);
}
