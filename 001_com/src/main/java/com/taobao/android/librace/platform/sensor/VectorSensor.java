/*
 * Opens the rotation-vector sensor when first polled and closes it 5000 ms after the last getValue
 * through a single-thread scheduler. Each event is turned into a 4x4 rotation matrix by
 * SensorManager.getRotationMatrixFromVector. The matrix and the event timestamp are written under
 * the object lock, which getValue also takes to copy them out. Closing unregisters the listener
 * and resets the matrix to identity and the time to 0.
 */
package com.taobao.android.librace.platform.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.android.librace.platform.ISensorProxy;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class VectorSensor implements ISensorProxy, SensorEventListener {
    private Sensor mRotation;
    private volatile boolean isSensorOpened = false;
    private SensorManager mSensorManager;
    private ScheduledFuture cancelSchedule;
    private ScheduledExecutorService newScheduledThreadPool;
    /**
     * Guarded by this; identity at start and after every close.
     */
    private float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * Volatile because getValue reads it outside the lock, while the listener and the close task
     * write it inside.
     */
    private volatile long time = 0;

    /**
     * Used only as a Runnable: getValue calls run() directly on the caller's thread.
     */
    private TimerTask openSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.registerListener(VectorSensor.this, mRotation, SensorManager.SENSOR_DELAY_GAME);
            isSensorOpened = true;
        }
    };
    /**
     * Runs on the scheduler thread and clears isSensorOpened only after releasing the lock.
     */
    private TimerTask closeSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.unregisterListener(VectorSensor.this);
            synchronized (VectorSensor.this) {
                matrix[0] = 1;
                matrix[1] = 0;
                matrix[2] = 0;
                matrix[3] = 0;
                matrix[4] = 0;
                matrix[5] = 1;
                matrix[6] = 0;
                matrix[7] = 0;
                matrix[8] = 0;
                matrix[9] = 0;
                matrix[10] = 1;
                matrix[11] = 0;
                matrix[12] = 0;
                matrix[13] = 0;
                matrix[14] = 0;
                matrix[15] = 1;
                time = 0;
            }
            isSensorOpened = false;
        }
    };


    public VectorSensor(SensorManager mSensorManager) {
        this.mSensorManager = mSensorManager;
        mRotation = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.newScheduledThreadPool = new ScheduledThreadPoolExecutor(1);
    }

    @Override
    public long getValue(int type, float[] matrix) {
        // The first call registers the listener, starts the 5000 ms close timer and returns 0. Later
        // calls restart the close timer and return the last event timestamp in nanoseconds.
        if (isSensorOpened) {
            if (cancelSchedule != null) {
                // cancel(false) leaves an already-running close to finish.
                cancelSchedule.cancel(false);
                cancelSchedule = null;
            }
            cancelSchedule = newScheduledThreadPool.schedule(closeSensorTask, 5000, TimeUnit.MILLISECONDS);
            synchronized (this) {
                System.arraycopy(this.matrix, 0,  matrix, 0, 16);
            }
            return time;
        }
        else {
            openSensorTask.run();
            cancelSchedule = newScheduledThreadPool.schedule(closeSensorTask, 5000, TimeUnit.MILLISECONDS);
            return 0;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // A 16-entry array makes getRotationMatrixFromVector write its 4x4 layout, whose last
            // row and column are identity.
            SensorManager.getRotationMatrixFromVector(this.matrix, event.values);
            time = event.timestamp;
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
