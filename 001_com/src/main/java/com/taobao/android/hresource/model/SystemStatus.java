package com.taobao.android.hresource.model;

/**
 * What the device reports of itself: temperature and load.
 */
public class SystemStatus {
    public int temperature;
    public int cpuLoad;
    public int gpuLoad;
    public int level;
}
