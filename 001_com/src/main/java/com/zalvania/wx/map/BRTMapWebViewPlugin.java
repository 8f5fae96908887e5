package com.zalvania.wx.map;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zalvania.wx.map.beacon.BeaconScanCallback;
import com.zalvania.wx.map.beacon.BeaconScanner;
import com.google.android.cameraview.CameraView;

/**
 * Native side of the map page: the camera view and sensors that the JavaScript bridge drives.
 */
public class BRTMapWebViewPlugin implements BeaconScanCallback {
    Activity activity;
    WebView webView;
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
     * Does nothing without a container. The view is built once and added at index 0, so it sits
     * behind the other children. It is restarted on every call.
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
     * A sensor the device lacks is skipped. Both sensors share one listener.
     */
    final void registerSensors() {
        sensorManager = (SensorManager) webView.getContext().getSystemService(Context.SENSOR_SERVICE);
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
