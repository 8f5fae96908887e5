package com.gallavik.sinan.locating.lib;

/**
 * One iBeacon seen in a Bluetooth scan: its proximity UUID, the device's MAC address, major and
 * minor numbers, the received signal strength and the calibrated power at one metre (both in dBm).
 */
public class Beacon {
    private final String uuid;
    private final String macAddress;
    private final int major;
    private final int minor;
    private final int rssi;
    private final int measuredPower;

    public Beacon(String uuid, String macAddress, int major, int minor, int rssi, int measuredPower) {
        this.uuid = uuid;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.measuredPower = measuredPower;
    }

    public String getUUID() {
        return uuid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRSSI() {
        return rssi;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }
}
