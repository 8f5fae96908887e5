/*
 * One accelerometer sample (three axes plus a wall-clock millisecond time) that KaluliStepService
 * fills and passes to the native jniFillAcc call.
 */
package com.taobao.quatavio.kaluli;

public class AccelerationData {
    public double dAccX;

    public double dAccY;

    public double dAccZ;

    public long cur_time;
}
