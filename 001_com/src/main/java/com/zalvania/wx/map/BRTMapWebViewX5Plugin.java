package com.zalvania.wx.map;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.widget.FrameLayout;

import com.zalvania.wx.map.beacon.BeaconScanCallback;
import com.zalvania.wx.map.beacon.BeaconScanner;
import com.google.android.cameraview.CameraView;
import com.tencent.smtt.sdk.WebView;

/**
 * Same role as the plain WebView plugin, but for the X5 WebView: native camera view and sensors
 * that the JavaScript bridge drives.
 */
public class BRTMapWebViewX5Plugin implements BeaconScanCallback {
    Activity activity;
    protected WebView webView;
    Handler handler;
    boolean bleEnabled;
    BeaconScanner beaconScanner;
    private FrameLayout container;

    BRTWebViewPluginCallback callback;

    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Bridge calls arrive here on the handler's thread. onJsCall(String) always gets the raw text
     * first, and the parsed overload may get a null callback.
     */
    public interface BRTWebViewPluginCallback {
        void onDetails(String args);
        void onShare(String args);
        void onJsCall(String args);
        void onJsCall(String action, Object args, JSCallback callback);
    }

    private CameraView cameraView;
    /**
     * Does nothing without a container. The view is built once and added at index 0, behind the
     * other children, and restarted on every call.
     */
    final void startCamera() {
        if (null == container) return;
        if (null == cameraView) {
            cameraView = new CameraView(activity);
            cameraView.setAdjustViewBounds(true);
            cameraView.setFacing(CameraView.FACING_BACK);
            cameraView.addCallback(new CameraView.Callback() {
                @Override
                public void b(CameraView cameraView) {
                    super.b(cameraView);
                }
            });
            container.addView(cameraView, 0);
        }
        cameraView.start();
    }

    /**
     * Takes the sensor service from the activity, so the activity must be set. A missing sensor is
     * skipped.
     */
    final void registerSensors() {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (null != accelerometer) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (null != magnetometer) {
            sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Only stops the camera; the view stays for the next start.
     */
    final void stopCamera() {
        if (null != cameraView) {
            cameraView.stop();
        }
    }
}
