/*
 * Static facade for a Bluetooth device feature; every method looks up a BlueToothProvider from
 * ServiceLocator afresh and forwards to it. The methods cover initialization, scanning, connecting
 * by index, sending and reading byte messages, disconnecting and relaying activity results. When
 * no provider is registered, the actions do nothing and the queries return neutral values: an
 * empty string, an empty byte array or false.
 */
package app.facade;

import android.content.Context;
import android.content.Intent;

import com.common.route.bluetooth.BlueToothProvider;

import locator.ServiceLocator;

/**
 * 蓝牙门面类
 */
public class BluetoothHelper {
    /**
     * 断开连接
     */
    public static void disconnectBluetooth(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.disconnect();
        }
    }

    /**
     * 获得连接设备
     * @return 连接设备信息，无可用实现时返回空
     */
    public static String getConnectedDevices(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            return provider.getConnectionDevices();
        }
        return "";
    }

    /**
     * 初始化
     */
    public static void  initBluetooth(Context ctx){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.init(ctx);
        }
    }




    /**
     * 获得当前链接设备蓝牙数据
     * @return 蓝牙数据
     */
    public static byte[] getBluetoothMessage(int action){
        // The action code is passed to the provider unchanged. Without a provider an empty array
        // rather than null is returned, so callers can read its length directly.
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            return provider.getMessage(action);
        }
        return new byte[0];
    }

    /**
     * 给蓝牙设备发送指令
     * @param message 要发送的指令
     * @return 是否发送成功
     */
    public static boolean  sendBluetoothMessage(byte[] message){
        // A false result covers both a failed send and the case where no provider exists, so
        // callers cannot tell the two apart from the return value.
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            return provider.sendMessage(message);
        }
        return false;
    }



    /**
     * 开始与设备链接
     */
    public static void createBluetoothConnection(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.createBluetoothConnect();
        }
    }

    /**
     * 通知取消蓝牙设备扫描
     */
    public static void cancelDeviceScan(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.scanDevicesCancle();
        }
    }

    /**
     * 响应Activity的onActivityResult
     */
    public static void onBluetoothActivityResult(int requestCode, int resultCode, Intent data){
        // Should be called from the host activity's onActivityResult so the provider receives the
        // request code, result code and intent unchanged.
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * 返回蓝牙名称
     */
    public static String getBluetoothName(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            return provider.getBluetoothName();
        }
        return "";
    }

    /**
     * 扫描设备
     */
    public static void scanDevices(){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            provider.scanDevices();
        }
    }

    /**
     * 游戏内触发 蓝牙连接操作
     * @param index 连接序号
     * @return 是否与设备连接，false连接失败
     */
    public static boolean connectBluetooth(int index){
        BlueToothProvider provider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (provider != null) {
            // The index is passed through without any range check here; its meaning and the
            // handling of out-of-range values are left to the provider.
            return provider.connectBluetooth(index);
        }
        return false;
    }

}
