/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

/** One scanned beacon, as handed to the engine. */
public class OneBeaconData {
    public String uuid;
    public String macid;
    public int major;
    public int minor;
    public int rssi;
    public int txPower;
    public long curTime;
}
