/*
 * Holds a device's Bluetooth MAC address and on/off state as strings, set through the constructor
 * and read back through getters; isVerifySuccess reports whether either value was captured.
 */
package com.alipay.android.phone.inside.commonbiz.ids.model;

import android.text.TextUtils;

public class BluetoothInfo {
    private String bluetoothMac;
    private String bluetoothOpen;

    public BluetoothInfo() {
    }
    public BluetoothInfo(String bluetoothOpen, String bluetoothMac) {
        this.bluetoothOpen = bluetoothOpen;
        this.bluetoothMac = bluetoothMac;
    }


    /**
     * get bluetooth mac address
     */
    public String getBluetoothMac() {
        return bluetoothMac;
    }

    /**
     * 获取是否开启蓝牙
     */
    public String getBluetoothOpen() {
        return bluetoothOpen;
    }

    public boolean isVerifySuccess() {
        // Fails only when both strings are null or empty; one non-empty value is enough, so a
        // blank MAC with a non-empty open state still returns true.
        if (TextUtils.isEmpty(bluetoothMac) && TextUtils.isEmpty(bluetoothOpen)) {
            return false;
        }
        return true;
    }
}
