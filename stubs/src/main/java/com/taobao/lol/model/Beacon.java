/* Stand-in for the beacon SDK's model (com.taobao.lol.model): a BLE beacon read from the standard iBeacon advertisement; the SDK's own extension data in the scan response is not read. */
package com.taobao.lol.model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;
import java.util.Locale;

/** One beacon seen in a BLE scan. */
public class Beacon implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Proximity unknown: too little signal to tell. */
    public static final int PROXIMITY_UNKNOWN = 0;
    public static final int PROXIMITY_IMMEDIATE = 1;
    public static final int PROXIMITY_NEAR = 2;
    public static final int PROXIMITY_FAR = 3;

    private String proximityUuid;
    private int major;
    private int minor;
    private int txPower;
    private int rssi;
    private String contentId;
    private String playId;
    private int channelNum;

    /**
     * Reads an iBeacon advertisement (Apple manufacturer data 0x4C 0x00, type 0x02, length 0x15:
     * 16-byte uuid, 2-byte major, 2-byte minor, 1-byte measured power); null when the record is none.
     */
    public static Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device) {
        if (scanData == null) {
            return null;
        }
        for (int start = 0; start + 25 <= scanData.length; start++) {
            if ((scanData[start] & 0xff) == 0x4c && scanData[start + 1] == 0x00
                    && (scanData[start + 2] & 0xff) == 0x02 && (scanData[start + 3] & 0xff) == 0x15) {
                Beacon beacon = new Beacon();
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < 16; i++) {
                    hex.append(String.format(Locale.US, "%02x", scanData[start + 4 + i] & 0xff));
                }
                beacon.proximityUuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-"
                        + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
                beacon.major = ((scanData[start + 20] & 0xff) << 8) | (scanData[start + 21] & 0xff);
                beacon.minor = ((scanData[start + 22] & 0xff) << 8) | (scanData[start + 23] & 0xff);
                beacon.txPower = scanData[start + 24];
                beacon.rssi = rssi;
                return beacon;
            }
        }
        return null;
    }

    /**
     * Reads the SDK's extension data (content, play and channel) from the scan response into the
     * beacon. The extension's layout is not known here, so no record passes: false.
     */
    public static boolean responseTLV(byte[] scanData, Beacon beacon) {
        return false;
    }

    public String getProximityUuid() {
        return proximityUuid;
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

    /** Immediate, near or far from the signal against the measured power; unknown without signal. */
    public int getProximity() {
        if (rssi == 0 || txPower == 0) {
            return PROXIMITY_UNKNOWN;
        }
        double ratio = rssi * 1.0 / txPower;
        double distance = ratio < 1.0 ? Math.pow(ratio, 10) : 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
        if (distance < 0.5) {
            return PROXIMITY_IMMEDIATE;
        }
        return distance < 4.0 ? PROXIMITY_NEAR : PROXIMITY_FAR;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
