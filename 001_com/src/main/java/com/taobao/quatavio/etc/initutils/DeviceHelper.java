/*
 * Keeps the figures in static fields behind one lock, and instance methods are the only way in:
 * each setter and the single getter take LOCK, so a value written by the score task on one thread
 * is visible to a reader on another. Of all the figures, only the new score can be read back
 * through this class.
 */
package com.taobao.quatavio.etc.initutils;

/**
 * The device's hardware figures, measured once per process by the device score task. Every
 * instance reads and writes the same process-wide record, so a new DeviceHelper sees what the
 * task stored earlier. Before the task has run, every figure is 0 (or null).
 */
public class DeviceHelper {

    /**
     * One monitor guards every field, but each access locks on its own, so a reader can see some
     * figures from a newer measurement and others from an older one when several setters run in
     * between.
     */
    private static final Object LOCK = new Object();

    /**
     * Static so that every instance shares one record; as instance fields, each new DeviceHelper
     * would start again at 0.
     */
    private static int deviceLevel;
    /**
     * The newer score is a float while oldDeviceScore below is an int, so the two evaluations keep
     * different precision.
     */
    private static float newScore;
    private static int oldDeviceScore;
    private static String mobileModel;
    private static float displayDensity;
    private static int displayWidth;
    private static int displayHeight;
    private static int cpuScore;
    private static String cpuBrand;
    private static String cpuModel;
    private static String cpuArch;
    private static float cpuMaxFreq;
    private static float cpuMinFreq;
    private static int cpuCount;
    private static int gpuScore;
    private static String gpuBrand;
    private static String gpuModel;
    private static float gpuFreq;
    /**
     * A long, so a total above Integer.MAX_VALUE (2147483647) fits without overflow, unlike the
     * int heap figures.
     */
    private static long memDeviceTotal;
    private static int memLimitedHeap;
    private static int memLimitedLargeHeap;
    private static int memScore;
    private static String eglVersion;
    private static int eglScore;

    /**
     * Each setter overwrites with no range check: a later call replaces an earlier one, and
     * negative or 0 values are stored as given.
     */
    public void setDeviceLevel(int level) { synchronized (LOCK) { deviceLevel = level; } }

    /** The device score of the newer evaluation; 0 until measured. */
    public float getNewScore() { synchronized (LOCK) { return newScore; } }
    /**
     * Writing under LOCK pairs with getNewScore's read under the same lock, which is what makes
     * the stored score visible across threads.
     */
    public void setNewScore(float score) { synchronized (LOCK) { newScore = score; } }

    public void setOldDeviceScore(int score) { synchronized (LOCK) { oldDeviceScore = score; } }

    /**
     * Stores the reference as given; passing null clears a model set earlier.
     */
    public void setMobileModel(String model) { synchronized (LOCK) { mobileModel = model; } }

    public void setDisplayDensity(float density) { synchronized (LOCK) { displayDensity = density; } }

    public void setDisplayWidth(int width) { synchronized (LOCK) { displayWidth = width; } }

    public void setDisplayHeight(int height) { synchronized (LOCK) { displayHeight = height; } }

    public void setCpuScore(int score) { synchronized (LOCK) { cpuScore = score; } }

    public void setCpuBrand(String brand) { synchronized (LOCK) { cpuBrand = brand; } }

    public void setCpuModel(String model) { synchronized (LOCK) { cpuModel = model; } }

    public void setCpuArch(String arch) { synchronized (LOCK) { cpuArch = arch; } }

    public void setCpuMaxFreq(float freq) { synchronized (LOCK) { cpuMaxFreq = freq; } }

    public void setCpuMinFreq(float freq) { synchronized (LOCK) { cpuMinFreq = freq; } }

    public void setCpuCount(int count) { synchronized (LOCK) { cpuCount = count; } }

    public void setGpuScore(int score) { synchronized (LOCK) { gpuScore = score; } }

    public void setGpuBrand(String brand) { synchronized (LOCK) { gpuBrand = brand; } }

    public void setGpuModel(String model) { synchronized (LOCK) { gpuModel = model; } }

    public void setGpuFreq(float freq) { synchronized (LOCK) { gpuFreq = freq; } }

    public void setMemDeviceTotal(long total) { synchronized (LOCK) { memDeviceTotal = total; } }

    public void setMemLimitedHeap(int heap) { synchronized (LOCK) { memLimitedHeap = heap; } }

    public void setMemLimitedLargeHeap(int heap) { synchronized (LOCK) { memLimitedLargeHeap = heap; } }

    public void setMemScore(int score) { synchronized (LOCK) { memScore = score; } }

    public void setEglVersion(String version) { synchronized (LOCK) { eglVersion = version; } }

    public void setEglScore(int score) { synchronized (LOCK) { eglScore = score; } }
}
