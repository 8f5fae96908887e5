/*
 * Uses the orientation sensor with the same lazy open and 5000 ms auto-close as the other
 * backends. The first getValue registers the listener, and each later call while open reschedules
 * the close. Each event's three angles become a 4x4 rotation built with renderscript Matrix4f.
 * That matrix and the timestamp are stored under the object lock, which getValue also takes to
 * copy them out. Closing unregisters, then resets the matrix to identity and the time to 0.
 */
package com.taobao.android.librace.platform.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.renderscript.Matrix4f;

import com.taobao.android.librace.platform.ISensorProxy;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class OrientationSensor implements ISensorProxy, SensorEventListener {
    private Sensor mRotation;
    private volatile boolean isSensorOpened = false;
    private SensorManager mSensorManager;

    /**
     * Guarded by this; identity at start and after every close.
     */
    private float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private long time = 0;

    private ScheduledFuture cancelSchedule;
    private ScheduledExecutorService newScheduledThreadPool;
    private TimerTask openSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.registerListener(OrientationSensor.this, mRotation, SensorManager.SENSOR_DELAY_GAME);
            isSensorOpened = true;
        }
    };
    /**
     * Runs on the executor thread. isSensorOpened is cleared only after the lock is released, so
     * the next getValue reopens the sensor.
     */
    private TimerTask closeSensorTask = new TimerTask() {
        @Override
        public void run() {
            mSensorManager.unregisterListener(OrientationSensor.this);
            synchronized (OrientationSensor.this) {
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

    public OrientationSensor(SensorManager mSensorManager) {
        this.mSensorManager = mSensorManager;
        mRotation = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        this.newScheduledThreadPool = new ScheduledThreadPoolExecutor(1);
    }

    /**
     * values[0] is azimuth about z, values[1] pitch about x and values[2] roll about y. Sensor
     * angles and Matrix4f.rotate both use degrees, so no conversion is needed.
     */
    private void getRotationMatrixFromOrientation(float[] orientation, float[] R) {
        Matrix4f mRotationX = new Matrix4f();
        Matrix4f mRotationY = new Matrix4f();
        Matrix4f mRotationZ = new Matrix4f();

        mRotationX.rotate(orientation[1], 1, 0, 0);
        mRotationY.rotate(orientation[2], 0, 1, 0);
        mRotationZ.rotate(orientation[0], 0, 0, 1);
        // 旋转顺序：绕X轴的旋转矩阵 * 绕Y轴的旋转矩阵 * 绕Z轴的旋转矩阵
        mRotationX.multiply(mRotationY);
        mRotationX.multiply(mRotationZ);
        // 结果返回
        float[] mRotationFloat = mRotationX.getArray();
        // getArray yields Matrix4f's 16 column-major floats, which are copied into R.
        System.arraycopy(mRotationFloat, 0,  R, 0, 16);
    }

    @Override
    public long getValue(int type, float[] matrix) {
        // The first call registers the listener, starts the 5000 ms close timer and returns 0
        // without touching matrix. Later calls restart the close timer.
        if (isSensorOpened) {
            if (cancelSchedule != null) {
                // cancel(false) does not interrupt a close that has already started running.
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
            // Called directly, so registration happens on the caller's thread.
            openSensorTask.run();
            cancelSchedule = newScheduledThreadPool.schedule(closeSensorTask, 5000, TimeUnit.MILLISECONDS);
            return 0;
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // The whole rebuild of this.matrix happens under the lock, so getValue never copies a
        // half-written matrix. Three Matrix4f objects are allocated per event.
        synchronized (this) {
            getRotationMatrixFromOrientation(event.values, this.matrix);

            time = event.timestamp;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
