/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

import java.util.ArrayList;

/** What one update hands to the engine: beacons and/or one sensor's reading. */
public class BleAndSensorBundle {
    public ArrayList<OneBeaconData> mBeacons;
    public SensorDataByCoords mAccData;
    public SensorDataByCoords mMagData;
    public SensorDataByCoords mGraData;
    public SensorDataByCoords mGyroData;
    public SensorDataByCoords mOriData;
}
