/*
 * Picks one backend when constructed and forwards every getValue to it. The order of preference is
 * the rotation-vector sensor, then accelerometer plus magnetometer, then the orientation sensor.
 * If none of these is present, it uses an identity-only fallback. The choice is fixed for the
 * object's lifetime.
 */
package com.taobao.android.librace.platform.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.taobao.android.librace.platform.ISensorProxy;

public class GenericSensor implements ISensorProxy {
    private ISensorProxy proxy;
    private Context context;
    private SensorManager mSensorManager;

    public GenericSensor(Context context) {
        // Holds the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        mSensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (hasSensor(Sensor.TYPE_ROTATION_VECTOR)) {
            proxy = new VectorSensor(mSensorManager);
        } else {
            if ((hasSensor(Sensor.TYPE_MAGNETIC_FIELD) && hasSensor(Sensor.TYPE_ACCELEROMETER))) {
                proxy = new AccMagSensor(mSensorManager);
            } else {
                if (hasSensor(Sensor.TYPE_ORIENTATION)) {
                    proxy = new OrientationSensor(mSensorManager);
                } else {
                    if (proxy == null) {
                        proxy = new EmptySensor();
                    }
                }
            }
        }
    }

    private boolean hasSensor(int type) {
        // A null default sensor means the device has no sensor of that type.
        Sensor defaultSensor = mSensorManager.getDefaultSensor(type);
        return defaultSensor != null;
    }


    @Override
    public long getValue(int type, float[] matrix) {
        return proxy.getValue(type, matrix);
    }


    /**
     * Fallback that always copies identity into the caller's array and returns 0, the same value
     * the other backends return on their first call.
     */
    private class EmptySensor implements ISensorProxy {
        private float[] matrix = new float[]{1, 0, 0, 0,
                                             0, 1, 0, 0,
                                             0, 0, 1, 0,
                                             0, 0, 0, 1};

        @Override
        public long getValue(int type, float[] matrix) {
            System.arraycopy(this.matrix, 0, matrix, 0,  16);
            return 0;
        }
    }
}
