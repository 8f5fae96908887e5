/*
 * Keeps the latest accelerometer and magnetic readings while rotation is on. On each event once
 * both exist, it derives the azimuth, adds the screen's rotation and folds the result into 0 to
 * 360 degrees. It passes that on unless it moved less than MIN_CHANGE since the last heading
 * passed on. setRotateWithSensor(true) must come first for events to arrive, and false releases
 * the listener.
 */
package com.taobao.quatavio.utils.gaode;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Turns the device's compass heading into rotations of the map's location marker: while rotation
 * with the sensor is on, the marker interface gets the heading in degrees clockwise from north,
 * corrected for the screen's rotation.
 */
public class AMapEx implements SensorEventListener {

    /** Receives the heading to turn the location marker to. */
    public interface LocationMarkerInterface {
        void updateLocationMarker(float angle);
    }

    /** Smaller changes of heading are not passed on. */
    private static final float MIN_CHANGE = 1f;

    private final Context context;
    private final LocationMarkerInterface markerInterface;
    private final SensorManager sensorManager;
    /**
     * A heading needs both readings, so the flags record whether each has arrived since rotation
     * was last switched on.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private boolean rotating;
    /**
     * NaN until a heading is passed on, so the first one is never held back.
     */
    private float lastAngle = Float.NaN;

    public AMapEx(Context context, LocationMarkerInterface markerInterface) {
        this.context = context;
        this.markerInterface = markerInterface;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Starts or stops following the compass (the screens turn it on in onResume and off in onPause). */
    public void setRotateWithSensor(boolean rotate) {
        // Repeating the current state does nothing, so a second true does not register again;
        // without a sensor manager, rotating stays false.
        if (sensorManager == null || rotate == rotating) {
            return;
        }
        rotating = rotate;
        if (rotate) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            if (magnetic != null) {
                sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            sensorManager.unregisterListener(this);
            hasGravity = false;
            hasGeomagnetic = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth in radians, from -π to π, so the degrees run from -180 to
        // 180 before the screen's 0 to 270 are added.
        float angle = (float) Math.toDegrees(orientation[0]) + screenRotation();
        // Java's % keeps the sign of the dividend, hence the +360: -30 becomes (-30 + 360) % 360 =
        // 330, and 450 becomes 90.
        angle = (angle % 360 + 360) % 360;
        if (!Float.isNaN(lastAngle)) {
            float change = Math.abs(angle - lastAngle);
            // Compares the shorter way round the circle: from 359.5 to 0.2 the raw change is 359.3
            // and the short one 0.7, so the event is dropped.
            if (Math.min(change, 360 - change) < MIN_CHANGE) {
                return;
            }
        }
        // Updated only when a heading is passed on, so slow drift adds up until it is a full
        // MIN_CHANGE from the last heading reported.
        lastAngle = angle;
        if (markerInterface != null) {
            markerInterface.updateLocationMarker(angle);
        }
    }

    private int screenRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
