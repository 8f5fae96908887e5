/*
 * Holds two static helpers for the scanner: one checks an advertisement for a fixed byte pattern
 * and unpacks its fields into a Beacon, and the other turns transmit power and RSSI into a
 * distance estimate.
 */
package com.zalvania.wx.map.beacon;

import android.bluetooth.BluetoothDevice;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * 信标工具
 */
public class BeaconUtils {
    /**
     * Returns -1 when either value is zero or positive. Example: rssi=-70 and txPower=-59 give
     * ratio 1.186 and t2 0.96, so 0.89978·1.186^7.5 + 0.103 ≈ 3.34, times 0.96 ≈ 3.2.
     */
    public static double calculateDistance(int txPower, int rssi) {
        if (rssi < 0 && txPower < 0) {
            double ratio = Double.parseDouble(String.valueOf(rssi)) / txPower;

            // The cube's last digit (0–9) keeps t2 between 0.96 and 1.02. For rssi=-71, 357911
            // ends in 1, giving about 0.9667.
            double t2 = (Math.pow(Math.abs(rssi), 3) % 10) / 150 + 0.96;
            if (ratio <= 1.0) {
                double v = Math.pow(ratio, 9.98);
                return v * t2;
            } else {

                double accuracy = (0.89978) * Math.pow(ratio, 7.5) + 0.103;
                accuracy = Math.max(0.0, accuracy * t2);

                if (Double.NaN == accuracy) {
                    return -1;
                }
                return accuracy;
            }
        }

        return -1;

    }

    /**
     * 解析出IBeacon广播数据
     *
     * @param beacon 蓝牙信标
     * @param device 蓝牙设备
     * @param rssi 信号强度
     * @param scanRecord 扫描数据
     * @return boolean 是否解析出信标数据
     */
    public static boolean parseIBeacon(Beacon beacon, BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Needs at least 30 bytes and four fixed bytes at offsets 5–8, and otherwise leaves beacon
        // untouched and returns false.
        if (beacon != null && scanRecord != null && scanRecord.length >= 30 &&
                scanRecord[5] == (byte)0x4c && scanRecord[6] == (byte)0x00 &&
                scanRecord[7] == (byte)0x02 && scanRecord[8] == (byte)0x15) {
            ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
            // ByteBuffer is big-endian by default, so bytes 9–24 become the UUID's high and low
            // halves in order.
            long val1 = buffer.getLong(9);
            long val2 = buffer.getLong(17);
            UUID uuid = new UUID(val1, val2);
            // Masking gives unsigned values of 0–65535 from bytes 25–26 and 27–28.
            int major = 0xFFFF & buffer.getShort(25);
            int minor = 0xFFFF & buffer.getShort(27);
            // The signed byte keeps negative power values such as -59.
            byte txPower = buffer.get(29);
            beacon.setAddress(device.getAddress());
            beacon.setName(device.getName());
            beacon.setMajor(major);
            beacon.setMinor(minor);
            beacon.setUuid(uuid);
            beacon.setTxPower(txPower);
            beacon.setRssi(rssi);

            return true;
        }
        return false;
    }
}
