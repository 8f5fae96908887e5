/*
 * Holds the bridge's working state for the imported SDK WebView: the activity, a handler whose
 * thread runs the bridge work, a beacon scanner, and optional sensors and camera. The bridge calls
 * startCamera, stopCamera and registerSensors, and it sets bleEnabled before starting scanning.
 * Beacon results flow back through onUpdate, which turns them into a page call. The
 * package-visible fields must be filled before the page uses the bridge.
 */
package com.zalvania.wx.map;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import com.zalvania.wx.map.beacon.Beacon;
import com.zalvania.wx.map.beacon.BeaconScanCallback;
import com.zalvania.wx.map.beacon.BeaconScanner;
import com.google.android.cameraview.CameraView;
import com.tencent.smtt.sdk.WebView;

public class BRTMapWebViewX5Plugin implements BeaconScanCallback {
    Activity activity;
    protected WebView webView;
    Handler handler;
    boolean bleEnabled;
    BeaconScanner beaconScanner;
    private FrameLayout container;

    /**
     * When this is null, detail and share are skipped and call does nothing.
     */
    BRTWebViewPluginCallback callback;

    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * For each page message the raw string goes to onJsCall first, then the parsed action, data
     * and optional reply channel go to the second overload.
     */
    public interface BRTWebViewPluginCallback {
        void onDetails(String args);
        void onShare(String args);
        void onJsCall(String args);
        void onJsCall(String action, Object args, JSCallback callback);
    }

    private CameraView cameraView;
    final void startCamera() {
        // Without a container no preview is created or started.
        if (null == container) return;
        // The view is created lazily on the first call; each later call restarts the same view.
        if (null == cameraView) {
            cameraView = new CameraView(activity);
            cameraView.setAdjustViewBounds(true);
            cameraView.setFacing(CameraView.FACING_BACK);
            cameraView.addCallback(new CameraView.Callback() {
                @Override
                public void onCameraClosed(CameraView cameraView) {
                    super.onCameraClosed(cameraView);
                }
            });
            // Index 0 puts the preview behind the container's other children.
            container.addView(cameraView, 0);
        }
        cameraView.start();
    }

    final void registerSensors() {
        // The sensor service is taken from the activity rather than from the WebView's context.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Each sensor is registered only when the device reports one; a missing sensor gives null
        // and is skipped.
        if (null != accelerometer) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (null != magnetometer) {
            sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    final void stopCamera() {
        // Stopping keeps the view in the container, ready for the next start.
        if (null != cameraView) {
            cameraView.stop();
        }
    }

    /**
     * Hands the scanned beacons to the page (window.on_zalvania_beacon_search), on the handler's
     * thread. Readings of 0 or more are not real signal strengths and are left out.
     */
    @Override
    public void onUpdate(final List<Beacon> beacons) {
        if (null == handler || null == webView || null == beacons) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray list = new JSONArray();
                    for (Beacon each : beacons) {
                        if (each.getRssi() >= 0) {
                            continue;
                        }
                        // Every value is stringified, and "accuracy" holds getDistance(). Example:
                        // rssi -58 is kept and sent as "-58".
                        JSONObject obj = new JSONObject();
                        obj.put("uuid", String.valueOf(each.getUuid()));
                        obj.put("major", String.valueOf(each.getMajor()));
                        obj.put("minor", String.valueOf(each.getMinor()));
                        obj.put("rssi", String.valueOf(each.getRssi()));
                        obj.put("accuracy", String.valueOf(each.getDistance()));
                        list.put(obj);
                    }
                    JSONObject result = new JSONObject();
                    result.put("beacons", list);
                    // The result object is inlined as a script literal. The && check avoids an
                    // error when the page defines no on_zalvania_beacon_search.
                    webView.evaluateJavascript("javascript:window.on_zalvania_beacon_search && window.on_zalvania_beacon_search("
                            + result + ");", null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
