/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

/** A computed position. */
public class PositionInfo {
    public int type;
    public double longitude;
    public double latitude;
    public int floorId;
    public float accuracy;
    public float orientation = Float.NaN;
}
