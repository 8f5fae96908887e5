/*
 * Builds a device rotation matrix from accelerometer and magnetometer readings and opens the
 * sensors only when first polled. The first getValue registers both listeners and schedules
 * closeSensorTask 5000 ms later on a one-thread executor. Each call while the sensors are open
 * reschedules that close, so they stay on only while getValue keeps being called. onSensorChanged
 * smooths both vectors and, when SensorManager.getRotationMatrix succeeds, stores the 4x4 result
 * and the event timestamp under the object lock, which getValue also takes to copy them out.
 * Closing unregisters the listeners and resets the matrix to identity and the time to 0.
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

class AccMagSensor implements ISensorProxy, SensorEventListener {
    /**
     * Volatile because closeSensorTask clears it on the executor thread while getValue reads it on
     * the caller's thread.
     */
    private volatile boolean isSensorOpened = false;
    private SensorManager mSensorManager;
    private Sensor gSensor, mSensor;

    /**
     * Smoothed vectors start at zero and keep their values across a close and reopen, because
     * closeSensorTask resets only matrix and time.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    /**
     * 16 entries make getRotationMatrix write its 4x4 layout.
     */
    private float[] rotationMatrix = new float[16];
    private float[] inclinationMatrix = new float[16];
    /**
     * Shared result, guarded by this. It is identity at start and after every close.
     */
    private float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * Timestamp of the last accepted event in SensorEvent's nanosecond units; 0 means none since
     * the last open.
     */
    private long time = 0;

    private ScheduledFuture cancelSchedule;
    private ScheduledExecutorService newScheduledThreadPool;

    /**
     * Used only as a Runnable: getValue calls run() directly, so registration happens on the
     * caller's thread.
     */
    private TimerTask openSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.registerListener(AccMagSensor.this, gSensor, SensorManager.SENSOR_DELAY_GAME);
            mSensorManager.registerListener(AccMagSensor.this, mSensor, SensorManager.SENSOR_DELAY_GAME);
            isSensorOpened = true;
        }
    };
    /**
     * Runs on the executor thread and unregisters before taking the lock to reset the shared
     * state.
     */
    private TimerTask closeSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.unregisterListener(AccMagSensor.this);
            synchronized (AccMagSensor.this) {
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
                isSensorOpened = false;
            }
        }
    };

    public AccMagSensor(SensorManager mSensorManager) {
        this.mSensorManager = mSensorManager;
        gSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.newScheduledThreadPool = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * The first call registers listeners, starts the 5000 ms close timer and returns 0 without
     * touching matrix. Each later call pushes the close back by 5000 ms and returns the last event
     * timestamp.
     */
    @Override
    public long getValue(int type, float[] matrix) {
        if (isSensorOpened) {
            if (cancelSchedule != null) {
                // cancel(false) does not interrupt a close that has already started running.
                cancelSchedule.cancel(false);
                cancelSchedule = null;
            }
            cancelSchedule = newScheduledThreadPool.schedule(closeSensorTask, 5000, TimeUnit.MILLISECONDS);
            synchronized (this) {
                System.arraycopy(this.matrix, 0,  matrix, 0, 16);
                return time;
            }
        }
        else {
            openSensorTask.run();
            cancelSchedule = newScheduledThreadPool.schedule(closeSensorTask, 5000, TimeUnit.MILLISECONDS);
            return 0;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter on the raw sensor readings
        final float kFilteringFactor = 0.97f;
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity[0] = mGravity[0] * kFilteringFactor + event.values[0] * (1.0f - kFilteringFactor);
            mGravity[1] = mGravity[1] * kFilteringFactor + event.values[1] * (1.0f - kFilteringFactor);
            mGravity[2] = mGravity[2] * kFilteringFactor + event.values[2] * (1.0f - kFilteringFactor);
        }

        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            mGeomagnetic[0] = mGeomagnetic[0] * kFilteringFactor + event.values[0] * (1.0f - kFilteringFactor);
            mGeomagnetic[1] = mGeomagnetic[1] * kFilteringFactor + event.values[1] * (1.0f - kFilteringFactor);
            mGeomagnetic[2] = mGeomagnetic[2] * kFilteringFactor + event.values[2] * (1.0f - kFilteringFactor);
        }

        // Runs on events of either type. It fails while the smoothed vectors are degenerate, for
        // example while mGeomagnetic is still all zeros, and a failure leaves the matrix and time
        // untouched.
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, mGravity, mGeomagnetic);

        if (success) {
            synchronized (this) {
                System.arraycopy(rotationMatrix, 0,  this.matrix, 0, 16);
                this.time = event.timestamp;
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
