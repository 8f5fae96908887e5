package com.autonavi.indoor.locating.sensorprovider;

/** A scanner that feeds the locating handler (Wi-Fi, BLE): started and stopped by the locating manager. */
public interface SensorProvider {
    /** Starts scanning; false when the radio is off or scanning could not start. */
    boolean start();

    /** Stops scanning. */
    boolean stop();
}
