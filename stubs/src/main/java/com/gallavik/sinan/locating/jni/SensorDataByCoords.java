/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

/** One sensor reading by axis. */
public class SensorDataByCoords {
    public float x;
    public float y;
    public float z;
    public long curTime;
}
