/*
 * Holds one scanned beacon reading (address, name, UUID, major, minor, RSSI, transmit power, time
 * seen) and keeps a static pool of spare instances so scanning code can reuse objects instead of
 * allocating new ones. Callers take an instance with obtain, fill it through copyFrom or the
 * setters, and hand it back with recycle. Every pool access is synchronized on the static lock, so
 * scan and report threads can share the pool.
 */
package com.zalvania.wx.map.beacon;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙信标定义
 */
public class Beacon {
    private static Object lock = new Object();
    private static Set<Beacon> pool = new HashSet<>();

    /**
     * Takes an arbitrary pooled object if there is one, otherwise allocates a new one. A reused
     * object still carries its previous field values, so callers overwrite it, as the scanner does
     * with copyFrom.
     */
    public static Beacon obtain() {
        synchronized (lock) {
            Beacon beacon;
            Iterator<Beacon> it = pool.iterator();
            if(it.hasNext()) {
                beacon = it.next();
                it.remove();
            } else {
                beacon = new Beacon();
            }
            return beacon;
        }
    }

    /**
     * 蓝牙名称
     */
    private String name;

    /**
     * 蓝牙地址
     */
    private String address;

    /**
     * UUID
     */
    private UUID uuid;

    /**
     * 主设备号
     */
    private int major;

    /**
     * 次设备号
     */
    private int minor;

    /**
     * 信号强度
     */
    private int rssi;

    /**
     * 发射功率
     */
    private int txPower;

    /**
     * 数据时间戳
     */
    private long timestamp;

    public String getAddress() {
        return address;
    }

    /**
     * A null or empty name is stored as "", so the name field never holds null after this setter
     * runs.
     */
    public void setName(String name) {
        if(TextUtils.isEmpty(name)) {
            name = "";
        }
        this.name = name;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public UUID getUuid() {return uuid;}

    public void setAddress(String defaultAddress) {
        this.address = defaultAddress;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * 获取距离
     *
     * @return double
     */
    public double getDistance() {
        // Returns -1 unless both txPower and rssi are negative.
        return BeaconUtils.calculateDistance(txPower, rssi);
    }

    /**
     * Null is ignored, and the contains check keeps one object from being pooled twice. The caller
     * must stop using the object, because obtain may hand it out again.
     */
    public static void recycle(Beacon oldBeacon) {
        if(oldBeacon == null) {
            return;
        }
        synchronized (lock) {
            if(!pool.contains(oldBeacon)) {
                pool.add(oldBeacon);
            }
        }
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Copies all eight fields, so the receiver becomes a full snapshot. The UUID reference is
     * shared, which is harmless because UUID is immutable. A null source leaves the receiver
     * unchanged.
     */
    public void copyFrom(Beacon oldBeacon) {
        if(oldBeacon == null) {
            return;
        }
        this.name = oldBeacon.name;
        this.address = oldBeacon.address;
        this.uuid = oldBeacon.uuid;
        this.major = oldBeacon.major;
        this.minor = oldBeacon.minor;
        this.rssi = oldBeacon.rssi;
        this.txPower = oldBeacon.txPower;
        this.timestamp = oldBeacon.timestamp;
    }
}
