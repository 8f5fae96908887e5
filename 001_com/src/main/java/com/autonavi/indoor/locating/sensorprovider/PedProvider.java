package com.autonavi.indoor.locating.sensorprovider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pedestrian dead reckoning input: counts steps (step detector) and keeps the heading (from the
 * accelerometer and the magnetometer) and the air pressure. Each step is reported to the
 * registered {@link PedNavigatorListener}s while {@link #mEnablePDR} is on.
 */
public class PedProvider implements SensorEventListener {

    /** Told of every step: steps so far and the heading in degrees (0 = north, clockwise). */
    public interface PedNavigatorListener {
        void onPedDataChanged(int stepCount, double degree);
    }

    /** Error bits of {@link #GetErrorCode()}: which sensors are missing. */
    public static final long ERR_NO_ACCELEROMETER = 0x01;
    public static final long ERR_NO_GRAVITY = 0x02;
    public static final long ERR_NO_GYROSCOPE = 0x04;
    public static final long ERR_NO_MAGNETIC = 0x08;
    public static final long ERR_NO_PRESSURE = 0x10;

    /** Whether steps are reported at all. */
    public static boolean mEnablePDR = true;

    private final SensorManager mSensorManager;
    private final List<PedNavigatorListener> mListeners = new ArrayList<PedNavigatorListener>();
    private final float[] mGravity = new float[3];
    private final float[] mGeomagnetic = new float[3];
    private boolean mHasGravity;
    private boolean mHasGeomagnetic;
    private float mOrientation;
    private double mPressure;
    private int mStepCount;
    private boolean mRegistered;

    public PedProvider(Context context, PedNavigatorListener listener) {
        mSensorManager = context == null ? null
                : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    private Sensor sensor(int type) {
        return mSensorManager == null ? null : mSensorManager.getDefaultSensor(type);
    }

    /** 0 when the phone lacks the sensors steps need (accelerometer and magnetometer), else 1. */
    public int getSensorType() {
        return sensor(Sensor.TYPE_ACCELEROMETER) != null && sensor(Sensor.TYPE_MAGNETIC_FIELD) != null ? 1 : 0;
    }

    /** The bits of the missing sensors (0 when all are there). */
    public long GetErrorCode() {
        long code = 0;
        if (sensor(Sensor.TYPE_ACCELEROMETER) == null) {
            code |= ERR_NO_ACCELEROMETER;
        }
        if (sensor(Sensor.TYPE_GRAVITY) == null) {
            code |= ERR_NO_GRAVITY;
        }
        if (sensor(Sensor.TYPE_GYROSCOPE) == null) {
            code |= ERR_NO_GYROSCOPE;
        }
        if (sensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
            code |= ERR_NO_MAGNETIC;
        }
        if (sensor(Sensor.TYPE_PRESSURE) == null) {
            code |= ERR_NO_PRESSURE;
        }
        return code;
    }

    public boolean isPressureAvailable() {
        return sensor(Sensor.TYPE_PRESSURE) != null;
    }

    /** The last air pressure read, hPa (0 before any reading). */
    public double getPressure() {
        return mPressure;
    }

    /** The last heading, degrees 0..360 (0 before any reading). */
    public float getOrientation() {
        return mOrientation;
    }

    /** Adds a listener and starts the sensors with the first one; false without sensors. */
    public boolean registerPEDListener(PedNavigatorListener listener) {
        if (mSensorManager == null || listener == null) {
            return false;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        if (!mRegistered) {
            mRegistered = true;
            int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
                    Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_PRESSURE};
            for (int type : types) {
                Sensor s = sensor(type);
                if (s != null) {
                    mSensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }
        return true;
    }

    /** Removes a listener and stops the sensors with the last one. */
    public boolean unregisterPEDListener(PedNavigatorListener listener) {
        boolean removed;
        boolean empty;
        synchronized (mListeners) {
            removed = mListeners.remove(listener);
            empty = mListeners.isEmpty();
        }
        if (empty && mRegistered && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mRegistered = false;
        }
        return removed;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, mGravity, 0, 3);
                mHasGravity = true;
                updateOrientation();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
                mHasGeomagnetic = true;
                updateOrientation();
                break;
            case Sensor.TYPE_PRESSURE:
                mPressure = event.values[0];
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                mStepCount++;
                if (mEnablePDR) {
                    List<PedNavigatorListener> listeners;
                    synchronized (mListeners) {
                        listeners = new ArrayList<PedNavigatorListener>(mListeners);
                    }
                    for (PedNavigatorListener l : listeners) {
                        l.onPedDataChanged(mStepCount, mOrientation);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateOrientation() {
        if (!mHasGravity || !mHasGeomagnetic) {
            return;
        }
        float[] r = new float[9];
        if (SensorManager.getRotationMatrix(r, null, mGravity, mGeomagnetic)) {
            float[] values = new float[3];
            SensorManager.getOrientation(r, values);
            float degree = (float) Math.toDegrees(values[0]);
            mOrientation = degree < 0 ? degree + 360f : degree;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
